package deafpackagname;

import android.content.DialogInterface;

import apps.ee.drawon.sand.StickerView.StickerView;
import apps.ee.drawon.sand.activity.DrawActivity;
import apps.ee.drawon.sand.draw.Draw;

/**
 * Yes on "Do you want to exit?": the drawing state is emptied, as choosing another sand does,
 * and the drawing screen closes.
 */
public class ExitConfirmListener implements DialogInterface.OnClickListener {
    public DrawActivity activity;

    public ExitConfirmListener(DrawActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        DrawActivity.clearHistory();
        StickerView.setControlItemsHidden();
        Draw.clearCanvas();
        DrawActivity.drawableCache.clear();
        StickerView.stickers.clear();
        activity.finish();
    }
}
