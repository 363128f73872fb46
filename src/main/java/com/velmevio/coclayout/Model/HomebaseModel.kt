package com.velmevio.coclayout.Model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Root of the home base response. data is null when "data" is missing.
 */
class HomebaseModel : Serializable
{
    @SerializedName("data")
    var data :HomebaseData? = null
}
