/*
 * Robolectric tests walk the home base flow from the main screen's button into the menu list, then
 * into the buildings or army tabs and a building's level grid. Each screen's content is checked
 * against homebase.json from the test content folder. openHomebase resets Homebase's static ad
 * list and load flags, then opens the screen; openMenu builds on it to reach a menu row's screen.
 * tapRow and afterASecond wait out the shared tap guard before each click, since a tap inside it
 * starts nothing. The tests check item order, where native ads land in each tab, banner
 * visibility, and the offline view, which is toggled through a shadow ConnectivityManager.
 */
package com.velmevio.coclayout

import android.app.Activity
import android.content.Context
import android.net.ConnectivityManager
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.ads.formats.UnifiedNativeAd
import com.google.android.material.tabs.TabLayout
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.velmevio.coclayout.Activity.HomeBasee.Army.Army
import com.velmevio.coclayout.Activity.HomeBasee.Buildings.Building
import com.velmevio.coclayout.Activity.HomeBasee.Homebase
import com.velmevio.coclayout.Activity.HomeBasee.StrategyLevels
import com.velmevio.coclayout.Adapter.HBStrategyAdapter
import com.velmevio.coclayout.Application.ApplicationClass
import com.velmevio.coclayout.Model.StrategyData
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File
import java.time.Duration

