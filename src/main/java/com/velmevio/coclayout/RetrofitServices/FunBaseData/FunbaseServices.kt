/*
 * Declares one GET request keyed entirely by the endPoint argument, returning a Call whose body
 * becomes a FunbaseLayoutsModel.
 */
package com.velmevio.coclayout.RetrofitServices.FunBaseData

import com.velmevio.coclayout.Model.FunbaseLayoutsModel

import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Path

/**
 * Retrofit Services interface
 */

interface FunbaseServices {

    @GET("{EndPoint}")
    fun getfunbasedetails(
            @Path("EndPoint") endPoint: String
    ): Call<FunbaseLayoutsModel>

}
