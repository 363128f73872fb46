/*
 * One town hall entry: the hall as a string and a single LayoutData, unlike the fun base's list.
 */
package com.velmevio.coclayout.Model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class HomebaseLayouts : Serializable
{
    @SerializedName("townhall")
    var townHall :String? = null

    @SerializedName("layout")
    var layout :LayoutData? = null
}
