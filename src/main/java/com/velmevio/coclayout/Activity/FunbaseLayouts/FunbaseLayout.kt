/*
 * Shows a two-column grid of base layouts and picks its data source in onCreate. When
 * ApplicationClass.newSpecialLayout is set, it fetches funlayout.json through Retrofit and shows
 * funbase.layouts from the reply. Otherwise it reads the layouts of the entry at
 * ApplicationClass.mFunlayoutTownhallposition in ApplicationClass.mFunBaseLayoutsModel, which must
 * already be filled. Both paths end in FunbaselayoutsAdapterCall, which installs the adapter and
 * hides the progress bar. Connectivity changes reported by the base activity update a shared flag
 * and an offline status view.
 */
package com.velmevio.coclayout.Activity.FunbaseLayouts

import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ProgressBar
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.formats.UnifiedNativeAd
import com.google.gson.Gson
import com.velmevio.coclayout.Activity.MainActivity
import com.velmevio.coclayout.Adapters.Native.FunbaselayoutAdapter
import com.velmevio.coclayout.Application.ApplicationClass
import com.velmevio.coclayout.Connectivity.BaseConnectionActivity
import com.velmevio.coclayout.GoogleAds.GoogleBanner
import com.velmevio.coclayout.Model.FunLayoutsModel
import com.velmevio.coclayout.Model.LayoutInformation
import com.velmevio.coclayout.R
import com.velmevio.coclayout.Retrofit2Services.MatchPointTable.ApiCallingInstance
import com.velmevio.coclayout.RetrofitServices.FunbaseLayouts.FunbaseLayoutsServices
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class FunbaseLayout : BaseConnectionActivity() {
    private lateinit var mRrHbfunList: RecyclerView
    private lateinit var mProgressBar: ProgressBar
    private lateinit var mConnectionStatusView: View
    private lateinit var mBanner: AdView
    /**
     * Replaced with a fresh empty list on each fetched response; the grid itself is built from the
     * layouts list passed to FunbaselayoutsAdapterCall, not from this one.
     */
    var mRecyclerViewItems: ArrayList<Any> = ArrayList()
    private val mNativeAds: ArrayList<UnifiedNativeAd> = ArrayList()
    var AdsAfterPosition: Int = 3
    var TotalNativeAds: Int = 0
    lateinit var adLoader: AdLoader
    var adsLoad = 0

    companion object {}

    /**
     * Writes the app-wide internetConnection flag and shows the status view only while offline. If
     * this fires before onCreate has assigned mConnectionStatusView, the lateinit access throws
     * and the catch absorbs it.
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
     * Plays the same back transition as FunbaseTownhallLayouts.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_funbase_layout)
        try {
            mRrHbfunList = findViewById(R.id.rr_hbfunList)
            mProgressBar = findViewById(R.id.progressBar)
            mConnectionStatusView = findViewById(R.id.ConnectionSatus)
            mBanner = findViewById(R.id.bannerAds)
            if (!ApplicationClass.PremiumUser) {
                GoogleBanner.showGoogleBannerAd(this, mBanner)
            }
            // The non-special path fetches nothing. A missing model part or an out-of-range
            // townhall index throws into the catch, and the progress bar keeps spinning.
            if (ApplicationClass.newSpecialLayout) {
                FunbaseLayoutsInformation()
            } else {
                FunbaselayoutsAdapterCall(ApplicationClass.mFunBaseLayoutsModel.funbaseData!!.funbase!![ApplicationClass.mFunlayoutTownhallposition].layouts!!)
            }
        } catch (e: Exception) {
            print(e)
        }

    }

    /**
     * The outer try only guards building and enqueueing the call, not the callback bodies.
     * Retrofit runs those later on the Android main thread, so they can touch views directly.
     */
    fun FunbaseLayoutsInformation() {
        try {
            var mServices =
                ApiCallingInstance.retrofitInstance.create(FunbaseLayoutsServices::class.java)
            var mCall: Call<FunLayoutsModel> = mServices.getLayoutsDetails("funlayout.json");
            mCall.enqueue(object : Callback<FunLayoutsModel> {
                // A network or parsing failure is only logged, with no retry, and the progress bar
                // stays visible.
                override fun onFailure(call: Call<FunLayoutsModel>, t: Throwable) {
                    Log.e("GetResponsex", ": " + t)
                }

                override fun onResponse(
                    call: Call<FunLayoutsModel>,
                    response: Response<FunLayoutsModel>
                ) {
                    // body() is null on a non-2xx response. Nothing is stored then, and the list
                    // stays loading.
                    ApplicationClass.mFunLayoutsModel = response.body() ?: return
                    Log.e("GetResponsexresponse", ": " + Gson().toJson(response.body()));

                    // Clears adsLoad and the item list so that a repeated response does not carry
                    // state from an earlier one.
                    adsLoad = 0
                    mRecyclerViewItems = ArrayList()
                    Log.e("TotalItems", ": " + mRecyclerViewItems.size)
                    Log.e("TotalItemsAfter", ": " + mRecyclerViewItems.size)

                    // Shows the single funbase entry of this reply, so the townhall index plays no
                    // part here.
                    FunbaselayoutsAdapterCall(ApplicationClass.mFunLayoutsModel.funbase!!.layouts!!)
                }
            })

        } catch (e: Exception) {
            print(e)
        }
    }

    // Spreads the loaded native ads through the item list at growing intervals
    private fun loadAds() {
        try {
            // Example: 20 items and 4 ads give itemsDivision 5, putting ads at indices 2, 10 and
            // 19. The fourth would need index 29 and is dropped. An empty ad list divides by zero
            // and ends in the catch.
            val itemsDivision = mRecyclerViewItems.size / MainActivity.mNativeAdsHome.size

            var adsInserted = 1

            var i = 2
            var offset = itemsDivision + 1
            for (model in MainActivity.mNativeAdsHome) {
                if (mRecyclerViewItems.size > i) {
                    mRecyclerViewItems.add(i, model)
                    adsInserted += 1
                    i += offset + adsInserted
                }
            }
            FunbaselayoutsAdapterCall(ApplicationClass.mFunBaseLayoutsModel.funbaseData!!.funbase!![ApplicationClass.mFunlayoutTownhallposition].layouts!!)

        } catch (e: Exception) {
            print(e)
        }


    }

    /**
     * Each call builds a new adapter over the given list and replaces any earlier one.
     */
    fun FunbaselayoutsAdapterCall(layouts: ArrayList<LayoutInformation>) {
        try {
            val mAdapter = FunbaselayoutAdapter(
                this,
                layouts
            )

            val mLayoutManager: RecyclerView.LayoutManager =
                LinearLayoutManager(this, RecyclerView.VERTICAL, false)
            mRrHbfunList.setLayoutManager(mLayoutManager)
            mRrHbfunList.setAdapter(mAdapter)
            // Replaces the linear manager right away, so the list ends as a two-column vertical
            // grid.
            val mLayoutManager2: RecyclerView.LayoutManager =
                GridLayoutManager(this, 2, RecyclerView.VERTICAL, false)
            mRrHbfunList.setLayoutManager(mLayoutManager2)

            // This is the only place the progress bar is hidden, so any earlier failure leaves it
            // showing.
            mProgressBar.visibility = View.GONE

        } catch (e: Exception) {
            print(e)
        }
    }

}
