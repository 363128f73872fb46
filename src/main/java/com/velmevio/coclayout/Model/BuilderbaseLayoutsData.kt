/*
 * Gson-bound body of the builder base layouts response: one BuilderbaseLayouts entry per hall plus
 * menu strings, each null if missing.
 */
package com.velmevio.coclayout.Model

import com.google.gson.annotations.SerializedName

import java.io.Serializable
import java.util.ArrayList

class BuilderbaseLayoutsData : Serializable
{
    @SerializedName("builderbase")
    var builderbaseLayouts : ArrayList<BuilderbaseLayouts>? = null
    @SerializedName("menu")
    var menuList : ArrayList<String>? = null
}
