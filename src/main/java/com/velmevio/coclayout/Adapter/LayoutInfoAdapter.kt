/*
 * Shows a RecyclerView list that mixes native ad entries with layout image rows, and opens the
 * CopytoCOC screen when a layout image is tapped. getItemViewType checks whether each entry of
 * mRecyclerViewItems is a UnifiedNativeAd, and onCreateViewHolder inflates the matching ad or
 * layout row. onBindViewHolder maps a layout row back to moArrayList by skipping the ads above it,
 * then loads the image with Picasso; for an ad row it fills the asset views. Each layout holder
 * keeps its own LayoutInformation so that a tap can hand it to CopytoCOC through
 * ApplicationClass.mSelectedLayouts.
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

import androidx.recyclerview.widget.RecyclerView

import com.google.android.gms.ads.formats.UnifiedNativeAd
import com.google.android.gms.ads.formats.UnifiedNativeAdView
import com.velmevio.coclayout.Activity.BuilderBaseLayouts.BuilderBaseHall
import com.velmevio.coclayout.Activity.FunbaseLayouts.FunbaseLayout
import com.velmevio.coclayout.Activity.HomeBaseLayouts.HomebaseTownhall.CopytoCOC
import com.velmevio.coclayout.Activity.HomeBaseLayouts.HomebaseTownhall.HomebaseTownhall
import com.velmevio.coclayout.Application.ApplicationClass
import com.velmevio.coclayout.Model.LayoutInformation
import com.velmevio.coclayout.R
import com.squareup.picasso.Callback
import com.squareup.picasso.Picasso

/**
 * mRecyclerViewItems sets the row order and count, ads included, while moArrayList holds only
 * layout data; every non-ad entry needs a matching moArrayList item in the same order.
 */
