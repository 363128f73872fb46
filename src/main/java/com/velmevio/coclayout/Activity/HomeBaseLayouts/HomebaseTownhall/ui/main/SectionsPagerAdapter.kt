package com.velmevio.coclayout.Activity.HomeBaseLayouts.HomebaseTownhall.ui.main

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.velmevio.coclayout.Activity.HomeBaseLayouts.HomebaseTownhall.Fragment.Farmingbase
import com.velmevio.coclayout.Activity.HomeBaseLayouts.HomebaseTownhall.Fragment.Trophybase
import com.velmevio.coclayout.Activity.HomeBaseLayouts.HomebaseTownhall.Fragment.warbase

/**
 * This array's size sets the tab count. Each index needs a matching branch in getItem.
 */
var TAB_TITLES = arrayOf(
    "0",
    "1",
    "2"
)

/**
 * A [FragmentPagerAdapter] that returns a fragment corresponding to
 * one of the sections/tabs/pages.
 */
class SectionsPagerAdapter(private val context: Context, fm: FragmentManager) :
    FragmentPagerAdapter(fm) {

    // FragmentPagerAdapter calls this only when no fragment exists yet for the position.
    override fun getItem(position: Int): Fragment {
        // getItem is called to instantiate the fragment for the given page.
        return when (position){
            0-> warbase()
            1-> Farmingbase()
            2-> Trophybase()

            else->warbase()
        }
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return TAB_TITLES[position]
    }

    override fun getCount(): Int {
        return TAB_TITLES.size
    }
}
