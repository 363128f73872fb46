/*
 * Declares one GET request whose whole relative path comes from the caller, and decodes the
 * response body into a BuilderbaseModel.
 */
package com.velmevio.coclayout.RetrofitServices.BuilderBaseData

import com.velmevio.coclayout.Model.BuilderbaseModel

import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Path

/**
 * Retrofit Services interface
 */

interface BuilderbaseServices {

    @GET("{EndPoint}")
    fun getBuilderbaseDetails(
            @Path("EndPoint") endPoint: String
    ): Call<BuilderbaseModel>
}