class LayoutInfoAdapter(internal var moContext: Context,
                        internal var moArrayList: ArrayList<LayoutInformation>,
                        val mRecyclerViewItems: ArrayList<Any>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Any view type other than 0 is built as a layout row by onCreateViewHolder.
     */
    val NATIVE_ITEM_VIEW_TYPE = 0
    val APP_VIEW_TYPE = 1
    /**
     * Overwritten on every layout bind, so it holds only the most recently bound item; clicks read
     * the holder's own copy instead.
     */
    lateinit var mLayoutInformation: LayoutInformation

    override fun onCreateViewHolder(parent: ViewGroup,viewType:Int): RecyclerView.ViewHolder {
        // For items [layout, layout, ad, layout], getItemViewType gives 1, 1, 0, 1, so only row 2
        // gets the ad layout.
        if (viewType==NATIVE_ITEM_VIEW_TYPE)
        {
            val ltInflaterView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.small_ad_unified, parent, false)
            return UnifiedNativeAdViewHolders(ltInflaterView, moContext)
        }
        else if (viewType==APP_VIEW_TYPE)
        {
            val ltInflaterView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.raw_homebaselayout, parent, false)
            return StCategory_holder(ltInflaterView)
        }
        else
        {
            // getItemViewType returns only 0 or 1, so this branch builds the same layout row as
            // the one above.
            val ltInflaterView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.raw_homebaselayout, parent, false)
            return StCategory_holder(ltInflaterView)
        }

    }

    override fun getItemViewType(position: Int): Int {
        return if (mRecyclerViewItems[position] is UnifiedNativeAd) NATIVE_ITEM_VIEW_TYPE else APP_VIEW_TYPE
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        try
        {
            val viewtype = getItemViewType(position)
            if (viewtype== APP_VIEW_TYPE)
            {
                // The index in moArrayList: the row position less the ad rows above it.
                val layoutIndex = position - mRecyclerViewItems.subList(0, position).count { it is UnifiedNativeAd }
                // For items [L0, L1, ad, L2] at position 3, one ad comes before it, so layoutIndex
                // is 3 - 1 = 2 and the row shows L2; too few moArrayList items makes this throw,
                // and the catch below swallows it.
                mLayoutInformation= moArrayList[layoutIndex]
                (holder as StCategory_holder).position = layoutIndex
                holder.lLayoutInformation=mLayoutInformation

                Log.e("adapter"+ position,"mHomebaseModelDataX : "+ mLayoutInformation.imageURL)
                // A reused row shows its spinner again while the new image loads.
                holder.mProgressBar.visibility = View.VISIBLE
                // On success the frame shows and the spinner hides; on error only a log line is
                // written, so the spinner stays visible and the frame keeps whatever visibility it
                // had.
                Picasso.with(moContext).load(mLayoutInformation.imageURL).into(holder.lImg_Homebase, object :
                    Callback {
                    override fun onSuccess() {
                        holder.mImgFrame.visibility=View.VISIBLE
                        holder.mProgressBar.visibility=View.GONE
                        Log.e("adapter","positionasd : "+ position)
                    }

                    override fun onError() {
                        Log.e("adapter","positionasdError : "+ position)
                    }
                })
            }
            else if (viewtype==NATIVE_ITEM_VIEW_TYPE)
            {
                // These casts rely on onCreateViewHolder having built the holder type that matches
                // the same view type.
                val mUnifiedNativeAdViewHolder = holder as UnifiedNativeAdViewHolders
                val nativeAd = mRecyclerViewItems[position] as UnifiedNativeAd
                PopulateNativeAdView(nativeAd,mUnifiedNativeAdViewHolder.NativeAdsview)
            }
        }
        catch (e:Exception)
        {
            // Any binding failure is printed and the row keeps whatever content it had before.
            print(e)
        }
    }

    /**
     * Fills headline, body and call-to-action text, hides or fills the optional assets, and calls
     * setNativeAd last, once the asset views hold this ad's content.
     */
    private fun PopulateNativeAdView(unifiedNativeAd: UnifiedNativeAd,
                                     adView: UnifiedNativeAdView) {
        try
        {
            Log.e("NativeAds","display")
            (adView.headlineView as TextView).text = unifiedNativeAd.headline
            (adView.bodyView as TextView).text = unifiedNativeAd.body
            (adView.callToActionView as TextView).text = unifiedNativeAd.callToAction
            // The media view is hidden for every ad, so rows show only text, icon, rating and
            // advertiser.
            adView.mediaView.visibility = View.GONE

            // A missing icon, rating or advertiser hides its view, so a recycled row shows nothing
            // of the previous ad.
            if (unifiedNativeAd.icon == null)
            {
                adView.iconView.visibility = View.GONE
            } else
            {
                (adView.iconView as ImageView).setImageDrawable(
                    unifiedNativeAd.icon.drawable
                )
                adView.iconView.visibility = View.VISIBLE
            }

            if (unifiedNativeAd.starRating == null)
            {
                adView.starRatingView.visibility = View.GONE
            } else{
                (adView.starRatingView as RatingBar).rating = unifiedNativeAd.starRating.toFloat()
                adView.starRatingView.visibility = View.VISIBLE
            }

            if (unifiedNativeAd.advertiser == null)
            {
                adView.advertiserView.visibility = View.GONE
            }
            else
            {
                (adView.advertiserView as TextView).text = unifiedNativeAd.advertiser
                adView.advertiserView.visibility = View.VISIBLE
            }

            adView.setNativeAd(unifiedNativeAd)

        }
        catch (e:Exception)
        {
            print(e)
        }

    }

    /**
     * Ad entries are counted too, so this can be larger than moArrayList.size.
     */
    override fun getItemCount(): Int {
        return mRecyclerViewItems.size
    }

    /**
     * Finds the UnifiedNativeAdView and registers its asset views once per holder, so binding only
     * has to set content.
     */
    inner class UnifiedNativeAdViewHolders(view: View, moContext: Context) : RecyclerView.ViewHolder(view)
    {
        lateinit var  NativeAdsview: UnifiedNativeAdView
        init
        {
            try
            {
                NativeAdsview = view.findViewById(R.id.ad_view) as UnifiedNativeAdView

                // Register the view used for each individual asset.
                NativeAdsview.mediaView = NativeAdsview.findViewById(R.id.ad_media)
                NativeAdsview.headlineView = NativeAdsview.findViewById(R.id.ad_headline)
                NativeAdsview.bodyView = NativeAdsview.findViewById(R.id.ad_body)
                NativeAdsview.callToActionView = NativeAdsview.findViewById(R.id.ad_call_to_action)
                NativeAdsview.iconView = NativeAdsview.findViewById(R.id.ad_icon)
                NativeAdsview.priceView = NativeAdsview.findViewById(R.id.ad_price)
                NativeAdsview.starRatingView = NativeAdsview.findViewById(R.id.ad_stars)
                NativeAdsview.storeView = NativeAdsview.findViewById(R.id.ad_store)
                NativeAdsview.advertiserView = NativeAdsview.findViewById(R.id.ad_advertiser)
            }
            catch (e:Exception)
            {
                print(e)
            }
        }
    }

    /**
     * A layout row: the main image, a frame shown after the image loads, and a spinner shown while
     * it loads; only the main image reacts to taps.
     */
    inner class StCategory_holder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {

        /**
         * Set on each bind; a tap before any bind finds it null.
         */
        internal var lLayoutInformation: LayoutInformation?=null
        internal var position: Int = 0
        internal lateinit var lImg_Homebase: ImageView
        lateinit var mImgFrame: ImageView
        lateinit var mProgressBar: ProgressBar

        init
        {
            try
            {
                lImg_Homebase = itemView.findViewById(R.id.img_Homebase) as ImageView
                mImgFrame= itemView.findViewById(R.id.img_frame) as ImageView
                mProgressBar=itemView.findViewById(R.id.progressBar) as ProgressBar
                lImg_Homebase.setOnClickListener(this)
            }
            catch (e:Exception)
            {
                print(e)
            }
        }

        override fun onClick(contentClick: View) {
            // Click debounce shared across the app: a tap sooner than
            // ApplicationClass.mMultipleTime milliseconds after the last accepted tap is ignored.
            if (SystemClock.elapsedRealtime() - ApplicationClass.mLastClickTime < ApplicationClass.mMultipleTime)
            {
                return
            }

            // The timestamp is stored before the launch, so a tap that then fails still starts a
            // new debounce window.
            ApplicationClass.mLastClickTime = SystemClock.elapsedRealtime()
            if (contentClick==lImg_Homebase)
            {
                try
                {
                    val mCopyToCOCActivity= Intent(moContext,CopytoCOC::class.java)
                    // The chosen layout goes to CopytoCOC through this shared field, not through
                    // intent extras; the !! throws on a null value and the catch only prints it.
                    ApplicationClass.mSelectedLayouts=lLayoutInformation!!
                    // Only these three activity types start CopytoCOC; with any other context
                    // nothing opens, although mSelectedLayouts has already been set.
                    if (moContext is HomebaseTownhall){
                        (moContext as HomebaseTownhall).startActivity(mCopyToCOCActivity)
                        (moContext as HomebaseTownhall).overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
                    }
                    else if (moContext is BuilderBaseHall){
                        (moContext as BuilderBaseHall).startActivity(mCopyToCOCActivity)
                        (moContext as BuilderBaseHall).overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
                    }
                    else if (moContext is FunbaseLayout){
                        (moContext as FunbaseLayout).startActivity(mCopyToCOCActivity)
                        (moContext as FunbaseLayout).overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
                    }
                }
                catch (e:Exception)
                {
                    print(e)
                }
            }
        }
    }
}
