/*
 * Declares one GET request whose relative path the caller supplies in full, and decodes the
 * response into a HomebaseModel.
 */
package com.velmevio.coclayout.RetrofitServices.HomeBaseData

import com.velmevio.coclayout.Model.HomebaseModel

import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Path

/**
 * Retrofit Services interface
 */

interface HomebaseServices {

    @GET("{EndPoint}")
    fun getHomebaseDetails(
            @Path("EndPoint") endPoint: String
    ): Call<HomebaseModel>

}
