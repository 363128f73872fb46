/*
 * Gson root whose "data" key holds a plain list of strings, else null.
 */
package com.velmevio.coclayout.Model

import com.google.gson.annotations.SerializedName

import java.io.Serializable
import java.util.ArrayList

class HomeModel : Serializable
{
    @SerializedName("data")
    var data :ArrayList<String>? = null
}
