/*
 * Robolectric tests for the home base and builder base layout screens. From a main screen button
 * they open a hall menu and tap a town hall or builder hall row. Then they check that each tab
 * lists the layouts from homebaselayout.json or builderbaselayout.json in order, with native ads
 * mixed in, and open CopytoCOC for one layout. Screens pass data through static ApplicationClass
 * fields: the selected layouts model, the selected layout, headerText, and the townHallAds and
 * builderHallAds flags. freshProcess resets those flags and FileProvider's cache before each test
 * so the first hall tap goes straight on. Taps follow pause so the one-second debounce does not
 * swallow them.
 */
package com.velmevio.coclayout

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.google.android.gms.ads.formats.UnifiedNativeAd
import com.google.android.material.tabs.TabLayout
import com.velmevio.coclayout.Activity.BuilderBaseLayouts.BuilderBaseHall
import com.velmevio.coclayout.Activity.BuilderBaseLayouts.BuilderbaseLayouts
import com.velmevio.coclayout.Activity.HomeBaseLayouts.HomebaseLayouts
import com.velmevio.coclayout.Activity.HomeBaseLayouts.HomebaseTownhall.CopytoCOC
import com.velmevio.coclayout.Activity.HomeBaseLayouts.HomebaseTownhall.HomebaseTownhall
import com.velmevio.coclayout.Adapter.LayoutInfoAdapter
import com.velmevio.coclayout.Application.ApplicationClass
import com.velmevio.coclayout.Model.BuilderbaseLayoutsModel
import com.velmevio.coclayout.Model.HomebaseLayoutsModel
import com.velmevio.coclayout.Model.LayoutInformation
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.Duration

/** Home base and builder base layouts, and copying a layout (CopytoCOC). */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h2000dp")
class LayoutsTest {
    /**
     * Parsed with Gson into the app's own model classes, so expectations compare hall names and
     * LayoutLink values field by field. If the file has no data, data!! fails the test instance as
     * it is built.
     */
    private val home = Gson().fromJson(File(AppHost.contentDir, "homebaselayout.json").readText(), HomebaseLayoutsModel::class.java).data!!
    private val builder = Gson().fromJson(File(AppHost.contentDir, "builderbaselayout.json").readText(), BuilderbaseLayoutsModel::class.java).data!!

