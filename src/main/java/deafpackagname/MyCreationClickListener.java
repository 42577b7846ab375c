package deafpackagname;

import apps.ee.drawon.sand.activity.MyPhotosActivity;
import apps.ee.drawon.sand.activity.SplashMenuActivity;

/**
 * Opens My Creations when storage permission is granted, and asks for it when it is not.
 */
public class MyCreationClickListener extends StartClickListener {
    public MyCreationClickListener(SplashMenuActivity activity) {
        super(activity);
        target = MyPhotosActivity.class;
    }
}
