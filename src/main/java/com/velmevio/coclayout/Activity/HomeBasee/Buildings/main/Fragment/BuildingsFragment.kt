/*
 * Shows the home base defensive buildings from ApplicationClass.mHomebaseModel as a vertical list,
 * mixed with native ads for non-premium users, under a banner ad. onCreateView wires the views and
 * the banner, then copies the defensive entries into mRecyclerViewItems. Premium users get the
 * adapter built at once. Otherwise loadAds runs after ApplicationClass.appListDelay, inserts the
 * ads from Homebase.mNativeAdsHomeBase into that same list, and then builds the adapter. The
 * adapter receives both the plain defensive list and the mixed list, and the progress bar is
 * hidden only once the adapter is attached.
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
 * Use the [BuildingsFragment.newInstance] factory method to
 * create an instance of this fragment.
 */


class BuildingsFragment : Fragment() {

    private var listener: OnFragmentInteractionListener? = null
    private lateinit var mBanner: AdView
    /**
     * Rows for the adapter: the defensive entries first, then native ads spliced in by loadAds. A
     * new list is built on every onCreateView.
     */
    var mRecyclerViewItems : ArrayList<Any> = ArrayList<Any>()
    var adsLoad : Int=0
    var TotalNativeAds : Int=0
    lateinit var adLoader : AdLoader


    private lateinit var mProgressBar: ProgressBar
    private lateinit var mRrHbdefensiveList: RecyclerView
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

        var view = inflater.inflate(R.layout.fragment_buildings, container, false)
        // One try block covers all setup, so a null anywhere in the model chain stops everything
        // after it, and the printed exception is the only trace. The banner is set up before that
        // chain, so it still loads in that case.
        try {
            mRrHbdefensiveList = view.findViewById(R.id.rr_hbdefensiveList)
            mProgressBar = view.findViewById(R.id.progressBar)
            mBanner=view.findViewById(R.id.bannerAds)
            //            Add your Device id for Testing Purpose and check ads are load or Not
            val adRequest = AdRequest.Builder()
                .addTestDevice(resources.getString(R.string.REDMIId))
                .build()

            // Only onAdLoaded does anything, making the banner visible; a failed load leaves it as
            // it was.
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
            // Premium users never request a banner or native ads.
            if (!ApplicationClass.PremiumUser) {
                mBanner.loadAd(adRequest)
            }

            TotalNativeAds  = ApplicationClass.mHomebaseModel.data!!.homebaseItem!!.buildings!!.defensive!!.size / AdsAfterPosition
            mRecyclerViewItems =  ArrayList<Any>()
            adsLoad=0
            // Copies the entries into a separate list, so inserting ads never changes the model's
            // own defensive list.
            for (data in ApplicationClass.mHomebaseModel.data!!.homebaseItem!!.buildings!!.defensive!!) {
                mRecyclerViewItems.add(data)
            }
            Log.e("TotalItems",": "+ mRecyclerViewItems.size)
            if (!ApplicationClass.PremiumUser) {
                // Handler() binds to the looper of the calling main thread, so loadAds runs there
                // after appListDelay milliseconds. Until then no adapter is attached and the
                // progress bar stays visible.
                Handler().postDelayed({
                    loadAds()
                }, ApplicationClass.appListDelay)
            } else {
                HBDefensiveAdapterCall()
            }

        }catch (e:Exception){
            System.out.print(e)
        }
        return view
    }

    private fun loadAds() {
        try {
            var totalItems = mRecyclerViewItems.size
            // The ad spacing comes from the list length. With 12 entries and 3 ads, interval is 4
            // and step is 5. With no ads, interval is 0 and the loop below does nothing.
            var interval = if (Homebase.mNativeAdsHomeBase.isEmpty()) 0 else totalItems / Homebase.mNativeAdsHomeBase.size

            // Because adsInserted starts at 1, the first advance already adds 2 on top of step.
            var adsInserted = 1
            val step = interval + 1
            // Trace with 12 entries and 3 ads. The first ad goes to index 2 and position becomes
            // 2+5+2=9. The second goes to index 9 and position becomes 9+5+3=17. The list now
            // holds 14 rows, so the third ad is not placed.
            var position = 2

            // Each next ad goes further down, the gap growing by one after every insertion.
            for (ad in Homebase.mNativeAdsHomeBase) {
                // An ad is only inserted strictly inside the list, never appended at the end. A
                // skipped ad leaves position unchanged, so every later ad is skipped as well.
                if (mRecyclerViewItems.size > position) {
                    mRecyclerViewItems.add(position, ad)
                    adsInserted++
                    position = position + step + adsInserted
                }
            }

            // Called whether or not any ad fitted, so the list appears after the delay unless an
            // exception comes first.
            HBDefensiveAdapterCall()
        }catch(e:Exception){
            System.out.print(e)
        }
    }

    fun onButtonPressed(uri: Uri) {
        listener?.onFragmentInteraction(uri)
    }

    interface OnFragmentInteractionListener {
        fun onFragmentInteraction(uri: Uri)
    }

    /**
     * Builds a fresh adapter and vertical layout manager on each call. If the fragment is
     * detached, activity!! throws into the catch and the progress bar stays visible.
     */
    fun HBDefensiveAdapterCall(){
        try {
            val adapter = HBStrategyAdapter(
                activity!!,
                ApplicationClass.mHomebaseModel.data!!.homebaseItem!!.buildings!!.defensive!!,
                mRecyclerViewItems
            )

            val manager = LinearLayoutManager(activity!!, RecyclerView.VERTICAL, false)

            mRrHbdefensiveList.setLayoutManager(manager)
            mRrHbdefensiveList.setAdapter(adapter)
            mProgressBar.visibility= View.GONE
        }catch(e:Exception){
            System.out.print(e)
        }
    }

    /**
     * Drops the listener, so onButtonPressed does nothing after detach.
     */
    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    /**
     * newInstance attaches an empty arguments Bundle, and onCreate reads nothing from it.
     */
    companion object {
        @JvmStatic
        fun newInstance() =
            BuildingsFragment().apply {
                arguments = Bundle().apply {

                }
            }
    }
}
