/*
 * Handles a tap on the menu's start control. When SplashMenuActivity.checkStoragePermission
 * passes, it starts target. Otherwise it asks the system for whatever getMissingPermissions lists,
 * under the request code from getPermissionRequestCode.
 */
package deafpackagname;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.ActivityCompat;
import android.view.View;

import apps.ee.drawon.sand.activity.MainActivity;
import apps.ee.drawon.sand.activity.SplashMenuActivity;

import java.util.List;

/**
 * Opens the target screen (the sand picker) when storage permission is granted, and asks for it
 * when it is not.
 */
public class StartClickListener implements View.OnClickListener {
    public SplashMenuActivity activity;
    /**
     * Defaults to MainActivity; assigning another Activity class before a click sends the tap
     * there instead.
     */
    public Class<? extends Activity> target = MainActivity.class;

    public StartClickListener(SplashMenuActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (SplashMenuActivity.checkStoragePermission(activity)) {
            activity.startActivity(new Intent(activity, target));
        } else {
            List<String> missing = SplashMenuActivity.getMissingPermissions(activity);
            // The presized array gives a String[] of exactly the missing permissions. The answer
            // comes back through the activity's permission callback, and this click does not start
            // target afterwards.
            ActivityCompat.requestPermissions(activity, missing.toArray(new String[missing.size()]),
                    SplashMenuActivity.getPermissionRequestCode(activity));
        }
    }
}
