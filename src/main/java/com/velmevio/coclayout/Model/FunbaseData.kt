/*
 * One fun base entry mapped by Gson: its town hall as a string and that hall's layouts.
 */
package com.velmevio.coclayout.Model

import com.google.gson.annotations.SerializedName

import java.io.Serializable
import java.util.ArrayList

class FunbaseData : Serializable
{
    @SerializedName("townhall")
    var TownHall :String? = null

    @SerializedName("layout")
    var layouts :ArrayList<LayoutInformation>? = null
}
