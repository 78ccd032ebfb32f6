/*
 * Fetches customization settings from a remote web API and returns them as nested data classes
 * parsed by Gson. The init block builds one OkHttp client with a header interceptor, a 5-second
 * read timeout and body logging, then creates the Retrofit service that every fetch reuses. Each
 * fetch runs synchronously on the calling thread.
 */
package com.starmicronics.starquicksetuputility.model.repository

import android.util.Log

import okhttp3.OkHttpClient

import java.util.concurrent.TimeUnit

import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Call
import retrofit2.Retrofit

import retrofit2.http.GET
import retrofit2.http.Header

class UtilityCustomizeRequest {
    private val customizeUrl = "https://utility-customizer.example/"
    private val apiService: WebApiService

    init {
        val clientBuilder = OkHttpClient.Builder()
        // Adds the JSON accept and user agent headers to every request
        clientBuilder.addInterceptor { chain ->
            val request = chain.request().newBuilder()
                .addHeader("Accept", "application/json")
                .addHeader("User-Agent", "StarQuickSetupUtility/1.1.0")
                .method(chain.request().method, chain.request().body)
                .build()

            chain.proceed(request)
        }.readTimeout(5, TimeUnit.SECONDS)

        val loggingInterceptor = HttpLoggingInterceptor()
        // BODY level logs the headers and bodies of each request and response.
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY)
        clientBuilder.addInterceptor(loggingInterceptor)

        val retrofit = Retrofit.Builder()
            .baseUrl(customizeUrl)
            .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create())
            .client(clientBuilder.build())
            .build()

        apiService = retrofit.create(WebApiService::class.java)
    }

    fun fetchCustomizeSettings(customizerKey: String): CustomizeSettings? {
        try {
            // execute() blocks until the response arrives or the read timeout expires; body()
            // gives null for a non-success status.
            return apiService.fetchCustomizeSetting(customizerKey).execute().body()
        } catch (e: Exception) {
            // An IllegalArgumentException yields a placeholder with result -1 and empty strings,
            // while any other exception is logged and yields null, so callers can tell the two
            // apart.
            return if (e is IllegalArgumentException) {
                CustomizeSettings(-1, "", "", "", MinAppVersion(""), null, null)
            } else {
                Log.d("MenuCustomize", "exception: $e")
                null
            }
        }
    }


    interface WebApiService {
        /**
         * The path is resolved against customizeUrl, giving the settings endpoint under that host.
         */
        @GET("api/v1/settings")
        fun fetchCustomizeSetting(
            @Header("X-Star-CustomizerKey") key: String
        ): Call<CustomizeSettings>
    }

    /**
     * The snake_case field names let Gson match the JSON keys directly, since no name annotations
     * are used.
     */
    data class CustomizeSettings(
        val result: Int,
        val title: String,
        val display_name: String,
        val version: String,
        val min_app_version: MinAppVersion,
        val menu_settings: List<CustomizeMenuSettings>?,
        val msw_settings: List<CustomizeMswSettings>?
    )

    data class MinAppVersion(val android: String)
    data class CustomizeMenuSettings(
        val id: Int,
        val visible: Boolean,
        val move_to_top: Boolean,
        val name: String
    )

    /**
     * Groups a list of settings under one model string.
     */
    data class CustomizeMswSettings(
        val model: String,
        val settings: List<CustomizeMswSetting>
    )

    data class CustomizeMswSetting(
        val id: String,
        val visible: Boolean,
        val name: String,
        val recommend: String
    )

}
