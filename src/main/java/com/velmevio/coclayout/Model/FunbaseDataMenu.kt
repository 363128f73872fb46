package com.velmevio.coclayout.Model

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

/**
 * Fun base entries grouped by town hall, plus menu labels.
 */
class FunbaseDataMenu
{
    @SerializedName("funbase")
    var funbase :ArrayList<FunbaseData>? = null

    @SerializedName("menu")
    var funbaseMenu :ArrayList<String>? = null
}
