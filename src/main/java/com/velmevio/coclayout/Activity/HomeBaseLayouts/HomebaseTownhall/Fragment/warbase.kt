/*
 * Shows the War entries of the selected layout as a vertical list, with a banner ad and, for
 * non-premium users, native ads mixed into the list. onCreateView copies the entries into
 * mRecyclerViewItems and requests the banner. It then either schedules loadAds after 500 ms or
 * calls LLWarAdapterCall directly. loadAds inserts ads into that same list and then calls
 * LLWarAdapterCall, which gives the adapter both the plain War list and the mixed list. Each step
 * prints any exception and carries on.
 */
package com.velmevio.coclayout.Activity.HomeBaseLayouts.HomebaseTownhall.Fragment

import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.velmevio.coclayout.Activity.HomeBaseLayouts.HomebaseLayouts
import com.velmevio.coclayout.Adapter.LayoutInfoAdapter
import com.velmevio.coclayout.Application.ApplicationClass
import com.velmevio.coclayout.R

class warbase : Fragment() {

    lateinit var mRrLowarList: RecyclerView
    var AdsAfterPosition = 3

    var TotalNativeAds=0
    var adsLoad=0
    private lateinit var mBaHomebase: AdView
    lateinit var adLoader: AdLoader
    /**
     * Holds layout entries and, after loadAds, native ad objects too, which is why the element
     * type is Any.
     */
    var mRecyclerViewItems: ArrayList<Any> = ArrayList()


    private var listener: OnFragmentInteractionListener? = null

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
        val view = inflater.inflate(R.layout.fragment_warbase, container, false)
        try {

            mRrLowarList = view.findViewById(R.id.rr_lowarList);
            mBaHomebase = view.findViewById(R.id.bannerAds);

            // Rebuilt for each new view, so a recreated view lists every entry once.
            mRecyclerViewItems = ArrayList()
            // A null layout or War throws here; the catch below then returns the view with no
            // adapter set.
            for (information in ApplicationClass.mSelectedLayoutsModel.layout?.War!!) {
                mRecyclerViewItems.add(information)
            }
            Log.e("TotalItems", ": " + mRecyclerViewItems.size);

            val adRequest = AdRequest.Builder()
                .addTestDevice(resources.getString(R.string.REDMIId))
                .build()
            mBaHomebase
                .setAdListener(object : com.google.android.gms.ads.AdListener() {
                    override fun onAdLoaded() {
                        // The banner becomes visible only when an ad arrives; on failure its
                        // visibility stays as the layout set it.
                        mBaHomebase.visibility = View.VISIBLE
                    }

                    override fun onAdFailedToLoad(errorCode: Int) {

                    }

                    override fun onAdClosed() {

                    }

                    override fun onAdLeftApplication() {

                    }

                    override fun onAdOpened() {

                    }

                    override fun onAdClicked() {

                    }
                })
            // The listener is attached for every user, but premium users never send a banner
            // request.
            if (!ApplicationClass.PremiumUser) {
                mBaHomebase.loadAd(adRequest)
            }



                if (!ApplicationClass.PremiumUser) {
                    if (mRecyclerViewItems.size>0) {
                        // Handler() binds to the calling thread's looper, which is the main thread
                        // here. With an empty list there is nowhere to insert ads, so the adapter
                        // is set at once.
                        Handler().postDelayed({
                            loadAds();
                        }, 500)
                    } else {
                        LLWarAdapterCall()
                    }

                } else {
                    LLWarAdapterCall()
                }

        } catch (ex: Exception) {
            // The view is returned even after a failure, possibly with no adapter set.
            print(ex)

        }



        return view
    }

    private fun loadAds() {
        try {

            // Uses the item count before any ads are inserted. With no native ads loaded, nothing
            // is inserted.
            val itemsDivision= if (HomebaseLayouts.mNativeAdsHomeBaseLL.isEmpty()) 0 else mRecyclerViewItems.size/ HomebaseLayouts.mNativeAdsHomeBaseLL.size
            // Example: 10 items and 2 ads give itemsDivision 5 and offset 6.
            var offset = itemsDivision + 1
            var adsInserted=1
            var index = 2
            // Spread the native ads through the list with a growing gap
            for (ad in HomebaseLayouts.mNativeAdsHomeBaseLL) {
                // An ad is placed only while its index lies inside the list. Once one is skipped,
                // index stops growing, so every later ad is skipped too.
                if (mRecyclerViewItems.size > index) {
                    mRecyclerViewItems.add(index, ad)
                    adsInserted += 1
                    // Continuing the example: the first ad goes in at 2, the list grows to 11 and
                    // index becomes 2+6+2=10. The second ad then goes in at 10.
                    index = index + offset + adsInserted
                }
            }

            LLWarAdapterCall()

        }
        catch (ex : Exception){
            print(ex)
        }
    }

    fun onButtonPressed(uri: Uri) {
        listener?.onFragmentInteraction(uri)
    }




    fun LLWarAdapterCall() {
        try {

            // If the fragment is no longer attached when the delayed call runs, activity!! throws
            // and the catch leaves the list without an adapter.
            val mFragmentWarAdapter = LayoutInfoAdapter(activity!!,ApplicationClass.mSelectedLayoutsModel.layout!!.War!!,mRecyclerViewItems)
            val mLayoutManager = LinearLayoutManager(activity!!, LinearLayoutManager.VERTICAL, false)
            mRrLowarList.layoutManager = mLayoutManager
            mRrLowarList.adapter = mFragmentWarAdapter
        } catch (e: Exception) {
            print(e)
        }
    }

    override fun onDetach() {
        super.onDetach()
        // After detach, onButtonPressed does nothing.
        listener = null
    }

    interface OnFragmentInteractionListener {
        fun onFragmentInteraction(uri: Uri)
    }

    companion object {
        @JvmStatic
        fun newInstance(): warbase {
            return warbase().apply {
                // The arguments bundle is empty, and onCreate reads nothing from it.
                arguments = Bundle().apply {

                }
            }
        }
    }
}
