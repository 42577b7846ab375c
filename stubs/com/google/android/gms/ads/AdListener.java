// Stand-in for the mobile ads SDK (not rebuilt): the callbacks a banner's listener gets.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
