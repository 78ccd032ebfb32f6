/*
 * Talks to a device's JSON-over-HTTPS command interface at a given IP address. Each request method
 * builds a command model, posts it through one Retrofit service, and maps the integer result in
 * the reply to ApiResult. All JSON commands go to the same "api" path and are told apart by their
 * cmd field, while firmware upload goes to "upg" as a multipart form. One token is shared across
 * calls: login stores it, most successful replies replace it, and set_default and logout clear it,
 * so login must come first and each later call sends whatever token the previous reply left.
 * Exceptions and unknown result codes become UNEXPECTED_ERROR instead of propagating.
 */
package com.starmicronics.starquicksetuputility.model.net

import android.content.Context
import android.util.Log
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.RequestBody
import java.security.cert.X509Certificate
import java.util.NoSuchElementException
import java.util.concurrent.TimeUnit
import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManager
import javax.net.ssl.X509TrustManager
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class McwRequest(val context: Context, mcwIp: String) {

    // API result
    enum class ApiResult(val result: Int) {
        /**
         * A request method compares each constant's result value with the integer result field of
         * a reply, and returns the first constant whose value is equal.
         */
        SUCCESS(0),
        REQUEST_FORMAT_ERROR(1),
        WRONG_TOKEN_PASSWORD(2),
        TOKEN_INVALID(3),
        /**
         * This is also the fallback that request methods return on an exception or on a reply code
         * not listed here, so a reply of 99 and a failed call look the same to callers.
         */
        UNEXPECTED_ERROR(99),
    }

    // Request model
    data class GetStatusModel(
        val cmd: String = "get_status",
        val token: String
    )

    /**
     * Gson sends field names unchanged as JSON keys, so names like dhcp_timeout_setting and
     * waiting_time must stay as they are. cmd has a default, so callers pass only the data fields
     * and still get the right command in the body.
     */
    data class SetUpLinkModel(
        val cmd: String = "set_uplink",
        val token: String,
        val ssid: String,
        val password: String,
        val dhcp_timeout_setting: Boolean,
        val waiting_time: Int
    )

    data class SetDownLinkModel(
        val cmd: String = "set_downlink",
        val token: String,
        val band: Boolean,
        val ssid: String,
        val channel: Int,
        val bw: Int,
        val encrypt: Int,
        val wep: Int,
        val wep_key_type: Int,
        val cipher: Int,
        val password: String
    )

    data class SetDhcpModel(
        val cmd: String = "set_dhcp",
        val token: String,
        val enable: Boolean,
        val type: Boolean,
        val ip: String,
        val mask: String,
        val gw: String,
        val dns: String,
        val ip_start: String,
        val ip_end: String
    )

    data class SetPasswordModel(
        val cmd: String = "set_password",
        val token: String,
        val password: String
    )

    data class SetDefaultModel(
        val cmd: String = "set_default",
        val token: String
    )

    /**
     * This is the only request model without a token, and it is how the first token is obtained.
     */
    data class LoginModel(
        val cmd: String = "login",
        val password: String
    )

    data class LogoutModel(
        val cmd: String = "logout",
        val token: String
    )

    /**
     * apply_setting is forwarded as a bare integer, and no value is interpreted on this side.
     */
    data class ApplyModel(
        val cmd: String = "apply",
        val token: String,
        val apply_setting: Int
    )

    // Response model
    data class SimpleResponse(
        val result: Int,
    )

    /**
     * Reply shape for commands that hand back a token; the caller stores the token only when
     * result maps to SUCCESS.
     */
    data class SimpleResponseWithToken(
        val result: Int,
        val token: String,
    )

    /**
     * Status reply, in which the nullable fields may be absent from the JSON. result and token are
     * handled by requestGetStatus the same way as in SimpleResponseWithToken.
     */
    data class McwStatus(
        val ssid: String,
        val signal: Int,
        val band: Boolean,
        val infrastructure_mode: Boolean,
        val dhcp_enable: Boolean,
        val dhcp_type: Boolean,
        val dhcp_ip_start: String?,
        val dhcp_ip_end: String?,
        val bw: Int,
        val ip: String,
        val mask: String,
        val gw: String,
        val dns: String,
        val channel: Int,
        val current_bw: Int,
        val current_ip: String,
        val current_mask: String,
        val current_gw: String,
        val current_dns: String,
        val current_channel: Int,
        val region: Int,
        val version: String,
        val encrypt: Int,
        val wep: Int?,
        val wep_key_type: Int?,
        val cipher: Int?,
        val password: String?,
        val sleepEnabled: Boolean,
        val pmModeEnabled: Boolean,
        val result: Int,
        val token: String,
    )

    /**
     * Reply to a firmware upload; requestUpgrade reads only result, not reason.
     */
    data class UpgradeResponse(
        val result: Int,
        val reason: String,
    )

    // Web API Service
    interface WebApiService {
        // Every JSON command posts to the relative path api under the base URL, and the device
        // tells them apart by cmd in the body. Retrofit suspend calls throw on non-2xx HTTP
        // status, and the request methods below catch that.
        @POST("api")
        suspend fun setUpLink(@Body body: SetUpLinkModel): SimpleResponseWithToken

        @POST("api")
        suspend fun setDownLink(@Body body: SetDownLinkModel): SimpleResponseWithToken

        @POST("api")
        suspend fun setDhcp(@Body body: SetDhcpModel): SimpleResponseWithToken

        @POST("api")
        suspend fun setPassword(@Body body: SetPasswordModel): SimpleResponseWithToken

        @POST("api")
        suspend fun setDefault(@Body body: SetDefaultModel): SimpleResponse

        @POST("api")
        suspend fun login(@Body body: LoginModel): SimpleResponseWithToken

        @POST("api")
        suspend fun logout(@Body body: LogoutModel): SimpleResponse

        @POST("api")
        suspend fun apply(@Body body: ApplyModel): SimpleResponseWithToken

        @POST("api")
        suspend fun getStatus(@Body body: GetStatusModel): McwStatus

        // Firmware upload uses a different path and a multipart body instead of a Gson-converted
        // model.
        @POST("upg")
        suspend fun upgrade(@Body body: MultipartBody): UpgradeResponse
    }

    // MCW Token
    private var mcwToken: String = ""

    // Web API Service
    private val apiService: WebApiService

    /**
     * The client is built once per instance. Read and connect timeouts are both 30 seconds, so an
     * unreachable device can hold a request that long before its exception turns into
     * UNEXPECTED_ERROR.
     */
    init {
        // MCW Web API Service
        val timeoutSeconds = 30L
        var retrofit = getUnsafeOkHttpClient()
        retrofit = retrofit.addInterceptor { chain ->
            val originalRequest = chain.request()
            val newRequest = originalRequest.newBuilder()
                .addHeader("Content-Length", "2093487")
                .method(originalRequest.method, originalRequest.body)
                .build()
            chain.proceed(newRequest)
        }.readTimeout(timeoutSeconds, TimeUnit.SECONDS)
            .connectTimeout(timeoutSeconds, TimeUnit.SECONDS)
        // Gson turns model objects into JSON bodies and replies back into the data classes. The
        // base URL ends with a slash so that the relative paths api and upg resolve under it.
        val mcwRetrofit = Retrofit.Builder()
            .baseUrl("https://${mcwIp}:8090/")
            .addConverterFactory(GsonConverterFactory.create())
            .client(retrofit.build())
            .build()
        apiService = mcwRetrofit.create(WebApiService::class.java)
    }

    // SSL unsafe OkHttpClient
    // fixme: replace SSL standard
    private fun getUnsafeOkHttpClient(): OkHttpClient.Builder {
        val trustAllCerts = object : X509TrustManager {
            override fun checkClientTrusted(chain: Array<out X509Certificate>, authType: String) {}
            override fun checkServerTrusted(chain: Array<out X509Certificate>, authType: String) {}
            override fun getAcceptedIssuers(): Array<X509Certificate> {
                return arrayOf()
            }
        }
        val trustManager = trustAllCerts
        val trustAllCertsList = listOf<TrustManager>(trustManager)
        val sslContext = SSLContext.getInstance("TLS")
        sslContext.init(null, trustAllCertsList.toTypedArray(), null)
        val builder = OkHttpClient.Builder()
        builder.sslSocketFactory(sslContext.socketFactory, trustManager)
        builder.hostnameVerifier { _, _ -> true }
        return builder
    }


    /**
     * Pairs the full status with any listed result code, not only SUCCESS, so callers must check
     * the first element before using the second. The second is null only when an exception or an
     * unknown code occurred.
     */
    suspend fun requestGetStatus(): Pair<ApiResult, McwStatus?> {
        try {
            val dataModel = apiService.getStatus(GetStatusModel(token = mcwToken))
            // A return inside this forEach lambda exits the whole function, so reaching the
            // statement after the loop means no constant matched. For example, a reply result of 3
            // returns TOKEN_INVALID and keeps the old token, while 5 falls through to the throw.
            ApiResult.values().forEach {
                if (dataModel.result == it.result) {
                    if (it == ApiResult.SUCCESS) {
                        // The reply carries a new token; storing it means the next request sends
                        // this one instead of the token just used.
                        mcwToken = dataModel.token
                    }
                    return Pair(it, dataModel)
                }
            }
            // Thrown only to land in the catch below, which turns an unknown result code into
            // UNEXPECTED_ERROR.
            throw NoSuchElementException("Array contains no element matching the predicate.")
        } catch (exception: Exception) {
            return Pair(ApiResult.UNEXPECTED_ERROR, null)
        }
    }

    /**
     * Sends the token stored by the last successful reply. On SUCCESS the returned token replaces
     * it; on any other code the old token stays.
     */
    suspend fun requestSetUpLink(
        ssid: String,
        password: String,
        dhcp_timeout_setting: Boolean,
        waiting_time: Int,
    ): ApiResult {
        try {
            val dataModel = apiService.setUpLink(
                SetUpLinkModel(
                    token = mcwToken,
                    ssid = ssid,
                    password = password,
                    dhcp_timeout_setting = dhcp_timeout_setting,
                    waiting_time = waiting_time,
                )
            )
            ApiResult.values().forEach {
                if (dataModel.result == it.result) {
                    if (it == ApiResult.SUCCESS) {
                        mcwToken = dataModel.token
                    }
                    return it
                }
            }
            throw NoSuchElementException("Array contains no element matching the predicate.")
        } catch (exception: Exception) {
            return ApiResult.UNEXPECTED_ERROR
        }
    }

    /**
     * Every argument goes straight into the model with no range checks here, so channel, bw,
     * encrypt and the rest must already be in the form the device accepts.
     */
    suspend fun requestSetDownLink(
        band: Boolean,
        ssid: String,
        channel: Int,
        bw: Int,
        encrypt: Int,
        wep: Int,
        wep_key_type: Int,
        cipher: Int,
        password: String,
    ): ApiResult {
        try {
            val dataModel = apiService.setDownLink(
                SetDownLinkModel(
                    token = mcwToken,
                    band = band,
                    ssid = ssid,
                    channel = channel,
                    bw = bw,
                    encrypt = encrypt,
                    wep = wep,
                    wep_key_type = wep_key_type,
                    cipher = cipher,
                    password = password,
                )
            )
            ApiResult.values().forEach {
                if (dataModel.result == it.result) {
                    if (it == ApiResult.SUCCESS) {
                        mcwToken = dataModel.token
                    }
                    return it
                }
            }
            throw NoSuchElementException("Array contains no element matching the predicate.")
        } catch (exception: Exception) {
            return ApiResult.UNEXPECTED_ERROR
        }
    }

    /**
     * Token handling is the same as in requestSetUpLink, and the eight arguments are copied field
     * for field into SetDhcpModel.
     */
    suspend fun requestSetDhcp(
        enable: Boolean,
        type: Boolean,
        ip: String,
        mask: String,
        gw: String,
        dns: String,
        ip_start: String,
        ip_end: String,
    ): ApiResult {
        try {
            val dataModel = apiService.setDhcp(
                SetDhcpModel(
                    token = mcwToken,
                    enable = enable,
                    type = type,
                    ip = ip,
                    mask = mask,
                    gw = gw,
                    dns = dns,
                    ip_start = ip_start,
                    ip_end = ip_end,
                )
            )
            ApiResult.values().forEach {
                if (dataModel.result == it.result) {
                    if (it == ApiResult.SUCCESS) {
                        mcwToken = dataModel.token
                    }
                    return it
                }
            }
            throw NoSuchElementException("Array contains no element matching the predicate.")
        } catch (exception: Exception) {
            return ApiResult.UNEXPECTED_ERROR
        }
    }

    /**
     * Changes the device password using the current token; login takes a password but no token,
     * while this call sends both.
     */
    suspend fun requestPassword(password: String): ApiResult {
        try {
            val dataModel = apiService.setPassword(
                SetPasswordModel(
                    token = mcwToken,
                    password = password,
                )
            )
            ApiResult.values().forEach {
                if (dataModel.result == it.result) {
                    if (it == ApiResult.SUCCESS) {
                        mcwToken = dataModel.token
                    }
                    return it
                }
            }
            throw NoSuchElementException("Array contains no element matching the predicate.")
        } catch (exception: Exception) {
            return ApiResult.UNEXPECTED_ERROR
        }
    }

    /**
     * Resets the device settings and forgets the stored token once any reply arrives.
     */
    suspend fun requestSetDefault(): ApiResult {
        try {
            val dataModel = apiService.setDefault(
                SetDefaultModel(
                    token = mcwToken,
                )
            )
            // The token is cleared before the result is mapped, so even a non-SUCCESS reply leaves
            // the instance without a token and requestLogin is needed again. If the call itself
            // throws, the old token is kept.
            mcwToken = ""
            ApiResult.values().forEach {
                if (dataModel.result == it.result) {
                    return it
                }
            }
            throw NoSuchElementException("Array contains no element matching the predicate.")
        } catch (exception: Exception) {
            return ApiResult.UNEXPECTED_ERROR
        }
    }

    /**
     * Must run before the token-based calls, since the token starts empty. A reply of 2 yields
     * WRONG_TOKEN_PASSWORD and leaves the stored token untouched.
     */
    suspend fun requestLogin(password: String): ApiResult {
        try {
            val dataModel = apiService.login(
                LoginModel(
                    password = password,
                )
            )
            ApiResult.values().forEach {
                if (dataModel.result == it.result) {
                    if (it == ApiResult.SUCCESS) {
                        mcwToken = dataModel.token
                    }
                    return it
                }
            }
            throw NoSuchElementException("Array contains no element matching the predicate.")
        } catch (exception: Exception) {
            return ApiResult.UNEXPECTED_ERROR
        }
    }

    /**
     * Follows the same order as requestSetDefault: the token is cleared as soon as a reply
     * arrives, whatever its result.
     */
    suspend fun requestLogout(): ApiResult {
        try {
            val dataModel = apiService.logout(
                LogoutModel(
                    token = mcwToken,
                )
            )
            mcwToken = ""
            ApiResult.values().forEach {
                if (dataModel.result == it.result) {
                    return it
                }
            }
            throw NoSuchElementException("Array contains no element matching the predicate.")
        } catch (exception: Exception) {
            return ApiResult.UNEXPECTED_ERROR
        }
    }

    /**
     * apply_setting is passed through untouched, and on SUCCESS the token is replaced as in the
     * other setters.
     */
    suspend fun requestApply(apply_setting: Int): ApiResult {
        try {
            val dataModel = apiService.apply(
                ApplyModel(
                    token = mcwToken,
                    apply_setting = apply_setting,
                )
            )
            ApiResult.values().forEach {
                if (dataModel.result == it.result) {
                    if (it == ApiResult.SUCCESS) {
                        mcwToken = dataModel.token
                    }
                    return it
                }
            }
            throw NoSuchElementException("Array contains no element matching the predicate.")
        } catch (exception: Exception) {
            return ApiResult.UNEXPECTED_ERROR
        }
    }

    /**
     * Uploads firmware as a multipart form, with the token in a field named key and the bytes in a
     * field named firmware. The stored token is neither replaced nor cleared here.
     */
    suspend fun requestUpgrade(firmware: ByteArray, fileName: String): ApiResult {
        // Declared lateinit because it is assigned inside the first try and read in the second.
        // The first try returns on failure, so the second never sees it unset.
        lateinit var dataModel : MultipartBody
        try {
            val boundaryString = "--" + "123456789" + "123456789"
            dataModel = MultipartBody.Builder(boundaryString)
                .setType(MultipartBody.FORM)
                .addPart(MultipartBody.Part.createFormData("key", mcwToken))
                .addPart(MultipartBody.Part.createFormData("firmware", fileName, RequestBody.create("application/octet-stream".toMediaType(), firmware)))
                .build()
        } catch (exception: Exception) {
            // Only failures while building the body are logged, under the tag MCW10; network
            // failures in the second try return without a log.
            Log.d("MCW10", exception.toString())
            return ApiResult.UNEXPECTED_ERROR
        }
        try {
            val result = apiService.upgrade(dataModel)
            // Uses the same result lookup as the other methods, applied to UpgradeResponse.result.
            ApiResult.values().forEach {
                if (result.result == it.result) {
                    return it
                }
            }
            throw NoSuchElementException("Array contains no element matching the predicate.")
        } catch (exception: Exception) {
            return ApiResult.UNEXPECTED_ERROR
        }
    }
}