/** Home base and strategy levels, from the main screen's home base button. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h2000dp")
class HomebaseTest {

    /**
     * Only the data object is kept. It supplies the expected menu, names, descriptions and levels,
     * so the assertions follow the content file rather than fixed strings.
     */
    private val content = JsonParser.parseString(File(AppHost.contentDir, "homebase.json").readText())
        .asJsonObject["data"].asJsonObject

    /**
     * Reads data.homebase.<group>.<key> as a list of objects. A missing group or key throws
     * instead of giving an empty list, so a mistyped key shows up as an error.
     */
    private fun items(group: String, key: String): List<JsonObject> =
        content["homebase"].asJsonObject[group].asJsonObject[key].asJsonArray.map { it.asJsonObject }

    /** Lets the shared 1 s tap guard run out on the looper's clock. */
    private fun afterASecond() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100))

    /** Home base as a fresh process opens it: no native ads loaded yet. */
    private fun openHomebase(): Homebase {
        // These statics outlive a single test in the same process. Clearing them keeps one test's
        // loaded ads and flags from carrying into the next.
        Homebase.mNativeAdsHomeBase.clear()
        Homebase.GetAllAds = false
        Homebase.GetAllData = false
        val main = AppHost.launchMain()
        // Without this wait the click below can fall inside the tap guard and start no screen for
        // follow to find.
        afterASecond()
        main.findViewById<View>(R.id.img_homebase).performClick()
        val home = AppHost.follow(main, Homebase::class.java)
        // The progress bar hiding is the sign that the menu data has arrived. If it never hides,
        // openHomebase fails here.
        assertTrue(AppHost.waitFor { home.findViewById<View>(R.id.progressBar).visibility == View.GONE })
        return home
    }

    /**
     * A row's view holder is null until that row is laid out, so the wait comes first. The click
     * goes to the child view [view] inside the row, not to the row itself.
     */
    private fun tapRow(list: RecyclerView, row: Int, view: Int) {
        assertTrue(AppHost.waitFor { list.findViewHolderForAdapterPosition(row) != null })
        afterASecond()
        list.findViewHolderForAdapterPosition(row)!!.itemView.findViewById<View>(view).performClick()
    }

    /** Opens menu row [row] and waits until every tab's list has its items with the ads mixed in. */
    private fun <T : Activity> openMenu(row: Int, type: Class<T>, lists: List<Int>, noAdLoaded: Boolean = false): T {
        val home = openHomebase()
        // Done after openHomebase returns, because by then the home screen has already filled the
        // ad list. The screen opened next then finds it empty.
        if (noAdLoaded) Homebase.mNativeAdsHomeBase.clear()
        tapRow(home.findViewById(R.id.rr_hbresourceList), row, R.id.img_Homebase)
        val screen = AppHost.follow(home, type)
        // A tab's list exists only once its page is built, hence the safe call. The wait ends when
        // every listed RecyclerView has an adapter and the progress bar is gone.
        assertTrue(AppHost.waitFor {
            lists.all { screen.findViewById<RecyclerView>(it)?.adapter != null } &&
                screen.findViewById<View>(R.id.progressBar).visibility == View.GONE
        })
        return screen
    }

    private fun tabTitles(screen: Activity): List<String> = screen.findViewById<TabLayout>(R.id.tabs)
        .let { tabs -> (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() } }

    /**
     * The cast fails if a list uses another adapter. mRecyclerViewItems holds StrategyData and
     * UnifiedNativeAd entries in display order.
     */
    private fun rows(screen: Activity, list: Int) =
        (screen.findViewById<RecyclerView>(list).adapter as HBStrategyAdapter).mRecyclerViewItems

    /** Each tab lists its own content key, in order, with the ads at [ads]; a row shows the description; its banner shows. */
    private fun assertTab(screen: Activity, list: Int, group: String, key: String, ads: List<Int>) {
        val rows = rows(screen, list)
        // Ads are dropped before comparing, so the item names must match the JSON order exactly.
        // For 5 defensive items and one ad the rows are item, item, ad, item, item, item.
        assertEquals(key, items(group, key).map { it["name"].asString }, rows.filterIsInstance<StrategyData>().map { it.name })
        // Ad positions are indices in the mixed list. For the example above this gives [2].
        assertEquals(key, ads, rows.indices.filter { rows[it] is UnifiedNativeAd })
        val view = screen.findViewById<RecyclerView>(list)
        // The banner is looked up two levels above the list. bannerAds is tried first and
        // ba_hbarmy is the fallback, because the tab layouts name it differently.
        val banner = (view.parent.parent as View).run { findViewById<View?>(R.id.bannerAds) ?: findViewById<View>(R.id.ba_hbarmy) }
        assertTrue(key, AppHost.waitFor { banner.visibility == View.VISIBLE })
        assertTrue(AppHost.waitFor { view.findViewHolderForAdapterPosition(0) != null })
        // Row 0 is a StrategyData here because no ad ever sits at index 0 in these tests, so it
        // shows the first item's description.
        assertEquals(items(group, key)[0]["description"].asString,
            view.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(R.id.textView).text.toString())
    }

    /** The offline view shows while the network is down and hides when it is back. */
    private fun assertOfflineView(screen: Activity) {
        val manager = screen.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val cm = shadowOf(manager)
        // The starting network info is kept and restored, so the screen ends in the state it began
        // in.
        val online = manager.activeNetworkInfo
        val status = screen.findViewById<View>(R.id.ConnectionSatus)
        cm.setActiveNetworkInfo(null)
        AppHost.connectivityChanged()
        // Checked with no wait after connectivityChanged, so the status view must already have
        // changed by the time that call returns.
        assertEquals(View.VISIBLE, status.visibility)
        cm.setActiveNetworkInfo(online)
        AppHost.connectivityChanged()
        assertEquals(View.GONE, status.visibility)
    }

    @Test
    fun homebaseShowsTheMenuWithBannerAfterDataAndAds() {
        val home = openHomebase()
        val list = home.findViewById<RecyclerView>(R.id.rr_hbresourceList)
        val menu = content["menu"].asJsonArray.map { it.asString }
        assertEquals(menu, ApplicationClass.mHomebaseModel.data!!.menuList)
        // The menu's size equals the adapter's count, so the home menu has no ad rows mixed in.
        assertEquals(menu.size, list.adapter!!.itemCount)
        // Five ads are what this setup loads. The single-ad positions asserted in the other tests
        // follow from this count.
        assertEquals(5, Homebase.mNativeAdsHomeBase.size)
        assertEquals(View.VISIBLE, home.findViewById<View>(R.id.snowfallView).visibility)
        assertTrue(AppHost.waitFor {
            // Row 1's spinner hiding is taken as the sign that the row images have loaded, before
            // row 0's drawable is checked.
            list.findViewHolderForAdapterPosition(1)?.itemView?.findViewById<View>(R.id.progressBar)?.visibility == View.GONE
        })
        assertTrue(list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<ImageView>(R.id.img_Homebase).drawable != null)
        assertEquals(View.VISIBLE, home.findViewById<View>(R.id.bannerAds).visibility)
        assertOfflineView(home)
    }

    @Test
    fun menuRowZeroOpensBuildingsWithItsThreeTabs() {
        val lists = listOf(R.id.rr_hbdefensiveList, R.id.rr_hbresourceList, R.id.rr_hbarmyList)
        val building = openMenu(0, Building::class.java, lists)
        assertEquals("Buildings", building.findViewById<TextView>(R.id.txt_headertext).text.toString())
        assertEquals(listOf("Defensive Buildings", "Resource Buildings", "Army Buildings"), tabTitles(building))
        // 5 ads over 5, 4 and 3 items: one ad each, at index 2 (never appended after the last item).
        assertTab(building, lists[0], "buildings", "defensive", listOf(2))
        assertTab(building, lists[1], "buildings", "resource", listOf(2))
        assertTab(building, lists[2], "buildings", "Armybuilding", listOf(2))
        // Index 2 is the ad row. Its headline comes from the first loaded sample ad.
        val ad = building.findViewById<RecyclerView>(lists[0]).findViewHolderForAdapterPosition(2)!!.itemView
        assertEquals("Sample ad 1", ad.findViewById<TextView>(R.id.ad_headline).text.toString())
        assertOfflineView(building)
    }

    @Test
    fun menuRowOneOpensArmyWithItsFourTabs() {
        val lists = listOf(R.id.rr_hbarmyelixireList, R.id.rr_hbarmydarkelixireList, R.id.rr_hbarmyheroesList,
            R.id.rr_hbarmysiegemachinesList)
        val army = openMenu(1, Army::class.java, lists)
        assertEquals("Army", army.findViewById<TextView>(R.id.txt_headertext).text.toString())
        assertEquals(listOf("Elixir Troops", "Dark Elixir Troops", "Heroes", "Siege Machines"), tabTitles(army))
        // 6 elixir troops and 5 ads: the gap after the first ad at 2 is 1 + 1 + 2, so the next lands at 6.
        assertTab(army, lists[0], "army", "elixertroops", listOf(2, 6))
        assertTab(army, lists[1], "army", "darkelixertroops", listOf(2))
        assertTab(army, lists[2], "army", "heroes", listOf(2))
        assertTab(army, lists[3], "army", "siegemachines", listOf(2))
        assertOfflineView(army)
    }

    @Test
    fun armyTabsShowTheirTroopsWhenNoNativeAdHasLoaded() {
        val lists = listOf(R.id.rr_hbarmyelixireList, R.id.rr_hbarmydarkelixireList, R.id.rr_hbarmyheroesList,
            R.id.rr_hbarmysiegemachinesList)
        // Each tab must still list all its items and show its banner. The empty ad list proves
        // that no placeholder rows take the ads' places.
        val army = openMenu(1, Army::class.java, lists, noAdLoaded = true)
        lists.zip(listOf("elixertroops", "darkelixertroops", "heroes", "siegemachines")).forEach { (list, key) ->
            assertTab(army, list, "army", key, listOf())
        }
    }

    @Test
    fun aBuildingRowAfterTheAdOpensItsLevelsInAThreeColumnGrid() {
        val list = R.id.rr_hbdefensiveList
        val building = openMenu(0, Building::class.java, listOf(list))
        // Row 4 is the fourth building: the ad at 2 shifts it down by one.
        val item = items("buildings", "defensive")[3]
        // The click goes to cnt_detail, the row's detail area, rather than the image used on the
        // menu.
        tapRow(building.findViewById(list), 4, R.id.cnt_detail)
        val levels = AppHost.follow(building, StrategyLevels::class.java)
        assertEquals(item["name"].asString, levels.findViewById<TextView>(R.id.txt_headertext).text.toString())
        val grid = levels.findViewById<RecyclerView>(R.id.rr_hbLevelList)
        // With 3 columns, level index 3 starts the second row. That is why its left edge must
        // equal index 0's.
        assertEquals(3, (grid.layoutManager as GridLayoutManager).spanCount)
        val expected = item["levels"].asJsonArray.map { it.asJsonObject["level"].asString }
        assertEquals(expected.size, grid.adapter!!.itemCount)
        // Every level must be bound at once for this to pass, which the class's 2000dp-high screen
        // allows. Texts are read only after all spinners hide.
        assertTrue(AppHost.waitFor {
            expected.indices.all { grid.findViewHolderForAdapterPosition(it)?.itemView?.findViewById<View>(R.id.progressBar)?.visibility == View.GONE }
        })
        assertEquals(expected, expected.indices.map {
            grid.findViewHolderForAdapterPosition(it)!!.itemView.findViewById<TextView>(R.id.txt_level).text.toString()
        })
        val first = grid.findViewHolderForAdapterPosition(0)!!.itemView
        assertTrue(first.findViewById<ImageView>(R.id.img_level).drawable != null)
        // The fourth level wraps to a second row under the first.
        assertEquals(first.left, grid.findViewHolderForAdapterPosition(3)!!.itemView.left)
        // The strategy banner has its own id, ba_strategy, and appears asynchronously, hence the
        // wait.
        assertTrue(AppHost.waitFor { levels.findViewById<View>(R.id.ba_strategy).visibility == View.VISIBLE })
        assertOfflineView(levels)
    }
}
