package com.velmevio.coclayout.Model

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

/**
 * Gson maps each JSON key to its own list, and absent keys stay null. "hero" and "heroes" are
 * separate fields.
 */
class ArmyS
{
        @SerializedName("troops")
        var Troops :ArrayList<StrategyData>? = null

        @SerializedName("elixertroops")
        var ElixerTroops :ArrayList<StrategyData>? = null

        @SerializedName("darkelixertroops")
        var DarkelixerTroops :ArrayList<StrategyData>? = null

        @SerializedName("siegemachines")
        var SiegeMachines :ArrayList<StrategyData>? = null

        @SerializedName("hero")
        var Hero :ArrayList<StrategyData>? = null

        @SerializedName("heroes")
        var Heroes :ArrayList<StrategyData>? = null
}
