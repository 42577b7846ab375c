// Stand-in for the mobile ads SDK (not rebuilt): a banner view that never gets an ad. Each
// request is answered, after the caller's code has run, with a no-fill failure to its listener.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View implements Runnable {
    public AdListener adListener;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest request) {
        post(this);
    }

    public void setAdListener(AdListener listener) {
        adListener = listener;
    }

    @Override
    public void run() {
        if (adListener != null) {
            adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
        }
    }
}
