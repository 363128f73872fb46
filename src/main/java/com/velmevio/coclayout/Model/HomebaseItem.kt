/*
 * Home base content mapped by Gson into the shared Buildings and ArmyS groups, null when absent.
 */
package com.velmevio.coclayout.Model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class HomebaseItem : Serializable
{
    @SerializedName("buildings")
    var buildings : Buildings? = null

    @SerializedName("army")
    var army : ArmyS? = null
}
