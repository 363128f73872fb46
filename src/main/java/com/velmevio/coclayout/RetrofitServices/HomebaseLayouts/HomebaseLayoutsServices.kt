/*
 * Matches HomeServices in the same package, with the same method name and path, but decodes into a
 * HomebaseLayoutsModel instead of a HomeModel.
 */
package com.velmevio.coclayout.RetrofitServices.HomebaseLayouts

import com.velmevio.coclayout.Model.HomebaseLayoutsModel

import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Path

/**
 * Retrofit Services interface
 */

interface HomebaseLayoutsServices {

    @GET("{EndPoint}")
    fun getLayoutsDetails(
            @Path("EndPoint") endPoint: String
    ): Call<HomebaseLayoutsModel>

}
