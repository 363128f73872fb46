// Stand-in for the Google Mobile Ads SDK's native ad loader, which can't be had here (the ad
// service cannot be reached). loadAds(request, n) delivers n placeholder native ads one by one,
// each posted to the main looper after the previous one; isLoading() is true until the last ad is
// being delivered. The ad listener hears onAdLoaded after each ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

public class AdLoader {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final String adUnitId;
    private final UnifiedNativeAd.OnUnifiedNativeAdLoadedListener nativeAdListener;
    private final AdListener adListener;
    private boolean loading;

    private AdLoader(Builder builder) {
        adUnitId = builder.adUnitId;
        nativeAdListener = builder.nativeAdListener;
        adListener = builder.adListener;
    }

    public boolean isLoading() {
        return loading;
    }

    public void loadAds(AdRequest request, int maxNumberOfAds) {
        loading = maxNumberOfAds > 0;
        if (loading) {
            mainHandler.post(() -> deliver(1, maxNumberOfAds));
        }
    }

    private void deliver(int number, int count) {
        if (number == count) {
            loading = false;
        } else {
            mainHandler.post(() -> deliver(number + 1, count));
        }
        UnifiedNativeAd ad = new UnifiedNativeAd("Sample ad " + number, "Placeholder ad for " + adUnitId,
                "Open", new UnifiedNativeAd.Image(new ColorDrawable(Color.rgb(70, 130, 180))),
                "Free", 4.0, "Store", "Advertiser",
                new MediaContent(new ColorDrawable(Color.LTGRAY)));
        if (nativeAdListener != null) {
            nativeAdListener.onUnifiedNativeAdLoaded(ad);
        }
        if (adListener != null) {
            adListener.onAdLoaded();
        }
    }

    public static class Builder {
        private final String adUnitId;
        private UnifiedNativeAd.OnUnifiedNativeAdLoadedListener nativeAdListener;
        private AdListener adListener;

        public Builder(Context context, String adUnitId) {
            this.adUnitId = adUnitId;
        }

        public Builder forUnifiedNativeAd(UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener) {
            nativeAdListener = listener;
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            adListener = listener;
            return this;
        }

        public AdLoader build() {
            return new AdLoader(this);
        }
    }
}
