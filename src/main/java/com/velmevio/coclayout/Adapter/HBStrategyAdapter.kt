/*
 * Feeds a RecyclerView from one mixed list in which native ad objects sit between StrategyData
 * rows. getItemViewType picks the row type from each item's runtime class, onCreateViewHolder
 * inflates the matching layout, and onBindViewHolder fills it, handing ad rows to
 * PopulateNativeAdView. Tapping a strategy row stores its name and levels in ApplicationClass
 * fields and then starts StrategyLevels from the hosting activity. Every position, count and cast
 * is taken from mRecyclerViewItems.
 */
package com.velmevio.coclayout.Adapter

import android.content.Context
import android.content.Intent
import android.os.SystemClock
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RatingBar
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.google.android.gms.ads.formats.MediaView
import com.google.android.gms.ads.formats.UnifiedNativeAd
import com.google.android.gms.ads.formats.UnifiedNativeAdView
import com.velmevio.coclayout.Activity.Buildbase.Army.BBArmy
import com.velmevio.coclayout.Activity.Buildbase.Buildings.Buildings
import com.velmevio.coclayout.Activity.HomeBasee.Army.Army
import com.velmevio.coclayout.Activity.HomeBasee.Buildings.Building
import com.velmevio.coclayout.Activity.HomeBasee.StrategyLevels
import com.velmevio.coclayout.Application.ApplicationClass
import com.velmevio.coclayout.Model.StrategyData
import com.velmevio.coclayout.R
import com.squareup.picasso.Callback
import com.squareup.picasso.Picasso

import java.util.ArrayList

