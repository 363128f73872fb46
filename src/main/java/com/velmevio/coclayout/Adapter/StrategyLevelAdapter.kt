/*
 * Binds a list of Levels to rows inflated from raw_level, showing each level's text and loading
 * its image with Picasso while a spinner is visible. Each holder finds its views once when
 * created, and each bind gives it the position and item it now shows. Taps on a row's details
 * container pass through a debounce whose timestamp lives in ApplicationClass, so every adapter
 * that reads it shares one window.
 */
package com.velmevio.coclayout.Adapter

import android.annotation.SuppressLint
import android.content.Context
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.velmevio.coclayout.Application.ApplicationClass
import com.velmevio.coclayout.Model.Levels
import com.velmevio.coclayout.R
import com.squareup.picasso.Picasso

import java.util.ArrayList

class StrategyLevelAdapter(
    internal var moContext: Context,
    internal var moArrayList: ArrayList<Levels>
) :
    RecyclerView.Adapter<StrategyLevelAdapter.StCategory_holder>() {

    /**
     * Holds the item from the most recent bind, whichever row that was, so it need not match any
     * given holder; reading it before the first bind throws because it is lateinit.
     */
    lateinit var mLevels: Levels

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StrategyLevelAdapter.StCategory_holder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.raw_level, parent, false)
        return StCategory_holder(itemView)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onBindViewHolder(holder: StrategyLevelAdapter.StCategory_holder, position: Int) {
        try {
            mLevels = moArrayList[position]
            // The holder keeps its own position and item so its click handler does not depend on
            // the adapter-wide mLevels.
            holder.position = position
            holder.lLevels = mLevels

            // A reused row shows its spinner again while the new image loads.
            holder.mProgressBar.visibility = View.VISIBLE
            val picasso = Picasso.with(moContext)
            picasso.load(mLevels.imageUrl)
                .into(holder.mImgLevel, object : com.squareup.picasso.Callback {
                    // The spinner is hidden only on success; on error it stays visible and the
                    // image view keeps whatever it showed before.
                    override fun onSuccess() {
                        holder.mProgressBar.setVisibility(View.GONE)
                    }

                    override fun onError() {

                    }
                })

            holder.mTxtLevel.text = mLevels.level
        } catch (e: Exception) {
            System.out.print(e)
        }

    }

    override fun getItemCount(): Int {
        return moArrayList.size
    }

    /**
     * Caches the row's views in init, so findViewById runs once per holder rather than on every
     * bind.
     */
    inner class StCategory_holder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {
        internal var lLevels: Levels? = null
        internal var position: Int = 0
        lateinit var mImgLevel: ImageView
        lateinit var mCntDetails: ConstraintLayout
        lateinit var mTxtLevel: TextView
        lateinit var mProgressBar: ProgressBar

        init {
            try {
                mImgLevel = itemView.findViewById(R.id.img_level)
                mCntDetails = itemView.findViewById(R.id.cnt_details)
                mTxtLevel = itemView.findViewById(R.id.txt_level)
                mProgressBar = itemView.findViewById(R.id.progressBar)

                // Only the details container gets this listener; taps elsewhere in the row do
                // nothing here.
                mCntDetails.setOnClickListener(this)
            } catch (e: Exception) {
                System.out.print(e)
            }

        }

        override fun onClick(contentClick: View) {
            // Ignore repeated taps within the multiple-click window
            if (SystemClock.elapsedRealtime() - ApplicationClass.mLastClickTime < ApplicationClass.mMultipleTime) {
                return
            }
            // The time is recorded only after a tap passes the check, so the window is measured
            // from the last accepted tap: with a window of 1000 ms, taps at 0, 600 and 1100 ms let
            // through the ones at 0 and 1100.
            ApplicationClass.mLastClickTime = SystemClock.elapsedRealtime()

            when (contentClick) {
                mCntDetails -> {
                }
            }
        }
    }
}
