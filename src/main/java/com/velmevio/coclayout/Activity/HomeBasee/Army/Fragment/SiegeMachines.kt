/*
 * Lists the home base siege machines from the global home base model, mixing in the native ads
 * Homebase loaded for non-premium users. onCreateView rebuilds mRecyclerViewItems and then either
 * binds at once or waits ApplicationClass.appListDelay for loadAds to insert the ads. Both paths
 * end in HBSiegeMachinesAdapterCall, which binds the list and hides the progress bar. The banner
 * view is looked up and loaded last.
 */
package com.velmevio.coclayout.Activity.HomeBasee.Army.Fragment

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

import com.google.android.gms.ads.AdView
import com.velmevio.coclayout.Activity.HomeBasee.Homebase
import com.velmevio.coclayout.Adapter.HBStrategyAdapter
import com.velmevio.coclayout.Application.ApplicationClass
import com.velmevio.coclayout.GoogleAds.GoogleBanner
import com.velmevio.coclayout.R

import java.util.ArrayList

/**
 * The home base siege machines, with the native ads that Homebase loaded mixed in.
 */
class SiegeMachines : Fragment() {

    private lateinit var mRrHbarmysiegemachinesList: RecyclerView
    private lateinit var mBanner: AdView
    private lateinit var mProgressBar: ProgressBar

    var mRecyclerViewItems: ArrayList<Any> = ArrayList()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val mView = inflater.inflate(R.layout.fragment_siege_machines, container, false)
        try {
            mRrHbarmysiegemachinesList = mView.findViewById(R.id.rr_hbarmysiegemachinesList)
            mProgressBar = mView.findViewById(R.id.progressBar)

            // The list is rebuilt on each view creation so siege machines are not appended twice.
            mRecyclerViewItems = arrayListOf<Any>()

            // A null anywhere in this chain jumps to the catch before any binding is scheduled,
            // leaving the progress bar shown.
            for (ele in ApplicationClass.mHomebaseModel.data!!.homebaseItem!!.army!!.siegeMachines!!) {
                mRecyclerViewItems.add(ele)
            }

            Log.e("TotalItems", ": " + mRecyclerViewItems.size)

            if (!ApplicationClass.PremiumUser) {
                Handler().postDelayed({
                    loadAds()
                }, ApplicationClass.appListDelay)
            } else {
                // Premium users get no native ads, so the list is bound at once.
                HBSiegeMachinesAdapterCall()
            }

            // The banner is looked up after the list work, so an exception above also leaves the
            // banner unloaded.
            mBanner = mView.findViewById(R.id.bannerAds)
            // The banner is shown once an ad has loaded.
            if (!ApplicationClass.PremiumUser) {
                GoogleBanner.showGoogleBannerAd(requireContext(), mBanner)
            }
        } catch (e: Exception) {
            print(e)
        }

        return mView
    }

    private fun loadAds() {
        try {
            // Same placement as Elixir: first ad at index 2, each later gap one item longer.
            val interval = if (Homebase.mNativeAdsHomeBase.isEmpty()) 0 else mRecyclerViewItems.size / Homebase.mNativeAdsHomeBase.size
            // Example: 6 siege machines and 5 ads give interval 1. The first ad goes to index 2
            // (position = 2+2+2 = 6) and the second to index 6 (position = 6+2+3 = 11). The other
            // three are skipped because the list then holds only 8 items.
            var adsInserted = 1
            var position = 2

            for (ad in Homebase.mNativeAdsHomeBase) {
                // A skipped ad changes neither position nor size, so all ads after it are skipped
                // as well. With no ads the loop does not run, and the empty check above avoids a
                // division by zero.
                if (mRecyclerViewItems.size > position) {
                    mRecyclerViewItems.add(position, ad)
                    adsInserted++
                    position = position + (interval + 1) + adsInserted
                }
            }

            HBSiegeMachinesAdapterCall()

        } catch (e: Exception) {
            print(e)
        }
    }

    fun HBSiegeMachinesAdapterCall() {
        try {
            // The adapter is built after the insertions, so it gets the final mixed list together
            // with the plain siege machine list.
            val adapter = HBStrategyAdapter(activity!!, ApplicationClass.mHomebaseModel.data!!.homebaseItem!!.army!!.siegeMachines!!, mRecyclerViewItems)
            val layoutManager = LinearLayoutManager(activity!!, LinearLayoutManager.VERTICAL, false)
            mRrHbarmysiegemachinesList.layoutManager = layoutManager
            mRrHbarmysiegemachinesList.setAdapter(adapter)
            mProgressBar.visibility = View.GONE
        } catch (e: Exception) {
            print(e)
        }
    }
}
