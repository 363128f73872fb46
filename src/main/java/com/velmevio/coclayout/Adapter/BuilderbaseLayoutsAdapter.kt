/*
 * Shows a mixed list of image URLs and native ads in a RecyclerView, choosing each row's layout
 * from the class of its item. Image rows load their URL with Picasso. Ad rows are filled from the
 * ad object 100 ms after binding. Tapping an image goes through a debounce timer, a premium check
 * and possibly an interstitial, then NextFlow opens the matching layout screen. The debounce time,
 * ad flags, selected layout and header text are shared through ApplicationClass, and the loading
 * spinner through BuilderbaseLayouts.mProgressBar.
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
import com.velmevio.coclayout.Activity.BuilderBaseLayouts.BuilderBaseHall
import com.velmevio.coclayout.Activity.BuilderBaseLayouts.BuilderbaseLayouts
import com.velmevio.coclayout.Application.ApplicationClass
import com.velmevio.coclayout.R
import com.squareup.picasso.Callback
import com.squareup.picasso.Picasso

import java.util.ArrayList

/**
 * mRecyclerViewItems is the list that is displayed and counted; each element is expected to be
 * either a UnifiedNativeAd or a String URL, because binding casts every non-ad item to String.
 */
class BuilderbaseLayoutsAdapter(
    internal var moContext: Context,
    internal var moArrayList: ArrayList<String>,
    val mRecyclerViewItems: ArrayList<Any>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Overwritten on every image-row bind, so it only holds the URL of the most recently bound
     * row, not of any particular holder.
     */
    lateinit var mHomebaseModelData: String

    /**
     * The two type values must differ, since getItemViewType returns them and onCreateViewHolder
     * branches on them.
     */
    var NATIVE_ITEM_VIEW_TYPE = 0
        private set

    val APP_VIEW_TYPE = 1

    /**
     * Any type other than the ad type gets an image-row holder, so the last branch behaves the
     * same as APP_VIEW_TYPE. The ad holder receives the adapter's moContext rather than the
     * parent's context.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val viewHolder: RecyclerView.ViewHolder
        val context = parent.context
        val layoutInflater = LayoutInflater.from(context)
        val v1: View
        if (viewType == NATIVE_ITEM_VIEW_TYPE) {
            v1 = layoutInflater.inflate(R.layout.ad_unified, parent, false)
            viewHolder = UnifiedNativeAdViewHolders(v1, moContext)
        } else if (viewType == APP_VIEW_TYPE) {
            v1 = layoutInflater.inflate(R.layout.raw_homebase, parent, false)
            viewHolder = StCategory_holder(v1)
        } else {
            v1 = layoutInflater.inflate(R.layout.raw_homebase, parent, false)
            viewHolder = StCategory_holder(v1)
        }

        return viewHolder
    }

    // Ad slots hold UnifiedNativeAd objects; every other item is an image URL
    override fun getItemViewType(position: Int): Int {
        val recyclerViewItem = mRecyclerViewItems[position]
        return if (recyclerViewItem is UnifiedNativeAd) {
            NATIVE_ITEM_VIEW_TYPE
        } else APP_VIEW_TYPE
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        try {
            // The type is worked out again from the item, so a holder and its item agree as long
            // as the list has not changed since the holder was created.
            val viewType = getItemViewType(position)
            if (viewType == APP_VIEW_TYPE) {
                // With items [url, url, ad, url], the URL at position 3 has one ad before it, so
                // the holder's layout index becomes 2; a non-String item here throws and the catch
                // below absorbs it.
                mHomebaseModelData = mRecyclerViewItems[position] as String
                // The layout's index leaves out the ad rows above it.
                (holder as StCategory_holder).position = position - mRecyclerViewItems.subList(0, position).count { it is UnifiedNativeAd }
                holder.lHomebaseModel = mHomebaseModelData

                val imageUrl = mHomebaseModelData

                // A reused row shows its spinner again while the new image loads.
                holder.mProgressBar.visibility = View.VISIBLE
                // Picasso loads asynchronously; only success hides the spinner, so a failed load
                // leaves it visible. The captured position is used only in log output.
                Picasso.with(moContext).load(imageUrl).into(holder.lImg_Homebase, object : Callback{
                    override fun onSuccess() {
                        holder.mProgressBar.setVisibility(View.GONE)
                        Log.e("adapter", "positionasd : $position")
                    }

                    override fun onError() {
                        Log.e("adapter", "positionasdError : $position")
                    }

                } )

            } else if (viewType == NATIVE_ITEM_VIEW_TYPE) {
                val nativeAdHolder = holder as UnifiedNativeAdViewHolders;
                val nativeAd = mRecyclerViewItems[position] as UnifiedNativeAd;
                // Filling the ad view waits 100 ms on this thread's looper; the ad and the view
                // are captured now, at bind time.
                val handler = Handler()
                handler.postDelayed({

                    PopulateNativeAdView(nativeAd, nativeAdHolder.NativeAdsview);

                }, 100)
            }

        } catch (e: Exception) {
            // Any failure while binding is printed to standard output and the row is left as it
            // was.
            System.out.print(e)
        }

    }

    /**
     * The icon, price, store, rating and advertiser views are shown when that asset is non-null
     * and hidden otherwise, so a recycled row shows nothing of the previous ad. The media view is
     * only ever made visible.
     */
    private fun PopulateNativeAdView(nativeAd: UnifiedNativeAd, adView: UnifiedNativeAdView) {
        try {
            Log.e("NativeAds", "display")
            (adView.headlineView as TextView).text = nativeAd.headline
            (adView.bodyView as TextView).text = nativeAd.body
            (adView.callToActionView as TextView).text = nativeAd.callToAction
            val mediaView: MediaView = adView.mediaView
            adView.mediaView = mediaView
            if (nativeAd.mediaContent != null) {
                mediaView.visibility = View.VISIBLE
            }
            if (nativeAd.icon != null) {
                (adView.iconView as ImageView).setImageDrawable(nativeAd.icon.drawable)
                adView.iconView.visibility = View.VISIBLE
            } else {
                adView.iconView.visibility = View.GONE
            }
            if (nativeAd.price != null) {
                (adView.priceView as TextView).text = nativeAd.price
                adView.priceView.visibility = View.VISIBLE
            } else {
                adView.priceView.visibility = View.GONE
            }

            if (nativeAd.store != null) {
                (adView.storeView as TextView).text = nativeAd.store
                adView.storeView.visibility = View.VISIBLE
            } else {
                adView.storeView.visibility = View.GONE
            }

            // The rating is numeric in the ad and is converted to a float for the RatingBar.
            if (nativeAd.starRating != null) {
                (adView.starRatingView as RatingBar).rating = nativeAd.starRating.toFloat()
                adView.starRatingView.visibility = View.VISIBLE
            } else {
                adView.starRatingView.visibility = View.GONE
            }

            if (nativeAd.advertiser != null) {
                (adView.advertiserView as TextView).text = nativeAd.advertiser
                adView.advertiserView.visibility = View.VISIBLE
            } else {
                adView.advertiserView.visibility = View.GONE
            }

            // Registering the ad comes after every asset view has been filled.
            adView.setNativeAd(nativeAd)
        } catch (e: Exception) {
            System.out.print(e)
        }

    }


    /**
     * The count includes ad rows, so it is larger than the number of layouts whenever ads are
     * present.
     */
    override fun getItemCount(): Int {
        return mRecyclerViewItems.size
    }


    /**
     * position is set at bind time to the layout's index and is what NextFlow uses to pick the
     * layout to open.
     */
    inner class StCategory_holder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {
        internal lateinit var lImg_Homebase: ImageView
        lateinit var mProgressBar: ProgressBar
        internal var lHomebaseModel: String? = null
        /**
         * A new interstitial is created on each AdsShow call and replaces the one held before.
         */
        lateinit var mGlobleInterstitialAd: InterstitialAd
        /**
         * Stays 0 until onBindViewHolder sets it.
         */
        internal var position: Int = 0

        /**
         * Only the image is made clickable. If a lookup throws, the remaining lateinit fields stay
         * unset and later use of them throws.
         */
        init {
            try {
                lImg_Homebase = itemView.findViewById(R.id.img_Homebase)
                mProgressBar = itemView.findViewById(R.id.progressBar)
                lImg_Homebase.setOnClickListener(this)
            } catch (e: Exception) {
                System.out.print(e)
            }
        }


        /**
         * Shows the list screen's spinner while an interstitial loads. If loading succeeds the ad
         * is shown and NextFlow runs when it closes; if loading fails NextFlow runs at once.
         * Either way the layout opens once, after the ad or without it.
         */
        fun AdsShow() {

            try {
                BuilderbaseLayouts.mProgressBar.setVisibility(View.VISIBLE)

                mGlobleInterstitialAd = InterstitialAd(moContext)
                mGlobleInterstitialAd.setAdUnitId(moContext.resources.getString(R.string.InterstitialId))

                // The request marks one device as a test device, using an id read from resources.
                mGlobleInterstitialAd.loadAd(AdRequest.Builder().addTestDevice(moContext.resources.getString(R.string.REDMIId)).build())

                mGlobleInterstitialAd.adListener = object : AdListener() {
                    override fun onAdLoaded() {
                        BuilderbaseLayouts.mProgressBar.setVisibility(View.GONE)
                        mGlobleInterstitialAd.show()
                    }

                    override fun onAdFailedToLoad(errorCode: Int) {
                        BuilderbaseLayouts.mProgressBar.setVisibility(View.GONE)
                        NextFlow()
                    }

                    override fun onAdOpened() {
                    }

                    override fun onAdLeftApplication() {
                    }

                    override fun onAdClosed() {
                        Log.e("adsClose", ": ")
                        NextFlow()
                    }

                    override fun onAdClicked() {
                    }
                }
            } catch (e: Exception) {
                System.out.print(e)
            }

        }

        /**
         * Taps closer together than ApplicationClass.mMultipleTime milliseconds are ignored: with
         * a limit of 1000, a last tap at 5000 and a new tap at 5600, the new tap returns early.
         * The timestamp is shared app-wide, not per row.
         */
        override fun onClick(contentClick: View) {
            if (SystemClock.elapsedRealtime() - ApplicationClass.mLastClickTime < ApplicationClass.mMultipleTime) {
                return
            }
            ApplicationClass.mLastClickTime = SystemClock.elapsedRealtime()
            if (contentClick === lImg_Homebase) {
                try {
                    // Premium users go straight to the layout. For others, while builderHallAds is
                    // false, one tap sets it and opens without an ad, and later taps go through
                    // AdsShow while the flag stays true.
                    if (!ApplicationClass.PremiumUser) {
                        if (ApplicationClass.builderHallAds) {
                            AdsShow()
                        } else {
                            ApplicationClass.builderHallAds = true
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

        /**
         * Acts only when moContext is a BuilderbaseLayouts activity; from any other context it
         * does nothing.
         */
        fun NextFlow() {
            var intentBuilder: Intent
            try {
                if (moContext is BuilderbaseLayouts) {
                    // The stored layout index is compared with the layouts list size; with 5
                    // layouts, position 5 or more shows the toast instead. A missing layouts list
                    // makes the !! throw, which the catch absorbs, so nothing opens.
                    if (ApplicationClass.mBuilderbaseLayoutsModel.data?.builderbaseLayouts!!.size > position) {
                        // The selected layout and header text are stored in ApplicationClass
                        // before BuilderBaseHall starts. A null builderHall throws after the
                        // selection is stored, so the selection changes but nothing opens.
                        ApplicationClass.mSelectedBuilderLayoutsModel =
                            ApplicationClass.mBuilderbaseLayoutsModel.data?.builderbaseLayouts!![position]

                        intentBuilder = Intent(moContext, BuilderBaseHall::class.java)
                        ApplicationClass.headerText =
                            ApplicationClass.mBuilderbaseLayoutsModel.data?.builderbaseLayouts!![position].builderHall!!
                        (moContext as BuilderbaseLayouts).startActivity(intentBuilder)
                        (moContext as BuilderbaseLayouts).overridePendingTransition(
                            R.anim.activity_in,
                            R.anim.activity_out
                        )
                    } else {
                        Toast.makeText(moContext, "TownHall data available soon.", Toast.LENGTH_SHORT).show()
                    }
                }
            } catch (e: Exception) {
                System.out.print(e)
            }

        }
    }


    /**
     * Looks up every asset view of the ad layout once and registers it on the UnifiedNativeAdView,
     * so PopulateNativeAdView can cast and fill those views on each bind.
     */
    inner class UnifiedNativeAdViewHolders(view: View, moContext: Context) : RecyclerView.ViewHolder(view) {

        lateinit var NativeAdsview: UnifiedNativeAdView

        init {
            try {
                NativeAdsview = view.findViewById(R.id.ad_view)
                NativeAdsview.mediaView = NativeAdsview.findViewById(R.id.ad_media)
                NativeAdsview.headlineView = NativeAdsview.findViewById(R.id.ad_headline)
                NativeAdsview.bodyView = NativeAdsview.findViewById(R.id.ad_body)
                NativeAdsview.callToActionView = NativeAdsview.findViewById(R.id.ad_call_to_action)
                NativeAdsview.iconView = NativeAdsview.findViewById(R.id.ad_icon)
                NativeAdsview.priceView = NativeAdsview.findViewById(R.id.ad_price)
                NativeAdsview.starRatingView = NativeAdsview.findViewById(R.id.ad_stars)
                NativeAdsview.storeView = NativeAdsview.findViewById(R.id.ad_store)
                NativeAdsview.advertiserView = NativeAdsview.findViewById(R.id.ad_advertiser)

            } catch (e: Exception) {
                System.out.print(e)
            }

        }

    }
}
