/*
 * Supplies the Buildings screen's pager with its three tab fragments and their titles. The page
 * count and titles come from the top-level TAB_TITLES array, whose entries Building overwrites
 * before attaching this adapter.
 */
package com.velmevio.coclayout.Activity.HomeBasee.Buildings.main

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.velmevio.coclayout.Activity.HomeBasee.Buildings.main.Fragment.ArmyBuildings
import com.velmevio.coclayout.Activity.HomeBasee.Buildings.main.Fragment.BuildingsFragment
import com.velmevio.coclayout.Activity.HomeBasee.Buildings.main.Fragment.ResourcesBuildings

/**
 * Mutable and shared; its size of 3 sets getCount, so the pager only asks for positions 0 to 2.
 */
val TAB_TITLES = arrayOf("0", "1","2")


/**
 * A [FragmentPagerAdapter] that returns a fragment corresponding to
 * one of the sections/tabs/pages.
 */
class SectionsPagerAdapter(private val context: Context, fm: FragmentManager) :
    FragmentPagerAdapter(fm) {

    override fun getItem(position: Int): Fragment {
        // getItem is called to instantiate the fragment for the given page.

        return when (position) {
            0 -> {
                BuildingsFragment()
            }
            1 -> {
                ResourcesBuildings()
            }
            2 -> {

                ArmyBuildings()
            }



            else -> {
                // Any other position falls back to the first page's fragment.
                BuildingsFragment()

            }
        }
    }

    override fun getPageTitle(position: Int): CharSequence  {
        return TAB_TITLES[position]
    }

    override fun getCount(): Int {
        return TAB_TITLES.size
    }
}
