/*
 * Shows the selected builder base layouts in a vertical list, with ads for non-premium users.
 * onCreate copies the layouts from ApplicationClass.mSelectedBuilderLayoutsModel into
 * mRecyclerViewItems. Premium users get the adapter bound at once. Other users wait 500 ms, and
 * then loadAds inserts native ads from BuilderbaseLayouts.mNativeAdsBuilderLL before binding. A
 * banner ad is requested separately and shown only once loaded. Network changes update the shared
 * ApplicationClass.internetConnection flag and toggle a status view.
 */
package com.velmevio.coclayout.Activity.BuilderBaseLayouts

import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.velmevio.coclayout.Adapter.LayoutInfoAdapter
import com.velmevio.coclayout.Application.ApplicationClass
import com.velmevio.coclayout.Connectivity.BaseConnectionActivity
import com.velmevio.coclayout.Model.LayoutInformation
import com.velmevio.coclayout.R

class BuilderBaseHall : BaseConnectionActivity() {

  private lateinit var mBanner: AdView
    var TotalNativeAds: Int = 0
  /**
   * Items the adapter shows: LayoutInformation entries plus any native ad objects inserted between
   * them, hence the Any type.
   */
  var mRecyclerViewItems: ArrayList<Any> = ArrayList()
    var AdsAfterPosition = 3
    var adsLoad = 0

    private lateinit var mConnectionStatusView: View
    private lateinit var mTxtHeadertext: TextView
    private lateinit var mRrHbarmyList: RecyclerView
    lateinit var adLoader: AdLoader
    /**
     * Keeps the app-wide connection flag in step with the view shown while offline.
     */
    override fun onNetworkConnectionChanged(isConnected: Boolean) {
        super.onNetworkConnectionChanged(isConnected)
        if (isConnected){
            ApplicationClass.internetConnection = true
            mConnectionStatusView.visibility= View.GONE
        }else{
            ApplicationClass.internetConnection = false
            mConnectionStatusView.visibility= View.VISIBLE

        }
    }
    override fun onBackPressed() {
        super.onBackPressed()
        overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out)
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_builder_base_hall)
        try {
            mConnectionStatusView = findViewById(R.id.ConnectionSatus)
            mTxtHeadertext = findViewById(R.id.txt_headertext)
            mRrHbarmyList = findViewById(R.id.rr_hbarmyList)
            mTxtHeadertext.text = ApplicationClass.headerText

            // A null layout list throws here, and the outer catch skips the rest of setup, so no
            // list or banner appears.
            val layouts : ArrayList<LayoutInformation> = ApplicationClass.mSelectedBuilderLayoutsModel.layout!!
            for (layout in layouts) {
                mRecyclerViewItems.add(layout)
            }
            Log.e("TotalItems", ": "+mRecyclerViewItems.size)
            mBanner = findViewById(R.id.bannerAds)
            // Registering this device as a test device makes AdMob serve test ads to it.
            var deviceId: String = resources.getString(R.string.REDMIId)
            val adRequest = AdRequest
                .Builder()
                .addTestDevice(deviceId)
                .build()

            mBanner.setAdListener(object : AdListener() {

                override fun onAdFailedToLoad(errorCode: Int) {
                }

                override fun onAdOpened() {
                }

                // The banner becomes visible only after an ad has loaded.
                override fun onAdLoaded() {
                    mBanner.visibility = View.VISIBLE
                }

                override fun onAdClicked() {
                }

                override fun onAdLeftApplication() {
                }

                override fun onAdClosed() {
                }
            })
            if (!ApplicationClass.PremiumUser) {
                mBanner.loadAd(adRequest)
            }

            if (ApplicationClass.PremiumUser) {
                BuilderHallAdapterCall()

            } else {
                // Non-premium users see the list only after this delay, once loadAds has merged
                // native ads into it.
                Handler().postDelayed({
                    // This method will be executed once the timer is over
                    loadAds()
                }, 500)
            }
        } catch (e: Exception) {
            print(e)
        }
    }

    private fun loadAds() {
        try {
            // Without native ads there is nothing to interleave; show the plain list
            if (BuilderbaseLayouts.mNativeAdsBuilderLL.isEmpty()) {
                BuilderHallAdapterCall()
                return
            }
            // Spacing between ads grows with each insert. With 10 layouts and 2 ads, quotient is
            // 6, so ads go to index 2 and then to index 10 (2 + 6 + 2).
            val quotient: Int = (mRecyclerViewItems.size / BuilderbaseLayouts.mNativeAdsBuilderLL.size)+1
            var i = 1
            var p = 2
            for (ads in  BuilderbaseLayouts.mNativeAdsBuilderLL) {
                // An ad whose target index is not inside the current list is skipped, so ads are
                // never appended at the end.
                if (mRecyclerViewItems.size > p) {
                    mRecyclerViewItems.add(p,  ads)
                    ++i
                    p += quotient + i
                }
            }
            BuilderHallAdapterCall()
        } catch (e: Exception) {
            print(e)
        }
    }

    fun BuilderHallAdapterCall() {
        try {
            // The adapter gets both the raw layout list and the mixed list with ads.
            val mAdapter = LayoutInfoAdapter(this, ApplicationClass.mSelectedBuilderLayoutsModel.layout!!, mRecyclerViewItems)
            val layoutManager = LinearLayoutManager(this,
                    LinearLayoutManager.VERTICAL, false)
            mRrHbarmyList.layoutManager = layoutManager
            mRrHbarmyList.adapter = mAdapter
        } catch (e: Exception) {
            print(e)
        }
    }
}
