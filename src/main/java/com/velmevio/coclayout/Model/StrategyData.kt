package com.velmevio.coclayout.Model

import com.google.gson.annotations.SerializedName

class StrategyData {
    @SerializedName("description")
    var Description: String? = null

    @SerializedName("menuimage")
    var MenuImage: String? = null

    @SerializedName("name")
    var Name: String? = null

    /**
     * Each entry is one Levels row. It stays null when the JSON omits "levels".
     */
    @SerializedName("levels")
    var levels: ArrayList<Levels>? = null
}
