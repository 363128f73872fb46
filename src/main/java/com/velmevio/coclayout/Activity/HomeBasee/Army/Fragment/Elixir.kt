/*
 * Shows the elixir troops from ApplicationClass.mHomebaseModel in a vertical RecyclerView, with a
 * banner ad for non-premium users. onCreateView copies the troops into mRecyclerViewItems. For
 * non-premium users, a delayed loadAds then inserts the native ads already held in
 * Homebase.mNativeAdsHomeBase into that list before HBelixireAdapterCall binds it. Premium users
 * get the adapter at once. onCreateView, loadAds and HBelixireAdapterCall each print and swallow
 * any exception, so a failure can leave the list unbound and the progress bar showing.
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

class Elixir : Fragment() {

    private var listener: OnFragmentInteractionListener? = null
    private lateinit var mRrHbarmyelixireList: RecyclerView
    private lateinit var mBanner: AdView
    private lateinit var mProgressBar: ProgressBar

    var totalNativeAds: Int = 0
    lateinit var adLoader: AdLoader
    var adsLoad = 0
    /**
     * Holds troop entries first, then the native ad objects that loadAds inserts among them, which
     * is why the element type is Any.
     */
    var mRecyclerViewItems: ArrayList<Any> = ArrayList()
    var adsAfterPosition = 3

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val mView = inflater.inflate(R.layout.fragment_elixir, container, false)
        try {
            mRrHbarmyelixireList = mView.findViewById(R.id.rr_hbarmyelixireList)
            mProgressBar = mView.findViewById(R.id.progressBar)

            // Integer division, so 7 troops give 2 and fewer than 3 give 0. A null anywhere in
            // this chain throws at a !!. The catch then returns the view with neither the list nor
            // the banner set up.
            totalNativeAds = ApplicationClass.mHomebaseModel.data!!.homebaseItem!!.army!!.elixerTroops!!.size /3
            // A fresh list on every onCreateView, so ads inserted for an earlier view are dropped.
            mRecyclerViewItems= arrayListOf<Any>()

            adsLoad =0

            for (ele in ApplicationClass.mHomebaseModel.data!!.homebaseItem!!.army!!.elixerTroops!!) {
                mRecyclerViewItems.add(ele)
            }

            Log.e("TotalItems",": "+mRecyclerViewItems.size)

            if(!ApplicationClass.PremiumUser){
                // Runs on this thread's looper after ApplicationClass.appListDelay milliseconds.
                // The progress bar stays visible until then.
                Handler().postDelayed({
                    loadAds()
                }, ApplicationClass.appListDelay)
            }else{
                HBelixireAdapterCall()
            }


            mBanner = mView.findViewById(R.id.bannerAds)

            // The device id in R.string.REDMIId is registered as a test device, so requests from
            // it receive test ads.
            val adRequest = AdRequest.Builder().addTestDevice(resources.getString(R.string.REDMIId)).build()
            // The banner is made visible only once an ad arrives. The other callbacks do nothing.
            mBanner.setAdListener(object : AdListener() {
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
            // Premium users never request a banner, so onAdLoaded never runs and the banner keeps
            // its layout visibility.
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
            // With no native ads loaded, nothing is inserted. With 12 troops and 3 ads, interval
            // is 4.
            val interval = if (Homebase.mNativeAdsHomeBase.isEmpty()) 0 else mRecyclerViewItems.size / Homebase.mNativeAdsHomeBase.size
            var adsInserted = 1
            // First ad goes at index 2; each later gap grows by one more item
            var position = 2

            for (ad in Homebase.mNativeAdsHomeBase){
                // Tracing 12 troops and 3 ads: the first ad goes in at 2 (size 13) and position
                // becomes 2+5+2=9. The second goes in at 9 (size 14) and position becomes
                // 9+5+3=17. 14 is not above 17, so the third ad and any later ones are skipped.
                if(mRecyclerViewItems.size>position){
                    mRecyclerViewItems.add(position, ad)
                    adsInserted++
                    position = position+(interval+1)+adsInserted
                }
            }

            HBelixireAdapterCall()

        } catch (e: Exception) {
            print(e)
        }
    }

    /**
     * Does nothing when no listener is set, which is always the case after onDetach.
     */
    fun onButtonPressed(uri: Uri) {
        listener?.onFragmentInteraction(uri)
    }

    interface OnFragmentInteractionListener {
        fun onFragmentInteraction(uri: Uri)
    }

    fun HBelixireAdapterCall() {
        try {

            // The adapter gets both the plain troop list and the list with ads mixed in. If the
            // fragment is detached when the delayed call runs, activity!! throws and the catch
            // leaves the list unbound.
            val adapter = HBStrategyAdapter(activity!!, ApplicationClass.mHomebaseModel.data!!.homebaseItem!!.army!!.elixerTroops!!,mRecyclerViewItems)
            val layoutManager = LinearLayoutManager(activity!!, LinearLayoutManager.VERTICAL, false)
            mRrHbarmyelixireList.layoutManager = layoutManager
            mRrHbarmyelixireList.setAdapter(adapter)
            // The spinner is hidden only here, once an adapter is in place.
            mProgressBar.visibility = View.GONE
        } catch (e: Exception) {
            print(e)
        }
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    companion object {
        @JvmStatic
        fun newInstance(param1: String, param2: String) =
                Elixir().apply {
                    // Arguments receive an empty Bundle; param1 and param2 are not put into it.
                    arguments = Bundle().apply {
                    }
                }
    }
}
