package com.velmevio.coclayout.Model

import com.google.gson.annotations.SerializedName

class LayoutInformation {
    @SerializedName("qrcodeimageurl")
    var GrcodeImageURL: String? = null

    @SerializedName("imageurl")
    var ImageURL: String? = null

    @SerializedName("layoutlink")
    var LayoutLink: String? = null

    @SerializedName("name")
    var Name: String? = null
}
