package deafpackagname;

import android.content.DialogInterface;

import apps.ee.drawon.sand.activity.DrawActivity;

/**
 * A cancelled sticker dialog puts the screen back in draw mode, as the draw mode icon does.
 */
public class StickerDialogCancelListener implements DialogInterface.OnCancelListener {
    public DrawActivity activity;

    public StickerDialogCancelListener(DrawActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        activity.onClick(DrawActivity.drawModeIcon);
    }
}
