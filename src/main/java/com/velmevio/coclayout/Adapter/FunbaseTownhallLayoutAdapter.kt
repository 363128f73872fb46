/*
 * Shows a list of image URLs, one Picasso-loaded picture per row with a spinner until it arrives,
 * and leads to the FunbaseLayout screen when an image is tapped. Each tap stores the row index in
 * ApplicationClass.mFunlayoutTownhallposition. Non-premium users are then handed to
 * GoogleInterstitial, while premium users go straight to the redirect. The redirect lives in the
 * companion and reads the static mContext set in onCreateViewHolder. So it works only after a view
 * holder has been created and while that context is a FunbaseTownhallLayouts.
 */
package com.velmevio.coclayout.Adapter

import android.content.Context
import android.content.Intent
import android.os.SystemClock
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.recyclerview.widget.RecyclerView
import com.velmevio.coclayout.Activity.FunbaseLayouts.FunbaseLayout
import com.velmevio.coclayout.Activity.FunbaseLayouts.FunbaseTownhallLayouts
import com.velmevio.coclayout.Application.ApplicationClass
import com.velmevio.coclayout.GoogleAds.GoogleInterstitial
import com.velmevio.coclayout.R
import com.squareup.picasso.Callback
import com.squareup.picasso.Picasso

class FunbaseTownhallLayoutAdapter(
    internal var moContext: Context,
    internal var moArrayList: ArrayList<String>
) : RecyclerView.Adapter<FunbaseTownhallLayoutAdapter.StCategory_holder>() {

    /**
     * Overwritten on every bind; holders keep their own copy in lHomebaseModel.
     */
    lateinit var mHomebaseModelData: String

    companion object {
        // Context of the adapter that last created a view holder, used for the redirect
        lateinit var mContext: Context

        /**
         * Clears ApplicationClass.newSpecialLayout and starts FunbaseLayout. Called before any
         * onCreateViewHolder, it throws UninitializedPropertyAccessException; if mContext is
         * another type, the cast throws ClassCastException.
         */
        fun FunbaseTownhall_adpt_Redirect() {
            val intent = Intent(mContext, FunbaseLayout::class.java)
            ApplicationClass.newSpecialLayout = false
            (mContext as FunbaseTownhallLayouts).startActivity(intent)
            (mContext as FunbaseTownhallLayouts).overridePendingTransition(
                R.anim.activity_in,
                R.anim.activity_out
            )
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StCategory_holder {
        // Set again on each holder creation so the static redirect targets this adapter's
        // activity; with several instances alive, the last one to create a holder wins.
        mContext = moContext
        return StCategory_holder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.raw_homebase,
                parent, false
            )
        )
    }

    override fun getItemCount(): Int {
        return moArrayList.size
    }

    override fun onBindViewHolder(holder: StCategory_holder, position: Int) {
        try {
            // Each list entry is itself the image address passed to Picasso; an index out of range
            // is swallowed by the catch.
            mHomebaseModelData = moArrayList.get(position)
            holder.position = position
            holder.lHomebaseModel = mHomebaseModelData
            // A reused row shows its spinner again while the new image loads.
            holder.mProgressBar.visibility = View.VISIBLE
            val picasso = Picasso.with(moContext)
            // The spinner is hidden only in onSuccess, so a failed load leaves it visible.
            picasso.load(mHomebaseModelData).into(holder.lImg_Homebase, object : Callback {
                override fun onError() {
                    Log.e("adapter", "positionasdError : " + position)
                }

                override fun onSuccess() {
                    holder.mProgressBar.visibility = View.GONE
                    Log.e("adapter", "positionasd : " + position)
                }
            })
        } catch (e: Exception) {
            System.out.print(e)
        }
    }

    inner class StCategory_holder(itemView: View) : RecyclerView.ViewHolder(itemView),
        View.OnClickListener {

        /**
         * Holds the bound URL so the row keeps its own item after recycling; onClick uses position
         * rather than this value.
         */
        internal var lHomebaseModel: String? = null
        internal var position: Int = 0
        internal lateinit var lImg_Homebase: ImageView
        lateinit var mProgressBar: ProgressBar

        init {
            try {
                lImg_Homebase = itemView.findViewById<ImageView>(R.id.img_Homebase)
                mProgressBar = itemView.findViewById(R.id.progressBar) as ProgressBar

                // Only the image is clickable, which is why onClick matches lImg_Homebase alone.
                lImg_Homebase.setOnClickListener(this)
            } catch (e: Exception) {
                System.out.print(e)
            }
        }

        override fun onClick(contentClick: View) {
            // mis-clicking prevention
            if (SystemClock.elapsedRealtime() - ApplicationClass.mLastClickTime < ApplicationClass.mMultipleTime) {
                return
            }
            ApplicationClass.mLastClickTime = SystemClock.elapsedRealtime()
            when (contentClick) {
                lImg_Homebase -> {
                    try {
                        // The index is stored before the branch so both the ad path and the direct
                        // redirect can see which layout was picked. It is the position from the
                        // last bind.
                        ApplicationClass.mFunlayoutTownhallposition = position
                        if (!ApplicationClass.PremiumUser) {
                            // On this path nothing here calls the redirect; what follows the ad is
                            // left to GoogleInterstitial.
                            GoogleInterstitial.showGoogleInterstitialAd(moContext)

                        } else {
                            FunbaseTownhall_adpt_Redirect()
                        }
                    } catch (e: Exception) {
                        System.out.print(e)
                    }
                }
            }
        }
    }
}
