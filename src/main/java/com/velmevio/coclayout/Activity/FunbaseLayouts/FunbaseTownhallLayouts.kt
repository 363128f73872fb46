/*
 * Lists the fun-base menu entries one per row after fetching funbaselayout.json through Retrofit
 * in onCreate. The reply is stored in ApplicationClass.mFunBaseLayoutsModel, the same model that
 * FunbaseLayout's non-special path indexes by ApplicationClass.mFunlayoutTownhallposition.
 * FunbaseAdapterCall builds the adapter from funbaseData.funbaseMenu, hides the progress bar and
 * reveals the snowfall view.
 */
package com.velmevio.coclayout.Activity.FunbaseLayouts

import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ProgressBar
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.ads.AdView
import com.velmevio.coclayout.Adapter.FunbaseTownhallLayoutAdapter
import com.velmevio.coclayout.Application.ApplicationClass
import com.velmevio.coclayout.GoogleAds.GoogleBanner
import com.velmevio.coclayout.Model.FunbaseLayoutsModel
import com.velmevio.coclayout.R
import com.velmevio.coclayout.Retrofit2Services.MatchPointTable.ApiCallingInstance
import com.velmevio.coclayout.RetrofitServices.FunBaseData.FunbaseServices
import com.velmevio.coclayout.SnowfallView.SnowfallView
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class FunbaseTownhallLayouts : AppCompatActivity() {
    override fun onBackPressed() {
        super.onBackPressed()
        overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out)
    }

    /**
     * Because these references live in the companion object, all instances share them and they
     * outlive each activity. Every onCreate overwrites them, so a late callback writes to the
     * newest instance's views.
     */
    companion object {
        private lateinit var mRrFunbasetownhall: RecyclerView
        private lateinit var mProgressBar: ProgressBar
        /**
         * Not private, so other classes can reach the current adapter. Reading it before the first
         * successful response throws UninitializedPropertyAccessException.
         */
        lateinit var mFunbaseAdapter: FunbaseTownhallLayoutAdapter
        private lateinit var mBannerAds: AdView
        private lateinit var mSnowfallView: SnowfallView
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_funbase_townhall_layouts)
        mRrFunbasetownhall = findViewById(R.id.rr_funbasetownhall)
        mProgressBar = findViewById(R.id.progressBar)
        mSnowfallView = findViewById(R.id.snowfallView)
        mBannerAds = findViewById(R.id.bannerAds)

        if (!ApplicationClass.PremiumUser) {
            GoogleBanner.showGoogleBannerAd(this, mBannerAds)
        }
        // The menu appears only once this asynchronous call answers, and the progress bar shows
        // until then.
        FunTownHallCall()

    }

    fun FunTownHallCall() {
        try {
            var mServices =
                ApiCallingInstance.retrofitInstance.create(FunbaseServices::class.java)
            var mCall: Call<FunbaseLayoutsModel> = mServices.getfunbasedetails("funbaselayout.json");
            mCall.enqueue(object : Callback<FunbaseLayoutsModel> {
                // FunbaseAdapterCall is never reached on failure, so the progress bar stays
                // visible.
                override fun onFailure(call: Call<FunbaseLayoutsModel>, t: Throwable) {
                    Log.e("GetResponsex", ": " + t)
                }

                override fun onResponse(
                    call: Call<FunbaseLayoutsModel>,
                    response: Response<FunbaseLayoutsModel>
                ) {
                    // body() is null on a non-2xx response. Nothing is stored then, and the list
                    // stays loading.
                    Log.e("ABC", "" + response.body())
                    ApplicationClass.mFunBaseLayoutsModel = response.body() ?: return
                    // Both branches make the same call, so premium status does not change what is
                    // shown.
                    if (!ApplicationClass.PremiumUser) {
                        FunbaseAdapterCall()
                    } else {
                        FunbaseAdapterCall()
                    }
                }
            })
        } catch (e: Exception) {
            print(e)
        }

    }

    /**
     * If the stored model lacks funbaseData or funbaseMenu, the code ends in the catch and the
     * progress bar stays visible.
     */
    fun FunbaseAdapterCall() {
        try {
            mFunbaseAdapter = FunbaseTownhallLayoutAdapter(
                this,
                ApplicationClass.mFunBaseLayoutsModel.funbaseData!!.funbaseMenu!!

            )
            val mTHAdapterLayoutManager: RecyclerView.LayoutManager =
                LinearLayoutManager(this, RecyclerView.VERTICAL, false)
            mRrFunbasetownhall.setLayoutManager(mTHAdapterLayoutManager)
            mRrFunbasetownhall.setAdapter(mFunbaseAdapter)
            mProgressBar.visibility = View.GONE
            // The snowfall view turns visible only once the menu is in place.
            mSnowfallView.visibility = View.VISIBLE
        } catch (e: Exception) {
            print(e)
        }
    }
}
