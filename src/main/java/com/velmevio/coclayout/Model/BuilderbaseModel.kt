package com.velmevio.coclayout.Model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Root of the builder base response. data stays null if "data" is absent.
 */
class BuilderbaseModel : Serializable
{

    @SerializedName("data")
    var data : BuilderbaseData? = null
}
