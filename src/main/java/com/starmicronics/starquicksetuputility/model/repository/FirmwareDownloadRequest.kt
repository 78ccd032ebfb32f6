/*
 * Fetches a firmware file list and a firmware file's content from a web API through Retrofit, and
 * keeps the latest results in firmwareList and firmwareData. Each request runs asynchronously via
 * enqueue and reports to a Listener. It calls onComplete after the matching property has been
 * updated, and onError with a FirmwareDownloadErrorType otherwise. Callers read the property once
 * onComplete fires. A failed call leaves the previous value in place.
 */
package com.starmicronics.starquicksetuputility.model.repository

import android.util.Base64

import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response

import com.starmicronics.starquicksetuputility.model.entities.FirmwareDownloadErrorType

import java.util.concurrent.TimeUnit

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Retrofit

import retrofit2.http.GET

internal class FirmwareDownloadRequest {
    /**
     * Field names are capitalized to match the JSON keys Gson maps them from, and the version
     * fields are nullable so missing versions parse as null.
     */
    data class FirmwareInfoDetail(var FileName: String, var MainVersion: String?, var BootVersion: String?)

    var firmwareList = listOf<FirmwareInfoDetail>()
        private set

    /**
     * Holds the Base64-decoded bytes of the last successful content response, and stays null until
     * then.
     */
    var firmwareData: ByteArray? = null
        private set

    private val apiService: WebApiService

    interface Listener {
        fun onError(errorType: FirmwareDownloadErrorType)
        fun onComplete()
    }

    data class FirmwareListInfo(var FileInfoList: List<FirmwareInfoDetail>, var Result: String)
    /**
     * Content carries the file as Base64 text, and Result is checked against "Success".
     */
    data class FirmwareDataInfo(var Content: String, var Result: String)

    /**
     * Retrofit builds the implementation of this interface, and each call becomes a GET under the
     * base URL with the arguments as query parameters.
     */
    interface WebApiService {
        @GET("FirmwareFileInfoList")
        fun firmwareList(@retrofit2.http.Query("model") model: String, @retrofit2.http.Query("password") password: String): Call<FirmwareListInfo>

        @GET("FirmwareContent")
        fun firmwareData(@retrofit2.http.Query("model") model: String, @retrofit2.http.Query("file") fileName: String, @retrofit2.http.Query("password") password: String): Call<FirmwareDataInfo>
    }

    init {
        // HTTP client with the Accept header interceptor and a 30-second timeout
        val okHttpClientBuilder = OkHttpClient.Builder()
            .addInterceptor { chain -> addAcceptHeader(chain) }
            .readTimeout(30, TimeUnit.SECONDS)

        // GsonConverterFactory turns the JSON bodies into the data classes above.
        val retrofit = Retrofit.Builder()
            .baseUrl("https://firmware-api.example/")
            .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create())
            .client(okHttpClientBuilder.build())
            .build()

        apiService = retrofit.create(WebApiService::class.java)
    }

    // Resends the request with "Accept: application/json", keeping its method and body
    private fun addAcceptHeader(chain: Interceptor.Chain): Response {
        val originalRequest = chain.request()

        val newRequest = originalRequest
            .newBuilder()
            .header("Accept", "application/json")
            .method(originalRequest.method, originalRequest.body)
            .build()

        return chain.proceed(newRequest)
    }

    fun requestFirmwareList(model: String, password: String, listener: Listener) {
        apiService.firmwareList(model, password).enqueue(object : Callback<FirmwareListInfo> {
            override fun onResponse(call: Call<FirmwareListInfo>, response: retrofit2.Response<FirmwareListInfo>?) {
                // body() is null for an unsuccessful HTTP status or an empty body, and both are
                // treated as a communication failure.
                val data = response?.body()
                if (data == null) {
                    listener.onError(FirmwareDownloadErrorType.CommunicateError)
                    return
                }

                // Result is not checked here, and an empty list is read as a rejected password.
                if (data.FileInfoList.isNotEmpty()) {
                    this@FirmwareDownloadRequest.firmwareList = data.FileInfoList
                    listener.onComplete()
                }
                else {
                    listener.onError(FirmwareDownloadErrorType.InvalidPassword)
                }
            }

            override fun onFailure(call: Call<FirmwareListInfo>, t: Throwable?) {
                // Network errors and failures while converting the response arrive here.
                listener.onError(FirmwareDownloadErrorType.CommunicateError)
                t?.printStackTrace()
            }
        })
    }

    fun requestFirmwareData(model: String, password: String, fileName: String, listener: Listener) {
        // The arguments are reordered to match the interface's (model, fileName, password) order.
        apiService.firmwareData(model, fileName, password).enqueue(object : Callback<FirmwareDataInfo> {
            override fun onResponse(call: Call<FirmwareDataInfo>, response: retrofit2.Response<FirmwareDataInfo>?) {
                val data = response?.body()
                if (data == null) {
                    listener.onError(FirmwareDownloadErrorType.CommunicateError)
                    return
                }
                // The match ignores case, so "success" or "SUCCESS" also pass, and any other
                // Result is reported as InvalidPassword.
                if (data.Result.compareTo("Success", true) == 0) {
                    this@FirmwareDownloadRequest.firmwareData = Base64.decode(data.Content, Base64.DEFAULT)
                    listener.onComplete()
                }
                else {
                    listener.onError(FirmwareDownloadErrorType.InvalidPassword)
                }
            }

            override fun onFailure(call: Call<FirmwareDataInfo>, t: Throwable?) {
                listener.onError(FirmwareDownloadErrorType.CommunicateError)
                t?.printStackTrace()
            }
        })
    }
}
