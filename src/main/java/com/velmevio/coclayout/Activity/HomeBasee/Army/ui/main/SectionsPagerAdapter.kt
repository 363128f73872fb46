package com.velmevio.coclayout.Activity.HomeBasee.Army.ui.main

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.velmevio.coclayout.Activity.HomeBasee.Army.Fragment.DarkElixir
import com.velmevio.coclayout.Activity.HomeBasee.Army.Fragment.Elixir
import com.velmevio.coclayout.Activity.HomeBasee.Army.Fragment.Heroes
import com.velmevio.coclayout.Activity.HomeBasee.Army.Fragment.SiegeMachines

/**
 * getCount uses this array's size. Army overwrites the four placeholder strings before the pager
 * is created.
 */
val TAB_TITLES = arrayOf("0", "1", "2", "3")


/**
 * A [FragmentPagerAdapter] that returns a fragment corresponding to
 * one of the sections/tabs/pages.
 */
class SectionsPagerAdapter(private val context: Context, fm: FragmentManager) :
    FragmentPagerAdapter(fm) {

    override fun getItem(position: Int): Fragment {
        // getItem is called to instantiate the fragment for the given page.
        return when (position) {
            1 -> DarkElixir()
            2 -> Heroes()
            3 -> SiegeMachines()
            else -> Elixir()
        }
    }

    override fun getPageTitle(position: Int): CharSequence {
        return TAB_TITLES[position]
    }

    override fun getCount(): Int {
        return TAB_TITLES.size
    }
}
