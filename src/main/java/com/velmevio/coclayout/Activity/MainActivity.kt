/*
 * Runs the app's main screen, where image buttons open the other screens, back opens a
 * confirm-exit dialog, and a Play in-app update check runs at start. When online, onCreate calls
 * GetBaseUrl, which fetches Firebase Remote Config and stores a base URL in ApplicationClass. It
 * then calls HomeCall, which fetches Home.json with Retrofit, and HomeAdapterCall fills the
 * RecyclerView with the result. Later connectivity changes rerun that chain, but only once
 * AppStartup is set. The companion keeps static references to the list container, progress bar and
 * activity, so addNativeExpressAds works only after onCreate has assigned them.
 */
package com.velmevio.coclayout.Activity

import android.app.Activity
import android.content.Intent
import android.content.IntentSender
import android.os.Bundle
import android.os.SystemClock
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.formats.UnifiedNativeAd
import com.google.android.material.snackbar.Snackbar
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.install.InstallState
import com.google.android.play.core.install.InstallStateUpdatedListener
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.InstallStatus
import com.google.android.play.core.install.model.UpdateAvailability
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import com.velmevio.coclayout.Activity.Buildbase.Buildbase
import com.velmevio.coclayout.Activity.BuilderBaseLayouts.BuilderbaseLayouts
import com.velmevio.coclayout.Activity.FunbaseLayouts.FunbaseTownhallLayouts
import com.velmevio.coclayout.Activity.HomeBaseLayouts.HomebaseLayouts
import com.velmevio.coclayout.Activity.HomeBasee.Homebase
import com.velmevio.coclayout.Adapter.HomeAdapter
import com.velmevio.coclayout.Application.ApplicationClass
import com.velmevio.coclayout.Connectivity.BaseConnectionActivity
import com.velmevio.coclayout.Model.HomeModel
import com.velmevio.coclayout.R
import com.velmevio.coclayout.Retrofit2Services.MatchPointTable.ApiCallingInstance
import com.velmevio.coclayout.RetrofitServices.HomebaseLayouts.HomeServices

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Implements View.OnClickListener, so a single onClick handles the six image buttons and both
 * dialog buttons by comparing the tapped view.
 */
class MainActivity : BaseConnectionActivity(), View.OnClickListener {


    private lateinit var mImgHomebase: ImageView
    private lateinit var mImgBuildbase: ImageView
    private lateinit var mImgHomebaselayouts: ImageView
    private lateinit var mImgBuilderlayouts: ImageView
    private lateinit var mImgFunlayouts: ImageView
    private lateinit var mRrHome: RecyclerView
    private lateinit var mImgSettings: ImageView
    lateinit var alert: AlertDialog
    private lateinit var mTxtYes: TextView
    private lateinit var mTxtNo: TextView
    private lateinit var mConnectionStatusView: View
    lateinit var remoteConfig: FirebaseRemoteConfig
    lateinit var mHomeAdapter: HomeAdapter
    /**
     * Set true only at the end of onCreate's try block, so reconnect events refetch only after
     * setup has finished; if onCreate throws before then, it stays false and reconnects never
     * refetch.
     */
    var AppStartup: Boolean = false
    /**
     * Keeps a second back press from calling show again while the dialog is already open; only the
     * Yes and No taps reset it.
     */
    var alertShow: Boolean = false
    private var mAppUpdateManager: AppUpdateManager? = null
    /**
     * Request code passed to startUpdateFlowForResult to tag the result of the immediate update
     * flow.
     */
    private val RC_APP_UPDATE = 11

    /**
     * Registered in updateIfRequire. When the status is DOWNLOADED it offers the install snackbar,
     * when INSTALLED it unregisters itself, and it only logs any other status; onDestroy also
     * unregisters it.
     */
    var installStateUpdatedListener: InstallStateUpdatedListener =
        object : InstallStateUpdatedListener {
            override fun onStateUpdate(state: InstallState) {
                if (state.installStatus() == InstallStatus.DOWNLOADED) {
                    popupSnackbarForCompleteUpdate()
                } else if (state.installStatus() == InstallStatus.INSTALLED) {
                    if (mAppUpdateManager != null) {
                        mAppUpdateManager!!.unregisterListener(this)
                    }

                } else {
                    Log.i("TAG", "InstallStateUpdatedListener: state: " + state.installStatus())
                }
            }
        }

