package com.starmicronics.starquicksetuputility.model.repository

import android.util.Log

import b6.w_2

import java.util.concurrent.TimeUnit

import l6.a_2

import n6.b_2
import n6.s_2

import p6.f_2
import p6.i_2

class UtilityCustomizeRequest {
    private val customizeUrl = "https://utility-customizer.example/"
    private val apiService: WebApiService

    init {
        val clientBuilder = w_2.b_2()
        // Adds the JSON accept and user agent headers to every request
        clientBuilder.a { chain ->
            val request = chain.a().g()
                .a("Accept", "application/json")
                .a("User-Agent", "StarQuickSetupUtility/1.1.0")
                .e(chain.a().f(), chain.a().a())
                .b()

            chain.e(request)
        }.e(5, TimeUnit.SECONDS)

        val loggingInterceptor = a_2()
        loggingInterceptor.d(a_2.a_3.BODY)
        clientBuilder.a(loggingInterceptor)

        val retrofit = s_2.b_2()
            .c(customizeUrl)
            .a(o6.a_2.f())
            .f(clientBuilder.b())
            .d()

        apiService = retrofit.b(WebApiService::class.java)
    }

    /**
     * Returns the fetched settings, a placeholder with result -1 if an IllegalArgumentException is
     * thrown, or null after logging for any other exception.
     */
    fun fetchCustomizeSettings(customizerKey: String): CustomizeSettings? {
        try {
            return apiService.fetchCustomizeSetting(customizerKey).c().a()
        } catch (e: Exception) {
            // The -1 placeholder lets callers tell this failure apart from the null returned for
            // other exceptions. Its strings are empty and both settings lists are null, so readers
            // of it must handle missing lists.
            return if (e is IllegalArgumentException) {
                CustomizeSettings(-1, "", "", "", MinAppVersion(""), null, null)
            } else {
                // Only exceptions other than IllegalArgumentException reach this log line.
                Log.d("MenuCustomize", "exception: $e")
                null
            }
        }
    }


    interface WebApiService {
        @f_2("api/v1/settings")
        fun fetchCustomizeSetting(
            @i_2("X-Star-CustomizerKey") key: String
        ): b_2<CustomizeSettings>
    }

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
