package com.starmicronics.starquicksetuputility.model.net

import android.util.Log
import ja.w_2.b_2 as OkHttpClientBuilder
import java.util.concurrent.TimeUnit
import ua.b_2 as Call
import ua.s_2.b_2 as RetrofitBuilder
import va.a_2 as GsonConverterFactory
import wa.f_2 as GET
import wa.i_2 as Header

class UtilityCustomizeRequest {
    /**
     * Retrofit resolves the relative path "api/v1/settings" against this base URL, so it must end
     * in a slash.
     */
    private val customizeUrl = "https://customizer.example/"
    private val apiService: WebApiService

    init {
        val client = OkHttpClientBuilder()
            .a {
                val original = it.a()
                // Rebuild the request with the JSON and client headers, keeping method and body
                val request = original.g()
                    .a("Accept", "application/json")
                    .a("User-Agent", "StarQuickSetupUtility/1.7.0")
                    .e(original.f(), original.a())
                    .b()

                it.e(request)
            }
            .e(5, TimeUnit.SECONDS)
            .b()
        val retrofit = RetrofitBuilder()
            .c(customizeUrl)
            .a(GsonConverterFactory.f())
            .f(client)
            .d()
        apiService = retrofit.b(WebApiService::class.java)
    }

    /**
     * Returns null after logging any failure except IllegalArgumentException, which instead yields
     * a placeholder with result -1 and empty strings, so callers can tell the two cases apart.
     */
    fun fetchCustomizeSettings(customizerKey: String): CustomizeSettings? {
        return try {
            val customizeSettings = apiService.fetchCustomizeSetting(customizerKey).c()
            customizeSettings.a()
        } catch (e: Exception) {
            if (e is IllegalArgumentException) {
                CustomizeSettings(-1, "", "", "", MinAppVersion(""))
            } else {
                Log.d("MenuCustomize", "exception: $e")
                null
            }
        }
    }

    interface WebApiService {
        @GET("api/v1/settings")
        fun fetchCustomizeSetting(@Header("X-Star-CustomizerKey") customizerKey: String): Call<CustomizeSettings>
    }

    /**
     * Property names stay in snake_case so Gson maps them directly to the JSON keys; renaming one
     * breaks parsing.
     */
    data class CustomizeSettings(
        val result: Int,
        val title: String,
        val display_name: String,
        val version: String,
        val min_app_version: MinAppVersion,
        val menu_settings: List<CustomizeMenuSettings>? = null,
        val msw_settings: List<CustomizePrinterSettings>? = null,
        val star_configuration_settings: List<CustomizePrinterSettings>? = null
    )

    data class MinAppVersion(
        val android: String
    )

    data class CustomizeMenuSettings(
        val id: Int,
        val visible: Boolean,
        val move_to_top: Boolean,
        val name: String
    )

    data class CustomizePrinterSettings(
        val model: String,
        val settings: List<CustomizePrinterSetting>
    )

    data class CustomizePrinterSetting(
        val id: String,
        val visible: Boolean,
        val name: String,
        val recommend: String,
    )
}
