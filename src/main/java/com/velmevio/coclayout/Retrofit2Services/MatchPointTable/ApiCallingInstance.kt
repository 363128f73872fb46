/*
 * Supplies a single Retrofit client against ApplicationClass.baseUrl, which the service interfaces
 * are created from.
 */
package com.velmevio.coclayout.Retrofit2Services.MatchPointTable

import com.velmevio.coclayout.Application.ApplicationClass

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object ApiCallingInstance {

    private var retrofit: Retrofit? = null

    /**
     * This is read once when the object initializes, so a later change to ApplicationClass.baseUrl
     * does not reach an already built client.
     */
    private var BASE_URL = ApplicationClass.baseUrl

    // Lazily builds the shared Retrofit instance with a Gson converter
    val retrofitInstance: Retrofit
        get() {
            if (retrofit == null) {

                // Retrofit rejects a base URL whose path does not end in a slash, so a bad value
                // makes this first access throw.
                retrofit = Retrofit.Builder()
                        .baseUrl(BASE_URL)
                        .addConverterFactory(GsonConverterFactory.create())
                        .build()
            }

            // The assertion holds because the branch above assigns retrofit whenever it was null.
            return retrofit!!
        }
}
