package deafpackagname;

import android.view.View;

import apps.ee.drawon.sand.activity.DrawActivity;
import apps.ee.drawon.sand.draw.ViewSizeStick;

/**
 * Ends the wave: stops and hides its animation, takes the stickers off the drawing and makes
 * the wave icon usable again.
 */
public class DelayedResetTask implements Runnable {
    public DrawActivity activity;

    public DelayedResetTask(DrawActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.animation.stop();
        activity.animationView.setVisibility(View.GONE);
        for (int i = DrawActivity.drawLayer.getChildCount() - 1; i >= 0; i--) {
            if (DrawActivity.drawLayer.getChildAt(i) instanceof ViewSizeStick) {
                DrawActivity.drawLayer.removeViewAt(i);
            }
        }
        activity.waveIcon.setEnabled(true);
        activity.waveIcon.setAlpha(1.0f);
    }
}
