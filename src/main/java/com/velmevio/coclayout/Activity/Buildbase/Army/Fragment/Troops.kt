/*
 * Shows the builder base troops from the global builder base model in a vertical list, with the
 * native ads that Buildbase loaded placed between entries for non-premium users. onCreateView
 * copies the troops into mRecyclerViewItems. Premium users get the list bound at once. For other
 * users, loadAds inserts the ads after ApplicationClass.appListDelay and then binds.
 * BBTroopsAdapterCall does the binding on both paths and hides the progress bar.
 */
package com.velmevio.coclayout.Activity.Buildbase.Army.Fragment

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
import com.velmevio.coclayout.Activity.Buildbase.Buildbase
import com.velmevio.coclayout.Adapter.HBStrategyAdapter
import com.velmevio.coclayout.Application.ApplicationClass
import com.velmevio.coclayout.GoogleAds.GoogleBanner
import com.velmevio.coclayout.R

/**
 * The builder base troops, with the native ads that Buildbase loaded mixed in.
 */
class Troops : Fragment() {
    /**
     * Holds troop entries with native ads inserted among them by loadAds, hence Any.
     */
    var mRecyclerViewItems = ArrayList<Any>()
    lateinit var mRrBbtroopsList: RecyclerView
    private lateinit var mProgressBar: ProgressBar
    private lateinit var mBanner: AdView

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_troops, container, false)
        try {
            mRrBbtroopsList = view.findViewById(R.id.rr_bbtroopsList)
            mProgressBar = view.findViewById(R.id.progressBar)
            mBanner = view.findViewById(R.id.bannerAds)

            // The banner is shown once an ad has loaded.
            if (!ApplicationClass.PremiumUser) {
                GoogleBanner.showGoogleBannerAd(requireContext(), mBanner)
            }
            // The list is rebuilt on each view creation so troops are not appended twice.
            mRecyclerViewItems = ArrayList()
            // If any link of this chain is null, the exception jumps to the catch before binding
            // is scheduled, so the progress bar stays visible.
            for (troop in ApplicationClass.mBuilderbaseModel.data!!.builderbaseItem!!.army!!.troops!!) {
                mRecyclerViewItems.add(troop)
            }
            Log.e("TotalItems", ": " + mRecyclerViewItems.size)
            if (!ApplicationClass.PremiumUser) {
                // Handler() takes the main looper here, so loadAds runs on the main thread after
                // the delay while the progress bar shows.
                val handler = Handler()
                handler.postDelayed({
                    loadAds()
                }, ApplicationClass.appListDelay)
            } else {
                BBTroopsAdapterCall()
            }
        } catch (e: Exception) {
            print(e)
        }
        return view
    }

    private fun loadAds() {
        // The empty check keeps the division from dividing by zero; with no ads the loop does not
        // run and the plain list is bound.
        try {
            // Same placement as Heroses: first ad at index 2, each later gap one item longer.
            val step = (if (Buildbase.mNativeAdsBuilderBase.isEmpty()) 0 else mRecyclerViewItems.size / Buildbase.mNativeAdsBuilderBase.size) + 1
            // p counts inserted ads plus one and i is the next insertion index. Example: 10 troops
            // and 2 ads give step 10/2+1 = 6; the first ad goes to index 2 (p = 2, i = 2+6+2 =
            // 10), and the second goes to index 10 of the now 11 items.
            var p = 1
            var i = 2
            for (ad in Buildbase.mNativeAdsBuilderBase) {
                // A skipped ad changes neither i nor the size, so every later ad is skipped too.
                if (mRecyclerViewItems.size > i) {
                    mRecyclerViewItems.add(i, ad)
                    p++
                    i += step + p
                }
            }
            BBTroopsAdapterCall()
        } catch (e: Exception) {
            print(e)
        }
    }

    fun BBTroopsAdapterCall() {
        try {
            // The adapter is built after the insertions, so it gets the final mixed list beside
            // the plain troop list.
            val adapter = HBStrategyAdapter(activity!!, ApplicationClass.mBuilderbaseModel.data!!.builderbaseItem!!.army!!.troops!!, mRecyclerViewItems)
            mRrBbtroopsList.layoutManager = LinearLayoutManager(activity!!, LinearLayoutManager.VERTICAL, false)
            mRrBbtroopsList.adapter = adapter
            mProgressBar.visibility = View.GONE
        } catch (e: Exception) {
            print(e)
        }
    }
}
