package com.velmevio.coclayout.Model

import com.google.gson.annotations.SerializedName

/**
 * Same fields as BuilderbaseItem, parsed from the home base payload.
 */
class HomebaseItem
{
    @SerializedName("buildings")
    var Buildings : Buildings? = null

    @SerializedName("army")
    var Army : ArmyS? = null
}
