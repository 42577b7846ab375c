/*
 * Passes each selected pager page to the full-screen viewer so it can update its page indicator.
 */
package deafpackagname;

import android.support.v4.view.ViewPager;

import apps.ee.drawon.sand.activity.FullScreenImageActivity;

public class PageChangeListener extends ViewPager.SimpleOnPageChangeListener {
    public FullScreenImageActivity activity;

    public PageChangeListener(FullScreenImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        // position is the new page's index, counted from 0.
        FullScreenImageActivity.updatePageIndicator(activity, position);
    }
}
