/*
 * Category 4 of the sticker dialog: a StickerTypeListener whose clicks highlight array index 3 and
 * show the given resIds, with all other work done by the parent.
 */
package deafpackagname;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import apps.ee.drawon.sand.activity.DrawActivity;

public class StickerType4Listener extends StickerTypeListener {
    public StickerType4Listener(DrawActivity activity, ImageView selected1, ImageView selected2, ImageView selected3,
                               ImageView selected4, ImageView selected5, ImageView icon1, ImageView icon2, ImageView icon3,
                               ImageView icon4, ImageView icon5, RecyclerView recyclerView, int[] resIds, Dialog dialog) {
        // Argument order fixes the array order: selected4 and icon4 land at index 3, the slot that
        // number - 1 reads.
        super(4, activity, new ImageView[]{selected1, selected2, selected3, selected4, selected5},
                new ImageView[]{icon1, icon2, icon3, icon4, icon5}, recyclerView, resIds, dialog);
    }
}
