// Stand-in for the Google Mobile Ads SDK's set-up call, which can't be had here (the ad service
// cannot be reached). There is nothing to set up, so it does nothing.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    public static void initialize(Context context, String applicationId) {
    }
}
