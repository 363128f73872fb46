/*
 * Gson-bound body of the fun base layouts response: a FunbaseData entry per town hall plus menu
 * strings.
 */
package com.velmevio.coclayout.Model

import com.google.gson.annotations.SerializedName

import java.io.Serializable
import java.util.ArrayList

class FunbaseDataMenu : Serializable
{
    @SerializedName("funbase")
    var funbase :ArrayList<FunbaseData>? = null

    @SerializedName("menu")
    var funbaseMenu :ArrayList<String>? = null
}