    /**
     * Static state shared with addNativeExpressAds; mCntList, mProgressBar and activity are
     * lateinit and are assigned in onCreate.
     */
    companion object {
        lateinit var mCntList: ConstraintLayout
        private lateinit var mProgressBar: ProgressBar
        lateinit var adLoader: AdLoader
        /**
         * Every loaded native ad is appended here across calls; nothing in this class clears it.
         */
        var mNativeAdsHome: ArrayList<UnifiedNativeAd> = ArrayList()
        lateinit var activity: Activity

        /**
         * Hides the list and shows the progress bar, then asks for five native ads in one batch;
         * the list comes back after the last ad arrives or on failure. The first two visibility
         * lines sit outside the try, so calling this before onCreate throws to the caller.
         */
        fun addNativeExpressAds() {
            mCntList.visibility = View.GONE
            mProgressBar.visibility = View.VISIBLE
            Log.e("CheckNative",": ")

            try {
                val builder = AdLoader.Builder(activity, activity.resources.getString(R.string.NativeId))
                // The callback reads adLoader, which this same statement assigns; that works
                // because callbacks only run after build() and loadAds.
                adLoader = builder.forUnifiedNativeAd { unifiedNativeAd ->

                    mNativeAdsHome.add(unifiedNativeAd)
                    Log.e("GetResponse",": ")
                    // isLoading stays true while ads of the batch are still pending, so with five
                    // requested the list is shown again only after the final one arrives.
                    if (!adLoader.isLoading) {
                        Log.e("GetResponsex",": ")
                        mCntList.visibility = View.VISIBLE
                        mProgressBar.visibility = View.GONE
                    }

                }.withAdListener(object : AdListener() {
                    // A failure also restores the list, so the spinner never stays up after an
                    // error.
                    override fun onAdFailedToLoad(errorCode: Int) {
                        Log.e("GetResponse",": "+errorCode)
                        mCntList.visibility = View.VISIBLE
                        mProgressBar.visibility = View.GONE
                    }

                    override fun onAdLoaded() {
                        super.onAdLoaded()
                    }
                }).build()

                // The second argument is the number of ads requested in this single load.
                adLoader.loadAds(AdRequest.Builder().build(), 5)
            } catch (e: Exception) {
                print(e)
            }
        }
    }

    /**
     * activity is assigned first so the companion can use it, and the views are bound before
     * GetBaseUrl, because its async chain ends in HomeAdapterCall, which uses mRrHome and
     * mProgressBar.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        try {
            activity = this
            updateIfRequire()
            mImgHomebase = findViewById(R.id.img_homebase)
            mImgBuildbase = findViewById(R.id.img_buildbase)
            mImgHomebaselayouts = findViewById(R.id.img_homebaselayouts)
            mImgBuilderlayouts = findViewById(R.id.img_builderlayouts)
            mImgFunlayouts = findViewById(R.id.img_funlayouts)
            mCntList = findViewById(R.id.cnt_list)
            mRrHome = findViewById(R.id.rr_home)
            mProgressBar = findViewById(R.id.progressBar)
            mImgSettings = findViewById(R.id.img_settings)
            mConnectionStatusView = findViewById(R.id.ConnectionSatus)
            mImgHomebase.setOnClickListener(this)
            mImgBuildbase.setOnClickListener(this)
            mImgHomebaselayouts.setOnClickListener(this)
            mImgBuilderlayouts.setOnClickListener(this)
            mImgFunlayouts.setOnClickListener(this)
            mImgSettings.setOnClickListener(this)
            // Startup shows the list area with no spinner; the spinner appears only during
            // addNativeExpressAds.
            mCntList.visibility = View.VISIBLE
            mProgressBar.visibility = View.GONE

            val builder: AlertDialog.Builder = AlertDialog.Builder(this, R.style.MyDialogTheme)
            val inflater: LayoutInflater = layoutInflater
            // Inflated with a null root because the dialog supplies the parent when setView
            // attaches it.
            val dialogView: View = inflater.inflate(R.layout.dialogview, null)
            mTxtYes = dialogView.findViewById(R.id.txt_yes)
            mTxtNo = dialogView.findViewById(R.id.txt_no)
            mTxtYes.setOnClickListener(this)
            mTxtNo.setOnClickListener(this)
            // Not cancelable, so back or an outside tap cannot close it; only Yes or No can, and
            // both reset alertShow, which would otherwise stay true and block later shows.
            builder.setView(dialogView).setCancelable(false)
            alert = builder.create()
            // Offline start skips the fetch; onNetworkConnectionChanged loads the list once a
            // connection appears.
            if (ApplicationClass.internetConnection) {
                GetBaseUrl()
            } else {
                mCntList.visibility = View.VISIBLE
                mProgressBar.visibility = View.GONE
            }
            AppStartup = true

        } catch (e: Exception) {
            print(e)
        }
    }

    /**
     * Keeps ApplicationClass.internetConnection and the offline banner in step with connectivity,
     * and refetches config and list on every reconnect after startup.
     */
    override fun onNetworkConnectionChanged(isConnected: Boolean) {
        super.onNetworkConnectionChanged(isConnected)
        try {
            if (isConnected) {
                ApplicationClass.internetConnection = true
                mConnectionStatusView.visibility = View.GONE
                if (AppStartup) {
                    GetBaseUrl()
                }
            } else {
                ApplicationClass.internetConnection = false
                mConnectionStatusView.visibility = View.VISIBLE
            }

        } catch (e: Exception) {
            print(e)
        }
    }

