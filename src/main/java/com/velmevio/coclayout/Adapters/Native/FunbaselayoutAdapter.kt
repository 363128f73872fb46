/*
 * Shows LayoutInformation entries as image tiles with an optional name, while Picasso loads each
 * image behind a spinner. Tapping a tile stores its item in ApplicationClass.mSelectedLayouts.
 * Non-premium users are then sent to GoogleInterstitial, and premium users go straight to
 * FunbaselayoutAdapter_ViewQRCode, which opens CopytoCOC. The companion keeps one static Context
 * that both holder creation and each tap overwrite. That function reads this Context, so it must
 * be set before the call. Repeated taps are filtered by a click timestamp shared through
 * ApplicationClass.
 */
package com.velmevio.coclayout.Adapters.Native

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.velmevio.coclayout.Activity.BuilderBaseLayouts.BuilderBaseHall
import com.velmevio.coclayout.Activity.FunbaseLayouts.FunbaseLayout
import com.velmevio.coclayout.Activity.HomeBaseLayouts.HomebaseTownhall.CopytoCOC
import com.velmevio.coclayout.Activity.HomeBaseLayouts.HomebaseTownhall.HomebaseTownhall
import com.velmevio.coclayout.Application.ApplicationClass
import com.velmevio.coclayout.GoogleAds.GoogleInterstitial
import com.velmevio.coclayout.Model.LayoutInformation
import com.velmevio.coclayout.R
import com.squareup.picasso.Picasso

import java.util.ArrayList

class FunbaselayoutAdapter(internal var moContext: Context, internal var moArrayList: ArrayList<LayoutInformation>) :
    RecyclerView.Adapter<FunbaselayoutAdapter.Layout_holder>() {

    @SuppressLint("ClickableViewAccessibility")
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Layout_holder {
        // Overwritten each time a holder is created, and again on each tap, so
        // FunbaselayoutAdapter_ViewQRCode starts its activity from the tapped list's screen.
        Companion.mContext = moContext
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.raw_funbaselayout, parent, false)
        return Layout_holder(itemView)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onBindViewHolder(holder: Layout_holder, position: Int) {
        try {
            holder.position = position
            holder.lLayoutInformation = moArrayList[position]

            // A reused row shows its spinner again while the new image loads.
            holder.mProgressBar.visibility = View.VISIBLE
            // The frame overlay is shown, and the spinner hidden, only once the image has loaded;
            // on error both stay as they were.
            Picasso.with(moContext).load(moArrayList[position].imageURL)
                .into(holder.lImg_Homebase, object : com.squareup.picasso.Callback {
                    override fun onSuccess() {
                        holder.mImgFrame.visibility = View.VISIBLE
                        holder.mProgressBar.visibility = View.GONE
                    }

                    override fun onError() {

                    }
                })

            // Even positions show ll_right and odd ones hide it: rows 0, 2 and 4 show it, rows 1
            // and 3 do not.
            if (position % 2 == 0) {
                holder.ll_right.visibility = View.VISIBLE
            } else {
                holder.ll_right.visibility = View.GONE
            }

            // A null name hides the label entirely instead of leaving an empty text view in the
            // row.
            if (moArrayList[position].name != null) {
                holder.mTxtLoName.visibility = View.VISIBLE
                holder.mTxtLoName.text = moArrayList[position].name
            } else {
                holder.mTxtLoName.visibility = View.GONE
            }
        } catch (e: Exception) {
            System.out.print(e)
        }
    }

    override fun getItemCount(): Int {
        return moArrayList.size
    }

    inner class Layout_holder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {

        /**
         * Set in onBindViewHolder; the click handler reads it with !!, and any exception there is
         * caught and printed.
         */
        internal var lLayoutInformation: LayoutInformation? = null
        internal var position: Int = 0
        lateinit var lImg_Homebase: ImageView
        lateinit var mImgFrame: ImageView
        lateinit var ll_right: LinearLayout
        lateinit var mTxtLoName: TextView
        lateinit var mProgressBar: ProgressBar

        init {
            try {
                lImg_Homebase = itemView.findViewById(R.id.img_Homebase)
                mImgFrame = itemView.findViewById(R.id.img_frame)
                ll_right = itemView.findViewById(R.id.ll_right)
                mTxtLoName = itemView.findViewById(R.id.txt_loName)
                mProgressBar = itemView.findViewById(R.id.progressBar)

                lImg_Homebase.setOnClickListener(this)
            } catch (e: Exception) {
                System.out.print(e)
            }
        }

        override fun onClick(contentClick: View) {
            // Ignore repeated taps within the multiple-click window
            if (SystemClock.elapsedRealtime() - ApplicationClass.mLastClickTime < ApplicationClass.mMultipleTime) {
                return
            }
            ApplicationClass.mLastClickTime = SystemClock.elapsedRealtime()

            when (contentClick) {
                lImg_Homebase -> {
                    try {
                        // The selection is stored before either branch runs, so it is in place
                        // whether the ad path or the direct path follows.
                        ApplicationClass.mSelectedLayouts = lLayoutInformation!!
                        // Resetting the static context here means the later navigation starts from
                        // this adapter's screen, even if another adapter overwrote it after
                        // creating holders.
                        Companion.mContext = moContext
                        // On this branch FunbaselayoutAdapter_ViewQRCode is not called from this
                        // method.
                        if (!ApplicationClass.PremiumUser) {
                            GoogleInterstitial.showGoogleInterstitialAd(moContext)
                        } else {
                            FunbaselayoutAdapter_ViewQRCode()
                        }
                    } catch (e: Exception) {
                        System.out.print(e)
                    }
                }
            }
        }
    }

    companion object {

        /**
         * Static and lateinit, so calling FunbaselayoutAdapter_ViewQRCode before any holder is
         * created throws an UninitializedPropertyAccessException.
         */
        @SuppressLint("StaticFieldLeak")
        lateinit var mContext: Context

        /**
         * Tries three activity types in order and starts CopytoCOC from the first match with the
         * activity_in/activity_out transition. If the context is none of them, the intent is built
         * but nothing starts.
         */
        fun FunbaselayoutAdapter_ViewQRCode() {
            val intent = Intent(mContext, CopytoCOC::class.java)
            if (mContext is HomebaseTownhall) {
                (mContext as HomebaseTownhall).startActivity(intent)
                (mContext as HomebaseTownhall).overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
            } else if (mContext is BuilderBaseHall) {
                (mContext as BuilderBaseHall).startActivity(intent)
                (mContext as BuilderBaseHall).overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
            } else if (mContext is FunbaseLayout) {
                (mContext as FunbaseLayout).startActivity(intent)
                (mContext as FunbaseLayout).overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
            }
        }
    }
}
