/*
 * Animation listener for the drawing screen's extra-actions menu that acts only when the animation
 * ends, by hiding the menu.
 */
package deafpackagname;

import android.view.View;
import android.view.animation.Animation;

import apps.ee.drawon.sand.activity.DrawActivity;

/**
 * Hides the extra-actions menu once its closing animation has ended.
 */
public class BottomDownAnimationListener implements Animation.AnimationListener {
    public DrawActivity activity;

    public BottomDownAnimationListener(DrawActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Set GONE only at the end, so the closing animation stays visible while it plays.
        activity.moreMenu.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
