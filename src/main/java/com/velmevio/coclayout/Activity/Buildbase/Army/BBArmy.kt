/*
 * Hosts the builder base army screen. It renames the shared tab titles to Troops and Heroes and
 * shows a progress bar, then 200 ms later attaches a SectionsPagerAdapter to the view pager and
 * tab strip and hides the bar. Network changes from BaseConnectionActivity set the global
 * ApplicationClass.internetConnection flag and show or hide a connection status view.
 */
package com.velmevio.coclayout.Activity.Buildbase.Army

import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView

import androidx.viewpager.widget.ViewPager

import com.google.android.material.tabs.TabLayout
import com.velmevio.coclayout.Activity.Buildbase.Army.ui.main.SectionsPagerAdapter
import com.velmevio.coclayout.Activity.Buildbase.Army.ui.main.TAB_TITLES
import com.velmevio.coclayout.Application.ApplicationClass
import com.velmevio.coclayout.Connectivity.BaseConnectionActivity
import com.velmevio.coclayout.R

class BBArmy : BaseConnectionActivity() {
    private lateinit var mProgressBar: ProgressBar
    private lateinit var mConnectionStatusView: View
    private lateinit var mTxtHeadertext: TextView
    override fun onBackPressed() {
        super.onBackPressed()
        // Plays the back transition animations in place of the default ones when this screen
        // finishes.
        overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out)
    }

    override fun onNetworkConnectionChanged(isConnected: Boolean) {
        try {
            // The global flag is written before the view is touched, so it is still updated when
            // mConnectionStatusView is not yet assigned and the access throws into the catch.
            super.onNetworkConnectionChanged(isConnected)
            if (isConnected) {
                ApplicationClass.internetConnection = true
                mConnectionStatusView.visibility = View.GONE
            } else {
                ApplicationClass.internetConnection = false
                mConnectionStatusView.visibility = View.VISIBLE
            }
        } catch (e: Exception) {
            print(e)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_bbarmy)
        try {
            // Writes into the shared TAB_TITLES array before the adapter is built, so the pager
            // tabs read these labels.
            TAB_TITLES[0] = "Troops"
            TAB_TITLES[1] = "Heroes"

            mProgressBar=findViewById(R.id.progressBar)
            val handler = Handler()
            // The pager and tabs are wired on a later main-thread pass, after onCreate returns,
            // and the progress bar stays visible until then.
            handler.postDelayed({
                val sectionsPagerAdapter = SectionsPagerAdapter(this, supportFragmentManager)
                val viewPager: ViewPager = findViewById(R.id.view_pager)
                viewPager.adapter = sectionsPagerAdapter
                val tabs: TabLayout = findViewById(R.id.tabs)
                tabs.setupWithViewPager(viewPager)
                // Keeps up to two pages on each side alive, so both tabs stay built while
                // switching.
                viewPager.offscreenPageLimit = 2
                mProgressBar.visibility=View.GONE
            }, 200)
            mConnectionStatusView = findViewById(R.id.ConnectionSatus)
            mTxtHeadertext=findViewById(R.id.txt_headertext)
            mTxtHeadertext.setText(ApplicationClass.headerText)
        } catch (e: Exception) {
            print(e)
        }
    }
}
