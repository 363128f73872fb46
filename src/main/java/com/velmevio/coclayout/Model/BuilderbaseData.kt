/*
 * Gson-bound content of a builder base response: the builderbase item plus the menu strings;
 * absent keys stay null.
 */
package com.velmevio.coclayout.Model

import com.google.gson.annotations.SerializedName

import java.io.Serializable
import java.util.ArrayList

class BuilderbaseData : Serializable
{
    @SerializedName("builderbase")
    var builderbaseItem : BuilderbaseItem? = null

    @SerializedName("menu")
    var menuList :ArrayList<String>? = null
}
