/*
 * Settings screen with two text actions: one opens an external "more apps" link and the other
 * opens the purchase screen. Users who are not premium also see a banner ad. onCreate binds the
 * views and registers this activity as the click listener for both texts. Clicks are debounced
 * through a last-click time stored in ApplicationClass, so taps made soon after a click on another
 * screen that uses it are also ignored.
 */
package com.velmevio.coclayout.Activity

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.SystemClock
import android.view.View
import android.widget.TextView

import com.google.android.gms.ads.AdView
import com.velmevio.coclayout.Application.ApplicationClass
import com.velmevio.coclayout.Connectivity.BaseConnectionActivity
import com.velmevio.coclayout.GoogleAds.GoogleBanner
import com.velmevio.coclayout.R

class Setting : BaseConnectionActivity(), View.OnClickListener {

    //Layout
    private lateinit var mBannerAds: AdView
    private lateinit var mTxtMoreapps: TextView
    private lateinit var mTxtRemoveads: TextView
    private lateinit var mConnectionStatusView: View


    /**
     * Mirrors connectivity into the shared ApplicationClass flag and shows the status view while
     * offline.
     */
    override fun onNetworkConnectionChanged(isConnected: Boolean) {
        try {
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


    //Back Pressed
    override fun onBackPressed() {
        super.onBackPressed()
        overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out)
    }

    //Create Method
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_setting)
        try {

            //Layout
            mConnectionStatusView = findViewById(R.id.ConnectionSatus)
            mTxtMoreapps = findViewById(R.id.txt_moreapps)
            mTxtRemoveads = findViewById(R.id.txt_removeads)

            //OnClick
            mTxtMoreapps.setOnClickListener(this)
            // Both texts share onClick, which tells them apart by comparing the view.
            mTxtRemoveads.setOnClickListener(this)

            mBannerAds = findViewById(R.id.bannerAds)
            //Premium User Banner
            if (!ApplicationClass.PremiumUser) {
                GoogleBanner.showGoogleBannerAd(this, mBannerAds) // For Show Banner Ads in the View
            }

        } catch (e: Exception) {
            print(e)
        }
    }

    override fun onClick(v: View?) {
        try {

            //Multiple Click
            if (SystemClock.elapsedRealtime() - ApplicationClass.mLastClickTime < ApplicationClass.mMultipleTime) {
                return
            }
            // The time is stored only after the check passes, so dropped taps do not extend the
            // window.
            ApplicationClass.mLastClickTime = SystemClock.elapsedRealtime()

            //Set OnClick
            when (v) {

                mTxtMoreapps -> {
                    // If no app can open the link, startActivity throws, and the catch below
                    // prints the error.
                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(ApplicationClass.MoreApp)))
                }
                mTxtRemoveads -> {
                    startActivity(Intent(this, PurchaseApp::class.java))
                    // Plays the forward animation that matches the back pair in onBackPressed.
                    overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
                }

            }

        } catch (e: Exception) {
            print(e)
        }
    }
}
