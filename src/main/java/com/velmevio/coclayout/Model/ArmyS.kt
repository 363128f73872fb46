/*
 * Gson-bound, Serializable holder for the army part of a base: six StrategyData lists, one per
 * JSON key in its @SerializedName. Any key absent from the JSON leaves its list null.
 */
package com.velmevio.coclayout.Model

import com.google.gson.annotations.SerializedName

import java.io.Serializable
import java.util.ArrayList

class ArmyS : Serializable
{
        @SerializedName("troops")
        var troops :ArrayList<StrategyData>? = null

        @SerializedName("elixertroops")
        var elixerTroops :ArrayList<StrategyData>? = null

        @SerializedName("darkelixertroops")
        var darkelixerTroops :ArrayList<StrategyData>? = null

        @SerializedName("siegemachines")
        var siegeMachines :ArrayList<StrategyData>? = null

        @SerializedName("hero")
        var hero :ArrayList<StrategyData>? = null

        @SerializedName("heroes")
        var heroes :ArrayList<StrategyData>? = null
}
