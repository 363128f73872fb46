/*
 * Sets up process-wide services when the app process starts and holds shared state that other code
 * reads through the companion object. onCreate stores the application context, registers for
 * process lifecycle events, starts Mobile Ads and OneSignal, and opens the private preferences. It
 * then creates one shared interstitial ad that reloads itself after each close or failed load.
 * OneSignalNotificationOpenedHandler turns a tapped notification into a MainActivity launch. Pref,
 * Prefeditor, moContext and mGlobleInterstitialAd are assigned in onCreate, so reading them before
 * it has run throws UninitializedPropertyAccessException.
 */
package com.velmevio.coclayout.Application

import android.app.Application
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.preference.PreferenceManager
import android.util.Log
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner

import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.InterstitialAd
import com.google.android.gms.ads.MobileAds
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.onesignal.OSNotificationOpenResult
import com.onesignal.OneSignal
import com.velmevio.coclayout.Activity.MainActivity
import com.velmevio.coclayout.GoogleAds.GoogleInterstitial
import com.velmevio.coclayout.Model.BuilderbaseLayouts
import com.velmevio.coclayout.Model.BuilderbaseLayoutsModel
import com.velmevio.coclayout.Model.BuilderbaseModel
import com.velmevio.coclayout.Model.FunLayoutsModel
import com.velmevio.coclayout.Model.FunbaseLayoutsModel
import com.velmevio.coclayout.Model.HomeModel
import com.velmevio.coclayout.Model.HomebaseLayouts
import com.velmevio.coclayout.Model.HomebaseLayoutsModel
import com.velmevio.coclayout.Model.HomebaseModel
import com.velmevio.coclayout.Model.LayoutInformation
import com.velmevio.coclayout.Model.Levels
import com.velmevio.coclayout.R

import java.util.ArrayList

/**
 * Because it is added to ProcessLifecycleOwner, the ON_START and ON_STOP handlers fire for the app
 * as a whole, not for each activity.
 */
class ApplicationClass : Application(), LifecycleObserver {

    lateinit var remoteConfig: FirebaseRemoteConfig
    var BaseUrl = ""
    /**
     * These are the intent extra keys the notification handler writes; the receiving activity must
     * read the same keys.
     */
    val EXTRA_TITLE = "title"
    val EXTRA_TEXT = "text"

