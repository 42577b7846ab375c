package apps.ee.drawon.sand.MitUtils;

import android.app.Activity;

import apps.ee.drawon.sand.R;

/**
 * Where the app-listing service is.
 */
public class LoadMakSekure {
    public Activity activity;

    public LoadMakSekure(Activity activity) {
        this.activity = activity;
    }

    /**
     * The service's base URL, ending in "/", from the ads_service_url setting.
     */
    public String MitAdsService() {
        return activity.getString(R.string.ads_service_url);
    }
}
