/*
 * Shows a list of image addresses as tappable tiles that open other screens. Each row loads its
 * image with Picasso and shows a progress bar until the load succeeds. The tile tapped decides
 * which screen opens. onBindViewHolder copies each row's position into its holder, and the
 * holder's click handler reads that copy to choose the screen. Taps are throttled through a
 * timestamp kept in ApplicationClass, which the other adapter's click handler also reads and
 * writes. The launch goes through a cast to MainActivity.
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

import com.velmevio.coclayout.Activity.BuilderBaseLayouts.BuilderbaseLayouts
import com.velmevio.coclayout.Activity.FunbaseLayouts.FunbaseLayout
import com.velmevio.coclayout.Activity.FunbaseLayouts.FunbaseTownhallLayouts
import com.velmevio.coclayout.Activity.HomeBaseLayouts.HomebaseLayouts
import com.velmevio.coclayout.Activity.MainActivity
import com.velmevio.coclayout.Application.ApplicationClass
import com.velmevio.coclayout.R
import com.squareup.picasso.Picasso

/**
 * moArrayList holds the strings passed to Picasso, one per row, and its size is the row count.
 */
class HomeAdapter(internal var moContext: Context, internal var moArrayList: ArrayList<String>) :
    RecyclerView.Adapter<HomeAdapter.StCategory_holder>() {

    /**
     * Keeps only the value of the row bound last, so rows must read their own copy from the
     * holder, not this field.
     */
    lateinit var mHomeImage: String

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StCategory_holder {
        return StCategory_holder(LayoutInflater.from(parent.context).inflate(R.layout.raw_homebase, parent, false))
    }

    override fun onBindViewHolder(holder: StCategory_holder, position: Int) {
        try {
            mHomeImage = moArrayList.get(position)
            // Holders are reused for other rows, so the position is written on every bind;
            // otherwise a tap would open the screen of an earlier row.
            holder.position = position
            holder.lHomebaseModel = mHomeImage


            // A reused row shows its spinner again while the new image loads.
            holder.mProgressBar.visibility = View.VISIBLE
            // Only onSuccess hides the spinner, so a failed load leaves it showing over the tile.
            Picasso.with(moContext).load(mHomeImage).into(holder.lImg_Homebase, object : com.squareup.picasso.Callback {
                override fun onSuccess() {
                    holder.mProgressBar.visibility = View.GONE
                    Log.e("adapter", "positionasd : " + position)
                }

                override fun onError() {
                    Log.e("adapter", "positionasdError : " + position)
                }
            })
        } catch (e: Exception) {
            print(e)
        }
    }

    override fun getItemCount(): Int {
        return moArrayList.size
    }

    //onBindHolder Class
    inner class StCategory_holder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {
        internal var lHomebaseModel: String? = null
        lateinit var lImg_Homebase: ImageView
        lateinit var mProgressBar: ProgressBar
        internal var position: Int = 0

        init {
            try {
                lImg_Homebase = itemView.findViewById(R.id.img_Homebase) as ImageView
                mProgressBar = itemView.findViewById(R.id.progressBar) as ProgressBar
                //If Click Event of Any View Class
                lImg_Homebase.setOnClickListener(this)
            } catch (e: Exception) {
                print(e)
            }
        }

        override fun onClick(contentClick: View) {
            // With made-up values, if mMultipleTime were 1000 and the last tap was at 5000, a tap
            // at 5600 gives 600 < 1000 and is dropped without moving the timestamp.
            if (SystemClock.elapsedRealtime() - ApplicationClass.mLastClickTime < ApplicationClass.mMultipleTime) {
                return
            }
            ApplicationClass.mLastClickTime = SystemClock.elapsedRealtime()
            if (contentClick == lImg_Homebase) {
                try {
                    val intent: Intent
                    // Row 0 opens FunbaseTownhallLayouts, row 1 HomebaseLayouts, row 2
                    // BuilderbaseLayouts, and any higher row FunbaseLayout.
                    if (position == 0) {
                        intent = Intent(moContext, FunbaseTownhallLayouts::class.java)
                    } else if (position == 1) {
                        intent = Intent(moContext, HomebaseLayouts::class.java)
                    } else if (position == 2) {
                        intent = Intent(moContext, BuilderbaseLayouts::class.java)
                    } else {
                        intent = Intent(moContext, FunbaseLayout::class.java)
                        // The flag is set only on this branch, and the other branches leave its
                        // old value in place.
                        ApplicationClass.newSpecialLayout = true

                    }

                    (moContext as MainActivity).startActivity(intent)
                    (moContext as MainActivity).overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
                } catch (e: java.lang.Exception) {
                    print(e)
                }
            }
        }
    }
}
