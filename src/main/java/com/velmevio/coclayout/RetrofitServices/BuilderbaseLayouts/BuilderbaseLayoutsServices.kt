/*
 * Declares one GET request whose path is only the caller's endPoint, and decodes the body into a
 * BuilderbaseLayoutsModel. The returned Call sends nothing until it is executed or enqueued.
 */
package com.velmevio.coclayout.RetrofitServices.BuilderbaseLayouts

import com.velmevio.coclayout.Model.BuilderbaseLayoutsModel

import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Path

/**
 * Retrofit Services interface
 */

interface BuilderbaseLayoutsServices {

    @GET("{EndPoint}")
    fun getLayoutsDetails(
            @Path("EndPoint") endPoint: String

    ): Call<BuilderbaseLayoutsModel>

}
