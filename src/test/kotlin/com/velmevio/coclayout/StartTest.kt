/*
 * Launches the main activity under Robolectric and checks that the home list matches the data
 * array of Home.json in AppHost.contentDir. It waits until the adapter holds one row per entry and
 * every laid-out row's progress bar is gone. Only then does it compare the app's home model, the
 * first row's image and the screen's visibility. Last, it checks the application-level setup.
 */
package com.velmevio.coclayout

import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonParser
import com.velmevio.coclayout.Application.ApplicationClass
import com.velmevio.coclayout.GoogleAds.GoogleInterstitial
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

@RunWith(RobolectricTestRunner::class)
class StartTest {

    @Test
    fun startShowsTheHomeListOfTheContentServer() {
        val main = AppHost.launchMain()
        val list = main.findViewById<RecyclerView>(R.id.rr_home)
        // The expected rows keep file order, since assertEquals on lists compares element by
        // element.
        val rows = JsonParser.parseString(File(AppHost.contentDir, "Home.json").readText())
            .asJsonObject["data"].asJsonArray.map { it.asString }
        assertTrue(AppHost.waitFor {
            // childCount > 0 matters because all() over an empty range is true, so the wait could
            // end before any row is laid out.
            list.adapter?.itemCount == rows.size && list.childCount > 0 && (0 until list.childCount).all {
                list.getChildAt(it).findViewById<View>(R.id.progressBar).visibility == View.GONE
            }
        })
        assertEquals(rows, ApplicationClass.mHomeModel.data)
        // Index 0 exists only because the wait required at least one child.
        assertTrue(list.getChildAt(0).findViewById<ImageView>(R.id.img_Homebase).drawable != null)
        assertEquals(View.GONE, main.findViewById<View>(R.id.progressBar).visibility)
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.cnt_list).visibility)
        // The application set up before the screen: its prefs and both preloaded interstitials.
        assertEquals(main.getSharedPreferences("COCDATA", 0), ApplicationClass.Pref)
        assertTrue(ApplicationClass.mGlobleInterstitialAd.isLoaded && GoogleInterstitial.mGoogleInterstitialAd.isLoaded)
    }
}
