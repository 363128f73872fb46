/*
 * Gson-bound body of the home base layouts response: one HomebaseLayouts per town hall and the
 * menu strings, null if missing.
 */
package com.velmevio.coclayout.Model

import com.google.gson.annotations.SerializedName

import java.io.Serializable
import java.util.ArrayList

class HomebaseLayoutsData : Serializable
{
    @SerializedName("homebase")
    var homebaseLayouts :ArrayList<HomebaseLayouts>? = null

    @SerializedName("menu")
    var menuList :ArrayList<String>? = null
}
