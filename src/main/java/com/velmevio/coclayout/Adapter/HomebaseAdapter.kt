/*
 * Shows a list of image addresses as tappable tiles, bound the same way as HomeAdapter: each row
 * keeps its own string and position and shows a spinner until Picasso's load succeeds. A tap opens
 * a screen chosen by two things, the type of the hosting context and the row position. In a
 * Homebase host, rows 0 and 1 open Building and Army. In a Buildbase host they open Buildings and
 * BBArmy. Before starting, ApplicationClass.headerText is set to "Buildings" or "Army". Taps are
 * throttled through the same ApplicationClass timestamp that HomeAdapter uses, so a tap in one
 * list can block a quick tap in the other.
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

import com.velmevio.coclayout.Activity.Buildbase.Army.BBArmy
import com.velmevio.coclayout.Activity.Buildbase.Buildbase
import com.velmevio.coclayout.Activity.Buildbase.Buildings.Buildings
import com.velmevio.coclayout.Activity.HomeBasee.Army.Army
import com.velmevio.coclayout.Activity.HomeBasee.Buildings.Building
import com.velmevio.coclayout.Activity.HomeBasee.Homebase
import com.velmevio.coclayout.Application.ApplicationClass
import com.velmevio.coclayout.R
import com.squareup.picasso.Picasso

class HomebaseAdapter(
    internal var moContext: Context,
    internal var moArrayList: ArrayList<String>
) : RecyclerView.Adapter<HomebaseAdapter.StCategory_holder>() {

    /**
     * Holds only the value of the row bound last, and the holder keeps the per-row copy.
     */
    lateinit var mHomebaseModelData: String

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StCategory_holder {
        return StCategory_holder(
            LayoutInflater.from(parent.context).inflate(R.layout.raw_homebase, parent, false)
        )
    }

    override fun onBindViewHolder(holder: StCategory_holder, position: Int) {

        try {

            mHomebaseModelData = moArrayList.get(position)
            // The position is stored on every bind because holders are recycled, and onClick reads
            // it to pick the destination.
            holder.position = position
            holder.lHomebaseModel = mHomebaseModelData

            // Logs each bind with the position added to the tag, giving one tag per row.
            Log.e("adapter"+position, "mHomebaseModelDataX : " + mHomebaseModelData)


            // A reused row shows its spinner again while the new image loads.
            holder.mProgressBar.visibility = View.VISIBLE
            // The spinner is hidden only in onSuccess, so after onError it stays visible.
            Picasso.with(moContext).load(mHomebaseModelData).into(holder.lImg_Homebase,object :com.squareup.picasso.Callback{
                override fun onSuccess() {
                    holder.mProgressBar.visibility=View.GONE
                    Log.e("adapter", "positionasd : " + position)
                }

                override fun onError() {
                    Log.e("adapter", "positionasdError : " + position)

                }

            })

        } catch (e: Exception) {
            // A failure while binding is only printed, and the row keeps whatever it showed
            // before.
            print(e)
        }
    }

    override fun getItemCount(): Int {
        return moArrayList.size
    }

    inner class StCategory_holder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {
        internal var lHomebaseModel: String? = null
        /**
         * Set from onBindViewHolder and read in onClick to select between the two destinations of
         * the host.
         */
        internal var position: Int = 0
        lateinit var lImg_Homebase: ImageView
        lateinit var mProgressBar: ProgressBar


        init {
            try {
                lImg_Homebase = itemView.findViewById(R.id.img_Homebase) as ImageView
                mProgressBar = itemView.findViewById(R.id.progressBar) as ProgressBar

                lImg_Homebase.setOnClickListener(this)
            } catch (e: Exception) {
                print(e)
            }
        }

        override fun onClick(contentClick: View) {

            // The timestamp is shared with HomeAdapter. A tap inside the window is ignored and
            // does not extend it.
            if (SystemClock.elapsedRealtime() - ApplicationClass.mLastClickTime < ApplicationClass.mMultipleTime) {
                return
            }

            ApplicationClass.mLastClickTime = SystemClock.elapsedRealtime()
            if (contentClick == lImg_Homebase) {
                try {
                    // NextIntent is assigned only in the position 0 and position 1 branches below.
                    lateinit var NextIntent: Intent
                    // The type of the host activity picks the set of screens, Homebase for one set
                    // and Buildbase for the other.
                    if (moContext is Homebase) {
                        if (position == 0) {
                            NextIntent = Intent(moContext, Building::class.java)
                            // The header text goes into the shared ApplicationClass field before
                            // the activity starts, so the value is in place when that screen is
                            // created.
                            ApplicationClass.headerText = "Buildings"
                        } else if (position == 1) {
                            NextIntent = Intent(moContext, Army::class.java)
                            ApplicationClass.headerText = "Army"
                        }
                        (moContext as Homebase).startActivity(NextIntent);
                        (moContext as Homebase).overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
                    } else if (moContext is Buildbase) {
                        if (position == 0) {
                            NextIntent = Intent(moContext, Buildings::class.java)
                            ApplicationClass.headerText = "Buildings"
                        } else if (position == 1) {
                            NextIntent = Intent(moContext, BBArmy::class.java)
                            ApplicationClass.headerText = "Army"
                        }
                        (moContext as Buildbase).startActivity(NextIntent);
                        (moContext as Buildbase).overridePendingTransition(R.anim.activity_in, R.anim.activity_out)

                    }
                } catch (e: java.lang.Exception) {
                    // Any exception during the launch is only printed, and the current screen
                    // stays.
                    print(e)
                }
            }
        }
    }
}