    @Before
    fun freshProcess() {
        // A new process starts with no town hall / builder hall tapped yet.
        ApplicationClass.townHallAds = false
        ApplicationClass.builderHallAds = false
        // FileProvider keeps the roots of the first data dir it saw; each test here has its own dir.
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as HashMap<*, *>).clear()
    }

    /**
     * Launches main, waits out the debounce, clicks [button], and returns the activity that click
     * started. [type] must be what the button starts, or follow fails.
     */
    private fun <T : Activity> open(button: Int, type: Class<T>): T {
        val main = AppHost.launchMain()
        pause()
        main.findViewById<View>(button).performClick()
        return AppHost.follow(main, type)
    }

    /** Lets the debounce interval (1 s of the looper's clock) pass. */
    private fun pause() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100))

    /**
     * img_Homebase is the click target in both hall menus and layout lists.
     */
    private fun tapRow(list: RecyclerView, row: Int) {
        assertTrue(AppHost.waitFor { list.findViewHolderForAdapterPosition(row) != null })
        pause()
        list.findViewHolderForAdapterPosition(row)!!.itemView.findViewById<View>(R.id.img_Homebase).performClick()
    }

    /** The layouts a layout list shows, in row order (native ads left out). */
    private fun shownLayouts(list: RecyclerView): List<LayoutInformation?> {
        // childCount equal to itemCount means every row is laid out at once. On a list longer than
        // the screen this wait fails. Ad rows drop out because their holders are not
        // StCategory_holder, so the result lines up with the model's layout list.
        assertTrue(AppHost.waitFor { list.adapter != null && list.childCount == list.adapter!!.itemCount })
        return (0 until list.adapter!!.itemCount).mapNotNull { list.findViewHolderForAdapterPosition(it) as? LayoutInfoAdapter.StCategory_holder }
            .map { it.lLayoutInformation }
    }

    private fun tapLayout(activity: Activity, list: RecyclerView, layout: LayoutInformation): CopytoCOC {
        assertTrue(AppHost.waitFor { list.adapter != null })
        // The match is by identity (===). The layout passed in must be the very object the adapter
        // holds, such as one taken from ApplicationClass's selected model, not an equal copy from
        // the test's own parse. first throws if no bound row holds it.
        val row = (0 until list.adapter!!.itemCount).first {
            (list.findViewHolderForAdapterPosition(it) as? LayoutInfoAdapter.StCategory_holder)?.lLayoutInformation === layout
        }
        tapRow(list, row)
        val copy = AppHost.follow(activity, CopytoCOC::class.java)
        // After the tap, the app-wide selected layout must carry the tapped layout's link.
        assertEquals(layout.LayoutLink, ApplicationClass.mSelectedLayouts.LayoutLink)
        return copy
    }

    private fun openTownHall(row: Int): HomebaseTownhall {
        val layouts = open(R.id.img_homebaselayouts, HomebaseLayouts::class.java)
        val list = layouts.findViewById<RecyclerView>(R.id.rr_layoutsList)
        // The menu is ready once its row count equals the content's menuList size.
        assertTrue(AppHost.waitFor { list.adapter?.itemCount == home.menuList!!.size })
        tapRow(list, row)
        return AppHost.follow(layouts, HomebaseTownhall::class.java)
    }

    @Test
    fun homeBaseLayoutsOpenATownHallWithItsWarFarmingAndTrophyLayouts() {
        val townHall = openTownHall(1)
        val data = home.homebaseLayouts!![1]
        assertEquals(data.townHall, townHall.findViewById<TextView>(R.id.txt_headertext).text.toString())
        val tabs = townHall.findViewById<TabLayout>(R.id.tabs)
        assertEquals(listOf("Warbase", "Farmingbase", "Trophybase"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
        val lists = listOf(R.id.rr_lowarList, R.id.rr_lofarmingList, R.id.rr_lotrophyList).map { townHall.findViewById<RecyclerView>(it) }
        // Tab order is War, farm, trophy, matching the three lists above.
        val expected = listOf(data.layout!!.War!!, data.layout!!.farm!!, data.layout!!.trophy!!)
        lists.zip(expected).forEach { (list, layouts) ->
            assertEquals(layouts.map { it.LayoutLink }, shownLayouts(list).map { it?.LayoutLink })
            // Three layouts or more get a native ad row mixed in, and each tab shows its banner.
            assertTrue((list.adapter as LayoutInfoAdapter).mRecyclerViewItems.any { it is UnifiedNativeAd })
            assertEquals(View.VISIBLE, (list.parent as View).findViewById<View>(R.id.bannerAds).visibility)
        }
        // The pager is moved to the trophy tab before its row is tapped. The trophy layout comes
        // from the app's selected model so identity matching finds it.
        townHall.findViewById<ViewPager>(R.id.view_pager).currentItem = 2
        tapLayout(townHall, lists[2], ApplicationClass.mSelectedLayoutsModel.layout!!.trophy!!.last())
    }

    @Test
    @Config(qualifiers = "w411dp-h480dp")
    fun layoutRowsKeepTheirLayoutsAfterScrollingAwayAndBack() {
        val list = openTownHall(1).findViewById<RecyclerView>(R.id.rr_lowarList)
        assertTrue(AppHost.waitFor { list.adapter != null })
        repeat(20) { list.scrollBy(0, 200) }
        repeat(20) { list.scrollBy(0, -200) }
        val war = ApplicationClass.mSelectedLayoutsModel.layout!!.War!!
        assertEquals(war[0].LayoutLink, (list.findViewHolderForAdapterPosition(0) as LayoutInfoAdapter.StCategory_holder).lLayoutInformation?.LayoutLink)
    }

    @Test
    fun theInterstitialComesFromTheSecondTownHallTapAndRowsPastTheDataAreAvailableSoon() {
        val layouts = open(R.id.img_homebaselayouts, HomebaseLayouts::class.java)
        val list = layouts.findViewById<RecyclerView>(R.id.rr_layoutsList)
        assertTrue(AppHost.waitFor { list.adapter?.itemCount == home.menuList!!.size })
        val shadow = shadowOf(layouts)
        // First tap: straight on, no interstitial.
        tapRow(list, 0)
        // nextStartedActivity removes the intent it returns, so later checks see only newer
        // starts.
        assertEquals(HomebaseTownhall::class.java.name, shadow.nextStartedActivity.component!!.className)
        assertEquals(home.homebaseLayouts!![0].townHall, ApplicationClass.headerText)
        pause()
        // Later taps: the interstitial first (spinner while it loads), then on.
        tapRow(list, 2)
        // On a later tap the spinner shows and nothing has started yet. The start comes after the
        // interstitial step, and peekNextStartedActivity checks for it without consuming it.
        assertEquals(View.VISIBLE, HomebaseLayouts.mProgressBar.visibility)
        assertNull(shadow.nextStartedActivity)
        assertTrue(AppHost.waitFor { shadow.peekNextStartedActivity() != null })
        assertEquals(home.homebaseLayouts!![2].townHall, ApplicationClass.headerText)
        assertEquals(View.GONE, HomebaseLayouts.mProgressBar.visibility)
        // Consumed here so the assertNull below sees only what the last row starts.
        shadow.nextStartedActivity
        pause()
        // The menu's last row has no town hall data.
        tapRow(list, home.menuList!!.size - 1)
        assertEquals(View.VISIBLE, HomebaseLayouts.mProgressBar.visibility)
        assertTrue(AppHost.waitFor { ShadowToast.getTextOfLatestToast() == "TownHall data available soon." })
        assertNull(shadow.nextStartedActivity)
    }

    @Test
    fun builderBaseLayoutsOpenABuilderHallWithItsLayouts() {
        val layouts = open(R.id.img_builderlayouts, BuilderbaseLayouts::class.java)
        val list = layouts.findViewById<RecyclerView>(R.id.rr_builderlayoutsList)
        // Waits for the builder menu to have one row per entry in the content's menuList.
        assertTrue(AppHost.waitFor { list.adapter?.itemCount == builder.menuList!!.size })
        tapRow(list, 0)
        val hall = AppHost.follow(layouts, BuilderBaseHall::class.java)
        val data = builder.builderbaseLayouts!![0]
        assertEquals(data.builderHall, hall.findViewById<TextView>(R.id.txt_headertext).text.toString())
        assertTrue(AppHost.waitFor { hall.findViewById<View>(R.id.bannerAds).visibility == View.VISIBLE })
        val rows = hall.findViewById<RecyclerView>(R.id.rr_hbarmyList)
        // The list gets its native ads mixed in; the layouts keep their order around them.
        assertTrue(AppHost.waitFor { rows.adapter != null })
        val items = (rows.adapter as LayoutInfoAdapter).mRecyclerViewItems
        assertEquals(data.layout!!.map { it.LayoutLink }, shownLayouts(rows).map { it?.LayoutLink })
        // The ad row is filled in full: icon, rating and advertiser too.
        val adRow = rows.findViewHolderForAdapterPosition(items.indexOfFirst { it is UnifiedNativeAd })!!.itemView
        val ad = items.first { it is UnifiedNativeAd } as UnifiedNativeAd
        assertEquals(ad.advertiser, adRow.findViewById<TextView>(R.id.ad_advertiser).text.toString())
        assertEquals(View.VISIBLE, adRow.findViewById<View>(R.id.ad_icon).visibility)
        // The builder layout comes from mSelectedBuilderLayoutsModel for the same identity reason
        // as town hall layouts.
        tapLayout(hall, rows, ApplicationClass.mSelectedBuilderLayoutsModel.layout!!.last())
        // A later builder hall tap shows the interstitial first, then goes on.
        tapRow(list, 1)
        assertEquals(View.VISIBLE, BuilderbaseLayouts.mProgressBar.visibility)
        assertNull(shadowOf(layouts).peekNextStartedActivity())
        assertTrue(AppHost.waitFor { shadowOf(layouts).peekNextStartedActivity() != null })
        assertEquals(builder.builderbaseLayouts!![1].builderHall, ApplicationClass.headerText)
    }

    @Test
    fun copyToCocShowsTheLayoutOpensItInTheGameAndSharesThePreview() {
        val townHall = openTownHall(0)
        val layout = ApplicationClass.mSelectedLayoutsModel.layout!!.War!![1]
        val copy = tapLayout(townHall, townHall.findViewById(R.id.rr_lowarList), layout)
        val share = copy.findViewById<View>(R.id.txt_share)
        // Share starts hidden, so checking before the wait pins the first state. It becomes
        // visible later.
        assertEquals(View.GONE, share.visibility)
        assertTrue(AppHost.waitFor { share.visibility == View.VISIBLE })
        // Both the preview image and the QR image must have loaded by the time share shows.
        assertTrue(copy.findViewById<ImageView>(R.id.img_preview).drawable != null)
        assertTrue(copy.findViewById<ImageView>(R.id.img_llqrcode).drawable != null)

        pause()
        share.performClick()
        val chooser = shadowOf(copy).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT)!!.contains(layout.LayoutLink!!))
        val image = send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        // The stream Uri uses the provider authority and maps to drawing.jpg in the cache dir. A
        // non-empty file proves the picture was written before sharing.
        assertEquals("com.velmevio.coclayout.provider", image.authority)
        assertEquals("/cache/drawing.jpg", image.path)
        assertTrue(File(copy.cacheDir, "drawing.jpg").length() > 0)

        // Extensions.kt shares a view's picture the same way.
        copy.shareCacheDirBitmap(copy.findViewById<View>(R.id.img_preview).bitmap.saveToInternalStorage(copy), layout.LayoutLink)
        // This helper's chooser carries the bare link as its text, where the share button's text
        // only contains it, and it writes drawing.png.
        val helper = shadowOf(copy).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(layout.LayoutLink, helper.getStringExtra(Intent.EXTRA_TEXT))
        assertEquals("com.velmevio.coclayout.provider", helper.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!.authority)
        assertTrue(File(copy.cacheDir, "drawing.png").length() > 0)

        pause()
        copy.findViewById<View>(R.id.img_coclink).performClick()
        // The dialog is fetched once. The second link tap must show the same dialog object again,
        // because txt_yes is clicked on it.
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(dialog.isShowing)
        assertEquals("Do you want open COC?", dialog.findViewById<TextView>(R.id.txt_header)!!.text.toString())
        pause()
        dialog.findViewById<View>(R.id.txt_no)!!.performClick()
        // No only closes the dialog. The screen stays open.
        assertFalse(dialog.isShowing)
        assertFalse(copy.isFinishing)
        pause()
        copy.findViewById<View>(R.id.img_coclink).performClick()
        pause()
        dialog.findViewById<View>(R.id.txt_yes)!!.performClick()
        // Yes opens the link with ACTION_VIEW and then finishes CopytoCOC.
        val game = shadowOf(copy).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, game.action)
        assertEquals(Uri.parse(layout.LayoutLink), game.data)
        assertTrue(copy.isFinishing)
    }
}
