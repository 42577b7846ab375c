/*
 * Dialog button that only dismisses, and holds a reference to the photos screen.
 */
package deafpackagname;

import apps.ee.drawon.sand.activity.MyPhotosActivity;

public class PhotosNoListener extends RemindLaterListener {
    public MyPhotosActivity activity;

    public PhotosNoListener(MyPhotosActivity activity) {
        this.activity = activity;
    }
}
