package deafpackagname;

import android.app.Activity;
import android.view.View;

/**
 * A screen's back icon: does what back does.
 */
public class BackButtonListener implements View.OnClickListener {
    public Activity activity;

    public BackButtonListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onBackPressed();
    }
}
