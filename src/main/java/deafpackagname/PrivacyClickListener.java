/*
 * Click listener on the menu screen that opens the privacy policy page through
 * PrivacyPolicyHelper, with the activity as context.
 */
package deafpackagname;

import android.view.View;

import apps.ee.drawon.sand.activity.SplashMenuActivity;

public class PrivacyClickListener implements View.OnClickListener {
    public SplashMenuActivity activity;

    public PrivacyClickListener(SplashMenuActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        PrivacyPolicyHelper.openPrivacyPolicy(activity);
    }
}
