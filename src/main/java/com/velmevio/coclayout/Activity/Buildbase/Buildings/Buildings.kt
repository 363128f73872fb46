/*
 * Shows the three building categories as scrollable tabs, with the pager built a moment after the
 * layout appears while a progress bar is shown. It writes the tab titles into the shared
 * TAB_TITLES array before the adapter exists, so the adapter reads these titles. Network changes
 * update a shared flag on ApplicationClass and toggle a status banner.
 */
package com.velmevio.coclayout.Activity.Buildbase.Buildings

import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView

import androidx.viewpager.widget.ViewPager

import com.google.android.material.tabs.TabLayout
import com.velmevio.coclayout.Activity.Buildbase.Buildings.ui.main.SectionsPagerAdapter
import com.velmevio.coclayout.Activity.Buildbase.Buildings.ui.main.TAB_TITLES
import com.velmevio.coclayout.Application.ApplicationClass
import com.velmevio.coclayout.Connectivity.BaseConnectionActivity
import com.velmevio.coclayout.R

class Buildings : BaseConnectionActivity() {
    //Header Variabale
    private lateinit var mTxtHeadertext: TextView
    //Connectivity
    private lateinit var mConnectionStatusView: View
    //Progress Variable
    private lateinit var mProgressBar: ProgressBar

    override fun onNetworkConnectionChanged(isConnected: Boolean) {
        super.onNetworkConnectionChanged(isConnected)
        if (isConnected) {
            // Other screens can read this flag, so it tracks the latest callback here.
            ApplicationClass.internetConnection = true
            mConnectionStatusView.visibility = View.GONE
        } else {
            ApplicationClass.internetConnection = false
            mConnectionStatusView.visibility = View.VISIBLE
        }
    }
    override fun onBackPressed() {
        super.onBackPressed()
        this.overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_buildings)

        try {
            // The indices 0 to 2 match the three tabs; the array is global, so these titles
            // replace whatever was there.
            TAB_TITLES[0] = "Defensive Buildings"
            TAB_TITLES[1] = "Resource Buildings"
            TAB_TITLES[2] = "Army Buildings"
            //Progress Bar Init
            mProgressBar = findViewById(R.id.progressBar)
            val handler = Handler()
            // Runs 200 ms later on this thread's looper, after the lookups below have finished.
            handler.postDelayed({
                val sectionsPagerAdapter = SectionsPagerAdapter(this, supportFragmentManager)
                val viewPager: ViewPager = findViewById(R.id.view_pager)
                viewPager.adapter = sectionsPagerAdapter
                val tabs: TabLayout = findViewById(R.id.tabs)
                tabs.setupWithViewPager(viewPager)
                tabs.tabMode = TabLayout.MODE_SCROLLABLE
                // A limit of 3 keeps all three tab pages alive, so switching tabs does not
                // recreate them.
                viewPager.offscreenPageLimit = 3
                mProgressBar.visibility = View.GONE // Hidden once the pager is set up
            }, 200)

            mConnectionStatusView = findViewById(R.id.ConnectionSatus)
            mTxtHeadertext = findViewById(R.id.txt_headertext)
            mTxtHeadertext.text = ApplicationClass.headerText
        } catch (ex: Exception) {
            print(ex)
        }
    }

}
