/*
 * Robolectric tests of the builder base path. The app is launched through AppHost, the builder
 * base button opens Buildbase, and its menu rows open the Buildings and BBArmy tab screens.
 * Expected names come from the same builderbase.json that AppHost serves, so the tests follow the
 * content rather than fixed strings. Screens are checked once AppHost.waitFor sees lists bound and
 * banners shown. List contents are read from the HBStrategyAdapter's mixed item list, where a
 * native ad is expected at index 2.
 */
package com.velmevio.coclayout

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.google.android.gms.ads.formats.UnifiedNativeAd
import com.google.gson.JsonParser
import com.velmevio.coclayout.Activity.Buildbase.Army.BBArmy
import com.velmevio.coclayout.Activity.Buildbase.Buildbase
import com.velmevio.coclayout.Activity.Buildbase.Buildings.Buildings
import com.velmevio.coclayout.Adapter.HBStrategyAdapter
import com.velmevio.coclayout.Application.ApplicationClass
import com.velmevio.coclayout.Model.StrategyData
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File
import java.time.Duration

/**
 * The tall screen lets each list lay out enough rows for rows(), which sees only attached
 * children, to reach the ones checked.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h2000dp")
class BuilderbaseTest {
    private val content = JsonParser.parseString(File(AppHost.contentDir, "builderbase.json").readText())
        .asJsonObject["data"].asJsonObject

    /** The names under data.builderbase.<group>.<key> of the content. */
    private fun names(group: String, key: String) = content["builderbase"].asJsonObject[group].asJsonObject[key]
        .asJsonArray.map { it.asJsonObject["name"].asString }

    /** What a new process has: Buildbase keeps its load state and ads in its companion. */
    @Before
    fun freshProcess() {
        // Cleared so each test makes Buildbase load its data and native ads again instead of
        // reusing the previous test's, since companion state outlives an activity.
        Buildbase.GetAllData = false
        Buildbase.GetAllAds = false
        Buildbase.mNativeAdsBuilderBase.clear()
    }

    /** Lets more than the app's 1 s double-tap guard pass. */
    private fun later() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100))

    /**
     * Only rows the RecyclerView has laid out are returned, so an index past them fails.
     */
    private fun rows(list: RecyclerView) = (0 until list.childCount).map { list.getChildAt(it) }

    private fun openBuildbase(): Buildbase {
        val main = AppHost.launchMain()
        later()
        main.findViewById<View>(R.id.img_buildbase).performClick()
        val bb = AppHost.follow(main, Buildbase::class.java)
        val list = bb.findViewById<RecyclerView>(R.id.rr_hbresourceList)
        // The menu has two rows, and each row's own progress bar must be gone before the screen
        // counts as loaded.
        assertTrue(AppHost.waitFor { list.childCount == 2 && rows(list).all { it.findViewById<View>(R.id.progressBar).visibility == View.GONE } })
        // Waits out the 1 s tap guard so the caller's next tap is not ignored.
        later()
        return bb
    }

    private fun <T : Activity> openMenuRow(row: Int, type: Class<T>): T {
        val bb = openBuildbase()
        rows(bb.findViewById(R.id.rr_hbresourceList))[row].findViewById<View>(R.id.img_Homebase).performClick()
        return AppHost.follow(bb, type)
    }

    /** Each tab's title and the list that its page shows, once every page's list is bound and banner shown. */
    private fun tabs(screen: AppCompatActivity, count: Int): List<Pair<String, RecyclerView>> {
        val pager = screen.findViewById<ViewPager>(R.id.view_pager)
        // FragmentPagerAdapter tags its pages android:switcher:<pager id>:<position>, which is how
        // each page's fragment is found here.
        fun page(i: Int) = screen.supportFragmentManager.findFragmentByTag("android:switcher:${R.id.view_pager}:$i")?.view
        fun list(i: Int) = page(i)?.let { findList(it) }
        // The elvis binds before the comparison, so a page not yet created counts as an empty list
        // and the wait goes on.
        assertTrue(AppHost.waitFor { pager.adapter?.count == count && (0 until count).all { list(it)?.childCount ?: 0 > 0 } })
        // A visible banner means GoogleBanner's onAdLoaded ran for that page.
        assertTrue(AppHost.waitFor { (0 until count).all { page(it)!!.findViewById<View>(R.id.bannerAds).visibility == View.VISIBLE } })
        // The screen's own progress bar, beside the pager (the pages and rows have their own).
        assertEquals(View.GONE, (pager.parent as ViewGroup).getChildAt(1).visibility)
        return (0 until count).map { pager.adapter!!.getPageTitle(it).toString() to list(it)!! }
    }

    private fun findList(v: View): RecyclerView? = v as? RecyclerView
        ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { findList(g.getChildAt(it)) } }

    /** The list shows the content's entries in order, with a native ad row at index 2. */
    private fun assertShows(expected: List<String>, list: RecyclerView) {
        val items = (list.adapter as HBStrategyAdapter).mRecyclerViewItems
        // Ads are filtered out, so this checks that the content order survives the insertions.
        assertEquals(expected, items.filterIsInstance<StrategyData>().map { it.name })
        assertEquals(items.size, list.adapter!!.itemCount)
        // The cast fails unless index 2 holds a native ad, which matches the first insertion index
        // in Troops.loadAds; its headline must be what row 2 shows.
        assertEquals((items[2] as UnifiedNativeAd).headline, rows(list)[2].findViewById<TextView>(R.id.ad_headline).text.toString())
        val first = items[0] as StrategyData
        assertEquals(first.description, rows(list)[0].findViewById<TextView>(R.id.textView).text.toString())
    }

    @Test
    fun builderBaseButtonShowsTheMenuWithBanner() {
        val bb = openBuildbase()
        val list = bb.findViewById<RecyclerView>(R.id.rr_hbresourceList)
        assertEquals(content["menu"].asJsonArray.map { it.asString }, ApplicationClass.mBuilderbaseModel.data!!.menuList)
        assertTrue(rows(list).all { it.findViewById<ImageView>(R.id.img_Homebase).drawable != null })
        // Buildbase must hold five native ads before the menu checks go on.
        assertEquals(5, Buildbase.mNativeAdsBuilderBase.size)
        assertEquals(View.GONE, bb.findViewById<View>(R.id.progressBar).visibility)
        // A second tap within 1 s is ignored.
        rows(list)[0].findViewById<View>(R.id.img_Homebase).performClick()
        rows(list)[1].findViewById<View>(R.id.img_Homebase).performClick()
        // nextStartedActivity consumes the intent, so the null that follows proves the second tap
        // started nothing.
        assertEquals(Buildings::class.java.name, shadowOf(bb).nextStartedActivity.component!!.className)
        assertNull(shadowOf(bb).nextStartedActivity)
    }

    @Test
    fun buildingsRowShowsTheThreeBuildingTabs() {
        val screen = openMenuRow(0, Buildings::class.java)
        assertEquals("Buildings", screen.findViewById<TextView>(R.id.txt_headertext).text.toString())
        val tabs = tabs(screen, 3)
        assertEquals(listOf("Defensive Buildings", "Resource Buildings", "Army Buildings"), tabs.map { it.first })
        listOf("defensive", "resource", "armybuilding").forEachIndexed { i, key ->
            assertShows(names("buildings", key), tabs[i].second)
        }
    }

    @Test
    fun armyTabsShowTheirListsWhenNoNativeAdHasLoaded() {
        val bb = openBuildbase()
        // Clearing the ads after Buildbase has loaded makes the army fragments take the no-ads
        // path: their loadAds loop does not run, but the list is still bound.
        Buildbase.mNativeAdsBuilderBase.clear()
        rows(bb.findViewById(R.id.rr_hbresourceList))[1].findViewById<View>(R.id.img_Homebase).performClick()
        val tabs = tabs(AppHost.follow(bb, BBArmy::class.java), 2)
        // Every item must be StrategyData, because an ad left in the list would fail the cast.
        listOf("troops", "hero").forEachIndexed { i, key ->
            assertEquals(names("army", key), (tabs[i].second.adapter as HBStrategyAdapter).mRecyclerViewItems.map { (it as StrategyData).name })
        }
    }

    @Test
    fun armyRowShowsTroopsAndHeroesTabs() {
        val screen = openMenuRow(1, BBArmy::class.java)
        assertEquals("Army", screen.findViewById<TextView>(R.id.txt_headertext).text.toString())
        val tabs = tabs(screen, 2)
        // Troops is page 0 and Heroes page 1, as SectionsPagerAdapter.getItem maps them.
        assertEquals(listOf("Troops", "Heroes"), tabs.map { it.first })
        assertShows(names("army", "troops"), tabs[0].second)
        assertShows(names("army", "hero"), tabs[1].second)
    }
}
