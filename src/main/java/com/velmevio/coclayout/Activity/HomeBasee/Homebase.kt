/*
 * Shows the home base menu list fetched over Retrofit, holding it back until both the menu data
 * and a batch of native ads have finished loading, unless the user is premium. onCreate resets the
 * two readiness flags, binds views into the companion object, and starts the data request. For
 * non-premium users it also starts the banner and native ad loads. Whichever of the data callback
 * or the ad loader finishes last sees both flags true and calls HomebaseAdapterCall, which builds
 * the list, hides the progress bar and shows the snowfall view. A status view follows the network
 * state reported by the base activity.
 */
package com.velmevio.coclayout.Activity.HomeBasee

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
import com.velmevio.coclayout.Adapter.HomebaseAdapter
import com.velmevio.coclayout.Application.ApplicationClass
import com.velmevio.coclayout.Connectivity.BaseConnectionActivity
import com.velmevio.coclayout.Model.HomebaseModel
import com.velmevio.coclayout.R
import com.velmevio.coclayout.Retrofit2Services.MatchPointTable.ApiCallingInstance
import com.velmevio.coclayout.RetrofitServices.HomeBaseData.HomebaseServices
import com.velmevio.coclayout.SnowfallView.SnowfallView
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class Homebase : BaseConnectionActivity() {

    /**
     * Banner view, shown only once an ad has loaded; its request is sent only for non-premium
     * users.
     */
    private lateinit var mBannerAds: AdView
    private lateinit var mConnectionStatusView: View

    /**
     * Copies the connectivity state into the app-wide ApplicationClass.internetConnection flag and
     * shows the status view only while offline. If this runs before onCreate has assigned
     * mConnectionStatusView, the lateinit access throws and the catch swallows it.
     */
    override fun onNetworkConnectionChanged(isConnected: Boolean) {
        try {
            super.onNetworkConnectionChanged(isConnected)
            if (isConnected) {
                ApplicationClass.internetConnection = true;
                mConnectionStatusView.visibility = View.GONE;
            } else {
                ApplicationClass.internetConnection = false;
                mConnectionStatusView.visibility = View.VISIBLE;
            }
        } catch (e: Exception) {
            print(e)
        }

    }


    /**
     * Held statically so the ad loader and Retrofit callbacks, which have no activity reference,
     * can reach the views and readiness flags; each onCreate overwrites the view fields and
     * activity with the newest instance.
     */
    companion object {
        private lateinit var mRrHomebaseList: RecyclerView
        lateinit var activity: Activity
        lateinit var mHomebaseAdapter: HomebaseAdapter
        private lateinit var mSnowfallView: SnowfallView
        lateinit var mProgressBar: ProgressBar
        /**
         * GetAllAds and GetAllData are the two halves of the gate, and the list is built only when
         * both are true. For example, if data arrives first, GetAllData becomes true while
         * GetAllAds is false, so nothing happens; when the ad batch ends, GetAllAds becomes true
         * and that callback builds the list.
         */
        var GetAllAds: Boolean = false
        var GetAllData: Boolean = false
        var adsLoad = 0
        lateinit var adLoader: AdLoader
        var TotalNativeAds = 0
        var AdsAfterPosition = 3
        /**
         * Collects each native ad the loader delivers; cleared in onCreate so ads from a previous
         * visit don't accumulate.
         */
        var mNativeAdsHomeBase: ArrayList<UnifiedNativeAd> = ArrayList()


        /**
         * Builds a native ad loader from the NativeId string resource. Both the per-ad callback
         * and the failure callback check isLoading, so the gate opens only once the whole batch is
         * over.
         */
        fun addNativeExpressAds() {
            try {

                adLoader = AdLoader.Builder(activity, activity.resources.getString(R.string.NativeId))
                        .forUnifiedNativeAd { ad ->
                            mNativeAdsHomeBase.add(ad)
                            // Once the loader has finished, the list can be shown if the data is ready too
                            if (!adLoader.isLoading) {
                                GetAllAds = true
                                if (GetAllData && GetAllAds) {
                                    HomebaseAdapterCall()
                                }
                            }
                        }
                        .withAdListener(object : AdListener() {
                            override fun onAdFailedToLoad(errorCode: Int) {
                                // A failed load also ends the batch, so the list is built without
                                // the missing ads instead of waiting for them.
                                if (!adLoader.isLoading) {
                                    GetAllAds = true
                                    if (GetAllData && GetAllAds) {
                                        HomebaseAdapterCall()
                                    }
                                }
                            }

                            override fun onAdLoaded() {

                                super.onAdLoaded()
                            }
                        }).build()

                // Asks for at most five ads in one batch; isLoading stays true until the batch
                // completes, so the callback checks fall through until the last result.
                adLoader.loadAds(AdRequest.Builder().build(), 5)
            } catch (e: Exception) {
                print(e)
            }
        }

        /**
         * Shows the menu from ApplicationClass.mHomebaseModel in a vertical list. If data or
         * menuList is null, the !! throws before any view changes, the catch swallows it and the
         * progress bar stays visible.
         */
        fun HomebaseAdapterCall() {
            try {
                mHomebaseAdapter = HomebaseAdapter(activity, ApplicationClass.mHomebaseModel.data!!.menuList!!)

                var llm = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
                mRrHomebaseList.layoutManager = llm
                mRrHomebaseList.adapter = mHomebaseAdapter
                mProgressBar.visibility = View.GONE
                mSnowfallView.visibility = View.VISIBLE
            } catch (e: Exception) {
                print(e)
            }

        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_homebase)
        try {
            // Must be set before addNativeExpressAds or HomebaseAdapterCall run, since both read
            // activity for context and resources.
            activity = this
            // A new visit waits for its own data and ads, not for an earlier visit's.
            GetAllAds = false
            GetAllData = false
            mNativeAdsHomeBase.clear()
            // The companion view fields are assigned here, so HomebaseAdapterCall can only succeed
            // after these lines; running it earlier would hit uninitialized lateinit fields.
            mRrHomebaseList = findViewById(R.id.rr_hbresourceList)
            mSnowfallView = findViewById(R.id.snowfallView)
            mProgressBar = findViewById(R.id.progressBar)
            mConnectionStatusView = findViewById(R.id.ConnectionSatus)
            mBannerAds = findViewById(R.id.bannerAds)


            // The string resource is registered as a test device on this request, so that device
            // receives test ads.
            val adRequest = AdRequest.Builder().addTestDevice(resources.getString(R.string.REDMIId)).build()

            mBannerAds.adListener = object : AdListener() {
                override fun onAdLoaded() {
                    mBannerAds.visibility = View.VISIBLE
                }

                override fun onAdFailedToLoad(errorCode: Int) {
                }

                override fun onAdOpened() {
                }

                override fun onAdLeftApplication() {
                }

                override fun onAdClicked() {
                }

                override fun onAdClosed() {
                }
            }

            // The data request and the ad loads complete asynchronously, so the order in which
            // they finish decides which callback opens the gate.
            HomeBaseInformation()

            // Premium users get neither the banner nor native ads; GetAllAds is never set, so the
            // response callback builds the list on its own.
            if (!ApplicationClass.PremiumUser) {
                mBannerAds.loadAd(adRequest)
                addNativeExpressAds()
            }

        } catch (e: Exception) {
            print(e)
        }

    }

    /**
     * Fetches homebase.json through the shared Retrofit instance and stores the parsed model in
     * ApplicationClass for the adapter. A failed request is only logged, leaving the progress bar
     * shown.
     */
    fun HomeBaseInformation() {
        try {
            val ApiService = ApiCallingInstance.retrofitInstance
                    .create(HomebaseServices::class.java)
            val call = ApiService
                    .getHomebaseDetails("homebase.json")

            call.enqueue(object : Callback<HomebaseModel> {

                override fun onFailure(call: Call<HomebaseModel>, t: Throwable) {
                    Log.e("GetResponsex", ": " + t)
                }

                override fun onResponse(call: Call<HomebaseModel>, response: Response<HomebaseModel>) {

                    // An error answer has no body and leaves the list loading. This runs in the
                    // callback, outside the try around enqueue.
                    Log.e("GetResponsed", ": " + response.body()?.data?.menuList?.size)
                    ApplicationClass.mHomebaseModel = response.body() ?: return

                    // For non-premium users this marks the data half of the gate and builds the
                    // list only if the ad batch has already ended; otherwise the ad callbacks do
                    // it later.
                    if (!ApplicationClass.PremiumUser) {
                        GetAllData = true
                        if (GetAllData && GetAllAds) {
                            HomebaseAdapterCall()
                        }
                    } else {
                        HomebaseAdapterCall()
                    }
                }
            })
        } catch (e: Exception) {
            print(e)
        }

    }

    override fun onBackPressed() {
        super.onBackPressed()
        overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out);
    }


}
