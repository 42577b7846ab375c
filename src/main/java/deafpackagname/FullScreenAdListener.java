/*
 * Banner listener that shows or hides the full-screen viewer's adView as its ads load or fail.
 */
package deafpackagname;

import apps.ee.drawon.sand.activity.FullScreenImageActivity;

public class FullScreenAdListener extends AdStatusListener {
    public FullScreenAdListener(FullScreenImageActivity activity) {
        super(activity.adView);
    }
}
