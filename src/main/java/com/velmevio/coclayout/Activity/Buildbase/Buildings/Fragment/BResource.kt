/*
 * Lists the resource entries of the shared builder-base model in a vertical RecyclerView and adds
 * a banner ad and inserted native ads for users who are not premium. On view creation the model
 * entries are copied into mRecyclerViewItems. Premium users get the adapter straight away. For
 * everyone else, loadAds is posted after ApplicationClass.appListDelay. It merges the shared
 * Buildbase.mNativeAdsBuilderBase ads into that list before BBResourceAdapterCall attaches the
 * adapter and hides the progress bar.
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

class BResource : Fragment() {

    private var listener: OnFragmentInteractionListener? = null
    private lateinit var mBanner: AdView
    private lateinit var mRrBbresourceList: RecyclerView
    /**
     * Mixes resource entries with native ad objects, so it is typed Any; the adapter receives this
     * list.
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
                BResource().apply {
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

        var view = inflater.inflate(R.layout.fragment_bresource, container, false)

        try {
            mRrBbresourceList = view.findViewById(R.id.rr_bbresourceList)
            mProgressBar = view.findViewById(R.id.progressBar)
            mBanner = view.findViewById(R.id.bannerAds)

            // Premium users never send this request, because loadAd is guarded below.
            val adRequest = AdRequest.Builder().addTestDevice(resources.getString(R.string.REDMIId)).build()
            mBanner.setAdListener(object : AdListener() {
                override fun onAdLoaded() {
                    // The banner appears only after an ad actually loads; a failure leaves it as
                    // the layout defines it.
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
            // A null anywhere in this chain makes the !! throw; the catch swallows it, no adapter
            // is attached and the progress bar stays visible.
            for (value in ApplicationClass.mBuilderbaseModel.data!!.builderbaseItem!!.buildings!!.resource!!) {
                mRecyclerViewItems.add(value);
            }

            Log.e("TotalItems", ": " + mRecyclerViewItems.size)
            if (!ApplicationClass.PremiumUser) {
                // The posted call runs on the looper of the thread creating the view, so the list
                // is built on the UI thread.
                Handler().postDelayed({ loadAds() }, ApplicationClass.appListDelay)

            } else {
                BBResourceAdapterCall();
            }
        } catch (e: Exception) {

            print(e);
        }
        return view
    }

    private fun loadAds() {
        try {
            // An empty ad list means the entries are shown with nothing inserted.
            if (Buildbase.mNativeAdsBuilderBase.isEmpty()) {
                BBResourceAdapterCall()
                return
            }
            // Spread the native ads through the list, with a growing gap between them
            var offset = (mRecyclerViewItems.size / Buildbase.mNativeAdsBuilderBase.size) + 1;
            var index = 2;
            var i = 1;
            for (nativeAd in Buildbase.mNativeAdsBuilderBase) {

                // For example, with 7 entries and 3 ads, offset is 7/3+1 = 3. Ads go in at 2 and
                // then at 2+3+2 = 7, giving a list of size 9. The next index is 7+3+3 = 13, which
                // is not below 9, so the third ad is left out.
                if (mRecyclerViewItems.size > index) {
                    mRecyclerViewItems.add(index, nativeAd)
                    i++
                    index = index + offset + i
                }
            }
            BBResourceAdapterCall()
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

    override fun onDetach() {
        super.onDetach()
        listener = null
    }


    fun BBResourceAdapterCall() {

        try {
            // The raw resource list is passed alongside the mixed list. activity!! throws if the
            // fragment is detached when the delayed call fires, and the catch then leaves the list
            // unset.
            var mbBAdapter: HBStrategyAdapter =
                    HBStrategyAdapter(this.activity!!, ApplicationClass.mBuilderbaseModel.data!!.builderbaseItem!!.buildings!!.resource!!, mRecyclerViewItems)
            var llm = LinearLayoutManager(this.activity!!, LinearLayoutManager.VERTICAL, false)
            mRrBbresourceList.setLayoutManager(llm)
            mRrBbresourceList.setAdapter(mbBAdapter)
            // The progress bar is hidden only on this path, once the adapter is attached.
            mProgressBar.visibility = View.GONE

        } catch (e: Exception) {

            print(e);
        }

    }

}
