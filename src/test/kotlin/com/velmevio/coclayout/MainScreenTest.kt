/*
 * Robolectric tests for the main screen and its neighbours. They cover the hub buttons with their
 * repeat-tap window and online check, screens that stay loading when content is missing, the
 * update check, the exit dialog, connectivity after pausing and resuming, settings with more apps
 * and remove-ads, and push notifications through OneSignal. Most tests start with
 * AppHost.launchMain and move on with AppHost.follow; open does the same but keeps the
 * ActivityController so a test can drive the lifecycle. The network is switched on the shadow
 * ConnectivityManager and then announced with AppHost.connectivityChanged. Static ApplicationClass
 * fields such as internetConnection, mHomeModel and PremiumUser are read to check app-wide state.
 */
package com.velmevio.coclayout

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Looper
import android.preference.PreferenceManager
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.onesignal.OneSignal
import com.velmevio.coclayout.Activity.Buildbase.Buildbase
import com.velmevio.coclayout.Activity.BuilderBaseLayouts.BuilderbaseLayouts
import com.velmevio.coclayout.Activity.FunbaseLayouts.FunbaseTownhallLayouts
import com.velmevio.coclayout.Activity.HomeBaseLayouts.HomebaseLayouts
import com.velmevio.coclayout.Activity.HomeBasee.Homebase
import com.velmevio.coclayout.Activity.MainActivity
import com.velmevio.coclayout.Activity.PurchaseApp
import com.velmevio.coclayout.Activity.Setting
import com.velmevio.coclayout.Application.ApplicationClass
import com.velmevio.coclayout.Model.HomeModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowNetworkInfo
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class MainScreenTest {

    /**
     * A getter, so each use reads the current test's application.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    /** Lets the 1 s repeat-tap window pass on the looper's clock (which starts near 0, not at a device's uptime). */
    private fun pastRepeatWindow() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ApplicationClass.mMultipleTime + 1))

    /**
     * Online installs a connected Wi-Fi NetworkInfo and offline clears the active network. Either
     * way connectivityChanged is called right after so screens hear it.
     */
    private fun network(online: Boolean) {
        val cm = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        shadowOf(cm).setActiveNetworkInfo(if (online) ShadowNetworkInfo.newInstance(
            NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) else null)
        AppHost.connectivityChanged()
    }

    private fun offline(a: Activity) = a.findViewById<View>(R.id.ConnectionSatus).visibility == View.VISIBLE

    /**
     * Consumes the next started intent and gives null when none is waiting. Two calls in a row
     * read two different starts.
     */
    private fun started(from: Activity) = shadowOf(from).nextStartedActivity?.component?.className

    /** Like AppHost.follow, but keeps the controller so the screen can be paused and left. */
    private fun <T : Activity> open(from: Activity, type: Class<T>): ActivityController<T> {
        // Checks that the pending intent targets [type], builds that activity from the same
        // intent, and runs it to resumed with setup. connectivityChanged follows so the new screen
        // gets the current network state.
        val intent = shadowOf(from).nextStartedActivity
        assertEquals(type.name, intent.component?.className)
        return Robolectric.buildActivity(type, intent).setup().also { AppHost.connectivityChanged() }
    }

    @Test
    fun mainButtonsOpenTheirScreensOnlyOnlineAndOncePerSecond() {
        val main = AppHost.launchMain()
        val buttons = mapOf(
            R.id.img_homebase to Homebase::class.java, R.id.img_buildbase to Buildbase::class.java,
            R.id.img_homebaselayouts to HomebaseLayouts::class.java, R.id.img_builderlayouts to BuilderbaseLayouts::class.java,
            R.id.img_funlayouts to FunbaseTownhallLayouts::class.java, R.id.img_settings to Setting::class.java)
        for ((id, type) in buttons) {
            pastRepeatWindow()
            // Two clicks with no time between them. Only the first may start a screen.
            main.findViewById<View>(id).performClick()
            main.findViewById<View>(id).performClick()
            assertEquals(type.name, started(main))
            assertNull("a second tap within 1 s is ignored", started(main))
        }
        network(false)
        assertFalse(ApplicationClass.internetConnection)
        for (id in buttons.keys) {
            pastRepeatWindow()
            main.findViewById<View>(id).performClick()
            // Offline, settings still opens and every other button starts nothing.
            assertEquals(if (id == R.id.img_settings) Setting::class.java.name else null, started(main))
        }
    }

    @Test
    fun anErrorAnswerLeavesEachScreenLoading() {
        val main = AppHost.launchMain()
        AppHost.withContentMissing {
            val again = Robolectric.buildActivity(MainActivity::class.java).setup().get()
            // A condition that is never true makes waitFor a plain wait for its whole timeout,
            // giving a late answer time to arrive.
            AppHost.waitFor(1) { false }
            // With content missing, a freshly built main screen gets no adapter for its home list.
            assertNull(again.findViewById<RecyclerView>(R.id.rr_home).adapter)
            for ((id, type) in mapOf(R.id.img_buildbase to Buildbase::class.java, R.id.img_builderlayouts to BuilderbaseLayouts::class.java,
                    R.id.img_funlayouts to FunbaseTownhallLayouts::class.java, R.id.img_homebaselayouts to HomebaseLayouts::class.java,
                    R.id.img_homebase to Homebase::class.java)) {
                // Clicks go to the first main screen. Each screen it opens must still show its
                // progress bar after the wait.
                pastRepeatWindow()
                main.findViewById<View>(id).performClick()
                val screen = open(main, type).get()
                AppHost.waitFor(1) { false }
                assertEquals(type.name, View.VISIBLE, screen.findViewById<View>(R.id.progressBar).visibility)
            }
        }
    }

    @Test
    fun updateCheckEndsWithoutUpdateOrError() {
        val main = AppHost.launchMain()
        assertTrue(AppHost.waitFor { main.findViewById<RecyclerView>(R.id.rr_home).adapter != null })
        // Waits for the PlayCore log line named in the message. Afterwards nothing may follow: no
        // started activity, no finishing, no snackbar.
        assertTrue("Play's update check ran and ended: no Play Store here", AppHost.waitFor(5) {
            ShadowLog.getLogsForTag("PlayCore").any { it.msg.contains("onError(-9)") } })
        AppHost.waitFor(1) { false }
        assertNull("no update flow started", started(main))
        assertFalse(main.isFinishing)
        // snackbar_text is the material library's Snackbar text id. Its absence from the decor
        // view means no snackbar was shown.
        val snackbar = main.window.decorView.findViewById<View>(com.google.android.material.R.id.snackbar_text)
        assertNull("no update snackbar", snackbar)
    }

    @Test
    fun backShowsExitDialogOnceNoClosesItYesClosesTheApp() {
        val main = AppHost.launchMain()
        main.onBackPressed()
        main.onBackPressed()
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        // getShownDialogs counts every dialog shown in the test. One here means the second back
        // press showed no other dialog.
        assertEquals(1, ShadowDialog.getShownDialogs().size)
        pastRepeatWindow()
        dialog.findViewById<View>(R.id.txt_no).performClick()
        assertFalse(dialog.isShowing)
        assertFalse(main.isFinishing)
        main.onBackPressed()
        // Back brings up the same dialog object again.
        assertTrue(dialog.isShowing)
        pastRepeatWindow()
        dialog.findViewById<View>(R.id.txt_yes).performClick()
        assertFalse(dialog.isShowing)
        assertTrue(main.isFinishing)
    }

    @Test
    fun connectivityReachesTheResumedScreenAlsoAfterComingBack() {
        AppHost.startContentServer()
        // mLastClickTime is static and is set to 0 so a time left by an earlier test cannot block
        // the settings tap below.
        ApplicationClass.mLastClickTime = 0
        // Built with its controller instead of launchMain so the test can pause, stop and restart
        // main later.
        val mainCtl = Robolectric.buildActivity(MainActivity::class.java).setup()
        AppHost.connectivityChanged()
        val main = mainCtl.get()
        assertTrue(AppHost.waitFor { main.findViewById<RecyclerView>(R.id.rr_home).adapter != null })
        network(false)
        assertTrue(offline(main))
        assertFalse(ApplicationClass.internetConnection)
        val stale = HomeModel()
        // A blank model is put in place while offline. Coming back online must replace it, checked
        // by identity, with one that has data.
        ApplicationClass.mHomeModel = stale
        network(true)
        assertFalse(offline(main))
        assertTrue(ApplicationClass.internetConnection)
        assertTrue("the list is fetched again", AppHost.waitFor { ApplicationClass.mHomeModel !== stale && ApplicationClass.mHomeModel.data != null })

        pastRepeatWindow()
        main.findViewById<View>(R.id.img_settings).performClick()
        // Main is paused and stopped before settings is built, as when a screen is covered.
        // Settings is paused before main resumes and is destroyed after.
        mainCtl.pause().stop()
        val settingCtl = open(main, Setting::class.java)
        network(false)
        assertTrue(offline(settingCtl.get()))
        network(true)
        assertFalse(offline(settingCtl.get()))
        settingCtl.pause()
        mainCtl.restart().start().resume()
        settingCtl.stop().destroy()
        network(false)
        // Only main is resumed at this point, so the status must reach it after its restart.
        assertTrue("the main screen hears changes after coming back", offline(main))
        assertFalse(ApplicationClass.internetConnection)
        network(true)
        assertFalse(offline(main))
    }

    @Test
    fun settingsOpenMoreAppsWithBanner() {
        val main = AppHost.launchMain()
        pastRepeatWindow()
        main.findViewById<View>(R.id.img_settings).performClick()
        val setting = AppHost.follow(main, Setting::class.java)
        pastRepeatWindow()
        setting.findViewById<View>(R.id.txt_moreapps).performClick()
        val view = shadowOf(setting).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, view.action)
        assertEquals(ApplicationClass.MoreApp, view.dataString)
        assertTrue("banner shown", AppHost.waitFor { setting.findViewById<View>(R.id.bannerAds).visibility == View.VISIBLE })
    }

    @Test
    fun removeAdsPurchaseAnswersUnpaidAndStaysNonPremium() {
        val main = AppHost.launchMain()
        pastRepeatWindow()
        main.findViewById<View>(R.id.img_settings).performClick()
        val setting = AppHost.follow(main, Setting::class.java)
        pastRepeatWindow()
        setting.findViewById<View>(R.id.txt_removeads).performClick()
        val purchase = AppHost.follow(setting, PurchaseApp::class.java)
        val status = purchase.findViewById<TextView>(R.id.txt_status)
        purchase.findViewById<View>(R.id.btn_buy).performClick()
        // The buy button answers with this status text. Premium stays off both in the static flag
        // and in the stored preference, whose default is false.
        assertTrue(AppHost.waitFor { status.text.toString() == "The purchase did not go through." })
        assertFalse(ApplicationClass.PremiumUser)
        assertFalse(app.getSharedPreferences(ApplicationClass.PrefName, Context.MODE_PRIVATE).getBoolean(ApplicationClass.COCPrimeUser, false))
    }

    @Test
    fun pushOptOutTagAndOpenedNotificationStartsMainInNewTask() {
        val tag = app.getString(R.string.notification_opt_out_one_signal_tag_name)
        assertEquals("notifications on by default: not opted out", "false", OneSignal.getTag(tag))
        // Opening a notification starts MainActivity in a new task, carrying the title and text as
        // extras.
        assertTrue(OneSignal.handleNotificationOpened("New layouts", "Town hall 13 is here", null))
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(MainActivity::class.java.name, intent.component?.className)
        assertTrue(intent.flags and Intent.FLAG_ACTIVITY_NEW_TASK != 0)
        assertEquals("New layouts", intent.getStringExtra("title"))
        assertEquals("Town hall 13 is here", intent.getStringExtra("text"))

        // commit writes at once, so the rerun onCreate reads the new value. The tag then turns
        // "true", meaning it is set from this preference at app start.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
            .putBoolean(app.getString(R.string.notifications_preference_key), false).commit()
        app.onCreate()
        assertEquals("notifications turned off: opted out", "true", OneSignal.getTag(tag))
    }
}
