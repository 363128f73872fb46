/*
 * Shows the home-base heroes in a vertical RecyclerView and, for non-premium users, a banner ad.
 * onCreateView fills mRecyclerViewItems from ApplicationClass.mHomebaseModel's hero list.
 * Non-premium users then wait for a delayed loadAds, which inserts the native ads from
 * Homebase.mNativeAdsHomeBase before HBHeroesAdapterCall binds the list. Premium users go straight
 * to that binding. onCreateView, loadAds and HBHeroesAdapterCall each catch and print exceptions,
 * so any failure leaves the progress bar up without a list.
 */
package com.velmevio.coclayout.Activity.HomeBasee.Army.Fragment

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

class Heroes : Fragment() {
    private var param1: String? = null
    private var param2: String? = null
    private var listener: OnFragmentInteractionListener? = null

    private lateinit var mRrHbarmyheroesList: RecyclerView
    private lateinit var mBanner: AdView
    private lateinit var mProgressBar: ProgressBar

    var totalNativeAds: Int = 0
    lateinit var adLoader: AdLoader
    var adsLoad = 0
    /**
     * Mixed list for the adapter: hero objects, plus native ad objects added by loadAds, hence
     * Any.
     */
    var mRecyclerViewItems: ArrayList<Any> = ArrayList()
    var adsAfterPosition = 3


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val mView = inflater.inflate(R.layout.fragment_heroes, container, false)
        try {
            mRrHbarmyheroesList = mView.findViewById(R.id.rr_hbarmyheroesList)
            mProgressBar = mView.findViewById(R.id.progressBar)

            // Truncating division, so 5 heroes give 1. A null in the model chain throws here, and
            // the catch skips all remaining setup, banner included.
            totalNativeAds = ApplicationClass.mHomebaseModel.data!!.homebaseItem!!.army!!.heroes!!.size /3
            // Replaced on each onCreateView, so a recreated view starts without previously
            // inserted ads.
            mRecyclerViewItems= arrayListOf<Any>()

            adsLoad =0

            for (ele in ApplicationClass.mHomebaseModel.data!!.homebaseItem!!.army!!.heroes!!) {
                mRecyclerViewItems.add(ele)
            }

            Log.e("TotalItems",": "+mRecyclerViewItems.size)

            if(!ApplicationClass.PremiumUser){
                // Runs after ApplicationClass.appListDelay milliseconds on the looper of the
                // thread calling onCreateView. Until then only the progress bar shows.
                Handler().postDelayed({
                    loadAds()
                }, ApplicationClass.appListDelay)
            }else{
                HBHeroesAdapterCall()
            }

            mBanner = mView.findViewById(R.id.bannerAds)

            // Requests from the device whose id is in R.string.REDMIId are marked as test requests
            // and get test ads.
            val adRequest = AdRequest.Builder().addTestDevice(resources.getString(R.string.REDMIId)).build()
            mBanner.setAdListener(object : AdListener() {
                // Only this callback acts: the banner appears once an ad has loaded.
                override fun onAdLoaded() {
                    mBanner.visibility = View.VISIBLE
                }

                override fun onAdFailedToLoad(errorCode: Int) {

                }

                override fun onAdOpened() {

                }

                override fun onAdLeftApplication() {

                }

                override fun onAdClosed() {
                }

                override fun onAdClicked() {
                }

            })
            // No banner request is made for premium users, so the banner's visibility is left as
            // the layout sets it.
            if (!ApplicationClass.PremiumUser) {
                mBanner.loadAd(adRequest)
            }
        } catch (e: Exception) {
            print(e)
        }
        return mView
    }

    private fun loadAds() {
        try {
            // With no native ads loaded, nothing is inserted. For example, 9 heroes and 2 ads
            // give interval 4.
            val interval = if (Homebase.mNativeAdsHomeBase.isEmpty()) 0 else mRecyclerViewItems.size / Homebase.mNativeAdsHomeBase.size
            var adsInserted = 1
            // First ad goes at index 2; each later gap grows by one more item
            var position = 2

            for (ad in Homebase.mNativeAdsHomeBase){
                // With 9 heroes and 2 ads: the first ad goes in at 2 (size 10) and position moves
                // to 2+5+2=9. Since 10 is above 9, the second ad goes in at 9, giving 11 items.
                // Once an ad does not fit, position stops moving, so every later ad is skipped
                // too.
                if(mRecyclerViewItems.size>position){
                    mRecyclerViewItems.add(position, ad)
                    adsInserted++
                    position = position+(interval+1)+adsInserted
                }
            }

            HBHeroesAdapterCall()

        } catch (e: Exception) {
            print(e)
        }

    }

    fun onButtonPressed(uri: Uri) {
        // The call is dropped when listener is null, as it is after onDetach.
        listener?.onFragmentInteraction(uri)
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    interface OnFragmentInteractionListener {
        fun onFragmentInteraction(uri: Uri)
    }

    companion object {
        @JvmStatic
        fun newInstance(param1: String, param2: String) =
                Heroes().apply {
                    // The Bundle is left empty; neither parameter is stored, so onCreate's
                    // arguments block reads nothing.
                    arguments = Bundle().apply {
                    }
                }
    }

    fun HBHeroesAdapterCall() {
        try {

            // The adapter receives the raw heroes list and the ad-mixed list together. activity!!
            // throws if the delayed call arrives after detachment; the catch then leaves the
            // RecyclerView without an adapter.
            val adapter = HBStrategyAdapter(activity!!, ApplicationClass.mHomebaseModel.data!!.homebaseItem!!.army!!.heroes!!,mRecyclerViewItems)
            val layoutManager = LinearLayoutManager(activity!!, LinearLayoutManager.VERTICAL, false)
            mRrHbarmyheroesList.layoutManager = layoutManager
            mRrHbarmyheroesList.setAdapter(adapter)
            // The only place the spinner is hidden, so it stays up whenever binding fails.
            mProgressBar.visibility = View.GONE
        } catch (e: Exception) {
            print(e)
        }
    }
}
