package com.velmevio.coclayout.Model

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

/**
 * One town hall entry, with its list of LayoutInformation items.
 */
class FunbaseData
{
    @SerializedName("townhall")
    var TownHall :String? = null

    @SerializedName("layout")
    var layouts :ArrayList<LayoutInformation>? = null
}
