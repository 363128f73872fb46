/*
 * One builder hall entry mapped by Gson: the hall as a string and its list of layouts, null when
 * absent.
 */
package com.velmevio.coclayout.Model

import com.google.gson.annotations.SerializedName

import java.io.Serializable
import java.util.ArrayList

class BuilderbaseLayouts : Serializable
{
    @SerializedName("builderhall")
    var builderHall : String? = null

    @SerializedName("layout")
    var layout : ArrayList<LayoutInformation>? = null
}
