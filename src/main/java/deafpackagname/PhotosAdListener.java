/*
 * Banner listener that shows or hides the photos screen's adView.
 */
package deafpackagname;

import apps.ee.drawon.sand.activity.MyPhotosActivity;

public class PhotosAdListener extends AdStatusListener {
    public PhotosAdListener(MyPhotosActivity activity) {
        super(activity.adView);
    }
}
