/*
 * Shows the home-base buildings as three swipeable tabs and shows or hides a connection banner as
 * network status changes. onCreate overwrites the shared TAB_TITLES entries, then posts a 200 ms
 * delayed task that attaches SectionsPagerAdapter to the pager and tabs and hides the progress
 * bar. The banner view and header text are looked up right away in the same call. Connectivity
 * callbacks also write the app-wide ApplicationClass.internetConnection flag.
 */
package com.velmevio.coclayout.Activity.HomeBasee.Buildings

import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.velmevio.coclayout.Activity.HomeBasee.Buildings.main.SectionsPagerAdapter
import com.velmevio.coclayout.Activity.HomeBasee.Buildings.main.TAB_TITLES
import com.velmevio.coclayout.Application.ApplicationClass
import com.velmevio.coclayout.Connectivity.BaseConnectionActivity
import com.velmevio.coclayout.R

class Building : BaseConnectionActivity() {
    private lateinit var mConnectionStatusView: View
    lateinit var mTxtHeadertext: TextView
    private lateinit var mProgressBar: ProgressBar


    /**
     * Keeps the global flag and the banner in step: connected hides the banner, disconnected shows
     * it.
     */
    override fun onNetworkConnectionChanged(isConnected: Boolean) {
        try {
            super.onNetworkConnectionChanged(isConnected)
            if (isConnected) {
                ApplicationClass.internetConnection= true
                mConnectionStatusView.visibility = View.GONE
            } else {
                ApplicationClass.internetConnection= false

                mConnectionStatusView.visibility = View.VISIBLE
            }
        } catch (e: Exception) {
            print(e)
        }
    }
    override fun onBackPressed() {
        super.onBackPressed()
        // Plays the reverse slide animations when this screen is closed with back.
        overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out);
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_building)

        try {
            // TAB_TITLES is a top-level array read by SectionsPagerAdapter.getPageTitle, so these
            // writes must happen before setupWithViewPager runs in the delayed task.
            TAB_TITLES[0] = "Defensive Buildings"
            TAB_TITLES[1] = "Resource Buildings"
            TAB_TITLES[2] = "Army Buildings"

            mProgressBar = findViewById(R.id.progressBar)
            // Runs after onCreate returns, so the views found below are already assigned when the
            // pager is built.
            Handler().postDelayed({

                val sectionsPagerAdapter = SectionsPagerAdapter(this, supportFragmentManager)
                val viewPager: ViewPager = findViewById(R.id.view_pager)
                viewPager.adapter = sectionsPagerAdapter
                val tabs: TabLayout = findViewById(R.id.tabs)

                tabs.setupWithViewPager(viewPager)
                tabs.tabMode = TabLayout.MODE_SCROLLABLE
                // With only three pages, a limit of 3 keeps every created tab fragment alive
                // instead of recreating it on swipe.
                viewPager.offscreenPageLimit = 3
                mProgressBar.visibility = View.GONE


            }, 200)





            mConnectionStatusView = findViewById(R.id.ConnectionSatus)
            mTxtHeadertext = findViewById(R.id.txt_headertext)
            mTxtHeadertext.text = ApplicationClass.headerText
        } catch (e: Exception) {
            print(e)
        }
    }

}
