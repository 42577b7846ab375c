package deafpackagname;

import android.content.DialogInterface;

import apps.ee.drawon.sand.activity.MyPhotosActivity;
import apps.ee.drawon.sand.fragment.MyPhotosFragment;

import java.io.File;

/**
 * Yes on "delete all": every saved image is deleted and a fresh, empty grid is shown.
 */
public class PhotosYesListener implements DialogInterface.OnClickListener {
    public MyPhotosActivity activity;

    public PhotosYesListener(MyPhotosActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        for (Object file : MyPhotosActivity.getPhotoList(activity)) {
            ((File) file).delete();
        }
        MyPhotosActivity.showFragment(activity, MyPhotosFragment.newInstance());
        dialog.dismiss();
    }
}
