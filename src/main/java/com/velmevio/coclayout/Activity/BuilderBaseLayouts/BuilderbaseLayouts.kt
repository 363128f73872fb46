/*
 * Shows a list of builder base layouts fetched over Retrofit and, for non-premium users, also
 * loads a banner ad and a batch of native ads. Two asynchronous jobs run side by side: the layouts
 * request sets GetLayoutsData and the native ad loader sets GetAds. Whichever finishes second sees
 * both flags true and builds the adapter. Premium users skip all ads, so the adapter is built as
 * soon as the data arrives. The flags, the native ad list and the progress bar live in the
 * companion object, so they outlive any one activity instance and are reset in onCreate.
 */
package com.velmevio.coclayout.Activity.BuilderBaseLayouts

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
import com.velmevio.coclayout.Adapter.BuilderbaseLayoutsAdapter
import com.velmevio.coclayout.Application.ApplicationClass
import com.velmevio.coclayout.Connectivity.BaseConnectionActivity
import com.velmevio.coclayout.Model.BuilderbaseLayoutsModel
import com.velmevio.coclayout.R
import com.velmevio.coclayout.Retrofit2Services.MatchPointTable.ApiCallingInstance
import com.velmevio.coclayout.RetrofitServices.BuilderbaseLayouts.BuilderbaseLayoutsServices
import com.velmevio.coclayout.SnowfallView.SnowfallView

