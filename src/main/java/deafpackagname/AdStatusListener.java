package deafpackagname;

import android.view.View;

import apps.ee.drawon.sand.activity.DrawActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;

/**
 * Shows a screen's banner when an ad loads and hides it when none does.
 */
public class AdStatusListener extends AdListener {
    public AdView adView;

    public AdStatusListener(AdView adView) {
        this.adView = adView;
    }

    public AdStatusListener(DrawActivity activity) {
        this(activity.adView);
    }

    @Override
    public void onAdLoaded() {
        adView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        adView.setVisibility(View.GONE);
    }
}
