package com.velmevio.coclayout.Model

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

/**
 * Builder base payload. Each field stays null when its key is missing.
 */
class BuilderbaseData
{
    @SerializedName("builderbase")
    var BuilderbaseItem : BuilderbaseItem? = null

    @SerializedName("menu")
    var MenuList :ArrayList<String>? = null
}
