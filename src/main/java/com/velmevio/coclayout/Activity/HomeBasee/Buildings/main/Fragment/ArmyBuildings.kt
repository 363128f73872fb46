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

/**
 * A simple [Fragment] subclass.
 * Use the [ArmyBuildings.newInstance] factory method to
 * create an instance of this fragment.
 */


class ArmyBuildings : Fragment() {

    lateinit var adLoader: AdLoader
    private lateinit var mBaHbarmy: AdView
    private lateinit var mRrHbarmyList: RecyclerView
    private lateinit var mProgressBar: ProgressBar
    var mRecyclerViewItems: ArrayList<Any> = ArrayList()
    private var listener: OnFragmentInteractionListener? = null
    var AdsAfterPosition = 3//default value
    var TotalNativeAds = 0
    var adsLoad = 0


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
        }
    }

    /**
     * The onCreateView method is called when Fragment should create its View object hierarchy,
     * either dynamically or via XML layout inflation.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Defines the xml file for the fragment
        val view = inflater.inflate(R.layout.fragment_army_buildings, container, false)
        try {

            mRrHbarmyList = view.findViewById(R.id.rr_hbarmyList)
            mProgressBar = view.findViewById(R.id.progressBar)
            mBaHbarmy = view.findViewById(R.id.ba_hbarmy)


           var mAdRequest = AdRequest.Builder()
                .addTestDevice(resources.getString(R.string.REDMIId))
                .build()


            mBaHbarmy.adListener = object : AdListener() {
                override fun onAdLoaded() {
                    mBaHbarmy.visibility = View.VISIBLE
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
            }
            if (!ApplicationClass.PremiumUser) {
                mBaHbarmy.loadAd(mAdRequest)
            }



            // One per three entries, rounded down: 10 army buildings give 3.
            TotalNativeAds = ApplicationClass.mHomebaseModel.data!!.homebaseItem!!.buildings!!.armybuilding!!.size / AdsAfterPosition
            // A new list each time the view is created keeps recreated views from duplicating
            // entries.
            mRecyclerViewItems = ArrayList()
            adsLoad = 0

            for (strategy in ApplicationClass.mHomebaseModel.data!!.homebaseItem!!.buildings!!.armybuilding!!) {
                mRecyclerViewItems.add(strategy)
            }
            Log.e("TotalItems", ": " + mRecyclerViewItems.size)
            // Premium users get the plain list at once. Everyone else waits appListDelay so ads
            // can be mixed in first.
            if (!ApplicationClass.PremiumUser) {

                Handler().postDelayed({
                    loadAds()
                }, ApplicationClass.appListDelay)
            } else {
                HBArmyAdapterCall()

            }


        } catch (e: Exception) {
            print(e)
        }
        return view
    }

    private fun loadAds() {
        try {


            // Worked example with 12 items and 3 ads: interval 4 and step 5. Ads go to
            // index 2, then index 9 (2 + 5 + 2). The next slot, 17, is past the 14-entry list, so
            // the third ad is dropped.
            val totalItems = mRecyclerViewItems.size
            // With no native ads loaded there is nothing to insert; avoid dividing by zero
            val interval = if (Homebase.mNativeAdsHomeBase.isEmpty()) 0 else totalItems / Homebase.mNativeAdsHomeBase.size
            var adsInserted = 1
            val step = interval + 1
            var position = 2
            for (ad in Homebase.mNativeAdsHomeBase) {
                // Strictly greater, so an ad is never appended at the very end. Ads that do not
                // fit are skipped.
                if (mRecyclerViewItems.size > position) {
                    mRecyclerViewItems.add(position, ad)
                    // adsInserted grows each time, so the gap between ads widens by one after
                    // every insertion.
                    adsInserted++
                    position = position + step + adsInserted
                }

            }


            HBArmyAdapterCall()
        } catch (e: Exception) {
            print(e)
        }
    }

    fun onButtonPressed(uri: Uri) {
        listener?.onFragmentInteraction(uri)
    }




    override fun onDetach() {
        super.onDetach()
        // Clearing the listener keeps the fragment from holding the activity after detach.
        listener = null
    }

    /**
     * Callback through which interaction events of this fragment are
     * passed on to a listener.
     */
    interface OnFragmentInteractionListener {
        fun onFragmentInteraction(uri: Uri)
    }


    companion object {
        @JvmStatic
        fun newInstance(param1: String, param2: String) =
            ArmyBuildings().apply {
                arguments = Bundle().apply {

                }
            }
    }

    fun HBArmyAdapterCall() {
        try {


            // The adapter gets the raw building list and the mixed list with ads. It needs an
            // attached activity, or the !! throws and the catch leaves the list empty.
            val hbAdapterObj = HBStrategyAdapter(activity!!,
                ApplicationClass.mHomebaseModel.data!!.homebaseItem!!.buildings!!.armybuilding!!, mRecyclerViewItems)
            val layoutManager = LinearLayoutManager(activity!!, LinearLayoutManager.VERTICAL, false)

            mRrHbarmyList.setLayoutManager(layoutManager)
            mRrHbarmyList.setAdapter(hbAdapterObj)

            // The spinner is hidden only after the adapter is set, so any failure above leaves it
            // showing.
            mProgressBar.visibility = View.GONE

        } catch (e: Exception) {
            print(e)
        }
    }

}
