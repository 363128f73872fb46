/*
 * Shows the army screen as a tabbed pager behind a progress bar, and reflects network state in a
 * status view. onCreate writes four titles into the shared TAB_TITLES array and looks up its
 * views, then builds the pager and tabs 200 ms later. onNetworkConnectionChanged copies each
 * connectivity change into ApplicationClass.internetConnection and shows the status view only
 * while offline.
 */
package com.velmevio.coclayout.Activity.HomeBasee.Army

import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.velmevio.coclayout.Activity.HomeBasee.Army.ui.main.SectionsPagerAdapter
import com.velmevio.coclayout.Activity.HomeBasee.Army.ui.main.TAB_TITLES
import com.velmevio.coclayout.Application.ApplicationClass
import com.velmevio.coclayout.Connectivity.BaseConnectionActivity
import com.velmevio.coclayout.R

class Army : BaseConnectionActivity() {
    private lateinit var mProgressBar: ProgressBar
    private lateinit var mConnectionStatusView: View
    /**
     * Any exception, including one from a status view not yet assigned in onCreate, is printed and
     * not rethrown.
     */
    override fun onNetworkConnectionChanged(isConnected: Boolean) {
        try {
            super.onNetworkConnectionChanged(isConnected)
            if(isConnected){
                ApplicationClass.internetConnection = true
                mConnectionStatusView.visibility = View.GONE
            }else{
                ApplicationClass.internetConnection = false
                mConnectionStatusView.visibility = View.VISIBLE

            }
        }catch (ex:Exception){
            print(ex)
        }
    }

    lateinit var mTxtHeadertext:TextView
    override fun onBackPressed() {
        super.onBackPressed()
        // Runs after super, so the back animations replace the default transition of the finishing
        // activity.
        overridePendingTransition(R.anim.activity_back_in,R.anim.activity_back_out)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_army)
        // Fills slots 0 to 3 of the shared array, so it must have at least four entries.
        TAB_TITLES[0]="Elixir Troops"
        TAB_TITLES[1]="Dark Elixir Troops"
        TAB_TITLES[2]="Heroes"
        TAB_TITLES[3]="Siege Machines"
        mProgressBar = findViewById<View>(R.id.progressBar) as ProgressBar

        val handler = Handler()
        // The delayed block runs after onCreate returns, so the view lookups below are done by
        // then.
        handler.postDelayed({

            val sectionsPagerAdapter =
                SectionsPagerAdapter(
                    this,
                    supportFragmentManager
                )
            val viewPager: ViewPager = findViewById(R.id.view_pager)
            viewPager.setAdapter(sectionsPagerAdapter)
            val tabs: TabLayout = findViewById(R.id.tabs)
            tabs.setupWithViewPager(viewPager)
            tabs.setTabMode(TabLayout.MODE_SCROLLABLE)
            // With four tabs and a limit of 4, every page stays attached once created.
            viewPager.setOffscreenPageLimit(4)


            mProgressBar.setVisibility(View.GONE)
        }, 200)
        mConnectionStatusView = findViewById(R.id.ConnectionSatus)

        mTxtHeadertext = findViewById(R.id.txt_headertext)
        mTxtHeadertext.text =  ApplicationClass.headerText

    }
}
