/*
 * Feeds a RecyclerView from one mixed list in which each entry is either a layout image URL string
 * or a loaded UnifiedNativeAd. getItemViewType sorts rows by the entry's runtime type,
 * onCreateViewHolder inflates a matching row layout, and onBindViewHolder either loads the image
 * with Picasso or fills the native ad view after a short delay. Tapping a layout image passes a
 * global click debounce, may show an interstitial ad, and then NextFlow opens HomebaseTownhall for
 * that layout. Selection and ad state are shared through static fields on ApplicationClass and
 * HomebaseLayouts.
 */
package com.velmevio.coclayout.Adapter

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.SystemClock
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RatingBar
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.RecyclerView

import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.InterstitialAd
import com.google.android.gms.ads.formats.MediaView
import com.google.android.gms.ads.formats.UnifiedNativeAd
import com.google.android.gms.ads.formats.UnifiedNativeAdView
import com.velmevio.coclayout.Activity.HomeBaseLayouts.HomebaseLayouts
import com.velmevio.coclayout.Activity.HomeBaseLayouts.HomebaseTownhall.HomebaseTownhall
import com.velmevio.coclayout.Application.ApplicationClass
import com.velmevio.coclayout.R
import com.squareup.picasso.Callback
import com.squareup.picasso.Picasso

import java.util.ArrayList

/**
 * mRecyclerViewItems is the list that is actually displayed; it mixes String URLs and
 * UnifiedNativeAd objects in display order.
 */
