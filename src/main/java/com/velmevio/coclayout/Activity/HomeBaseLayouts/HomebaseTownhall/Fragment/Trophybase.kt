/*
 * Shows the trophy layouts of the selected layout model in a vertical RecyclerView, with a banner
 * ad and, for non-premium users, native ads mixed in. onCreateView copies
 * ApplicationClass.mSelectedLayoutsModel.layout.trophy into mRecyclerViewItems. Premium users, and
 * an empty list, get the adapter at once. Otherwise loadAds runs after 500 ms, inserts the ads
 * from HomebaseLayouts.mNativeAdsHomeBaseLL into that same list, and only then calls
 * LLTrophyAdapterCall.
 */
package com.velmevio.coclayout.Activity.HomeBaseLayouts.HomebaseTownhall.Fragment

import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.velmevio.coclayout.Activity.HomeBaseLayouts.HomebaseLayouts
import com.velmevio.coclayout.Adapter.LayoutInfoAdapter
import com.velmevio.coclayout.Application.ApplicationClass
import com.velmevio.coclayout.R

import java.util.ArrayList

class Trophybase : Fragment() {
    lateinit var mRrLotrophyList: RecyclerView
    /**
     * Only onButtonPressed reads it; onDetach clears it.
     */
    private var listener: OnFragmentInteractionListener? = null
    private lateinit var mBanner: AdView

    var totalNativeAds = 0
    lateinit var adLoader: AdLoader
    var adsLoad: Int = 0
    /**
     * Holds trophy entries and, after loadAds, ad objects, hence the Any type.
     */
    var mRecyclerViewItems: ArrayList<Any> = ArrayList<Any>()
    var adsAfterPosition: Int = 3

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.apply {
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_trophybase, container, false)
        try {
            mRrLotrophyList = view.findViewById(R.id.rr_lotrophyList)
            mBanner = view.findViewById(R.id.bannerAds)

            // Rebuilt on each view creation, so ads are inserted anew rather than added to an old
            // list.
            mRecyclerViewItems = ArrayList()
            // A null layout or trophy throws here; the catch leaves the view returned without an
            // adapter.
            for (information in ApplicationClass.mSelectedLayoutsModel.layout!!.trophy!!) {
                mRecyclerViewItems.add(information)
            }
            Log.e("TotalItems", ": " + mRecyclerViewItems.size)
            // The test device id is taken from R.string.REDMIId.
            val adRequest = AdRequest.Builder().addTestDevice(resources.getString(R.string.REDMIId)).build()
            mBanner.setAdListener(object : AdListener() {
                override fun onAdLoaded() {
                    // The banner becomes visible only when an ad loads.
                    mBanner.setVisibility(View.VISIBLE)
                }

                override fun onAdFailedToLoad(errorCode: Int) {
                }

                override fun onAdOpened() {
                }

                override fun onAdClicked() {
                }

                override fun onAdLeftApplication() {
                }

                override fun onAdClosed() {
                }
            })
            // No banner request is made for premium users.
            if (!ApplicationClass.PremiumUser) {
                mBanner.loadAd(adRequest)
            }
            if (ApplicationClass.PremiumUser) {
                LLTrophyAdapterCall()
            } else {
                // Until the delayed loadAds runs, the RecyclerView has no adapter.
                if (mRecyclerViewItems.size > 0) {
                    Handler().postDelayed(object : Runnable {
                        override fun run() {
                            loadAds()
                        }
                    }, 500)
                } else {
                    LLTrophyAdapterCall()
                }
            }
        } catch (e: Exception) {
            // Exceptions are printed and the view is returned anyway.
            println(e)
        }
        return view
    }

    fun onButtonPressed(uri: Uri) {
        listener?.onFragmentInteraction(uri)
    }

    // Inserts the native ads between the layout items at growing intervals
    private fun loadAds() {
        try {
            // Example: 20 items and 2 ads give offset 20/2+1 = 11. The first ad goes at 2, making
            // 21 items, and the next index is 2+11+2 = 15, so the second ad goes at 15.
            var offset = (if (HomebaseLayouts.mNativeAdsHomeBaseLL.isEmpty()) 0 else mRecyclerViewItems.size / HomebaseLayouts.mNativeAdsHomeBaseLL.size) + 1
            var index = 2
            var adsInserted = 1
            for (ad in HomebaseLayouts.mNativeAdsHomeBaseLL) {
                // An ad whose index is not inside the list is skipped, and so is every ad after
                // it, since the index stops moving.
                if (mRecyclerViewItems.size > index) {
                    mRecyclerViewItems.add(index, ad)
                    index = index + offset + ++adsInserted
                }
            }
            // Called whether or not any ad was inserted.
            LLTrophyAdapterCall()
        } catch (e: Exception) {
            println(e)
        }
    }

    interface OnFragmentInteractionListener {
        fun onFragmentInteraction(uri: Uri)
    }

    fun LLTrophyAdapterCall() {
        try {
            // Receives the plain trophy list alongside the mixed list. A new adapter and layout
            // manager replace any earlier ones on each call.
            val mLOTrophyAdapter = LayoutInfoAdapter(
                activity!!,
                ApplicationClass.mSelectedLayoutsModel.layout!!.trophy!!,
                mRecyclerViewItems
            )
            val mRecyclerViewlayoutManager: RecyclerView.LayoutManager =
                LinearLayoutManager(activity!!, RecyclerView.VERTICAL, false)
            mRrLotrophyList.setLayoutManager(mRecyclerViewlayoutManager)
            mRrLotrophyList.setAdapter(mLOTrophyAdapter)
        } catch (e: Exception) {
            println(e)
        }
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    companion object {
        @JvmStatic
        fun newInstance() =
            Trophybase().apply {
                // The Bundle is left empty, matching the empty read in onCreate.
                arguments = Bundle().apply {
                }
            }
    }
}
