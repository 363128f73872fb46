/*
 * Holds one layout entry: a name and three URL strings that Gson maps from lowercase JSON keys.
 * Each field stays null when its key is absent.
 */
package com.velmevio.coclayout.Model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class LayoutInformation : Serializable {
    @SerializedName("qrcodeimageurl")
    var grcodeImageURL: String? = null

    @SerializedName("imageurl")
    var imageURL: String? = null

    @SerializedName("layoutlink")
    var LayoutLink: String? = null

    @SerializedName("name")
    var name: String? = null
}
