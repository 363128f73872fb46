/*
 * Shows the entries of ApplicationClass.selectedLevel in a three-column grid under a header taken
 * from ApplicationClass.levelHeaderText. Non-premium users also get a banner ad, and a status view
 * follows the network state. Everything is set up once in onCreate from values already held in
 * ApplicationClass.
 */
package com.velmevio.coclayout.Activity.HomeBasee

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.velmevio.coclayout.Adapter.StrategyLevelAdapter
import com.velmevio.coclayout.Application.ApplicationClass
import com.velmevio.coclayout.Connectivity.BaseConnectionActivity
import com.velmevio.coclayout.R

class StrategyLevels : BaseConnectionActivity() {

    private lateinit var mRrHbLevelList: RecyclerView
    private lateinit var mTxtHeadertext: TextView
    private lateinit var mBaStrategy: AdView
    private lateinit var mConnectionStatusView: View

    /**
     * Updates the shared internetConnection flag and shows the status view only while offline. Any
     * exception is swallowed, such as the uninitialized view if this runs before onCreate.
     */
    override fun onNetworkConnectionChanged(isConnected: Boolean) {
        try {
            super.onNetworkConnectionChanged(isConnected)
            if (isConnected) {
                ApplicationClass.internetConnection = true;
                mConnectionStatusView.visibility = View.GONE;
            } else {
                ApplicationClass.internetConnection = false;
                mConnectionStatusView.visibility = View.VISIBLE;
            }

        } catch (e: Exception) {
            print(e)
        }

    }

    override fun onBackPressed() {
        super.onBackPressed()
        overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out);
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_levels)

        try {

            mTxtHeadertext = findViewById(R.id.txt_headertext)
            mRrHbLevelList = findViewById(R.id.rr_hbLevelList)
            // The header is set once here and does not follow later changes to levelHeaderText.
            mTxtHeadertext.text = ApplicationClass.levelHeaderText
            mConnectionStatusView = findViewById(R.id.ConnectionSatus)
            mBaStrategy = findViewById(R.id.ba_strategy)

            // The string resource is registered as a test device, so that device receives test
            // ads.
            val adRequest = AdRequest.Builder().addTestDevice(resources.getString(R.string.REDMIId)).build()

            mBaStrategy.adListener = object : AdListener() {
                override fun onAdLoaded() {
                    mBaStrategy.visibility = View.VISIBLE
                }

                override fun onAdFailedToLoad(errorCode: Int) {
                }

                override fun onAdOpened() {
                }

                override fun onAdLeftApplication() {
                }

                override fun onAdClicked() {
                }

                override fun onAdClosed() {
                }
            }


            // The list is filled without waiting for the banner, which loads asynchronously
            // afterwards.
            HBStrategyLevelAdapterCall()

            if (!ApplicationClass.PremiumUser) {
                mBaStrategy.loadAd(adRequest)
            }

        } catch (e: Exception) {
            print(e)
        }

    }

    /**
     * Builds the level adapter from ApplicationClass.selectedLevel; if that is null the !! throws,
     * the catch swallows it and the list stays empty.
     */
    fun HBStrategyLevelAdapterCall() {
        try {
            var adapter = StrategyLevelAdapter(this@StrategyLevels, ApplicationClass.selectedLevel!!)
            var llm = LinearLayoutManager(this@StrategyLevels, LinearLayoutManager.VERTICAL, false)
            mRrHbLevelList.layoutManager = llm

            // This three-column grid manager replaces the linear one set just above, so items are
            // laid out three per row.
            mRrHbLevelList.layoutManager = GridLayoutManager(this, 3)
            mRrHbLevelList.adapter = adapter
        } catch (e: Exception) {

            print(e)

        }

    }


}
