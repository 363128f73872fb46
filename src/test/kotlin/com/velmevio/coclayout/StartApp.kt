package com.velmevio.coclayout

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.velmevio.coclayout.Adapter.HomeAdapter
import com.velmevio.coclayout.Application.ApplicationClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Starts the app here as a user would (README: `mvn -q test -Dtest=StartApp`): the content stand-in,
 * then the application and its launcher activity from the manifest, and prints the main screen.
 */
@RunWith(RobolectricTestRunner::class)
class StartApp {

    @Test
    fun start() {
        val main = AppHost.launchMain()
        val list = main.findViewById<RecyclerView>(R.id.rr_home)
        AppHost.waitFor { list.adapter != null && (0 until list.childCount).all {
            list.getChildAt(it).findViewById<View>(R.id.progressBar).visibility == View.GONE } }
        println("Main screen: ${main.javaClass.simpleName}, home list rows: ${list.adapter?.itemCount ?: 0}")
        (0 until (list.adapter?.itemCount ?: 0)).forEach { row ->
            val holder = list.findViewHolderForAdapterPosition(row) as HomeAdapter.StCategory_holder?
            val image = holder?.lImg_Homebase?.drawable
            println("  row $row: ${ApplicationClass.mHomeModel.data!![row]} " +
                (if (image != null) "image loaded ${image.intrinsicWidth}x${image.intrinsicHeight}" else "(not laid out)"))
        }
    }
}
