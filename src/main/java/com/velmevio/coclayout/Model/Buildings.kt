/*
 * Gson-bound building groups, each a nullable StrategyData list keyed by its JSON name.
 */
package com.velmevio.coclayout.Model

import com.google.gson.annotations.SerializedName

import java.io.Serializable
import java.util.ArrayList

class Buildings : Serializable
{
        @SerializedName("resource")
        var resource :ArrayList<StrategyData>? = null

        @SerializedName("defensive")
        var defensive :ArrayList<StrategyData>? = null

        @SerializedName("armybuilding")
        var armyBuilding :ArrayList<StrategyData>? = null

        // Gson matches names case-sensitively, so "armybuilding" and "Armybuilding" fill separate
        // fields; a reader may need to check both.
        @SerializedName("Armybuilding")
        var armybuilding :ArrayList<StrategyData>? = null
}
