package com.velmevio.coclayout.Model

import com.google.gson.annotations.SerializedName

/**
 * Same fields as BuilderbaseItem, parsed from the home base payload.
 */
class HomebaseItem
{
    @SerializedName("buildings")
    var buildings : Buildings? = null

    @SerializedName("army")
    var army : ArmyS? = null
}
