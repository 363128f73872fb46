/*
 * Builder base content mapped by Gson: buildings and army groups, each null when its key is
 * absent.
 */
package com.velmevio.coclayout.Model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class BuilderbaseItem : Serializable
{
    @SerializedName("buildings")
    var buildings : Buildings? = null

    @SerializedName("army")
    var army : ArmyS? = null
}
