/*
 * Gson root holding a single funbase object; null when "funbase" is absent.
 */
package com.velmevio.coclayout.Model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class FunLayoutsModel : Serializable
{
    @SerializedName("funbase")
    var funbase :FunbaseLayouts? = null
}
