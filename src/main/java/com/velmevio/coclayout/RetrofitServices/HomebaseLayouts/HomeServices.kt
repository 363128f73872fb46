/*
 * Declares one GET request whose relative path is given by endPoint, and decodes the response into
 * a HomeModel.
 */
package com.velmevio.coclayout.RetrofitServices.HomebaseLayouts

import com.velmevio.coclayout.Model.HomeModel

import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Path

/**
 * Retrofit Services interface
 */

interface HomeServices {

    @GET("{EndPoint}")
    fun getLayoutsDetails(
            @Path("EndPoint") endPoint: String
    ): Call<HomeModel>
}
