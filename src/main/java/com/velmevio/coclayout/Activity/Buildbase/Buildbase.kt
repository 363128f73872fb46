/*
 * Shows the builder base menu in a RecyclerView once the remote JSON has arrived and, for users
 * who are not premium, once a batch of native ads has finished loading. The companion object holds
 * the activity, the views and two flags, GetAllData and GetAllAds, that are shared by the Retrofit
 * callback and the ad callbacks. Whichever of these finishes second sees both flags true and calls
 * BuilderbaseAdapterCall. Premium users request no ads, so the response alone builds the list.
 * onCreate has to reset the flags and assign the static views before it starts either request.
 */
package com.velmevio.coclayout.Activity.Buildbase

import android.app.Activity
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView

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
import com.velmevio.coclayout.GoogleAds.GoogleBanner
import com.velmevio.coclayout.Model.BuilderbaseModel
import com.velmevio.coclayout.R
import com.velmevio.coclayout.Retrofit2Services.MatchPointTable.ApiCallingInstance
import com.velmevio.coclayout.RetrofitServices.BuilderBaseData.BuilderbaseServices
import com.velmevio.coclayout.SnowfallView.SnowfallView

import java.util.ArrayList

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class Buildbase : BaseConnectionActivity() {

    //Declaration
    companion object {
        //Activity
        lateinit var activity: Activity

        /**
         * Set to true only in onResponse for users who are not premium, and reset in onCreate.
         */
        var GetAllData = false
        /**
         * Set to true when the ad loader stops loading, whether the last ad succeeded or failed.
         */
        var GetAllAds = false

        //Adloader Instances
        lateinit var adLoader: AdLoader

        //Loaded native ads
        var mNativeAdsBuilderBase = ArrayList<UnifiedNativeAd>()

        //RecyclerView
        private lateinit var mRrHbresourceList: RecyclerView
        private lateinit var mProgressBar: ProgressBar

        private lateinit var mSnowfallView: SnowfallView

        //Add NativeExpressAd: the AdLoader you'll use to load the ad.
        fun addNativeExpressAds() {
            try {
                // Reads the companion activity, so onCreate must assign it before this call.
                val builder = AdLoader.Builder(activity, activity.resources.getString(R.string.NativeId))

                //Set Ad Loader
                adLoader = builder.forUnifiedNativeAd { unifiedNativeAd ->
                    //A native ad loaded successfully, check if the ad loader has finished loading and if so, insert the ads into the list.
                    mNativeAdsBuilderBase.add(unifiedNativeAd)

                    //IF AdLoader is Loaded
                    if (!adLoader.isLoading) {
                        // The ad callbacks run one after another, so only the one that finds the
                        // loader idle marks the batch done. For example, with five ads, the first
                        // four only add to the list.
                        GetAllAds = true
                        if (GetAllData && GetAllAds) {
                            BuilderbaseAdapterCall()
                        }
                    }
                }
                        //withAdListener: the AdListener you'll use to report to the app when the ad has actually loaded.
                        .withAdListener(object : AdListener() {
                            override fun onAdLoaded() {
                                super.onAdLoaded()
                            }

                            // The `errorCode` value is not read; only the loader's state decides
                            // what happens next.
                            override fun onAdFailedToLoad(errorCode: Int) {
                                // A failed load also ends the batch, so the list is built without
                                // the missing ads instead of waiting for them.
                                if (!adLoader.isLoading) {
                                    GetAllAds = true
                                    if (GetAllData && GetAllAds) {
                                        BuilderbaseAdapterCall()
                                    }
                                }
                            }
                        }).build()

                // Asks for up to five ads in one batch, and the callbacks above use isLoading to
                // tell when the batch is over.
                adLoader.loadAds(AdRequest.Builder().build(), 5) // Number of ads to load
            } catch (e: Exception) {
                print(e)
            }
        }

        /**
         * Builds the adapter from the model that onResponse stored in ApplicationClass. If data or
         * menuList is null, the !! throws and the catch leaves the progress bar showing.
         */
        fun BuilderbaseAdapterCall() {
            try {
                //Update layout
                val mHomebaseAdapter =
                    HomebaseAdapter(activity, ApplicationClass.mBuilderbaseModel.data!!.menuList!!)

                //LayoutManager
                val layoutManager =
                    LinearLayoutManager(activity, RecyclerView.VERTICAL, false)

                //Set Adapter
                mRrHbresourceList.layoutManager = layoutManager

                mRrHbresourceList.adapter = mHomebaseAdapter

                //ProgressBar
                mProgressBar.visibility = View.GONE
                // The snowfall view is shown only when the list is ready.
                mSnowfallView.visibility = View.VISIBLE

            } catch (e: Exception) {
                print(e)
            }

        }

    }

    private lateinit var mBannerAds: AdView

    private lateinit var mTxtHeadertext: TextView
    /**
     * This view is visible only while the device is offline.
     */
    private lateinit var mConnectionStatusView: View


    /**
     * Records the connectivity state in the shared ApplicationClass flag as well as toggling the
     * status view.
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


    //Back Pressed
    override fun onBackPressed() {
        super.onBackPressed()
        // Plays the back animation pair after the activity finishes.
        overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out)
    }


    //onCreate Method
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_buildbase)

        try {
            //Activity
            activity = this
            // A new visit waits for its own data and ads, not for an earlier visit's.
            GetAllData = false
            GetAllAds = false
            mNativeAdsBuilderBase.clear()
            mBannerAds = findViewById(R.id.bannerAds)
            // Only users who are not premium get a banner.
            if (!ApplicationClass.PremiumUser) {
                GoogleBanner.showGoogleBannerAd(this, mBannerAds) // For Show Banner Ads in the View
            }
            mConnectionStatusView = findViewById(R.id.ConnectionSatus)
            mSnowfallView = findViewById(R.id.snowfallView)

            //TextView
            mTxtHeadertext = findViewById(R.id.txt_headertext)

            //RecyclerView
            mRrHbresourceList = findViewById(R.id.rr_hbresourceList)
            // The views are assigned before any request starts, because either callback may read
            // them.
            mProgressBar = findViewById(R.id.progressBar)

            //AddNativeOnly Non premiumuser
            if (!ApplicationClass.PremiumUser) {
                // Premium users skip this, and onResponse then builds the list without waiting for
                // GetAllAds.
                addNativeExpressAds()
            }

            //BuilderBaseServices Call
            BuilderBaseInformation()

        } catch (e: Exception) {
            print(e)
        }

    }

    /**
     * Fetches builderbase.json through the shared Retrofit instance with enqueue. Retrofit on
     * Android delivers these callbacks on the main thread, so they can touch the views.
     */
    fun BuilderBaseInformation() {
        try {
            val mBuildbaseServices =
                ApiCallingInstance.retrofitInstance.create(BuilderbaseServices::class.java)

            mBuildbaseServices
                .getBuilderbaseDetails("builderbase.json")
                .enqueue(object : Callback<BuilderbaseModel> {
                    override fun onFailure(call: Call<BuilderbaseModel>, t: Throwable) {
                        // A failure is only logged, and the progress bar keeps spinning.
                        Log.e("GetResponsex", ": $t")
                    }

                    override fun onResponse(
                        call: Call<BuilderbaseModel>, response: Response<BuilderbaseModel>
                    ) {
                        Log.e("GetResponsedsa", ": ${response.body()?.data?.menuList?.size}")

                        //Set Model; an error answer has no body and leaves the list loading.
                        ApplicationClass.mBuilderbaseModel = response.body() ?: return
                        // Example: if the ad batch ends first, GetAllAds is already true, so this
                        // branch builds the list. If the response comes first, the last ad
                        // callback builds it instead.
                        if (!ApplicationClass.PremiumUser) {
                            GetAllData = true
                            if (GetAllData && GetAllAds) {
                                BuilderbaseAdapterCall()
                            }
                        } else {
                            // Premium users have no ads to wait for.
                            BuilderbaseAdapterCall()
                        }

                    }
                })
        } catch (e: Exception) {
            print(e)
        }
    }

}
