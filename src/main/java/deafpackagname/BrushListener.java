package deafpackagname;

import android.view.View;
import android.widget.ImageView;

import apps.ee.drawon.sand.activity.DrawActivity;

/**
 * A brush icon of the brush dialog: brush type 2 to 6 is used for the next strokes and shown
 * selected.
 */
public class BrushListener implements View.OnClickListener {
    public DrawActivity activity;
    public int brushType;

    public BrushListener(DrawActivity activity, int brushType) {
        this.activity = activity;
        this.brushType = brushType;
    }

    @Override
    public void onClick(View view) {
        AppState.selectedBrush = brushType;
        DrawActivity.drawView.setBrushType(brushType);
        ImageView[] icons = {activity.singleMiniIcon, activity.singleMediumIcon, activity.singleBigIcon,
                activity.doubleSmallIcon, activity.doubleBigIcon};
        ImageView[] selectedIcons = {activity.singleMiniSelectedIcon, activity.singleMediumSelectedIcon,
                activity.singleBigSelectedIcon, activity.doubleSmallSelectedIcon, activity.doubleBigSelectedIcon};
        showSelected(selectedIcons, icons, brushType - 2);
    }

    /**
     * Shows icon number selected (from 0) in its selected form and every other one plain.
     */
    public static void showSelected(ImageView[] selectedIcons, ImageView[] icons, int selected) {
        for (int i = 0; i < icons.length; i++) {
            selectedIcons[i].setVisibility(i == selected ? View.VISIBLE : View.GONE);
            icons[i].setVisibility(i == selected ? View.GONE : View.VISIBLE);
        }
    }
}
