/*
 * Dialog button that dismisses the dialog first and then asks the drawing screen to save the
 * drawing.
 */
package deafpackagname;

import android.content.DialogInterface;

import apps.ee.drawon.sand.activity.DrawActivity;

public class SaveConfirmListener implements DialogInterface.OnClickListener {
    public DrawActivity activity;

    public SaveConfirmListener(DrawActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        DrawActivity.saveDrawing(activity);
    }
}
