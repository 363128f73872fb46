package com.velmevio.coclayout.Activity.Buildbase.Army.ui.main

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.velmevio.coclayout.Activity.Buildbase.Army.Fragment.Heroses
import com.velmevio.coclayout.Activity.Buildbase.Army.Fragment.Troops

/**
 * getCount uses this array's size. BBArmy overwrites the two placeholder strings before the pager
 * is created.
 */
val TAB_TITLES = arrayOf("0", "1")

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

    override fun getItem(position: Int): Fragment {
        // getItem is called to instantiate the fragment for the given page.
        return when (position) {
            1 -> Heroses()
            else -> Troops()
        }
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return TAB_TITLES[position]
    }
}
