/*
 * Fetches customizer settings from a web server with a blocking HTTP call and maps the JSON reply
 * into the nested data classes below. The init block builds one OkHttp client and one Retrofit
 * instance, with Gson for parsing, and creates WebApiService from them. fetchCustomizeSettings
 * sends the customizer key as a request header through that service.
 */
package com.starmicronics.starquicksetuputility.model.net

import android.util.Log
import okhttp3.OkHttpClient.Builder as OkHttpClientBuilder
import java.util.concurrent.TimeUnit
import retrofit2.Call
import retrofit2.Retrofit.Builder as RetrofitBuilder
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.GET
import retrofit2.http.Header

class UtilityCustomizeRequest {
    /**
     * Retrofit resolves the relative path "api/v1/settings" against this base URL, so it must end
     * in a slash. The system property app.server.customizer points it at another server.
     */
    private val customizeUrl = System.getProperty("app.server.customizer", "https://customizer.example/")
    /**
     * Created once in init and reused by every fetch, so all requests share the same client,
     * headers and timeout.
     */
    private val apiService: WebApiService

    init {
        // Only the read timeout is set, at five seconds; OkHttp defaults apply to connect and
        // write.
        val client = OkHttpClientBuilder()
            .addInterceptor {
                val original = it.request()
                // Rebuild the request with the JSON and client headers, keeping method and body
                val request = original.newBuilder()
                    .addHeader("Accept", "application/json")
                    .addHeader("User-Agent", "StarQuickSetupUtility/1.7.0")
                    .method(original.method, original.body)
                    .build()

                it.proceed(request)
            }
            .readTimeout(5, TimeUnit.SECONDS)
            .build()
        val retrofit = RetrofitBuilder()
            .baseUrl(customizeUrl)
            .addConverterFactory(GsonConverterFactory.create())
            .client(client)
            .build()
        apiService = retrofit.create(WebApiService::class.java)
    }

    /**
     * execute() blocks the calling thread, so on Android this must run off the main thread.
     * Retrofit's body() is null for a non-2xx response, so the caller gets null for both HTTP
     * errors and most exceptions.
     */
    fun fetchCustomizeSettings(customizerKey: String): CustomizeSettings? {
        return try {
            val customizeSettings = apiService.fetchCustomizeSetting(customizerKey).execute()
            customizeSettings.body()
        } catch (e: Exception) {
            // An IllegalArgumentException yields a placeholder with result -1 and empty strings
            // instead of null; other exceptions are logged and give null.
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
     * Gson fills fields by name, so these snake_case names must match the JSON keys.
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