    override fun onCreate() {
        super.onCreate()
        // Every step shares this one try, so an exception skips all the later steps. For example,
        // a failure inside OneSignal init leaves mGlobleInterstitialAd unassigned.
        try {

            // It is stored before the call below, which receives moContext and needs it to be set.
            moContext = getApplicationContext()

            GoogleInterstitial.loadGoogleInterstitialAd(moContext)

            ProcessLifecycleOwner.get().lifecycle.addObserver(this)

            MobileAds.initialize(this, resources.getString(R.string.AppId))

            // Prefeditor is one shared editor; a change made through it is saved only after apply
            // or commit.
            Pref = getSharedPreferences(PrefName, Context.MODE_PRIVATE)
            Prefeditor = Pref.edit()

            // The default is false when the key has never been written.
            PremiumUser = Pref.getBoolean(COCPrimeUser, false)
            // This logs the stored value, which can differ from the value the ad branch below
            // actually checks.
            Log.e("CheckUserType", ": $PremiumUser")

            OneSignal.setInFocusDisplaying(0)
            // Registering the opened handler here routes every notification tap to
            // notificationOpened.
            OneSignal.startInit(this)
                    .inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification)
                    .setNotificationOpenedHandler(OneSignalNotificationOpenedHandler())
                    .init()

            val sharedPrefs = PreferenceManager.getDefaultSharedPreferences(applicationContext)
            // The tag is the negation of the notification preference, which defaults to true. If
            // the user never changed it, the tag is "false"; if they switched notifications off,
            // it is "true".
            OneSignal.sendTag(
                    getString(R.string.notification_opt_out_one_signal_tag_name),
                    (!sharedPrefs.getBoolean(getString(R.string.notifications_preference_key), true)).toString());

            // The stored premium flag is overridden, so ads are set up for every user
            PremiumUser = false

            if (!PremiumUser) {

                mGlobleInterstitialAd = InterstitialAd(applicationContext)
                mGlobleInterstitialAd.adUnitId = applicationContext.resources.getString(R.string.InterstitialId)
                // Each request, here and in the reloads below, adds the test device id read from
                // resources.
                mGlobleInterstitialAd.loadAd(AdRequest.Builder().addTestDevice(applicationContext.resources.getString(R.string.REDMIId)).build())
                mGlobleInterstitialAd.adListener = object : AdListener() {

                    override fun onAdClicked() {

                    }

                    override fun onAdLeftApplication() {

                    }

                    // An interstitial can be shown once per load, so a new request starts right
                    // after closing to keep an ad ready for the next show.
                    override fun onAdClosed() {
                        Log.e("adsClose", ": ")
                        mGlobleInterstitialAd.loadAd(AdRequest.Builder().addTestDevice(resources.getString(R.string.REDMIId)).build())
                    }

                    override fun onAdFailedToLoad(errorCode: Int) {
                        // It retries at once with the same request for any error code, with no
                        // delay or retry count.
                        mGlobleInterstitialAd.loadAd(AdRequest.Builder().addTestDevice(resources.getString(R.string.REDMIId)).build())
                    }

                    override fun onAdLoaded() {

                    }

                    override fun onAdOpened() {

                    }

                }
            }

        } catch (e: NullPointerException) {
            // Every catch branch only prints the trace, so startup carries on with whatever was
            // assigned before the failing step.
            e.printStackTrace()
        } catch (e: IndexOutOfBoundsException) {
            e.printStackTrace()
        } catch (e: ActivityNotFoundException) {
            e.printStackTrace()
        } catch (e: RuntimeException) {
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onAppBackgrounded() {

    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onAppForegrounded() {

    }

    /**
     * Declared inner so it can call the outer Application's startActivity and use its EXTRA keys.
     */
    inner class OneSignalNotificationOpenedHandler : OneSignal.NotificationOpenedHandler {

        override fun notificationOpened(result: OSNotificationOpenResult) {
            try {
                Log.e("GetNotification ", "Response : " + result.notification)
                Log.e("GetNotification ", "Response : " + result.notification.payload.additionalData)

                val intent = Intent(this@ApplicationClass.applicationContext, MainActivity::class.java)
                // This flag is required because the activity is started from the application
                // context, not from an activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                // The title and body come straight from the payload; if one is missing, a null
                // extra is stored.
                intent.putExtra(EXTRA_TITLE, result.notification.payload.title)
                intent.putExtra(EXTRA_TEXT, result.notification.payload.body)
                startActivity(intent)
            } catch (e: NullPointerException) {
                e.printStackTrace()
            } catch (e: IndexOutOfBoundsException) {
                e.printStackTrace()
            } catch (e: ActivityNotFoundException) {
                e.printStackTrace()
            } catch (e: RuntimeException) {
                e.printStackTrace()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    companion object {

        val appListDelay: Long = 800
        @JvmField
        val COCPrimeUser = "COCPrimeUser"

        lateinit var mGlobleInterstitialAd: InterstitialAd
        lateinit var Pref: SharedPreferences
        lateinit var Prefeditor: SharedPreferences.Editor
        @JvmField
        val PrefName = "COCDATA"
        lateinit var mSelectedLayoutsModel: HomebaseLayouts
        lateinit var mSelectedLayouts: LayoutInformation

        var baseUrl = ""
        var headerText = ""
        var levelHeaderText = ""
        @JvmField
        var mIspCOCAdsRemove = false

        @JvmField
        var PremiumUser = false
        var builderHallAds = false
        var townHallAds = false
        var newSpecialLayout = false
        lateinit var mHomebaseModel: HomebaseModel
        lateinit var mBuilderbaseModel: BuilderbaseModel
        lateinit var mHomebaseLayoutsModel: HomebaseLayoutsModel
        lateinit var mSelectedBuilderLayoutsModel: BuilderbaseLayouts
        lateinit var mBuilderbaseLayoutsModel: BuilderbaseLayoutsModel
        lateinit var mFunBaseLayoutsModel: FunbaseLayoutsModel
        lateinit var mFunLayoutsModel: FunLayoutsModel
        lateinit var mHomeModel: HomeModel
        /**
         * Unlike the lateinit models, this can be null, so readers must check it before use.
         */
        var selectedLevel:ArrayList<Levels>? = null
        var mLastClickTime: Long = 0
        var mMultipleTime: Long = 1000

        var mFunlayoutTownhallposition:Int = 0
        lateinit var moContext: Context
        var MoreApp = "https://play.google.com/store/apps/dev?id=DEVELOPER_ID"

        var INTERNET_CONNECTED: Boolean = true
        var internetConnection = false

        /**
         * It changes the existing layout params in place and then asks for a new layout. A view
         * without params throws a NullPointerException here. Pixel sizes and constants such as
         * MATCH_PARENT (-1) are both accepted.
         */
        fun SetLayoutHeight(view: View, height: Int) {
            view.layoutParams.height = height
            view.requestLayout()
        }

        fun SetLayoutWidth(view: View, width: Int) {
            // Assigning the params back through the setter triggers the layout request, so no
            // explicit requestLayout call is needed.
            val layoutParams: ViewGroup.LayoutParams = view.layoutParams
            layoutParams.width = width
            view.layoutParams = layoutParams
        }

        /**
         * Setting both sizes before one reassignment asks for a single layout pass instead of two.
         */
        fun SetLayoutWidthHeight(view: View, width: Int, height: Int) {
            val layoutParams: ViewGroup.LayoutParams = view.layoutParams
            layoutParams.width = width
            layoutParams.height = height
            view.layoutParams = layoutParams
        }
    }
}
