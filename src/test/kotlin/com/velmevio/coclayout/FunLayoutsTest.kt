/*
 * Robolectric tests of the home list and the fun base layouts. Rows of MainActivity's list open
 * their screens, FunbaseLayout grids show the names from the served content, and town hall taps go
 * through the interstitial on the way to FunbaseLayout and CopytoCOC. A loaded interstitial is
 * shown on a tap and the next activity starts only once it closes, so the tests first check that
 * nothing started and then wait. Every tap waits out the app's 1 s guard first.
 */
package com.velmevio.coclayout

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.ads.InterstitialAd
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.velmevio.coclayout.Activity.BuilderBaseLayouts.BuilderbaseLayouts
import com.velmevio.coclayout.Activity.FunbaseLayouts.FunbaseLayout
import com.velmevio.coclayout.Activity.FunbaseLayouts.FunbaseTownhallLayouts
import com.velmevio.coclayout.Activity.HomeBaseLayouts.HomebaseLayouts
import com.velmevio.coclayout.Activity.HomeBaseLayouts.HomebaseTownhall.CopytoCOC
import com.velmevio.coclayout.Application.ApplicationClass
import com.velmevio.coclayout.GoogleAds.GoogleInterstitial
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File
import java.time.Duration

/**
 * The same tall screen as BuilderbaseTest, so the lists bind every row and
 * findViewHolderForAdapterPosition finds them.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h2000dp")
class FunLayoutsTest {

    private fun json(name: String): JsonObject = JsonParser.parseString(File(AppHost.contentDir, name).readText()).asJsonObject

    /** The layout links of a content list, in its order. */
    private fun links(layouts: JsonArray) = layouts.map { it.asJsonObject["layoutlink"].asString }

    /** Waits until [list] has [count] rows bound, so they can be tapped. */
    private fun rows(list: RecyclerView, count: Int) = assertTrue(AppHost.waitFor {
        // A holder for the last position means every row is bound, not only that the count is
        // known.
        list.adapter?.itemCount == count && list.findViewHolderForAdapterPosition(count - 1) != null
    })

    /** Taps [view], past the 1 s in which a second tap is ignored. */
    private fun tap(view: View) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100))
        view.performClick()
    }

    /**
     * Throws if row i has no bound holder, so rows() must have been waited for first.
     */
    private fun tap(list: RecyclerView, i: Int) = tap(list.findViewHolderForAdapterPosition(i)!!.itemView.findViewById<View>(R.id.img_Homebase))

    /** The grid of a FunbaseLayout screen, once [count] rows are bound. */
    private fun grid(screen: FunbaseLayout, count: Int): RecyclerView {
        val grid = screen.findViewById<RecyclerView>(R.id.rr_hbfunList)
        rows(grid, count)
        assertEquals(2, (grid.layoutManager as GridLayoutManager).spanCount)
        return grid
    }

    /**
     * peek leaves the intent queued for AppHost.follow, unlike nextStartedActivity, which the
     * tests call to drop an intent before the next tap.
     */
    private fun started(from: Activity) = shadowOf(from).peekNextStartedActivity()?.component?.className

    @Test
    fun homeListRowsOpenTheirScreensAndTheSpecialLayouts() {
        val main = AppHost.launchMain()
        val list = main.findViewById<RecyclerView>(R.id.rr_home)
        rows(list, json("Home.json")["data"].asJsonArray.size())
        // Rows 0 to 2 must open these screens in this order, and each intent is dropped after its
        // check so the next peek sees the next tap.
        listOf(FunbaseTownhallLayouts::class.java, HomebaseLayouts::class.java, BuilderbaseLayouts::class.java)
            .forEachIndexed { i, type ->
                tap(list, i)
                assertEquals(type.name, started(main))
                shadowOf(main).nextStartedActivity
            }
        tap(list, 3)
        val special = AppHost.follow(main, FunbaseLayout::class.java)
        val layouts = json("funlayout.json")["funbase"].asJsonObject["layout"].asJsonArray
        // A layout without a name in the content expects null, which matches a hidden label in
        // names().
        assertEquals(layouts.map { it.asJsonObject["name"]?.asString }, names(grid(special, layouts.size())))
        // An error answer leaves the special layouts loading.
        AppHost.withContentMissing {
            // Row 4 also opens FunbaseLayout, but here its content request gets a 404.
            tap(list, 4)
            val failed = AppHost.follow(main, FunbaseLayout::class.java)
            // Runs the looper for a full second no matter what, giving the failed request time to
            // answer.
            AppHost.waitFor(1) { false }
            assertEquals(View.VISIBLE, failed.findViewById<View>(R.id.progressBar).visibility)
        }
    }

    @Test
    fun funTownHallGoesThroughTheInterstitialToItsLayoutsAndOnToCopytoCOC() {
        val main = AppHost.launchMain()
        assertTrue(AppHost.waitFor { GoogleInterstitial.mGoogleInterstitialAd.isLoaded })
        tap(main.findViewById<View>(R.id.img_funlayouts))
        val townhalls = AppHost.follow(main, FunbaseTownhallLayouts::class.java)
        val data = json("funbaselayout.json")["data"].asJsonObject
        val list = townhalls.findViewById<RecyclerView>(R.id.rr_funbasetownhall)
        rows(list, data["menu"].asJsonArray.size())
        tap(list, 1)
        // The interstitial is up: the next screen waits for it to close.
        assertFalse(GoogleInterstitial.mGoogleInterstitialAd.isLoaded)
        assertNull(started(townhalls))
        // The next activity starts once the interstitial closes during this wait.
        assertTrue(AppHost.waitFor { started(townhalls) != null })
        val layoutsScreen = AppHost.follow(townhalls, FunbaseLayout::class.java)
        val layouts = data["funbase"].asJsonArray[1].asJsonObject["layout"].asJsonArray
        val grid = grid(layoutsScreen, layouts.size())
        assertEquals(layouts.map { it.asJsonObject["name"]?.asString }, names(grid))
        // A new interstitial must load before the grid tap, so that the tap is held back by the ad
        // too.
        assertTrue(AppHost.waitFor { GoogleInterstitial.mGoogleInterstitialAd.isLoaded })
        tap(grid, 2)
        assertFalse(GoogleInterstitial.mGoogleInterstitialAd.isLoaded)
        assertNull(started(layoutsScreen))
        assertTrue(AppHost.waitFor { started(layoutsScreen) != null })
        AppHost.follow(layoutsScreen, CopytoCOC::class.java)
        // The tapped layout's link reaches CopytoCOC through ApplicationClass.mSelectedLayouts.
        assertEquals(links(layouts)[2], ApplicationClass.mSelectedLayouts.LayoutLink)
    }

    @Test
    fun townHallPathClearsTheSpecialFlagAndGoesStraightOnWithNoAdLoaded() {
        val main = AppHost.launchMain()
        val home = main.findViewById<RecyclerView>(R.id.rr_home)
        rows(home, json("Home.json")["data"].asJsonArray.size())
        // Row 4 is opened and its intent dropped first, so the town hall path runs after the
        // special list was used.
        tap(home, 4)
        assertEquals(FunbaseLayout::class.java.name, started(main))
        shadowOf(main).nextStartedActivity
        tap(home, 0)
        val townhalls = AppHost.follow(main, FunbaseTownhallLayouts::class.java)
        val list = townhalls.findViewById<RecyclerView>(R.id.rr_funbasetownhall)
        rows(list, 3)
        // As right after start, before the ad service has answered: no interstitial loaded.
        GoogleInterstitial.mGoogleInterstitialAd = InterstitialAd(townhalls)
        tap(list, 2)
        assertEquals(FunbaseLayout::class.java.name, started(townhalls))
        val layoutsScreen = AppHost.follow(townhalls, FunbaseLayout::class.java)
        // Town hall row 2 must show the layouts of funbase entry 2, not the special list's.
        val layouts = json("funbaselayout.json")["data"].asJsonObject["funbase"].asJsonArray[2].asJsonObject["layout"].asJsonArray
        assertEquals(layouts.map { it.asJsonObject["name"]?.asString }, names(grid(layoutsScreen, layouts.size())))
    }

    /** Names the grid shows per row, null where the label is hidden. */
    private fun names(grid: RecyclerView) = (0 until grid.adapter!!.itemCount).map {
        // Reads each bound holder's label, giving null instead of its text when the label is
        // hidden.
        val label = grid.findViewHolderForAdapterPosition(it)!!.itemView.findViewById<TextView>(R.id.txt_loName)
        if (label.visibility == View.VISIBLE) label.text.toString() else null
    }
}
