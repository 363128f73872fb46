// Stand-in for the Google Mobile Ads SDK's interstitial ad, which can't be had here (the ad service
// cannot be reached). loadAd() always succeeds: onAdLoaded is posted to the main looper and the ad
// becomes loaded (a newer load replaces one still pending). show() uses the loaded ad up: it posts
// onAdOpened, then onAdClosed, as if the user had closed the ad at once.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private String adUnitId;
    private AdListener adListener;
    private boolean loaded;
    private Runnable pendingLoad;

    public InterstitialAd(Context context) {
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public AdListener getAdListener() {
        return adListener;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void loadAd(AdRequest request) {
        if (pendingLoad != null) {
            mainHandler.removeCallbacks(pendingLoad);
        }
        pendingLoad = () -> {
            pendingLoad = null;
            loaded = true;
            if (adListener != null) {
                adListener.onAdLoaded();
            }
        };
        mainHandler.post(pendingLoad);
    }

    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        mainHandler.post(() -> {
            if (adListener != null) {
                adListener.onAdOpened();
            }
            mainHandler.post(() -> {
                if (adListener != null) {
                    adListener.onAdClosed();
                }
            });
        });
    }
}
