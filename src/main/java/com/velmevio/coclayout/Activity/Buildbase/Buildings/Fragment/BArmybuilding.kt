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
import com.google.android.gms.ads.formats.UnifiedNativeAd
import com.velmevio.coclayout.Activity.Buildbase.Buildbase
import com.velmevio.coclayout.Adapter.HBStrategyAdapter
import com.velmevio.coclayout.Application.ApplicationClass
import com.velmevio.coclayout.Model.StrategyData
import com.velmevio.coclayout.R

class BArmybuilding : Fragment() {
    private lateinit var mRrBbarmyList: RecyclerView
    private lateinit var mProgressBar: ProgressBar
    //Ads
    var TotalNativeAds: Int = 0
    lateinit var adLoader: AdLoader
    private lateinit var mBanner: AdView
    var adsLoad: Int = 0
    var mRecyclerViewItems: ArrayList<Any> = ArrayList<Any>()
    var AdsAfterPosition: Int = 3

    private var listener: OnFragmentInteractionListener? = null

    companion object {
        @JvmStatic
        fun newInstance() : BArmybuilding {
            return BArmybuilding().apply {
                arguments = Bundle().apply {

                }
            }
        }
    }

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
        val view=  inflater.inflate(R.layout.fragment_barmybuilding, container, false)

        try {
            mRrBbarmyList = view.findViewById(R.id.rr_bbarmyList)
            mProgressBar = view.findViewById(R.id.progressBar)
            adsLoad = 0
            // Rebuilt for each new view, so a recreated view lists every entry once.
            mRecyclerViewItems = ArrayList()
            // The !! chain throws if any level of the model is null. The catch below then leaves
            // the list empty and sets no adapter, so the progress bar keeps showing.
            for (item: StrategyData in ApplicationClass.mBuilderbaseModel.data?.builderbaseItem?.buildings?.armyBuilding!!) {mRecyclerViewItems.add(item) }
            //Ads Load Here... Native Ads
            Log.e("TotalItems", ": " + mRecyclerViewItems.size)
            //Check Premium User
            if (!ApplicationClass.PremiumUser) {
                //Delay for Load Ads into Recyclerview
                val handler = Handler()
                // Non-premium users get the list only after appListDelay, once loadAds has mixed
                // the ads in. Premium users get the list straight away.
                handler.postDelayed({
                    //Ads Load Here... Native Ads
                    loadAds()
                }, ApplicationClass.appListDelay)
            } else {
                BBArmyAdapterCall()
            }

            //Banner Ads
            mBanner = view.findViewById(R.id.bannerAds)
            val adRequest = AdRequest.Builder().addTestDevice(resources.getString(R.string.REDMIId)).build()
            mBanner.adListener = object : AdListener() {
                // The banner becomes visible only after an ad has loaded.
                override fun onAdLoaded() {
                    // Code to be executed when an ad finishes loading.
                    mBanner.visibility = View.VISIBLE
                }
                override fun onAdFailedToLoad(adError: Int) {
                    // Code to be executed when an ad request fails.
                }
                override fun onAdOpened() {
                    // Code to be executed when an ad opens an overlay that
                    // covers the screen.
                }
                override fun onAdLeftApplication() {
                    // Code to be executed when the user has left the app.
                }
                override fun onAdClosed() {
                    // Code to be executed when when the user is about to return
                    // to the app after tapping on an ad.
                }
                override fun onAdClicked() {

                }
            }
            if (!ApplicationClass.PremiumUser) {
                mBanner.loadAd(adRequest)
            }
        }catch (ex : Exception) {
            print(ex)
        }
        return view
    }



    private fun loadAds() {
        try {
            // Without loaded native ads the list is shown as is
            if (Buildbase.mNativeAdsBuilderBase.isNotEmpty()) {
                //Spacing between Ads
                val NativeAdsAfterCocItem =
                    (mRecyclerViewItems.size / Buildbase.mNativeAdsBuilderBase.size)+1
                var index = 2
                var count = 1
                // With 10 items and 3 ads the spacing is 4: the first ad goes in at 2 and the next
                // slot is 2 + 4 + 2 = 8.
                // The second ad goes in at 8 and the next slot is 8 + 4 + 3 = 15. The list then
                // has 12 entries, so the third ad is dropped. Gaps widen because count grows with
                // each ad.
                for (ad: UnifiedNativeAd in Buildbase.mNativeAdsBuilderBase) {
                    // An ad is inserted only at a position inside the list, never appended at the
                    // end. Positions include the ads already inserted.
                    if (mRecyclerViewItems.size > index) {
                        mRecyclerViewItems.add(index, ad)
                        count = count + 1
                        index = index + NativeAdsAfterCocItem + count
                    }
                }
            }
            BBArmyAdapterCall()
        }catch (ex : Exception) {
            print(ex)
        }

    }


    fun onButtonPressed(uri: Uri) {
        listener?.onFragmentInteraction(uri)
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     */
    interface OnFragmentInteractionListener {
        fun onFragmentInteraction(uri: Uri)
    }

    fun BBArmyAdapterCall() {
        try {
            // The adapter gets both the raw army buildings and the mixed list of items and ads.
            // activity!! throws if the fragment was detached before the delayed call ran. The
            // catch prints it and leaves the progress bar visible.
            val BBArmylistAdapter =
                HBStrategyAdapter(activity!!, ApplicationClass.mBuilderbaseModel.data!!.builderbaseItem!!.buildings!!.armyBuilding!!,mRecyclerViewItems)

            val LayoutManager = LinearLayoutManager(activity!!, RecyclerView.VERTICAL, false)
            mRrBbarmyList.layoutManager = LayoutManager
            mRrBbarmyList.adapter = BBArmylistAdapter
            mProgressBar.visibility = View.GONE
        }catch (ex : Exception) {
            print(ex)
        }

    }
}
