// Stand-in for the Google Mobile Ads SDK's set-up call, which can't be had here (the ad service
// cannot be reached). It records the app id the app starts the ads with.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    private static String appId;

    public static void initialize(Context context, String applicationId) {
        appId = applicationId;
    }
}
