/*
 * Shows the defensive entries of the shared builder-base model in a vertical RecyclerView, with a
 * banner ad and native ads mixed in for users who are not premium. onCreateView wires the banner
 * and copies the model entries into mRecyclerViewItems. It then either attaches the adapter at
 * once for premium users or posts loadAds after ApplicationClass.appListDelay. loadAds inserts the
 * ads from Buildbase.mNativeAdsBuilderBase into the list before BBDefensiveAdapterCall attaches
 * the adapter and hides the progress bar.
 */
package com.velmevio.coclayout.Activity.Buildbase.Buildings.Fragment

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
import com.velmevio.coclayout.Activity.Buildbase.Buildbase
import com.velmevio.coclayout.Adapter.HBStrategyAdapter
import com.velmevio.coclayout.Application.ApplicationClass
import com.velmevio.coclayout.R

import java.util.ArrayList

import kotlin.jvm.JvmStatic

class BDefensive : Fragment() {
    private var listener: OnFragmentInteractionListener? = null
    private lateinit var mBanner: AdView
    private lateinit var mRrBbdefensiveList: RecyclerView
    /**
     * Holds model entries and native ad objects side by side, which is why its element type is
     * Any.
     */
    var mRecyclerViewItems: ArrayList<Any> = ArrayList()
    private lateinit var mProgressBar: ProgressBar
    var adsLoad: Int = 0
    var adsAfterPosition = 3
    var totalNativeAds: Int = 0
    lateinit var adLoader: AdLoader


    companion object {
        @JvmStatic
        fun newInstance() =
                BDefensive().apply {
                    arguments = Bundle().apply {
                    }
                }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {

        var view = inflater.inflate(R.layout.fragment_bdefensive, container, false)

        try {
            mRrBbdefensiveList = view.findViewById(R.id.rr_bbdefensiveList)
            mProgressBar = view.findViewById(R.id.progressBar)
            mBanner = view.findViewById(R.id.bannerAds)

            // The request carries a test-device id read from string resources and is sent only
            // when the user is not premium.
            val adRequest = AdRequest.Builder().addTestDevice(resources.getString(R.string.REDMIId)).build()
            mBanner.setAdListener(object : AdListener() {
                override fun onAdLoaded() {
                    // The banner is made visible only once an ad has loaded; the other callbacks
                    // do nothing.
                    mBanner.setVisibility(View.VISIBLE)
                }

                override fun onAdFailedToLoad(errorCode: Int) {}


                override fun onAdOpened() {}

                override fun onAdLeftApplication() {}

                override fun onAdClosed() {}
                override fun onAdClicked() {
                }
            })
            if (!ApplicationClass.PremiumUser) {
                mBanner.loadAd(adRequest)
            }

            adsLoad = 0


            // Rebuilt for each new view, so a recreated view lists every entry once.
            mRecyclerViewItems = ArrayList()
            // If any link in this chain is null, the !! throws and the catch swallows it, so no
            // adapter is attached and the progress bar stays shown.
            for (value in ApplicationClass.mBuilderbaseModel.data!!.builderbaseItem!!.buildings!!.defensive!!) {
                mRecyclerViewItems.add(value);
            }

            Log.e("TotalItems", ": " + mRecyclerViewItems.size)
            if (!ApplicationClass.PremiumUser) {
                // Handler() binds to the current thread's looper, which is the main one in
                // onCreateView, so loadAds runs on the UI thread after the delay.
                Handler().postDelayed({ loadAds() }, ApplicationClass.appListDelay)

            } else {
                BBDefensiveAdapterCall();
            }
        } catch (e: Exception) {

            print(e);
        }
        return view
    }

    private fun loadAds() {
        try {
            // With no native ads available, the plain entries are shown unchanged.
            if (Buildbase.mNativeAdsBuilderBase.isEmpty()) {
                BBDefensiveAdapterCall()
                return
            }
            // Spread the native ads through the list, with a growing gap between them
            var offset = (mRecyclerViewItems.size / Buildbase.mNativeAdsBuilderBase.size) + 1;
            var index = 2;
            var i = 1;
            for (nativeAd in Buildbase.mNativeAdsBuilderBase) {

                // For example, with 10 entries and 2 ads, offset is 10/2+1 = 6. The first ad goes
                // in at 2, and index becomes 2+6+2 = 10. The second ad goes in at 10. Once an ad
                // is skipped, neither size nor index changes, so every later ad is skipped as
                // well.
                if (mRecyclerViewItems.size > index) {
                    mRecyclerViewItems.add(index, nativeAd)
                    i++
                    index = index + offset + i
                }
            }
            BBDefensiveAdapterCall()
        } catch (e: Exception) {

            print(e);
        }

    }

    fun onButtonPressed(uri: Uri) {
        listener?.onFragmentInteraction(uri)
    }


    interface OnFragmentInteractionListener {
        fun onFragmentInteraction(uri: Uri)
    }

    fun BBDefensiveAdapterCall() {

        try {
            Log.e("Sizecheck", ": " + mRecyclerViewItems.size)
            var mbBAdapter: HBStrategyAdapter =
                    HBStrategyAdapter(this.activity!!, ApplicationClass.mBuilderbaseModel.data!!.builderbaseItem!!.buildings!!.defensive!!, mRecyclerViewItems)
            // The adapter gets both the raw defensive list and the mixed list. If the fragment is
            // detached before the delayed call runs, activity!! throws and the catch leaves the
            // list without an adapter.
            var llm = LinearLayoutManager(this.activity!!, LinearLayoutManager.VERTICAL, false)
            mRrBbdefensiveList.setLayoutManager(llm)
            mRrBbdefensiveList.setAdapter(mbBAdapter)
            mProgressBar.visibility = View.GONE

        } catch (e: Exception) {

            print(e);
        }

    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

}
