/*
 * Shows the farm layouts of the selected layout model in a vertical RecyclerView, with a banner ad
 * and, for non-premium users, native ads mixed into the list. onCreateView copies
 * ApplicationClass.mSelectedLayoutsModel.layout.farm into mRecyclerViewItems. It then either binds
 * the adapter at once, or after 500 ms lets loadAds splice the ads from
 * HomebaseLayouts.mNativeAdsHomeBaseLL into that list before binding. LLFarmAdapterCall must run
 * only once the list is final, since it hands mRecyclerViewItems to a new LayoutInfoAdapter.
 */
package com.velmevio.coclayout.Activity.HomeBaseLayouts.HomebaseTownhall.Fragment

import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar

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

class Farmingbase : Fragment() {
    /**
     * Read only by onButtonPressed and set back to null in onDetach.
     */
    private var listener: OnFragmentInteractionListener? = null
    private lateinit var mRrLofarmingList: RecyclerView
    private lateinit var mBanner: AdView

    var totalNativeAds = 0
    lateinit var adLoader: AdLoader
    var adsLoad: Int = 0
    /**
     * Typed Any because it holds farm layout entries and, after loadAds, ad objects side by side.
     */
    var mRecyclerViewItems: ArrayList<Any> = ArrayList<Any>()
    var adsAfterPosition: Int = 3
    private var mProgressBar: ProgressBar? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.apply {
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_farmingbase, container, false)
        try {
            mRrLofarmingList = view.findViewById(R.id.rr_lofarmingList)
            // A fresh list on every view creation, so entries and ads from an earlier view do not
            // pile up or get inserted twice.
            mRecyclerViewItems = ArrayList()
            adsLoad = 0
            // The !! throws when layout or farm is null; the catch below then returns the view
            // with no adapter bound.
            for (information in ApplicationClass.mSelectedLayoutsModel.layout!!.farm!!) {
                mRecyclerViewItems.add(information)
            }
            Log.e("TotalItems", ": " + mRecyclerViewItems.size)
            mBanner = view.findViewById(R.id.bannerAds)
            // The device id from R.string.REDMIId is registered as a test device on this request.
            val adRequest = AdRequest.Builder().addTestDevice(resources.getString(R.string.REDMIId)).build()
            mBanner.setAdListener(object : AdListener() {
                override fun onAdLoaded() {
                    // The banner is made visible only once an ad has arrived; the other callbacks
                    // do nothing.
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
            if (!ApplicationClass.PremiumUser) {
                mBanner.loadAd(adRequest)
            }
            if (ApplicationClass.PremiumUser) {
                LLFarmAdapterCall()
            } else {
                // For non-premium users the adapter is not bound until loadAds runs 500 ms later,
                // so the list shows nothing until then. An empty list has nothing to put ads
                // between, so it is bound at once.
                if (mRecyclerViewItems.size > 0) {
                    Handler().postDelayed(object : Runnable {
                        override fun run() {
                            loadAds()
                        }
                    }, 500)
                } else {
                    LLFarmAdapterCall()
                }
            }
        } catch (e: Exception) {
            // Any exception is only printed, and the inflated view is still returned.
            println(e)
        }
        return view
    }

    fun onButtonPressed(uri: Uri) {
        // Does nothing when no listener is set.
        listener?.onFragmentInteraction(uri)
    }

    // Inserts the native ads between the layout items at growing intervals
    private fun loadAds() {
        try {
            // Example: 10 items and 3 ads give offset 10/3+1 = 4. Ads go in at 2, then 2+4+2 = 8.
            // The next index, 8+4+3 = 15, is past the size of 12, so the third ad is dropped. With
            // no ads loaded, nothing is inserted.
            var offset = (if (HomebaseLayouts.mNativeAdsHomeBaseLL.isEmpty()) 0 else mRecyclerViewItems.size / HomebaseLayouts.mNativeAdsHomeBaseLL.size) + 1
            // The first ad goes at position 2. After each insert the step grows by offset plus the
            // running count, so the gaps widen.
            var index = 2
            var adsInserted = 1
            for (ad in HomebaseLayouts.mNativeAdsHomeBaseLL) {
                // After one ad is skipped, all later ones are skipped too, because neither the
                // size nor the index changes.
                if (mRecyclerViewItems.size > index) {
                    mRecyclerViewItems.add(index, ad)
                    index = index + offset + ++adsInserted
                }
            }
            // Binds even when no ad was inserted.
            LLFarmAdapterCall()
        } catch (e: Exception) {
            println(e)
        }
    }

    interface OnFragmentInteractionListener {
        fun onFragmentInteraction(uri: Uri)
    }

    fun LLFarmAdapterCall() {
        try {
            // Gets both the plain farm list and the mixed list; each call builds a new adapter and
            // layout manager that replace the previous ones.
            val mLOFarmingAdapter = LayoutInfoAdapter(
                activity!!,
                ApplicationClass.mSelectedLayoutsModel.layout!!.farm!!,
                mRecyclerViewItems
            )
            val mRecyclerViewlayoutManager: RecyclerView.LayoutManager =
                LinearLayoutManager(activity!!, RecyclerView.VERTICAL, false)
            mRrLofarmingList.setLayoutManager(mRecyclerViewlayoutManager)
            mRrLofarmingList.setAdapter(mLOFarmingAdapter)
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
            Farmingbase().apply {
                arguments = Bundle().apply {
                }
            }
    }
}