@Suppress("DEPRECATION")
class HBStrategyAdapter(internal var moContext: Context, internal var moArrayList: ArrayList<StrategyData>, val mRecyclerViewItems: ArrayList<Any>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Goes up by one on every bind of a strategy row and is only written to the log. Nothing in
     * this adapter resets it, so it counts binds rather than positions.
     */
    var positionCount = -1
    /**
     * getItemViewType returns either this value (0) or APP_VIEW_TYPE (1). The private setter
     * leaves the adapter as the only writer.
     */
    var NATIVE_ITEM_VIEW_TYPE = 0
        private set
    val APP_VIEW_TYPE = 1
    /**
     * Holds whichever strategy item was bound last and is overwritten on each bind. Each holder
     * therefore keeps its own copy in lStrategyData for click handling. Reading this field before
     * the first bind throws.
     */
    lateinit var mStrategyDataData: StrategyData

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            // Ad rows get the small unified-ad layout. The else branch below cannot be reached
            // through getItemViewType, but it falls back to the strategy layout.
            NATIVE_ITEM_VIEW_TYPE -> {
                val nativeAdsLayout = LayoutInflater.from(parent.context).inflate(R.layout.small_ad_unified, parent, false)
                UnifiedNativeAdViewHolders(nativeAdsLayout, moContext)
            }
            APP_VIEW_TYPE -> {
                val strategy = LayoutInflater.from(parent.context).inflate(R.layout.raw_building, parent, false)
                StCategory_holder(strategy)
            }
            else -> {
                val strategyView = LayoutInflater.from(parent.context).inflate(R.layout.raw_building, parent, false)
                StCategory_holder(strategyView)
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        // The type comes from the item's class alone. For example, the items [StrategyData,
        // StrategyData, UnifiedNativeAd] give the types 1, 1, 0.
        return when (mRecyclerViewItems[position]) {
            is UnifiedNativeAd -> NATIVE_ITEM_VIEW_TYPE
            else -> APP_VIEW_TYPE
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        try {
            val viewType = getItemViewType(position)
            // Every non-ad item is cast to StrategyData. An item of any other class throws, the
            // exception is caught at the bottom, and the row stays unbound.
            if (viewType == APP_VIEW_TYPE) {
                positionCount++
                mStrategyDataData = mRecyclerViewItems[position] as StrategyData
                (holder as StCategory_holder).position = position
                holder.lStrategyData = mStrategyDataData
                // A reused row shows its spinner again while the new image loads.
                holder.mProgressBar.visibility = View.VISIBLE
                // Picasso loads the image asynchronously, while the description below is set at
                // once. The callback hides the spinner only on success. On error the spinner stays
                // visible and only a log line is written.
                val picasso = Picasso.with(moContext)
                picasso.load(mStrategyDataData.menuImage)
                        .into(holder.mImgHomebase, object : Callback {
                            override fun onSuccess() {
                                holder.mProgressBar.visibility = View.GONE
                                Log.e("adapter", "positionasd : " + positionCount)
                            }

                            override fun onError() {
                                Log.e("adapter", "positionasdError : " + positionCount)

                            }
                        })
                holder.mTextView.text = mStrategyDataData.description
            } else if (viewType == NATIVE_ITEM_VIEW_TYPE) {
                val nativeAdHolder = holder as UnifiedNativeAdViewHolders
                val mRecyclerViewItem = mRecyclerViewItems[position]
                // The item is cast to UnifiedNativeAd, which getItemViewType has already confirmed
                // for this position.
                PopulateNativeAdView(mRecyclerViewItem as UnifiedNativeAd, nativeAdHolder.NativeAdsview)

            }

        } catch (e: Exception) {
            // Any failure while binding is printed and swallowed, so a row can be left partly
            // filled.
            print(e)
        }
    }

    /**
     * Only headline, body and call-to-action are set unconditionally. Icon, rating and advertiser
     * are shown when the ad supplies them and hidden otherwise, so a recycled row shows nothing of
     * the previous ad.
     */
    private fun PopulateNativeAdView(unifiedNativeAd: UnifiedNativeAd, adView: UnifiedNativeAdView) {
        try {
            Log.e("NativeAds", "display")
            (adView.headlineView as TextView).text = unifiedNativeAd.headline
            (adView.bodyView as TextView).text = unifiedNativeAd.body
            (adView.callToActionView as TextView).text = unifiedNativeAd.callToAction

            // The media view is hidden for every ad, so no media asset is ever shown. It must have
            // been registered by UnifiedNativeAdViewHolders, because a null here throws and is
            // caught below.
            val mediaView: MediaView = adView.mediaView
            mediaView.visibility = View.GONE

            if (unifiedNativeAd.icon != null) {
                (adView.iconView as ImageView).setImageDrawable(unifiedNativeAd.icon.drawable)
                adView.iconView.visibility = View.VISIBLE
            } else {
                adView.iconView.visibility = View.GONE
            }

            if (unifiedNativeAd.starRating != null) {
                (adView.starRatingView as RatingBar).rating = unifiedNativeAd.starRating.toFloat()
                adView.starRatingView.visibility = View.VISIBLE
            } else {
                adView.starRatingView.visibility = View.GONE
            }
            if (unifiedNativeAd.advertiser != null) {
                (adView.advertiserView as TextView).text = unifiedNativeAd.advertiser
                adView.advertiserView.visibility = View.VISIBLE
            } else {
                adView.advertiserView.visibility = View.GONE
            }
            // The ad is attached to the view only after all asset views have been filled.
            adView.setNativeAd(unifiedNativeAd)
        } catch (e: Exception) {
            // A failed cast or a missing asset view ends population here without surfacing an
            // error.
            print(e)
        }
    }

    override fun getItemCount(): Int {
        // Ad items are counted alongside strategy items.
        return mRecyclerViewItems.size
    }

    /**
     * The holder is an inner class, so its click handler can reach the adapter's moContext.
     * lStrategyData is set at bind time, so a click reads the data of this row rather than the
     * adapter's last-bound item.
     */
    inner class StCategory_holder(lStrategyView: View) : RecyclerView.ViewHolder(lStrategyView), View.OnClickListener {

        lateinit var mImgHomebase: ImageView
        internal var position: Int = 0
        lateinit var mTextView: TextView
        lateinit var mCntDetail: ConstraintLayout
        lateinit var mProgressBar: ProgressBar
        internal var lStrategyData: StrategyData? = null

        init {
            try {
                mImgHomebase = lStrategyView.findViewById(R.id.img_Homebase)

                mTextView = lStrategyView.findViewById(R.id.textView)
                mCntDetail = lStrategyView.findViewById(R.id.cnt_detail)
                mProgressBar = lStrategyView.findViewById(R.id.progressBar)

                // Only the detail container reacts to taps. Taps elsewhere on the row do nothing.
                mCntDetail.setOnClickListener(this)
            } catch (e: Exception) {
                print(e)
            }
        }

        override fun onClick(contentClick: View) {
            // Acts as a debounce whose last-click time is shared through ApplicationClass, in
            // milliseconds since boot. For example, with mMultipleTime at 1000 and the last
            // accepted click at 5000, a tap at 5600 returns here and a tap at 6200 goes on.
            if (SystemClock.elapsedRealtime() - ApplicationClass.mLastClickTime < ApplicationClass.mMultipleTime) {
                return
            }
            // The timestamp is updated before the view check, so every tap that passes the
            // debounce restarts the window.
            ApplicationClass.mLastClickTime = SystemClock.elapsedRealtime()
            if (contentClick == mCntDetail) {
                try {
                    val i = Intent(moContext, StrategyLevels::class.java)
                    // The intent carries no extras. The selection is handed over through
                    // ApplicationClass fields set before the activity starts. A null lStrategyData
                    // or name throws, is caught below, and nothing starts.
                    ApplicationClass.levelHeaderText = lStrategyData!!.name!!
                    ApplicationClass.selectedLevel = lStrategyData!!.levels
                    // The activity starts only when moContext is one of these four activity types,
                    // each with the same slide transition. For any other context the tap only
                    // updates the ApplicationClass fields.
                    if (moContext is Building) {
                        (moContext as Building).startActivity(i)
                        (moContext as Building).overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
                    } else if (moContext is Army) {
                        (moContext as Army).startActivity(i)
                        (moContext as Army).overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
                    } else if (moContext is Buildings) {
                        (moContext as Buildings).startActivity(i)
                        (moContext as Buildings).overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
                    } else if (moContext is BBArmy) {
                        (moContext as BBArmy).startActivity(i)
                        (moContext as BBArmy).overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
                    }


                } catch (e: Exception) {
                    print(e)
                }

            }
        }
    }

    /**
     * Registers each asset view on the UnifiedNativeAdView once per holder, and
     * PopulateNativeAdView relies on these registrations. The price and store views are registered
     * here but are never filled by PopulateNativeAdView.
     */
    inner class UnifiedNativeAdViewHolders(view: View, moContext: Context) : RecyclerView.ViewHolder(view) {
        lateinit var NativeAdsview: UnifiedNativeAdView

        init {
            try {
                NativeAdsview = view.findViewById(R.id.ad_view)
                // PopulateNativeAdView reads this media view back without a null check and hides
                // it.
                NativeAdsview.mediaView = NativeAdsview.findViewById(R.id.ad_media)

                // Register the view used for each individual asset.
                NativeAdsview.headlineView = NativeAdsview.findViewById(R.id.ad_headline)
                NativeAdsview.bodyView = NativeAdsview.findViewById(R.id.ad_body)
                NativeAdsview.callToActionView = NativeAdsview.findViewById(R.id.ad_call_to_action)
                NativeAdsview.iconView = NativeAdsview.findViewById(R.id.ad_icon)
                NativeAdsview.priceView = NativeAdsview.findViewById(R.id.ad_price)
                NativeAdsview.starRatingView = NativeAdsview.findViewById(R.id.ad_stars)
                NativeAdsview.storeView = NativeAdsview.findViewById(R.id.ad_store)
                NativeAdsview.advertiserView = NativeAdsview.findViewById(R.id.ad_advertiser)

            } catch (e: Exception) {
                // If any lookup fails, later views stay unregistered, and the population step then
                // fails and is swallowed.
                print(e)
            }
        }
    }
}
