/*
 * Gson root of the fun base layouts response, unwrapping its "data" object into FunbaseDataMenu.
 */
package com.velmevio.coclayout.Model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class FunbaseLayoutsModel : Serializable
{
    @SerializedName("data")
    var funbaseData : FunbaseDataMenu? = null
}
