package com.velmevio.coclayout.Model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Holds one strategy entry with its name, description and menu image, plus a nested list of Levels
 * that Gson parses from the levels key.
 */
class StrategyData : Serializable {
    @SerializedName("description")
    var description: String? = null

    @SerializedName("menuimage")
    var menuImage: String? = null

    @SerializedName("name")
    var name: String? = null

    @SerializedName("levels")
    var levels: ArrayList<Levels>? = null
}
