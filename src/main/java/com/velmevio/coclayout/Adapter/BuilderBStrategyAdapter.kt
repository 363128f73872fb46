/*
 * Shows a list of StrategyData rows, each with a Picasso-loaded menu image and a description, and
 * opens the StrategyLevels screen when a row's detail area is tapped. onBindViewHolder copies each
 * row's item into its holder. The holder's click handler reads that copy to fill
 * ApplicationClass.levelHeaderText and selectedLevel before starting the activity. Repeated taps
 * are dropped using a click timestamp kept in ApplicationClass, so the same window spans every
 * adapter that reads it. A tap only navigates when the host context is a Buildings or BBArmy
 * activity.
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
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.velmevio.coclayout.Activity.Buildbase.Army.BBArmy
import com.velmevio.coclayout.Activity.Buildbase.Buildings.Buildings
import com.velmevio.coclayout.Activity.HomeBasee.StrategyLevels
import com.velmevio.coclayout.Application.ApplicationClass
import com.velmevio.coclayout.Model.StrategyData
import com.velmevio.coclayout.R
import com.squareup.picasso.Callback
import com.squareup.picasso.Picasso

/**
 * moContext serves as both the Picasso context and the activity that starts navigation.
 * moArrayList is read by index on every bind, so changes to it only show after the adapter is
 * notified.
 */
class BuilderBStrategyAdapter(
    internal var moContext: Context,
    internal var moArrayList: ArrayList<StrategyData>
) : RecyclerView.Adapter<BuilderBStrategyAdapter.StCategory_holder>() {
    /**
     * Scratch slot that every bind overwrites; only a holder's lStrategyData stays tied to its
     * row, so click handling must not read this field.
     */
    lateinit var mStrategyDataData: StrategyData

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StCategory_holder {

        // Inflating against parent with attachToRoot false keeps raw_building's layout params
        // while leaving it to RecyclerView to add the row.
        return StCategory_holder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.raw_building,
                parent, false
            )
        )
    }

    override fun getItemCount(): Int {
        return moArrayList.size
    }

    override fun onBindViewHolder(holder: StCategory_holder, position: Int) {
        try {
            // An index outside the list throws here and the catch swallows it, so the row keeps
            // whatever it showed before.
            mStrategyDataData = moArrayList.get(position)
            // The holder keeps its own copy of the position and item because a recycled row must
            // act on the item it currently shows.
            holder.position = position
            holder.lStrategyData = mStrategyDataData

            // A reused row shows its spinner again while the new image loads.
            holder.mProgressBar.visibility = View.VISIBLE
            val picasso = Picasso.with(moContext)
            // Only onSuccess hides the spinner; onError just logs, so a row whose image fails
            // keeps spinning.
            picasso.load(mStrategyDataData.menuImage).into(holder.mImgHomebase, object : Callback {
                override fun onError() {
                    Log.e("adapter", "positionasdError : " + position)
                }

                override fun onSuccess() {
                    holder.mProgressBar.visibility = View.GONE
                    Log.e("adapter", "positionasd : " + position)
                }
            })
            holder.mTextView.text = mStrategyDataData.description
        } catch (e: Exception) {
            System.out.print(e)
        }
    }

    inner class StCategory_holder(itemView: View) : RecyclerView.ViewHolder(itemView),
        View.OnClickListener {

        /**
         * Null until the first bind; onClick dereferences it with !!, and its own catch absorbs
         * the resulting exception.
         */
        internal var lStrategyData: StrategyData? = null
        internal var position: Int = 0
        lateinit var mImgHomebase: ImageView
        lateinit var mTextView: TextView
        lateinit var mCntDetail: ConstraintLayout
        lateinit var mProgressBar: ProgressBar

        init {
            try {
                mImgHomebase = itemView.findViewById(R.id.img_Homebase) as ImageView
                mTextView = itemView.findViewById(R.id.textView) as TextView
                mCntDetail = itemView.findViewById(R.id.cnt_detail) as ConstraintLayout
                mProgressBar = itemView.findViewById(R.id.progressBar) as ProgressBar


                // The detail container is the only view given this listener, so onClick only has
                // to match mCntDetail.
                mCntDetail.setOnClickListener(this)
            } catch (e: Exception) {
                System.out.print(e)
            }
        }

        override fun onClick(contentClick: View) {
            // mis-clicking prevention
            if (SystemClock.elapsedRealtime() - ApplicationClass.mLastClickTime < ApplicationClass.mMultipleTime) {
                return
            }
            // The timestamp is written before navigation is tried, so even a tap that later throws
            // starts a new window.
            ApplicationClass.mLastClickTime = SystemClock.elapsedRealtime()
            when (contentClick) {
                mCntDetail -> {
                    try {
                        val intent = Intent(moContext, StrategyLevels::class.java)
                        // StrategyLevels gets its data through ApplicationClass fields, not intent
                        // extras; a null item or name throws here before anything is started.
                        ApplicationClass.levelHeaderText = lStrategyData!!.name!!
                        ApplicationClass.selectedLevel = lStrategyData!!.levels
                        // Any other context type still sets the two globals but starts no
                        // activity.
                        if (moContext is Buildings) {
                            (moContext as Buildings).startActivity(intent)
                            (moContext as Buildings).overridePendingTransition(
                                R.anim.activity_in,
                                R.anim.activity_out
                            )
                        } else if (moContext is BBArmy) {
                            (moContext as BBArmy).startActivity(intent)
                            (moContext as BBArmy).overridePendingTransition(
                                R.anim.activity_in,
                                R.anim.activity_out
                            )
                        }


                    } catch (e: Exception) {
                        System.out.print(e)
                    }
                }
            }
        }
    }
}
