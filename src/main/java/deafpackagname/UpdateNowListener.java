package deafpackagname;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * "Update" in the update dialog: opens this app's store page.
 */
public class UpdateNowListener implements DialogInterface.OnClickListener {
    public Activity activity;

    public UpdateNowListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        AdsItemClickListener.openStorePage(activity, activity.getPackageName());
    }
}
