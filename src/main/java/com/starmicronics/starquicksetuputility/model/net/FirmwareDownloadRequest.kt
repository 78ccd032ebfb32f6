/*
 * Fetches firmware information for a printer model from a web API through Retrofit. One call lists
 * the available files and another downloads one file's content as Base64 text. Both run
 * asynchronously and report back through a Listener. On success the parsed result is stored in
 * firmwareList or firmwareData before onComplete fires, so the listener reads it from this object.
 * Failures reach onError as a FirmwareDownloadErrorType, and the stored value is left unchanged.
 */
package com.starmicronics.starquicksetuputility.model.net

import android.util.Base64
import com.starmicronics.starquicksetuputility.model.entities.FirmwareDownloadErrorType
import okhttp3.OkHttpClient
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.GET
import retrofit2.http.Query
import java.util.concurrent.TimeUnit

class FirmwareDownloadRequest {
    /**
     * Gson fills these by matching JSON keys to property names, so the capitalised names must
     * match the server's fields exactly.
     */
    data class FirmwareListInfo(
        var FileInfoList: List<FirmwareInfoDetail>,
        var Result: String
    )

    data class FirmwareInfoDetail(
        var FileName: String,
        var MainVersion: String?,
        var BootVersion: String?
    )

    data class FirmwareDataInfo(
        var Content: String,
        var Result: String
    )

    /**
     * Both endpoints resolve against the base URL set in init and send the password as a query
     * parameter.
     */
    interface WebApiService {
        @GET("FirmwareFileInfoList")
        fun firmwareList(@Query("model") model: String, @Query("password") password: String): Call<FirmwareListInfo>

        @GET("FirmwareContent")
        fun firmwareData(@Query("model") model: String, @Query("file") file: String, @Query("password") password: String): Call<FirmwareDataInfo>
    }

    /**
     * Starts empty and is replaced only when a response carries a non-empty list.
     */
    var firmwareList: List<FirmwareInfoDetail> = emptyList()
        private set

    /**
     * Holds the decoded bytes of the last successful download and stays null until one succeeds.
     */
    var firmwareData: ByteArray? = null
        private set
    
    private val apiService: WebApiService

    init {
        // The interceptor copies each request with an added JSON Accept header, keeping its method
        // and body; only the connect timeout is set.
        val httpClient: OkHttpClient = OkHttpClient.Builder()
            .addInterceptor { chain ->
                val request = chain.request().newBuilder()
                    .header("Accept", "application/json")
                    .method(chain.request().method, chain.request().body)
                    .build()
                chain.proceed(request)
            }
            .connectTimeout(30, TimeUnit.SECONDS)
            .build()
        
        // Uses the app.server.firmware system property when set, otherwise the built-in default.
        val retrofit = Retrofit.Builder()
            .baseUrl(System.getProperty("app.server.firmware", "https://fwinfo.example/"))
            .addConverterFactory(GsonConverterFactory.create())
            .client(httpClient)
            .build()

        apiService = retrofit.create(WebApiService::class.java)
    }

    interface Listener {
        fun onComplete ()
        fun onError(errorType: FirmwareDownloadErrorType)
    }

    fun requestFirmwareData(model: String, password: String, fileName: String, listener: Listener) {
        val call: Call<FirmwareDataInfo> = apiService.firmwareData(model, fileName, password)

        call.enqueue(object : Callback<FirmwareDataInfo> {
            override fun onResponse(call: Call<FirmwareDataInfo>?, response: Response<FirmwareDataInfo>?) {
                // Retrofit gives a null body for non-2xx responses, and these are reported as
                // CommunicateError.
                val info: FirmwareDataInfo? = response?.body()
                if (info != null) {
                    // The comparison ignores case, so "SUCCESS" also passes; any other Result is
                    // reported as InvalidPassword.
                    if (info.Result.compareTo("Success", ignoreCase = true) == 0) {
                        // Assigned before onComplete so the listener can read it there.
                        firmwareData = Base64.decode(info.Content, Base64.DEFAULT)
                        listener.onComplete()
                    } else {
                        listener.onError(FirmwareDownloadErrorType.InvalidPassword)
                    }
                } else {
                    listener.onError(FirmwareDownloadErrorType.CommunicateError)
                }
            }

            // Reached when no HTTP response was produced, such as a network or conversion failure.
            override fun onFailure(call: Call<FirmwareDataInfo>?, t: Throwable?) {
                listener.onError(FirmwareDownloadErrorType.CommunicateError)
                t?.printStackTrace()
            }

        })

    }

    fun requestFirmwareList(model: String, password: String, listener: Listener) {
        val call: Call<FirmwareListInfo> = apiService.firmwareList(model, password)

        call.enqueue(object : Callback<FirmwareListInfo> {
            override fun onResponse(call: Call<FirmwareListInfo>?, response: Response<FirmwareListInfo>?) {
                val info: FirmwareListInfo? = response?.body()
                if (info != null) {
                    // A null or empty list counts as InvalidPassword, not a communication error.
                    if (!info.FileInfoList.isNullOrEmpty()) {
                        firmwareList = info.FileInfoList
                        listener.onComplete()
                    } else {
                        listener.onError(FirmwareDownloadErrorType.InvalidPassword)
                    }
                } else {
                    listener.onError(FirmwareDownloadErrorType.CommunicateError)
                }
            }

            override fun onFailure(call: Call<FirmwareListInfo>?, t: Throwable?) {
                listener.onError(FirmwareDownloadErrorType.CommunicateError)
                t?.printStackTrace()
            }

        })

    }

}
