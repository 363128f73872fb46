/*
 * Lists the home base resource buildings from ApplicationClass.mHomebaseModel in a vertical
 * RecyclerView, interleaved with native ads for non-premium users, with a banner ad. onCreateView
 * copies the resource entries into mRecyclerViewItems. It then either builds HBStrategyAdapter
 * immediately for premium users or posts loadAds after ApplicationClass.appListDelay. loadAds
 * splices Homebase.mNativeAdsHomeBase into that list and then builds the adapter. The banner is
 * wired last, inside the same try block. The adapter gets both the raw resource list and the mixed
 * list, and the progress bar hides once the adapter is attached.
 */
package com.velmevio.coclayout.Activity.HomeBasee.Buildings.main.Fragment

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
import com.velmevio.coclayout.Activity.HomeBasee.Homebase
import com.velmevio.coclayout.Adapter.HBStrategyAdapter
import com.velmevio.coclayout.Application.ApplicationClass
import com.velmevio.coclayout.R

import java.util.ArrayList

import kotlin.jvm.JvmStatic

/**
 * A simple [Fragment] subclass.
 * Use the [ResourcesBuildings.newInstance] factory method to
 * create an instance of this fragment.
 */


class ResourcesBuildings : Fragment() {

    private var listener: OnFragmentInteractionListener? = null

    private lateinit var mRrHbresourceList: RecyclerView
    private lateinit var mProgressBar: ProgressBar
    private lateinit var mBanner: AdView

    /**
     * Adapter rows: the resource entries, later with native ads inserted at computed indices. The
     * list is replaced on each onCreateView.
     */
    var mRecyclerViewItems : ArrayList<Any> = ArrayList<Any>()
    var adsLoad : Int=0
    var TotalNativeAds : Int=0
    lateinit var adLoader : AdLoader
    var AdsAfterPosition : Int = 3


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        var view = inflater.inflate(R.layout.fragment_resources_buildings, container, false)
        // Banner setup comes after the list code in this try block, so a null anywhere in the
        // model chain skips the banner too; the exception is only printed.
        try {
            mRrHbresourceList = view.findViewById(R.id.rr_hbresourceList)
            mProgressBar = view.findViewById(R.id.progressBar)

            TotalNativeAds  = ApplicationClass.mHomebaseModel.data!!.homebaseItem!!.buildings!!.resource!!.size / AdsAfterPosition
            mRecyclerViewItems =  ArrayList<Any>()
            adsLoad=0
            // Fills a new list, so inserting ads leaves the model's resource list untouched.
            for (data in ApplicationClass.mHomebaseModel.data!!.homebaseItem!!.buildings!!.resource!!) {
                mRecyclerViewItems.add(data)
            }
            Log.e("TotalItems",": "+ mRecyclerViewItems.size)
            if (!ApplicationClass.PremiumUser) {
                // Posted to the main thread's looper; the list shows nothing until appListDelay
                // milliseconds have passed.
                Handler().postDelayed({
                    loadAds()
                }, ApplicationClass.appListDelay)
            } else {
                HBResourceAdapterCall()
            }

            // postDelayed returns immediately, so the banner is wired before the delayed loadAds
            // fires.
            mBanner =view.findViewById(R.id.bannerAds)
            //            Add your Device id for Testing Purpose and check ads are load or Not
            val adRequest = AdRequest.Builder()
                .addTestDevice(resources.getString(R.string.REDMIId))
                .build()

            // Only onAdLoaded acts, revealing the banner; every other callback is empty.
            mBanner.setAdListener(object : AdListener() {
                override fun onAdLoaded() {
                    mBanner.visibility = View.VISIBLE
                }

                override fun onAdClicked() {
                }

                override fun onAdFailedToLoad(errorCode: Int) {
                }

                override fun onAdOpened() {
                }

                override fun onAdLeftApplication() {
                }

                override fun onAdClosed() {
                }
            })
            if (!ApplicationClass.PremiumUser) {
                mBanner.loadAd(adRequest)
            }

        }catch (e:Exception){
            System.out.print(e)
        }
        return view
    }

    private fun loadAds() {
        try {
            var totalItems = mRecyclerViewItems.size
            // With 12 entries and 3 ads, interval is 4 and step is 5. With no ads,
            // interval is 0 and nothing is inserted.
            var interval = if (Homebase.mNativeAdsHomeBase.isEmpty()) 0 else totalItems / Homebase.mNativeAdsHomeBase.size

            // Trace with 6 entries and 2 ads: interval is 3 and step is 4. The first ad goes to
            // index 2 and position becomes 2+4+2=8. The list is now 7 long, so the second ad is
            // not placed.
            var adsInserted = 1
            val step = interval + 1
            var position = 2

            // Each next ad goes further down, the gap growing by one after every insertion.
            for (ad in Homebase.mNativeAdsHomeBase) {
                // An ad goes only strictly inside the list. A skipped ad leaves position
                // unchanged, so all remaining ads are skipped as well.
                if (mRecyclerViewItems.size > position) {
                    mRecyclerViewItems.add(position, ad)
                    adsInserted++
                    position = position + step + adsInserted
                }
            }

            // Runs whether or not any ad was inserted.
            HBResourceAdapterCall()
        }catch(e:Exception){
            System.out.print(e)
        }
    }

    /**
     * Each call replaces both the adapter and the layout manager. If activity is null, activity!!
     * throws into the catch and the progress bar is never hidden.
     */
    fun HBResourceAdapterCall(){
        try {
            val adapter = HBStrategyAdapter(
                activity!!,
                ApplicationClass.mHomebaseModel.data!!.homebaseItem!!.buildings!!.resource!!,
                mRecyclerViewItems
            )

            val manager = LinearLayoutManager(activity!!, RecyclerView.VERTICAL, false)

            mRrHbresourceList.setLayoutManager(manager)
            mRrHbresourceList.setAdapter(adapter)
            mProgressBar.visibility= View.GONE
        }catch(e:Exception){
            System.out.print(e)
        }
    }

    /**
     * Forwards the Uri to the listener when one is set; otherwise does nothing.
     */
    fun onButtonPressed(uri: Uri) {
        listener?.onFragmentInteraction(uri)
    }

    /**
     * Clears the listener reference once the fragment leaves its host.
     */
    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    interface OnFragmentInteractionListener {
        fun onFragmentInteraction(uri: Uri)
    }

    /**
     * Returns a fragment whose arguments are an empty Bundle.
     */
    companion object {
        @JvmStatic
        fun newInstance(param1: String, param2: String) =
            ResourcesBuildings().apply {
                arguments = Bundle().apply {

                }
            }
    }
}
