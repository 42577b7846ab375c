package deafpackagname;

import android.app.Dialog;
import android.view.View;

import apps.ee.drawon.sand.activity.DrawActivity;

/**
 * The sticker dialog's close icon: cancels the dialog, as back does.
 */
public class StickerDialogCloseListener implements View.OnClickListener {
    public DrawActivity activity;
    public Dialog dialog;

    public StickerDialogCloseListener(DrawActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.cancel();
    }
}
