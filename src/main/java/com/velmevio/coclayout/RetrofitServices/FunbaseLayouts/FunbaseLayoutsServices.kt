/*
 * Declares one GET request that decodes into a FunLayoutsModel.
 */
package com.velmevio.coclayout.RetrofitServices.FunbaseLayouts

import com.velmevio.coclayout.Model.FunLayoutsModel

import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Path

/**
 * Retrofit Services interface
 */

interface FunbaseLayoutsServices {

    /**
     * endPoint replaces {EndPoint} and is resolved against the base URL of the Retrofit instance
     * that creates this interface.
     */
    @GET("{EndPoint}")
    fun getLayoutsDetails(
            @Path("EndPoint") endPoint: String
    ): Call<FunLayoutsModel>


}
