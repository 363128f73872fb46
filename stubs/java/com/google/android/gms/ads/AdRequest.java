// Stand-in for the Google Mobile Ads SDK's ad request, which can't be had here (the ad service
// cannot be reached). It carries nothing: addTestDevice() only returns the builder.
package com.google.android.gms.ads;

public class AdRequest {

    private AdRequest() {
    }

    public static class Builder {
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
