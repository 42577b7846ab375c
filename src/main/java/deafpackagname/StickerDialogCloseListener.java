package deafpackagname;

import android.app.Dialog;
import android.view.View;

import apps.ee.drawon.sand.activity.DrawActivity;

/**
 * The sticker dialog's close icon: cancels the dialog, as back does.
 */
public class StickerDialogCloseListener extends DialogNoListener {
    public StickerDialogCloseListener(DrawActivity activity, Dialog dialog) {
        super(activity, dialog);
    }

    @Override
    public void onClick(View view) {
        dialog.cancel();
    }
}
