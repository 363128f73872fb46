/*
 * Gson fills these three lists of layout entries from the JSON keys farm, trophy and war, and any
 * key missing from the JSON leaves its list null.
 */
package com.velmevio.coclayout.Model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class LayoutData : Serializable {
    @SerializedName("farm")
    var farm: ArrayList<LayoutInformation>? = null

    @SerializedName("trophy")
    var trophy: ArrayList<LayoutInformation>? = null

    @SerializedName("war")
    var War: ArrayList<LayoutInformation>? = null
}
