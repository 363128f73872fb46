/*
 * Shows the builder base heroes as a vertical list, copying them from
 * ApplicationClass.mBuilderbaseModel into mRecyclerViewItems each time the view is created. For
 * non-premium users it also requests a banner and, after ApplicationClass.appListDelay, mixes the
 * native ads held in Buildbase.mNativeAdsBuilderBase into that list. Premium users get the plain
 * list at once. Either path ends in BBHeroesAdapterCall, which binds HBStrategyAdapter and hides
 * the progress bar.
 */
package com.velmevio.coclayout.Activity.Buildbase.Army.Fragment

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

/**
 * A simple [Fragment] subclass.
 * Use the [Heroses.newInstance] factory method to
 * create an instance of this fragment.
 */
class Heroses : Fragment() {
    /**
     * Holds both hero entries and native ad objects, which is why the element type is Any.
     */
    var mRecyclerViewItems = ArrayList<Any>()
    lateinit var mRrBbheroesList: RecyclerView
    private lateinit var mProgressBar: ProgressBar
    var TotalNativeAds: Int = 0
    var AdsAfterPosition = 3
    lateinit var adLoader: AdLoader
    var adsLoad: Int = 0
    private var listener: OnFragmentInteractionListener? = null
    private lateinit var mBanner: AdView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_heroses, container, false)
        try {


            mRrBbheroesList = view.findViewById(R.id.rr_bbheroesList)
            mProgressBar = view.findViewById(R.id.progressBar)
            mBanner = view.findViewById(R.id.bannerAds)
            // The request marks the device id held in the REDMIId string resource as a test
            // device.
            val adRequest = AdRequest.Builder().addTestDevice(this.resources.getString(R.string.REDMIId)).build()

            mBanner.adListener = object : AdListener() {
                override fun onAdLoaded() {
                    // The banner is made visible only once an ad actually arrives, and a failed
                    // load leaves it as the layout sets it.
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

            }
            if (!ApplicationClass.PremiumUser) {
                mBanner.loadAd(adRequest)
            }
            adsLoad = 0
            // Rebuilt for each new view, so a recreated view lists every entry once.
            mRecyclerViewItems = ArrayList()
            // Each !! throws if any level of the model is null. The catch then leaves the list
            // empty, no adapter bound and the progress bar showing.
            for (hero in ApplicationClass.mBuilderbaseModel.data!!.builderbaseItem!!.army!!.hero!!) {
                mRecyclerViewItems.add(hero)
            }
            Log.e("TotalItems", ": " + mRecyclerViewItems.size)
            if (!ApplicationClass.PremiumUser) {
                val handler = Handler()
                // Ads are inserted only after the delay, using whatever native ads Buildbase holds
                // at that moment.
                handler.postDelayed({
                    loadAds()
                }, ApplicationClass.appListDelay)
            } else {
                BBHeroesAdapterCall()
            }
        } catch (e: Exception) {
            print(e)
        }
        return view
    }
    private fun loadAds() {
        try {
            // Integer division: 10 heroes and 2 ads give 5, so step is 6. With no ads there is
            // nothing to insert, and the list is shown as it is.
            val interval = if (Buildbase.mNativeAdsBuilderBase.isEmpty()) 0 else mRecyclerViewItems.size / Buildbase.mNativeAdsBuilderBase.size
            var p = 1
            val step = interval + 1
            var i = 2
            // Each native ad goes in at a gap that grows by one with every ad placed
            for (ad in Buildbase.mNativeAdsBuilderBase) {
                // An ad is added only where the list is long enough. Because i does not advance on
                // a skip, every later ad is skipped too. With 10 heroes and 2 ads, the first ad
                // goes to index 2 and i becomes 2 + 6 + 2 = 10. The second ad then lands at index
                // 10 of the list, which now has 11 items.
                if (mRecyclerViewItems.size > i) {
                    mRecyclerViewItems.add(i, ad)

                    p++
                    i += step + p
                }
            }
            BBHeroesAdapterCall()
        } catch (e: Exception) {
            print(e)
        }
    }
    fun BBHeroesAdapterCall() {

        try {
            // The adapter receives both the raw hero list from the model and the mixed list with
            // ads.
            val heroesAdapter =
                HBStrategyAdapter(activity!!, ApplicationClass.mBuilderbaseModel.data!!.builderbaseItem!!.army!!.hero!!,  mRecyclerViewItems)
            // activity!! throws if the fragment is detached when the delayed call runs, and the
            // catch then leaves the progress bar up.
            mRrBbheroesList.layoutManager = LinearLayoutManager(activity!!, LinearLayoutManager.VERTICAL, false)
            mRrBbheroesList.adapter = heroesAdapter
            mProgressBar.visibility = View.GONE
        }catch (e:Exception){
            print(e)
        }
    }

    /**
     * Forwards to the listener only when one is set, and onDetach clears it.
     */
    fun onButtonPressed(uri: Uri) {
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
        fun newInstance() =
            Heroses().apply {
                // Gives each new instance an empty arguments bundle.
                arguments = Bundle()
            }
    }
}
