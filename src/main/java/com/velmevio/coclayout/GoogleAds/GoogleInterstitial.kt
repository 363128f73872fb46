/*
 * Singleton that loads one interstitial ad and, when it closes or is not ready, continues to the
 * next screen. loadGoogleInterstitialAd does nothing for premium users; otherwise it builds the ad
 * from resource strings and requests it with a test device. It also installs a listener that
 * requests a new ad after each failure or close. showGoogleInterstitialAd first records the
 * calling context, then either shows the ad or runs the continuation at once. Both paths pick the
 * continuation from that context's type, FunbaseTownhallLayouts or FunbaseLayout; other contexts
 * get none.
 */
package com.velmevio.coclayout.GoogleAds

import android.content.Context

import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.InterstitialAd
import com.velmevio.coclayout.Activity.FunbaseLayouts.FunbaseLayout
import com.velmevio.coclayout.Activity.FunbaseLayouts.FunbaseTownhallLayouts
import com.velmevio.coclayout.Adapter.FunbaseTownhallLayoutAdapter
import com.velmevio.coclayout.Adapters.Native.FunbaselayoutAdapter
import com.velmevio.coclayout.Application.ApplicationClass
import com.velmevio.coclayout.R

object GoogleInterstitial
{
    // lateinit, so showGoogleInterstitialAd needs a prior loadGoogleInterstitialAd call by a
    // non-premium user or the property access throws.
    lateinit var mGoogleInterstitialAd :InterstitialAd
    lateinit var moContext : Context

    fun loadGoogleInterstitialAd(context: Context)
    {
        if(!ApplicationClass.PremiumUser)
        {
            mGoogleInterstitialAd = InterstitialAd(context)
            mGoogleInterstitialAd.adUnitId = context.resources.getString(R.string.InterstitialId)
            mGoogleInterstitialAd.loadAd(AdRequest.Builder().addTestDevice(context.resources.getString(R.string.REDMIId)).build())
            mGoogleInterstitialAd.setAdListener(object: AdListener() {
                override fun onAdLoaded() {

                }
                // Requests again right away on every failure, so one failed request leads straight
                // to another.
                override fun onAdFailedToLoad(errorCode : Int) {
                    mGoogleInterstitialAd.loadAd(AdRequest.Builder().addTestDevice(context.getString(R.string.REDMIId)).build())
                }
                override fun onAdOpened() {

                }
                override fun onAdClicked() {

                }
                override fun onAdLeftApplication() {

                }
                // Reloads so the next show can find a loaded ad, then runs the continuation that
                // show would have run directly. moContext is the context of the show that opened
                // this ad.
                override fun onAdClosed() {
                    mGoogleInterstitialAd.loadAd(AdRequest.Builder().addTestDevice(context.getString(R.string.REDMIId)).build())
                    if(moContext is FunbaseTownhallLayouts)
                    {
                        FunbaseTownhallLayoutAdapter.FunbaseTownhall_adpt_Redirect()
                    }
                    else if(moContext is FunbaseLayout)
                    {
                        FunbaselayoutAdapter.FunbaselayoutAdapter_ViewQRCode()
                    }
                }
            })
        }
    }

    fun showGoogleInterstitialAd(context: Context)
    {
        // Stored before show() so that onAdClosed later finds the screen that asked for the ad.
        moContext = context
        if (mGoogleInterstitialAd.isLoaded)
        {
            mGoogleInterstitialAd.show()
        }
        else
        {
            if(moContext is FunbaseTownhallLayouts)
            {
                FunbaseTownhallLayoutAdapter.FunbaseTownhall_adpt_Redirect()
            }
            else if(moContext is FunbaseLayout)
            {
                FunbaselayoutAdapter.FunbaselayoutAdapter_ViewQRCode()
            }
        }
    }
}
