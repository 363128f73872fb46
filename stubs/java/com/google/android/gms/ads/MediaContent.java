// Stand-in for the Google Mobile Ads SDK's native ad media, which can't be had here (the ad service
// cannot be reached). It holds the placeholder image that a MediaView shows.
package com.google.android.gms.ads;

import android.graphics.drawable.Drawable;

public class MediaContent {

    private final Drawable mainImage;

    public MediaContent(Drawable mainImage) {
        this.mainImage = mainImage;
    }

    public Drawable getMainImage() {
        return mainImage;
    }
}
