package com.velmevio.coclayout.Model

import com.google.gson.annotations.SerializedName

/**
 * Same shape as HomebaseItem: buildings and army under their JSON keys.
 */
class BuilderbaseItem
{
    @SerializedName("buildings")
    var buildings : Buildings? = null

    @SerializedName("army")
    var army : ArmyS? = null
}
