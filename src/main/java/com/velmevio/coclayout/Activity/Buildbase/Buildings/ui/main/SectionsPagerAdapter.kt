package com.velmevio.coclayout.Activity.Buildbase.Buildings.ui.main

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.velmevio.coclayout.Activity.Buildbase.Buildings.Fragment.BArmybuilding
import com.velmevio.coclayout.Activity.Buildbase.Buildings.Fragment.BDefensive
import com.velmevio.coclayout.Activity.Buildbase.Buildings.Fragment.BResource

/**
 * getCount uses this array's size, so each entry here adds one page.
 */
val TAB_TITLES = arrayOf(
    "0",
    "1",
    "2"
)

/**
 * A [FragmentPagerAdapter] that returns a fragment corresponding to
 * one of the sections/tabs/pages.
 */
class SectionsPagerAdapter(
    private val context: Context,
    fm: FragmentManager
) : FragmentPagerAdapter(fm) {

    override fun getCount(): Int {
        return TAB_TITLES.size
    }

    // Position 0, and any position outside 1 and 2, falls back to BDefensive.
    override fun getItem(position: Int): Fragment {
        // getItem is called to instantiate the fragment for the given page.
        return when (position){
            1 -> BResource()
            2 -> BArmybuilding()
            else -> BDefensive()

        }
    }

    override fun getPageTitle(position: Int): CharSequence? {
        // Throws for a position outside the array, unlike getItem's fallback.
        return TAB_TITLES[position]
    }
}
