/*
 * The numbered subclasses build one instance per sticker category. A click updates the highlight
 * across the category icon row. It then puts a new StickerAdapter over this category's resIds into
 * the shared RecyclerView. That adapter's item taps go to a StickerPickListener bound to the same
 * dialog.
 */
package deafpackagname;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import apps.ee.drawon.sand.activity.DrawActivity;

/**
 * A sticker category icon: shows category number selected and the others not, and fills the
 * grid with its stickers.
 */
public class StickerTypeListener implements View.OnClickListener {
    public DrawActivity activity;
    public int number;
    public ImageView[] selectedIcons;
    public ImageView[] icons;
    public RecyclerView recyclerView;
    public int[] resIds;
    public Dialog dialog;

    public StickerTypeListener(int number, DrawActivity activity, ImageView[] selectedIcons, ImageView[] icons,
                               RecyclerView recyclerView, int[] resIds, Dialog dialog) {
        this.number = number;
        this.activity = activity;
        this.selectedIcons = selectedIcons;
        this.icons = icons;
        this.recyclerView = recyclerView;
        this.resIds = resIds;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // number is 1-based and the arrays are 0-based, so category 3 passes index 2; a number
        // above the array length throws ArrayIndexOutOfBoundsException.
        BrushListener.showSelected(selectedIcons, icons, number - 1);
        // A fresh adapter on every click replaces the previous category's grid whole. Its item
        // views are created from the application context rather than the activity.
        recyclerView.setAdapter(new StickerAdapter(activity.getApplicationContext(), resIds,
                new StickerPickListener(activity, selectedIcons[number - 1], icons[number - 1], dialog)));
    }
}
