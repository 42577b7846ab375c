/*
 * Turns a grid tap into a placed sticker. It takes the bitmap the tapped ImageView shows and wraps
 * it in a new ViewSizeStick inside a DrawActivity.StickerEntry. The entry is recorded in the
 * static stickerEntries list and its view is added to drawLayer. The bitmap is also kept in
 * StickerView.stickers before the dialog closes.
 */
package deafpackagname;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import apps.ee.drawon.sand.StickerView.StickerView;
import apps.ee.drawon.sand.activity.DrawActivity;
import apps.ee.drawon.sand.draw.ViewSizeStick;

/**
 * Places the tapped sticker on the drawing and closes the sticker dialog.
 */
public class StickerPickListener implements DrawListener {
    public DrawActivity activity;
    public ImageView selectedIcon;
    public ImageView icon;
    public Dialog dialog;

    public StickerPickListener(DrawActivity activity, ImageView selectedIcon, ImageView icon, Dialog dialog) {
        this.activity = activity;
        this.selectedIcon = selectedIcon;
        this.icon = icon;
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(View view, int position) {
        // The casts assume an ImageView showing a BitmapDrawable; any other drawable throws
        // ClassCastException.
        Bitmap bitmap = ((BitmapDrawable) ((ImageView) view).getDrawable()).getBitmap();
        DrawActivity.StickerEntry entry = activity.new StickerEntry();
        entry.sticker = new ViewSizeStick(activity, bitmap);
        // Label and position both come from the list size before the add. With three entries
        // already placed, the new one is sticker3 at position 3, and that label also becomes the
        // view's tag.
        entry.label = "sticker" + DrawActivity.stickerEntries.size();
        entry.setPosition(DrawActivity.stickerEntries.size());
        entry.sticker.setTag(entry.label);
        DrawActivity.stickerEntries.add(entry);
        // Matching the parent, the sticker can be moved anywhere on the drawing.
        DrawActivity.drawLayer.addView(entry.sticker, new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        StickerView.stickers.add(bitmap);
        // Dismiss rather than cancel, so the dialog's OnCancelListener, which switches back to
        // draw mode, does not run.
        dialog.dismiss();
    }
}
