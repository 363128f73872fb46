/*
 * Gson-bound home base response body: the homebase item with buildings and army, plus menu
 * strings.
 */
package com.velmevio.coclayout.Model

import com.google.gson.annotations.SerializedName

import java.io.Serializable
import java.util.ArrayList

class HomebaseData : Serializable
{
    @SerializedName("homebase")
    var homebaseItem :HomebaseItem? = null

    @SerializedName("menu")
    var menuList :ArrayList<String>? = null
}
