/*
 * Shows a list of home base layouts fetched from a remote JSON file, with banner and native ads
 * for users who are not premium. onCreate binds views into companion fields, resets the flags,
 * starts the ad requests and then enqueues the Retrofit call. A successful response stores the
 * model in ApplicationClass, copies its menu list into mRecyclerViewItems and builds the adapter.
 * The native-ad callback can also build the adapter, but only when both load flags are set. The
 * companion functions read the views and activity assigned in onCreate, so they must run only
 * after it.
 */
package com.velmevio.coclayout.Activity.HomeBaseLayouts

import android.app.Activity
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ProgressBar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.formats.UnifiedNativeAd
import com.velmevio.coclayout.Adapter.HomebaseLayoutsAdapter
import com.velmevio.coclayout.Application.ApplicationClass
import com.velmevio.coclayout.Connectivity.BaseConnectionActivity
import com.velmevio.coclayout.GoogleAds.GoogleBanner
import com.velmevio.coclayout.Model.HomebaseLayoutsModel
import com.velmevio.coclayout.R
import com.velmevio.coclayout.Retrofit2Services.MatchPointTable.ApiCallingInstance
import com.velmevio.coclayout.RetrofitServices.HomebaseLayouts.HomebaseLayoutsServices
import com.velmevio.coclayout.SnowfallView.SnowfallView
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class HomebaseLayouts : BaseConnectionActivity() {

    private lateinit var mConnectionStatusView: View
    private lateinit var mBannerAds: AdView
    /**
     * Mirrors connectivity into the app-wide ApplicationClass.internetConnection flag and shows
     * the status banner only while offline; exceptions are printed and swallowed.
     */
    override fun onNetworkConnectionChanged(isConnected: Boolean) {
        try {
            super.onNetworkConnectionChanged(isConnected)
            if (isConnected) {
                ApplicationClass.internetConnection = true

                mConnectionStatusView.visibility = View.GONE
            } else {
                ApplicationClass.internetConnection = false
                mConnectionStatusView.visibility = View.VISIBLE
            }
        } catch (e: Exception) {
            print(e)
        }
    }

    /**
     * Plays the back animation pair after the default back handling finishes the activity.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out)
    }
    /**
     * State lives in the companion so the static ad and adapter functions can reach it, and it
     * outlives a single activity instance, which is why onCreate resets the flags.
     */
    companion object {
        private lateinit var mRrLayoutsList: RecyclerView
        lateinit var mHomebaseAdapter: HomebaseLayoutsAdapter
        private lateinit var mSnowfallView: SnowfallView
        lateinit var adLoader: AdLoader
        lateinit var mProgressBar: ProgressBar
        var GetLayoutsData = false
        var GetAds = false
        var TotalNativeAds = 0
        var mRecyclerViewItems: ArrayList<Any> = ArrayList()
        /**
         * Spacing used to size TotalNativeAds: one ad slot per this many layout items.
         */
        var AdsAfterPosition = 3
        var  adsLoad=0
        /**
         * Filled by the native-ad callback; replaced with a new list on each addNativeExpressAds
         * call.
         */
        var mNativeAdsHomeBaseLL: ArrayList<UnifiedNativeAd> = ArrayList()
        /**
         * Must be assigned before addNativeExpressAds or HomebaselayoutsAdapterCall runs, since
         * both read it as a lateinit.
         */
        lateinit var activity: Activity
        fun addNativeExpressAds() {
            try {
                val builder = AdLoader.Builder(
                    activity,
                    activity.resources.getString(R.string.NativeId)
                )
                mNativeAdsHomeBaseLL = ArrayList()

                adLoader = builder.forUnifiedNativeAd { unifiedNativeAd: UnifiedNativeAd ->
                    Log.e("GetAds", ": ")
                    mNativeAdsHomeBaseLL.add(unifiedNativeAd)
                    // Show the list only once all requested ads have arrived and the layout data is ready
                    if (!adLoader.isLoading) {
                        GetAds = true
                        if (GetAds && GetLayoutsData) {
                            HomebaselayoutsAdapterCall()
                        }
                    }
                }
                    .withAdListener(object : AdListener() {
                        override fun onAdFailedToLoad(errorCode: Int) {
                        }

                        override fun onAdLoaded() {
                            super.onAdLoaded()
                        }
                    })
                    .build()
                // Requests up to five native ads in one batch; the callback above fires once per
                // ad that arrives.
                adLoader.loadAds(AdRequest.Builder().build(), 5)
            } catch (e: Exception) {
                print(e)
            }
        }

        /**
         * Builds a fresh adapter from the stored menu list and the current item list, then swaps
         * the spinner for the snowfall view. Calling it again replaces the previous adapter.
         */
        fun HomebaselayoutsAdapterCall() {
            try {
                mHomebaseAdapter = HomebaseLayoutsAdapter(
                    activity,
                    ApplicationClass.mHomebaseLayoutsModel.data!!.menuList!!,
                    mRecyclerViewItems
                )
                val mLayoutManager =
                    LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
                mRrLayoutsList.layoutManager = mLayoutManager
                mRrLayoutsList.adapter = mHomebaseAdapter
                mProgressBar.visibility = View.GONE
                mSnowfallView.visibility = View.VISIBLE



            } catch (e: Exception) {
                print(e)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_homebase_layouts)
        try {
            activity = this
            mConnectionStatusView = findViewById(R.id.ConnectionSatus)
            mRrLayoutsList = findViewById(R.id.rr_layoutsList)
            mProgressBar = findViewById(R.id.progressBar)
            mSnowfallView = findViewById<View>(R.id.snowfallView) as SnowfallView
            // Both flags start false on every creation, so ads from an earlier instance cannot
            // trigger the adapter.
            GetLayoutsData = false
            GetAds = false
            mBannerAds = findViewById(R.id.bannerAds)
            if (!ApplicationClass.PremiumUser) {
                GoogleBanner.showGoogleBannerAd(this, mBannerAds)
            }
            if (!ApplicationClass.PremiumUser) {
                addNativeExpressAds()
            }
            // Runs after the ad requests start; it does not wait for them, so the list can appear
            // before any ad arrives.
            HomebaseLayoutsInformation()

        } catch (e: Exception) {
            print(e)
        }
    }

    /**
     * Fetches homebaselayout.json asynchronously and fills the list from the response.
     */
    fun HomebaseLayoutsInformation() {
        try {
            val mRetrofit = ApiCallingInstance.retrofitInstance
            val mCallApi = mRetrofit.create(HomebaseLayoutsServices::class.java)
            val mGetDetails = mCallApi.getLayoutsDetails("homebaselayout.json")
            mGetDetails.enqueue(object : Callback<HomebaseLayoutsModel> {
                // A network failure is only logged, so the progress bar keeps spinning.
                override fun onFailure(call: Call<HomebaseLayoutsModel>, t: Throwable) {
                    Log.e("GetResponsex", ": $t")
                }


                override fun onResponse(
                    call: Call<HomebaseLayoutsModel>,
                    response: Response<HomebaseLayoutsModel>
                ) {
                    Log.e(
                        "GetResponsedsa",
                        ": ${response.body()?.data?.menuList?.size}"
                    )
                    // An error answer has no body and leaves the list loading.
                    ApplicationClass.mHomebaseLayoutsModel = response.body() ?: return
                    // Integer division: 10 menu items with AdsAfterPosition 3 gives 3 ad slots,
                    // and fewer than 3 items gives 0.
                    TotalNativeAds =
                        ApplicationClass.mHomebaseLayoutsModel.data!!.menuList!!.size / AdsAfterPosition
                    // Rebuilt from scratch so a repeated response does not append duplicates to
                    // the old list.
                    mRecyclerViewItems = ArrayList()
                    for (loadObject in ApplicationClass.mHomebaseLayoutsModel.data!!.menuList!!) {
                        mRecyclerViewItems.add(loadObject)
                    }
                    Log.e("TotalItems", ": ${mRecyclerViewItems.size}")
                    // Builds the list right away from the layout data alone, without checking
                    // GetAds.
                    HomebaselayoutsAdapterCall()

                }
            })
        } catch (e: Exception) {
            print(e)
        }
    }
}
