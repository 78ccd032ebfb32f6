package com.starmicronics.starquicksetuputility.model.repository

import android.util.Base64

import b6.b0_2
import b6.t_2
import b6.w_2

import com.starmicronics.starquicksetuputility.model.entities.FirmwareDownloadErrorType

import java.util.concurrent.TimeUnit

import n6.b_2
import n6.d_2
import n6.r_2
import n6.s_2

import p6.f_2

internal class FirmwareDownloadRequest {
    data class FirmwareInfoDetail(var FileName: String, var MainVersion: String?, var BootVersion: String?)

    var firmwareList = listOf<FirmwareInfoDetail>()
        private set

    var firmwareData: ByteArray? = null
        private set

    private val apiService: WebApiService

    interface Listener {
        fun onError(errorType: FirmwareDownloadErrorType)
        fun onComplete()
    }

    data class FirmwareListInfo(var FileInfoList: List<FirmwareInfoDetail>, var Result: String)
    data class FirmwareDataInfo(var Content: String, var Result: String)

    interface WebApiService {
        @f_2("FirmwareFileInfoList")
        fun firmwareList(@p6.t_2("model") model: String, @p6.t_2("password") password: String): b_2<FirmwareListInfo>

        @f_2("FirmwareContent")
        fun firmwareData(@p6.t_2("model") model: String, @p6.t_2("file") fileName: String, @p6.t_2("password") password: String): b_2<FirmwareDataInfo>
    }

    init {
        // HTTP client with the Accept header interceptor and a 30-second timeout
        val okHttpClientBuilder = w_2.b_2()
            .a { chain -> addAcceptHeader(chain) }
            .e(30, TimeUnit.SECONDS)

        val retrofit = s_2.b_2()
            .c("https://firmware-api.example/")
            .a(o6.a_2.f())
            .f(okHttpClientBuilder.b())
            .d()

        apiService = retrofit.b(WebApiService::class.java)
    }

    // Resends the request with "Accept: application/json", keeping its method and body
    private fun addAcceptHeader(chain: t_2.a_2): b0_2 {
        val originalRequest = chain.a()

        val newRequest = originalRequest
            .g()
            .c("Accept", "application/json")
            .e(originalRequest.f(), originalRequest.a())
            .b()

        return chain.e(newRequest)
    }

    fun requestFirmwareList(model: String, password: String, listener: Listener) {
        apiService.firmwareList(model, password).h(object : d_2<FirmwareListInfo> {
            override fun onResponse(call: b_2<FirmwareListInfo>, response: r_2<FirmwareListInfo>?) {
                val data = response?.a()
                if (data == null) {
                    listener.onError(FirmwareDownloadErrorType.CommunicateError)
                    return
                }

                if (data.FileInfoList.isNotEmpty()) {
                    this@FirmwareDownloadRequest.firmwareList = data.FileInfoList
                    listener.onComplete()
                }
                else {
                    listener.onError(FirmwareDownloadErrorType.InvalidPassword)
                }
            }

            override fun onFailure(call: b_2<FirmwareListInfo>, t: Throwable?) {
                listener.onError(FirmwareDownloadErrorType.CommunicateError)
                t?.printStackTrace()
            }
        })
    }

    fun requestFirmwareData(model: String, password: String, fileName: String, listener: Listener) {
        apiService.firmwareData(model, fileName, password).h(object : d_2<FirmwareDataInfo> {
            override fun onResponse(call: b_2<FirmwareDataInfo>, response: r_2<FirmwareDataInfo>?) {
                val data = response?.a()
                if (data == null) {
                    listener.onError(FirmwareDownloadErrorType.CommunicateError)
                    return
                }
                if (data.Result.compareTo("Success", true) == 0) {
                    this@FirmwareDownloadRequest.firmwareData = Base64.decode(data.Content, Base64.DEFAULT)
                    listener.onComplete()
                }
                else {
                    listener.onError(FirmwareDownloadErrorType.InvalidPassword)
                }
            }

            override fun onFailure(call: b_2<FirmwareDataInfo>, t: Throwable?) {
                listener.onError(FirmwareDownloadErrorType.CommunicateError)
                t?.printStackTrace()
            }
        })
    }
}
