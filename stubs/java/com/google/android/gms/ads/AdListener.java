// Stand-in for the Google Mobile Ads SDK's ad listener, which can't be had here (the ad service
// cannot be reached). The stand-in ads call these on the main looper; each does nothing by default.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdOpened() {
    }

    public void onAdClosed() {
    }

    public void onAdClicked() {
    }

    public void onAdLeftApplication() {
    }
}
