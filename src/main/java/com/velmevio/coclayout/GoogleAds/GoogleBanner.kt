package com.velmevio.coclayout.GoogleAds

import android.content.Context
import android.view.View

import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.velmevio.coclayout.R

/**
 * Loads a banner into a screen's AdView. The view is shown only once an ad has loaded; the callers
 * skip this for premium users.
 */
object GoogleBanner
{
    fun showGoogleBannerAd(context: Context, adView: AdView)
    {
        try
        {
            val adRequest = AdRequest.Builder().addTestDevice(context.resources.getString(R.string.REDMIId)).build()
            adView.adListener = object : AdListener() {
                override fun onAdLoaded() {
                    adView.visibility = View.VISIBLE
                }
            }
            adView.loadAd(adRequest)
        }
        catch (e: Exception) { print(e) }
    }
}
