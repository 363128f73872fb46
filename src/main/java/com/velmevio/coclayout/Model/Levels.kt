/*
 * Holds the stats of one level, mapped by Gson from lowercase JSON keys. Every field is nullable,
 * so a key missing from the JSON leaves that field null, and readers must check for null before
 * using it.
 */
package com.velmevio.coclayout.Model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class Levels : Serializable {
    @SerializedName("buildcost")
    var BuildCost: Int? = null

    @SerializedName("buildtime")
    var BuildTime: String? = null

    @SerializedName("damagepersecond")
    var DamageperSecond: Int? = null

    /**
     * Damage per shot is the only Double, so fractional values keep their decimals while the other
     * stats are whole Ints.
     */
    @SerializedName("damagepershot")
    var DamageperShot: Double? = null

    @SerializedName("experiencegained")
    var ExperienceGained: Int? = null

    @SerializedName("hitpoint")
    var HitPoint: Int? = null

    @SerializedName("imageurl")
    var imageUrl: String? = null

    @SerializedName("level")
    var level: String? = null

    @SerializedName("townhallrequire")
    var TownHallRequire: Int? = null
}
