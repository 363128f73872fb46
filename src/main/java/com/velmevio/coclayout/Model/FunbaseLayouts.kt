/*
 * Gson holder for a bare layout list; null when the "layout" key is absent.
 */
package com.velmevio.coclayout.Model

import com.google.gson.annotations.SerializedName

import java.io.Serializable
import java.util.ArrayList

class FunbaseLayouts : Serializable
{
    @SerializedName("layout")
    var layouts :ArrayList<LayoutInformation>? = null
}
