/*
 * Sells the remove-ads product. Tapping the buy button shows a waiting message and asks billing to
 * purchase RemoveAdsProductId, whose callback goes to onPurchaseResult. A paid answer saves the
 * premium flag and sets ApplicationClass.PremiumUser; any other answer only updates the status
 * text. Connectivity changes toggle a connection status view and
 * ApplicationClass.internetConnection.
 */
package com.velmevio.coclayout.Activity

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView

import billing.BillingStandIn
import com.velmevio.coclayout.Application.ApplicationClass
import com.velmevio.coclayout.Connectivity.BaseConnectionActivity
import com.velmevio.coclayout.R

/**
 * The remove-ads purchase screen. Only a paid answer from billing stores COCPrimeUser and makes
 * the user premium.
 */
class PurchaseApp : BaseConnectionActivity(), View.OnClickListener {

    //Layout
    private lateinit var mBtnBuy: Button
    private lateinit var mTxtStatus: TextView
    private lateinit var mConnectionStatusView: View

    /**
     * Kept in the companion, so one billing instance is shared by every instance of this screen
     * and can be replaced from outside it.
     */
    companion object {
        // The billing service that answers a purchase.
        var billing = BillingStandIn()
        const val RemoveAdsProductId = "remove_ads"
    }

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

    override fun onBackPressed() {
        super.onBackPressed()
        overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_purchase_app)
        try {
            mConnectionStatusView = findViewById(R.id.ConnectionSatus)
            mBtnBuy = findViewById(R.id.btn_buy)
            mTxtStatus = findViewById(R.id.txt_status)
            mBtnBuy.setOnClickListener(this)
        } catch (e: Exception) {
            print(e)
        }
    }

    override fun onClick(v: View?) {
        try {
            // Only the buy button is handled by this click listener.
            if (v == mBtnBuy) {
                mTxtStatus.text = "Waiting for the store..."
                billing.purchase(RemoveAdsProductId) { paid -> onPurchaseResult(paid) }
            }
        } catch (e: Exception) {
            print(e)
        }
    }

    private fun onPurchaseResult(paid: Boolean) {
        try {
            if (paid) {
                // The preference is stored under the COCPrimeUser key with apply(), which writes
                // asynchronously. PremiumUser is set too, so fragments such as Troops, which check
                // it when their view is created, skip ads for the rest of this process.
                ApplicationClass.Prefeditor.putBoolean(ApplicationClass.COCPrimeUser, true).apply()
                ApplicationClass.PremiumUser = true
                mTxtStatus.text = "Purchase complete: ads are removed."
            } else {
                mTxtStatus.text = "The purchase did not go through."
            }
        } catch (e: Exception) {
            print(e)
        }
    }
}
