package com.velmevio.coclayout.Model

import com.google.gson.annotations.SerializedName

/**
 * Gson fills each list from its JSON key; a key absent from the response leaves the list null.
 */
class LayoutData {
    @SerializedName("farm")
    var farm: ArrayList<LayoutInformation>? = null

    @SerializedName("trophy")
    var trophy: ArrayList<LayoutInformation>? = null

    @SerializedName("war")
    var War: ArrayList<LayoutInformation>? = null
}
