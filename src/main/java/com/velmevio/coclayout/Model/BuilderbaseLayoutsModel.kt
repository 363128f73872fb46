package com.velmevio.coclayout.Model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Root of the builder base layouts response. Gson fills data from "data".
 */
class BuilderbaseLayoutsModel : Serializable
{
    @SerializedName("data")
    var data : BuilderbaseLayoutsData? = null
}
