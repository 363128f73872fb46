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

/**
 * A simple [Fragment] subclass.
 * Use the [DarkElixir.newInstance] factory method to
 * create an instance of this fragment.
 *
 */
class DarkElixir : Fragment() {
    private var listener: OnFragmentInteractionListener? = null
    private lateinit var mRrHbarmydarkelixireList: RecyclerView
    private lateinit var mProgressBar: ProgressBar
    private lateinit var mBanner: AdView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {

        }
    }
    var mRecyclerViewItems = ArrayList<Any>()
    var TotalNativeAds:Int = 0
    var AdsAfterPosition:Int = 3
    var adsLoad:Int = 0
    lateinit var adLoader: AdLoader


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        val root = inflater.inflate(R.layout.fragment_dark_elixir, container, false)
       try {
           mRrHbarmydarkelixireList = root.findViewById<View>(R.id.rr_hbarmydarkelixireList) as RecyclerView
           mProgressBar = root.findViewById<View>(R.id.progressBar) as ProgressBar

           // This is one ad per three troops using integer division, so 10 troops gives 3.
           TotalNativeAds =
               ApplicationClass.mHomebaseModel.data!!.homebaseItem!!.army!!.darkelixerTroops!!.size / AdsAfterPosition
           // The list is rebuilt each time the view is created, so ads inserted for an earlier
           // view are not carried over.
           mRecyclerViewItems = ArrayList<Any>()
           adsLoad=0
           for (i in ApplicationClass.mHomebaseModel.data!!.homebaseItem!!.army!!.darkelixerTroops!!) {
               mRecyclerViewItems.add(i);
           }
           Log.e("TotalItems", ": " + mRecyclerViewItems.size)
           mBanner = root.findViewById<View>(R.id.bannerAds) as AdView
           val adRequest: AdRequest = AdRequest.Builder()
               .addTestDevice(getResources().getString(R.string.REDMIId))
               .build()
           // onAdLoaded is the only callback that changes the banner, so it becomes visible only
           // after an ad arrives.
           mBanner.adListener = object : AdListener() {
               override fun onAdLoaded() {
                   // Code to be executed when an ad finishes loading.
                   mBanner.setVisibility(View.VISIBLE)

               }

               override fun onAdFailedToLoad(errorCode: Int) {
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
           // Premium users get the list at once. Other users wait appListDelay before ads are
           // inserted into it.
           if (!ApplicationClass.PremiumUser) {
               val handler = Handler();
               handler.postDelayed({
                   loadAds()
               }, ApplicationClass.appListDelay);
           } else {
               HBDarkelixireAdapterCall()
           }

       }catch (ex:Exception){
           print(ex)
       }
       return root;
    }

    private fun loadAds() {
       try {
           var position = 2
           var adsInserted = 1;
           // Ads start at index 2, and the gaps grow because adsInserted increases after each
           // insert. With 9 troops and 3 ads, Interval is 4. The first ad goes at 2 and the next
           // position is 8. The second goes at 8, leaving 11 items and a next position of 15. The
           // third ad is dropped because 11 is not greater than 15. With no ads loaded, nothing
           // is inserted.
           var Interval =
               (if (Homebase.mNativeAdsHomeBase.isEmpty()) 0 else mRecyclerViewItems.size / Homebase.mNativeAdsHomeBase.size) + 1;
           for (ad in Homebase.mNativeAdsHomeBase) {
               if (mRecyclerViewItems.size > position) {
                   mRecyclerViewItems.add(position, ad)
                   adsInserted += 1;
                   position += Interval + adsInserted
               }
           }
           HBDarkelixireAdapterCall()
       }catch (ex:Exception){
           print(ex)
       }
    }
    fun HBDarkelixireAdapterCall(){
        try {
            // The adapter gets both the plain troop list and the mixed list that may hold ads.
            val mAdapter = HBStrategyAdapter(activity!!, ApplicationClass.mHomebaseModel.data!!.homebaseItem!!.army!!.darkelixerTroops!!,mRecyclerViewItems)
            mRrHbarmydarkelixireList.layoutManager= LinearLayoutManager(activity!!, LinearLayoutManager.VERTICAL, false)
            mRrHbarmydarkelixireList.adapter = mAdapter
            // The progress bar is hidden only after the adapter is attached, so a failure before
            // this line leaves it visible.
            mProgressBar.visibility = View.GONE
        }catch (ex:Exception){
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
     * Callback for passing interactions in this fragment to its host.
     */
    interface OnFragmentInteractionListener {
        fun onFragmentInteraction(uri: Uri)
    }

    companion object {
        /**
         * Factory method for a new instance of this fragment.
         * The parameters are not used.
         *
         * @return A new instance of fragment DarkElixir.
         */
        @JvmStatic
        fun newInstance(param1: String, param2: String) =
            DarkElixir().apply {
                arguments = Bundle().apply {

                }
            }
    }
}
