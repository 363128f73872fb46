/*
 * Hosts a tabbed pager of layout lists for the selected town hall, with three titles written into
 * the shared TAB_TITLES array before the SectionsPagerAdapter is built. The pager is then bound to
 * a scrollable TabLayout, and the header shows ApplicationClass.headerText. Connectivity changes
 * toggle a status view and the global connection flag, and going back plays the reverse animation.
 */
package com.velmevio.coclayout.Activity.HomeBaseLayouts.HomebaseTownhall

import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.viewpager.widget.ViewPager

import com.google.android.material.tabs.TabLayout
import com.velmevio.coclayout.Activity.HomeBaseLayouts.HomebaseTownhall.ui.main.SectionsPagerAdapter
import com.velmevio.coclayout.Activity.HomeBaseLayouts.HomebaseTownhall.ui.main.TAB_TITLES
import com.velmevio.coclayout.Application.ApplicationClass
import com.velmevio.coclayout.Connectivity.BaseConnectionActivity
import com.velmevio.coclayout.R

//This Class Used For show tabs and layouts list for Townhall.

class HomebaseTownhall : BaseConnectionActivity() {
    private lateinit var mTxtHeadertext: TextView
    private lateinit var mConnectionStatusView: View

    // Used for Checking internet connection is available are not.
    override fun onNetworkConnectionChanged(isConnected: Boolean) {
        try {
            super.onNetworkConnectionChanged(isConnected)
            if (!isConnected) {
                ApplicationClass.internetConnection = false
                mConnectionStatusView.visibility = View.VISIBLE
            } else {
                ApplicationClass.internetConnection = true
                mConnectionStatusView.visibility = View.GONE
            }
        } catch (e: Exception) {
            System.out.print(e)
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_homebase_townhall)

        try {
            // The titles are set before the adapter and tabs are created, so they are in place
            // when the tabs are filled.
            TAB_TITLES[0] = "Warbase"
            TAB_TITLES[1] = "Farmingbase"
            TAB_TITLES[2] = "Trophybase"
            val sectionsPagerAdapter = SectionsPagerAdapter(this, supportFragmentManager)
            val viewPager: ViewPager = findViewById(R.id.view_pager)
            viewPager.adapter = sectionsPagerAdapter
            val tabs: TabLayout = findViewById(R.id.tabs)
            // Creates one tab per adapter page and keeps the selected tab in step with swipes.
            tabs.setupWithViewPager(viewPager)
            tabs.setTabMode(TabLayout.MODE_SCROLLABLE)
            // A limit of three keeps up to three pages on each side alive, so switching between
            // these tabs does not destroy their fragments.
            viewPager.setOffscreenPageLimit(3)

            // Assigned after the pager setup; a network callback that arrives earlier finds it
            // unassigned, and the catch in onNetworkConnectionChanged absorbs the error.
            mConnectionStatusView = findViewById(R.id.ConnectionSatus)

            mTxtHeadertext = findViewById(R.id.txt_headertext)
            mTxtHeadertext.setText(ApplicationClass.headerText)
        } catch (e: Exception) {
            System.out.print(e)
        }
    }
}
