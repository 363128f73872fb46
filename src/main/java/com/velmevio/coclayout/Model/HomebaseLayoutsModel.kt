/*
 * Gson root of the home base layouts response; data is null without "data".
 */
package com.velmevio.coclayout.Model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class HomebaseLayoutsModel : Serializable
{
    @SerializedName("data")
    var data : HomebaseLayoutsData? = null
}