import java.util.ArrayList

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class BuilderbaseLayouts : BaseConnectionActivity() {

    private lateinit var mTxtHeadertext: TextView
    private lateinit var mRrBuilderlayoutsList: RecyclerView
    private lateinit var mConnectionStatusView: View
    private lateinit var mBanner: AdView

    companion object {
        /**
         * Gathers the native ads from one load. Being in the companion, it is shared by every
         * instance of this activity.
         */
        val mNativeAdsBuilderLL: ArrayList<UnifiedNativeAd> = ArrayList()
        lateinit var mProgressBar: ProgressBar
        private lateinit var mSnowfallView: SnowfallView
        /**
         * Set only when the native ad loader reports it is no longer loading. Premium users never
         * start that loader, so for them it stays false.
         */
        var GetAds = false
        var GetLayoutsData = false

    }

    // Native Ads
    var mRecyclerViewItems: ArrayList<Any> = ArrayList()
    var TotalNativeAds = 0
    lateinit var adLoader: AdLoader
    var adsLoad = 0
    /**
     * Divisor for TotalNativeAds. A zero here would throw inside onResponse.
     */
    var AdsAfterPosition = 3
    // Native Ads End

    override fun onNetworkConnectionChanged(isConnected: Boolean) {
        // An uninitialized lateinit view would throw here if this runs before onCreate assigns it;
        // the catch only prints the error.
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

    override fun onBackPressed() {
        super.onBackPressed()
        // Runs after super.onBackPressed so the back animations apply to the closing activity.
        overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out)

    }

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_builderbase_layouts)

        try {

            mTxtHeadertext = findViewById(R.id.txt_headertext)
            mRrBuilderlayoutsList = findViewById(R.id.rr_builderlayoutsList)
            mProgressBar = findViewById(R.id.progressBar)
            mSnowfallView = findViewById(R.id.snowfallView)
            mConnectionStatusView = findViewById(R.id.ConnectionSatus)
            mBanner = findViewById(R.id.bannerAds)
            // A new visit waits for its own data and ads, not for an earlier visit's.
            GetAds = false
            GetLayoutsData = false

            // Setting Banner Ads
            val adRequest: AdRequest = AdRequest.Builder().addTestDevice(resources
                .getString(R.string.REDMIId)).build()

            // Only onAdLoaded acts: the banner becomes visible once an ad is ready, and every
            // other event is ignored.
            mBanner.setAdListener(object : AdListener() {
                override fun onAdClosed() {


                }
                override fun onAdFailedToLoad(errorCode: Int) {

                }
                override fun onAdLeftApplication() {

                }
                override fun onAdOpened() {

                }
                override fun onAdClicked() {

                }
                override fun onAdLoaded() {

                    mBanner.visibility = View.VISIBLE


                }
            })

            // Premium users load neither banner nor native ads, which is why onResponse has a
            // separate premium branch that does not wait for GetAds.
            if (!ApplicationClass.PremiumUser) {

                mBanner.loadAd(adRequest)
                addNativeExpressAds()
            }

            // Setting Builderbase layout information

            BuilderbaseLayoutsInformation()

        } catch (e: Exception) {
            print(e)

        }

    }

    fun BuilderbaseLayoutsInformation() {
        try {

            val mBuilderbaseLayoutsServices = ApiCallingInstance.retrofitInstance
                .create(BuilderbaseLayoutsServices::class.java)

            // Requests the file builderbaselayout.json. enqueue returns at once, and Retrofit on
            // Android delivers the callbacks on the main thread.
            val GetData = mBuilderbaseLayoutsServices.getLayoutsDetails("builderbaselayout.json")

            GetData.enqueue(object : Callback<BuilderbaseLayoutsModel> {
                override fun onFailure(call: Call<BuilderbaseLayoutsModel>, t: Throwable) {


                    // A network failure is only logged, so the progress bar keeps showing and the
                    // list stays empty.
                    Log.e("GetResponsex", ": " + t)

                }

                override fun onResponse(
                    call: Call<BuilderbaseLayoutsModel>, response: Response<BuilderbaseLayoutsModel>
                ) {

                    // An error answer has no body and leaves the list loading. A body without
                    // data or menuList throws below.
                    Log.e(
                        "GetResponsedsa",
                        ": " + response.body()?.data?.menuList?.size
                    )
                    // The body is stored in ApplicationClass, and BuilderbaselayoutsAdapterCall
                    // reads it from there later.
                    ApplicationClass.mBuilderbaseLayoutsModel = response.body() ?: return

                    // Integer division: 10 layouts with AdsAfterPosition 3 give 3, and 2 layouts
                    // give 0.
                    TotalNativeAds =
                        ApplicationClass.mBuilderbaseLayoutsModel.data!!.menuList!!.size / AdsAfterPosition

                    // Adding layout items to Recyclerview

                    mRecyclerViewItems = ArrayList()
                    // Copies each layout item into a fresh list, keeping the server's order.
                    for (item in ApplicationClass.mBuilderbaseLayoutsModel.data!!.menuList!!) {

                        mRecyclerViewItems.add(item)

                    }

                    Log.e("TotalItems", ": " + mRecyclerViewItems.size)


                    if (!ApplicationClass.PremiumUser) {

                        GetLayoutsData = true

                        // GetLayoutsData was just set, so this depends only on GetAds. If the ads
                        // already finished, the list is built now; otherwise the ad callback
                        // builds it.
                        if (GetAds && GetLayoutsData) {
                            BuilderbaselayoutsAdapterCall()
                        }
                    } else {
                        BuilderbaselayoutsAdapterCall()
                    }
                }
            })

        } catch (e: Exception) {
            print(e)
        }
    }

    private fun addNativeExpressAds() {
        try {


            val builder: AdLoader.Builder = AdLoader
                .Builder(this, resources.getString(R.string.NativeId))
            // Emptied on every load, so ads from an earlier visit do not pile up.
            mNativeAdsBuilderLL.clear()
            adLoader = builder.forUnifiedNativeAd(object : UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {

                override fun onUnifiedNativeAdLoaded(unifiedNativeAd: UnifiedNativeAd) {

                    mNativeAdsBuilderLL.add(unifiedNativeAd)
                    // isLoading turns false only on the callback for the last ad of the batch.
                    // Only that callback marks the ads as done, so any earlier ad is just stored.
                    if (!adLoader.isLoading()) {
                        GetAds = true

                        if (GetAds && GetLayoutsData) {
                            BuilderbaselayoutsAdapterCall()
                        }
                    }
                }
            }).withAdListener(object : AdListener() {
                override fun onAdFailedToLoad(errorCode: Int) {

                    // A failed ad still counts toward ending the batch. This lets the list appear
                    // even when no ad loads.
                    if (!adLoader.isLoading()) {
                        GetAds = true

                        if (GetAds && GetLayoutsData) {
                            BuilderbaselayoutsAdapterCall()
                        }
                    }
                }

                override fun onAdLoaded() {
                    super.onAdLoaded()


                }
            }).build()

            // Asks for up to 5 native ads in one batch, and each one arrives through the listener
            // above.
            adLoader.loadAds(AdRequest.Builder().build(), 5)


        } catch (e: Exception) {
            print(e)
        }

    }

    /**
     * Reads the model stored in onResponse, so it must run only after a successful response. Both
     * call paths check GetLayoutsData or sit inside onResponse for that reason.
     */
    fun BuilderbaselayoutsAdapterCall() {
        try {

            val mBuilderbaseLayoutsAdapter = BuilderbaseLayoutsAdapter(
                this,
                ApplicationClass.mBuilderbaseLayoutsModel.data!!.menuList!!, mRecyclerViewItems
            )
            val mLayoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
            mRrBuilderlayoutsList.layoutManager = mLayoutManager
            mRrBuilderlayoutsList.adapter = mBuilderbaseLayoutsAdapter

            // The progress bar is hidden and the snowfall shown only once the list has an adapter.
            mProgressBar.visibility = View.GONE
            mSnowfallView.visibility = View.VISIBLE

        } catch (e: Exception) {
            print(e)
        }
    }
}