    /**
     * Registers the install listener before asking Play for update info. An available update that
     * allows IMMEDIATE starts the blocking flow; an update already downloaded only gets the
     * install snackbar.
     */
    private fun updateIfRequire() {
        mAppUpdateManager = AppUpdateManagerFactory.create(this)
        mAppUpdateManager!!.registerListener(installStateUpdatedListener)

        mAppUpdateManager!!.appUpdateInfo.addOnSuccessListener { appUpdateInfo ->
            if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE && appUpdateInfo.isUpdateTypeAllowed(
                    AppUpdateType.IMMEDIATE
                )
            ) {
                try {
                    mAppUpdateManager!!.startUpdateFlowForResult(
                        appUpdateInfo,
                        AppUpdateType.IMMEDIATE,
                        this@MainActivity,
                        RC_APP_UPDATE
                    )
                } catch (e: IntentSender.SendIntentException) {
                    e.printStackTrace()
                }
            } else if (appUpdateInfo.installStatus() == InstallStatus.DOWNLOADED) {
                popupSnackbarForCompleteUpdate()
            } else {
                Log.e("TAG", "checkForAppUpdateAvailability: something else")
            }
        }
    }

    /**
     * The snackbar is anchored to the connection status view and stays until its action is used;
     * Install calls completeUpdate to apply the downloaded update.
     */
    private fun popupSnackbarForCompleteUpdate() {
        val snackbar = Snackbar.make(
            findViewById(R.id.ConnectionSatus),
            "New app is ready!",
            Snackbar.LENGTH_INDEFINITE
        )
        snackbar.setAction(
            "Install",
            View.OnClickListener {
                if (mAppUpdateManager != null) mAppUpdateManager!!.completeUpdate()
            })
        snackbar.setActionTextColor(resources.getColor(R.color.colorPrimary))
        snackbar.show()
    }

    /**
     * Unregisters the listener so the update manager no longer calls back into this destroyed
     * activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (mAppUpdateManager != null) mAppUpdateManager!!.unregisterListener(
            installStateUpdatedListener
        )
    }


    /**
     * Builds HomeServices from ApiCallingInstance's Retrofit instance and requests Home.json
     * asynchronously; results arrive on the callbacks below.
     */
    fun HomeCall() {
        try {
            val retrofitAPI: HomeServices =
                ApiCallingInstance.retrofitInstance.create(HomeServices::class.java)
            val call: Call<HomeModel> = retrofitAPI.getLayoutsDetails("Home.json")
            call.enqueue(object : Callback<HomeModel> {
                override fun onResponse(
                    call: Call<HomeModel>,
                    response: Response<HomeModel>
                ) {
                    // The surrounding try covers only enqueue. This callback runs later, outside
                    // it. An error answer has no body; nothing is stored then and the list stays
                    // empty.
                    Log.e("ABC", "" + response.body())
                    ApplicationClass.mHomeModel = response.body() ?: return
                    HomeAdapterCall()


                }

                // Failure is only logged, so the list and spinner keep their current state.
                override fun onFailure(call: Call<HomeModel>, t: Throwable) {
                    Log.e("GetResponsex", ": " + t)

                }
            })

        } catch (e: Exception) {
            print(e)
        }
    }

    /**
     * Creates a new adapter and layout manager on every call, so each reconnect fully replaces the
     * list. If data is null, the !! throws, the catch swallows it and the previous adapter stays.
     */
    private fun HomeAdapterCall() {
        try {
            mHomeAdapter = HomeAdapter(this, ApplicationClass.mHomeModel.data!!)
            mRrHome.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
            mRrHome.adapter = mHomeAdapter
            mProgressBar.visibility = View.GONE

        } catch (e: Exception) {
            print(e)
        }
    }

    /**
     * super is not called, so back never closes the screen directly; leaving goes through the
     * dialog's Yes button.
     */
    override fun onBackPressed() {
        try {
            if (!alertShow) {
                alertShow = true
                alert.show()
            }
        } catch (e: Exception) {
            print(e)
        }

    }

    /**
     * Applies default settings and XML defaults, then fetches. On success it activates the fetched
     * values, so getString returns them instead of the defaults, reads the key named by
     * R.string.baseurl, stores the URL and loads the list. A failed fetch only logs, so no list
     * request is made.
     */
    fun GetBaseUrl() {
        try {
            remoteConfig = FirebaseRemoteConfig.getInstance()
            val settings: FirebaseRemoteConfigSettings =
                FirebaseRemoteConfigSettings.Builder()
                    .build()
            remoteConfig.setConfigSettings(settings)
            remoteConfig.setDefaults(R.xml.remoteconfig)
            remoteConfig.fetch()
                .addOnCompleteListener(this) { task ->

                    if (task.isSuccessful) {
                        remoteConfig.activateFetched()
                        val BaseUrl = remoteConfig.getString(resources.getString(R.string.baseurl))
                        ApplicationClass.baseUrl = BaseUrl
                        HomeCall()

                    } else if (!task.isSuccessful) {
                        Log.e("ErrorGet", ": ")
                    }

                }
        } catch (e: Exception) {
            print(e)
        }
    }


    /**
     * The debounce time lives in ApplicationClass, so it spans every screen using it. If
     * mMultipleTime were 1000 and the last tap was at 5000 ms, a tap at 5600 ms gives 600 < 1000
     * and is ignored. Dialog taps pass through the same check.
     */
    override fun onClick(v: View?) {
        try {
            // Ignore repeated taps within the configured interval
            if (SystemClock.elapsedRealtime() - ApplicationClass.mLastClickTime < ApplicationClass.mMultipleTime) {
                return
            }
            ApplicationClass.mLastClickTime = SystemClock.elapsedRealtime()
            // The five content screens open only when online; an offline tap does nothing but
            // still updates the last click time.
            if (ApplicationClass.internetConnection) {
                if (v == mImgHomebase) {
                    startActivity(Intent(this, Homebase::class.java))
                    overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
                } else if (v == mImgBuildbase) {
                    startActivity(Intent(this, Buildbase::class.java))
                    overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
                } else if (v == mImgHomebaselayouts) {
                    startActivity(Intent(this, HomebaseLayouts::class.java))
                    overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
                } else if (v == mImgBuilderlayouts) {
                    startActivity(Intent(this, BuilderbaseLayouts::class.java))
                    overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
                } else if (v == mImgFunlayouts) {
                    startActivity(Intent(this, FunbaseTownhallLayouts::class.java))
                    overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
                }
            }
            // Settings and the dialog buttons are handled whether or not there is a connection.
            if (v == mImgSettings) {
                startActivity(Intent(this, Setting::class.java))
                overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
            } else if (v == mTxtYes) {
                alertShow = false
                alert.cancel()
                // Yes closes the dialog and then finishes this activity.
                finish()
            } else if (v == mTxtNo) {
                alertShow = false
                alert.cancel()
            }
        } catch (e: Exception) {
            print(e)
        }


    }
}