class HomebaseLayoutsAdapter(internal var moContext: Context, internal var moArrayList: ArrayList<String>, val mRecyclerViewItems: ArrayList<Any>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * View-type codes returned by getItemViewType and tested in onCreateViewHolder and
     * onBindViewHolder.
     */
    val NATIVE_ITEM_VIEW_TYPE = 0
    val APP_VIEW_TYPE = 1

    /**
     * Holds the URL of the most recently bound layout row; each holder keeps its own copy in
     * lHomebaseModel.
     */
    lateinit var mHomebaseModelData:String

    /**
     * Any entry that is not a UnifiedNativeAd counts as a layout row, so [url, ad, url] gives
     * types 1, 0, 1.
     */
    override fun getItemViewType(position: Int): Int {
        return if (mRecyclerViewItems[position] is UnifiedNativeAd) {
            NATIVE_ITEM_VIEW_TYPE
        } else APP_VIEW_TYPE
    }

    /**
     * Returns the view holder that provides references to the views in the template.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Create a new native ad view and return an ad view holder
        if (viewType == NATIVE_ITEM_VIEW_TYPE) {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.ad_unified, parent, false)
            // The holder registers every asset view of the ad layout once, when it is created.
            return UnifiedNativeAdViewHolders(view, moContext)
        }
        // Create a new app view and return an app view holder
        if (viewType == APP_VIEW_TYPE) {
            val appInstallLayoutView: View = LayoutInflater.from(parent.context)
                    .inflate(R.layout.raw_homebase, parent, false)
            return StCategory_holder(appInstallLayoutView)
        }
        // Reached only for a view type other than the two codes, which getItemViewType never
        // returns; it builds a layout row.
        val appInstallLayoutView: View = LayoutInflater.from(parent.context)
                .inflate(R.layout.raw_homebase, parent, false)
        return StCategory_holder(appInstallLayoutView)
    }

    /**
     * Populates the view holders with content. This is invoked by the adapter for each item in the
     * data set.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Any failure, such as a non-String entry in a layout row, is printed and the row is left
        // unbound.
        try {
            val viewType = getItemViewType(position)
            if (viewType == APP_VIEW_TYPE) {
                // Worked example for the index below: with items [url0, ad, url1, ad, url2],
                // position 4 has two ads before it, so the holder gets index 2.
                this.mHomebaseModelData = mRecyclerViewItems[position] as String
                // The layout's index leaves out the ad rows above it.
                (holder as StCategory_holder).position = position - mRecyclerViewItems.subList(0, position).count { it is UnifiedNativeAd }
                holder.lHomebaseModel = mHomebaseModelData

                // A reused row shows its spinner again while the new image loads.
                holder.mProgressBar.visibility = View.VISIBLE
                // The spinner is hidden only on success; after a load error it stays visible over
                // the empty image.
                Picasso.with(moContext)
                        .load(mHomebaseModelData)
                        .into(holder.lImg_Homebase, object: Callback {
                            override fun onSuccess() {
                                holder.mProgressBar.visibility = View.GONE
                                Log.e("adapter", "positionasd : $position")
                            }

                            override fun onError() {
                                Log.e("adapter", "positionasdError : $position")
                            }

                        })

            } else if (viewType == NATIVE_ITEM_VIEW_TYPE) {
                val unifiedHolder = holder as UnifiedNativeAdViewHolders
                val nativeAd: UnifiedNativeAd = mRecyclerViewItems[position] as UnifiedNativeAd
                // Filling is deferred 100 ms on the main looper; if the holder is rebound within
                // that time, this earlier fill still runs on the same view with the ad captured
                // here.
                Handler().postDelayed({ PopulateNativeAdView(nativeAd, unifiedHolder.NativeAdsview) }, 100)
            }
        }catch (e:Exception){System.out.print(e)}
    }
    /**
     * The casts assume the view types of the ad_unified layout; if one fails, the exception is
     * printed and the remaining assets are left as they were. setNativeAd runs last, after every
     * asset view holds the new ad's content.
     */
    private fun PopulateNativeAdView(nativeAd: UnifiedNativeAd, AdsView: UnifiedNativeAdView) {
        try {
            Log.e("NativeAds", "display")
            (AdsView.headlineView as TextView).text = nativeAd.headline
            (AdsView.bodyView as TextView).text = nativeAd.body
            (AdsView.callToActionView as TextView).text = nativeAd.callToAction
            val mediaView: MediaView = AdsView.mediaView
            AdsView.setMediaView(mediaView)

            // The media view is made visible when present. Each other optional asset is made
            // visible when present and hidden when absent, so a recycled row shows nothing of
            // the previous ad.
            if (nativeAd.mediaContent != null)
                AdsView.mediaView.visibility = View.VISIBLE

            if (nativeAd.icon != null) {
                (AdsView.iconView as ImageView).setImageDrawable(nativeAd.icon.drawable)
                AdsView.iconView.visibility = View.VISIBLE
            } else {
                AdsView.iconView.visibility = View.GONE
            }

            if (nativeAd.price != null) {
                (AdsView.priceView as TextView).text = nativeAd.price
                AdsView.priceView.visibility = View.VISIBLE
            } else {
                AdsView.priceView.visibility = View.GONE
            }

            if (nativeAd.store != null) {
                (AdsView.storeView as TextView).text = nativeAd.store
                AdsView.storeView.visibility = View.VISIBLE
            } else {
                AdsView.storeView.visibility = View.GONE
            }

            // The SDK gives the rating as a Double; RatingBar takes a float.
            if (nativeAd.starRating != null) {
                (AdsView.starRatingView as RatingBar).rating = nativeAd.starRating.toFloat()
                AdsView.starRatingView.visibility = View.VISIBLE
            } else {
                AdsView.starRatingView.visibility = View.GONE
            }

            if (nativeAd.advertiser != null) {
                (AdsView.advertiserView as TextView).text = nativeAd.advertiser
                AdsView.advertiserView.visibility = View.VISIBLE
            } else {
                AdsView.advertiserView.visibility = View.GONE
            }

            AdsView.setNativeAd(nativeAd)

        } catch (e: Exception) { System.out.print(e)}
    }


    /**
     * Counts ad rows as well as layout rows.
     */
    override fun getItemCount(): Int {
        return mRecyclerViewItems.size
    }

    /**
     * Row for one layout image; only the image view listens for clicks.
     */
    inner class StCategory_holder
    (itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {
        internal var lHomebaseModel: String? = null
        internal lateinit var lImg_Homebase: ImageView
        lateinit var mProgressBar: ProgressBar
        // Index among layout entries only, set on bind; NextFlow uses it to pick the layout from
        // ApplicationClass.mHomebaseLayoutsModel.
        internal var position = 0
        // A new interstitial replaces this on each AdsShow call.
        lateinit var mGlobleInterstitialAd: InterstitialAd

        // Shows the activity's shared spinner while a new interstitial loads. Each path ends in
        // one NextFlow call: a load failure hides the spinner and navigates at once, while a
        // successful load hides the spinner, shows the ad, and navigates when the ad is closed.
        fun AdsShow() {
            HomebaseLayouts.mProgressBar.visibility = View.VISIBLE
            this.mGlobleInterstitialAd = InterstitialAd(moContext)
            this.mGlobleInterstitialAd.adUnitId = moContext.resources.getString(R.string.InterstitialId)
            this.mGlobleInterstitialAd.loadAd(AdRequest.Builder().addTestDevice(moContext.resources.getString(R.string.REDMIId)).build())
            this.mGlobleInterstitialAd.adListener = object : AdListener() {
                override fun onAdLoaded() {
                    HomebaseLayouts.mProgressBar.visibility = View.GONE
                    mGlobleInterstitialAd.show()
                }

                override fun onAdFailedToLoad(i: Int) {
                    HomebaseLayouts.mProgressBar.visibility = View.GONE
                    NextFlow()
                }

                override fun onAdOpened() {}
                override fun onAdLeftApplication() {}
                override fun onAdClosed() {
                    Log.e("adsClose", ": ")
                    NextFlow()
                }

                override fun onAdClicked() {}
            }
        }

        override fun onClick(contentClick: View) {
            // Debounce shared across the whole app: a tap that comes less than mMultipleTime ms
            // after the last accepted tap is dropped, and the timestamp is not updated.
            if (SystemClock.elapsedRealtime() - ApplicationClass.mLastClickTime < ApplicationClass.mMultipleTime) {
                return
            }
            ApplicationClass.mLastClickTime = SystemClock.elapsedRealtime()
            if (contentClick == lImg_Homebase) {
                try {

                    // Premium users always skip the ad. For other users, a tap while townHallAds
                    // is false sets it and navigates without an ad; since nothing here sets it
                    // back, every later tap goes through AdsShow.
                    if (!ApplicationClass.PremiumUser) {
                        if (ApplicationClass.townHallAds) {
                            AdsShow()
                        } else {
                            ApplicationClass.townHallAds = true
                            NextFlow()
                        }
                    } else {
                        NextFlow()
                    }


                } catch (e: Exception) {
                    System.out.print(e)
                }
            }
        }

        // Acts only when the adapter's context is the HomebaseLayouts activity. The !! assertions
        // throw if the model's data or list is null; only the call from onClick sits inside a try.
        fun NextFlow() {
            if (moContext is HomebaseLayouts) {
                // Bounds check: a list of 5 layouts accepts positions 0 to 4; a higher index shows
                // the toast.
                if (ApplicationClass.mHomebaseLayoutsModel.data!!.homebaseLayouts!!.size > position) {
                    // The selection and header text are stored in static fields before the next
                    // activity starts.
                    ApplicationClass.mSelectedLayoutsModel = ApplicationClass.mHomebaseLayoutsModel.data!!.homebaseLayouts!![position]
                    val mIntent = Intent(moContext, HomebaseTownhall::class.java)
                    ApplicationClass.headerText = ApplicationClass.mHomebaseLayoutsModel.data!!.homebaseLayouts!![position].townHall!!
                    (moContext as HomebaseLayouts).startActivity(mIntent)
                    (moContext as HomebaseLayouts).overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
                } else {
                    Toast.makeText(moContext, "TownHall data available soon.", Toast.LENGTH_SHORT).show()
                }
            }
        }

        // Views are bound once per holder here and reused across rebinds; a failed lookup is
        // printed and leaves the lateinit fields unset.
        init {
            try {
                lImg_Homebase = itemView.findViewById<View>(R.id.img_Homebase) as ImageView
                mProgressBar = itemView.findViewById<View>(R.id.progressBar) as ProgressBar
                lImg_Homebase.setOnClickListener(this)
            } catch (e: Exception) { System.out.print(e) }
        } // Find Id
    }

    /**
     * Registers each asset view with the UnifiedNativeAdView so that PopulateNativeAdView can read
     * them back through its getters.
     */
    inner class UnifiedNativeAdViewHolders(view: View, moContext: Context) : RecyclerView.ViewHolder(view) {
        lateinit var  NativeAdsview: UnifiedNativeAdView
        init {
            try{
                NativeAdsview = view.findViewById(R.id.ad_view) as UnifiedNativeAdView
                // The media view has to be registered here, because PopulateNativeAdView reads
                // AdsView.mediaView without a null check.
                NativeAdsview.setMediaView(NativeAdsview.findViewById(R.id.ad_media))
                NativeAdsview.setHeadlineView(NativeAdsview.findViewById(R.id.ad_headline))
                NativeAdsview.setBodyView(NativeAdsview.findViewById(R.id.ad_body))
                NativeAdsview.setCallToActionView(NativeAdsview.findViewById(R.id.ad_call_to_action))
                NativeAdsview.setIconView(NativeAdsview.findViewById(R.id.ad_icon))
                NativeAdsview.setPriceView(NativeAdsview.findViewById(R.id.ad_price))
                NativeAdsview.setStarRatingView(NativeAdsview.findViewById(R.id.ad_stars))
                NativeAdsview.setStoreView(NativeAdsview.findViewById(R.id.ad_store))
                NativeAdsview.setAdvertiserView(NativeAdsview.findViewById(R.id.ad_advertiser))
            }catch (e:Exception){System.out.print(e)}

        }
    }
}
