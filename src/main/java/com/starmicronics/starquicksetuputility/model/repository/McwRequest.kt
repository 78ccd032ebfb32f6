package com.starmicronics.starquicksetuputility.model.repository

import android.content.Context
import android.util.Log
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Body
import retrofit2.http.POST
import java.security.cert.X509Certificate
import java.util.concurrent.TimeUnit
import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManager
import javax.net.ssl.X509TrustManager

/**
 * One instance holds one device address and one session; the address is fixed at construction, so
 * talking to another device needs a new instance.
 */
class McwRequest(val context: Context, mcwIp: String) {
    /**
     * Empty until a successful login; commands sent before then carry an empty token.
     */
    private var mcwToken = ""
    /**
     * Built eagerly when the object is constructed, so an mcwIp that does not form a valid URL
     * makes the constructor itself throw rather than a later request.
     */
    private val apiService: WebApiService = run {

        val okHttpClient = getUnsafeOkHttpClient()
        okHttpClient.addInterceptor { chain ->
            val originalRequest = chain.request()
            val requestWithContentLengthHeader = originalRequest.newBuilder()
                .header("Content-Length", "2093487")
                .method(originalRequest.method, originalRequest.body)
                .build()
            chain.proceed(requestWithContentLengthHeader)
        }
        // Only connect and write timeouts are set; the read timeout stays at the OkHttp default.
        okHttpClient.connectTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
        // BASIC logs request and response lines without bodies, so passwords and tokens in the
        // JSON are not written to the log.
        val loggingInterceptor = HttpLoggingInterceptor().apply {
            level = HttpLoggingInterceptor.Level.BASIC
        }
        okHttpClient.addInterceptor(loggingInterceptor)

        val retrofit = Retrofit.Builder()
            // https://{MCW10 IPアドレス}:8090/api
            .baseUrl("https://$mcwIp:8090/")
            .addConverterFactory(GsonConverterFactory.create())
            .client(okHttpClient.build())
            .build()
        retrofit.create(WebApiService::class.java)
    }
    /**
     * Each constant carries the integer the device returns in its result field; replies are
     * matched against these values.
     */
    enum class ApiResult(val result: Int) {
        SUCCESS(0),
        REQUEST_FORMAT_ERROR(1),
        WRONG_TOKEN_PASSWORD(2),
        TOKEN_INVALID(3),
        UNEXPECTED_ERROR(99)
    }

    /**
     * Sends the password with no token; on success the returned token becomes the session for
     * every later call.
     */
    suspend fun requestLogin(password: String): ApiResult = try {
        val response = apiService.login(LoginModel(password = password))
        // first throws when no constant matches, for example a result of 5, and the catch below
        // turns that into UNEXPECTED_ERROR; a result of 99 maps to UNEXPECTED_ERROR directly.
        val result = ApiResult.values().first { it.result == response.result }
        // The token is replaced only on SUCCESS; after any error code the previous token is kept
        // for the next call.
        if (result == ApiResult.SUCCESS) mcwToken = response.token
        result
    } catch (e: Exception) {
        ApiResult.UNEXPECTED_ERROR
    }

    /**
     * Uses the current session token and, on success, adopts the new token the reply returns.
     */
    suspend fun requestPassword(password: String): ApiResult = try {
        val response =
            apiService.setPassword(SetPasswordModel(token = mcwToken, password = password))
        val result = ApiResult.values().first { it.result == response.result }
        if (result == ApiResult.SUCCESS) mcwToken = response.token
        result
    } catch (e: Exception) {
        ApiResult.UNEXPECTED_ERROR
    }

    /**
     * Returns SimpleResponse, which has no token, so no token is carried forward.
     */
    suspend fun requestLogout(): ApiResult = try {
        val response = apiService.logout(LogoutModel(token = mcwToken))
        // Cleared as soon as a reply arrives, before its result is checked, so even an error or
        // unknown code ends the session; only a thrown request leaves the token in place.
        mcwToken = ""
        ApiResult.values().first { it.result == response.result }
    } catch (e: Exception) {
        ApiResult.UNEXPECTED_ERROR
    }

    /**
     * The status object doubles as the reply envelope, so its result and token fields drive the
     * same token update as the other commands.
     */
    suspend fun requestGetStatus(): Pair<ApiResult, McwStatus?> = try {
        val response = apiService.getStatus(GetStatusModel(token = mcwToken))
        val result = ApiResult.values().first { it.result == response.result }
        if (result == ApiResult.SUCCESS) mcwToken = response.token
        // The whole status is returned even for non-success results; it is null only when the
        // request or result mapping threw.
        Pair(result, response)
    } catch (e: Exception) {
        Pair(ApiResult.UNEXPECTED_ERROR, null)
    }

    /**
     * Parameters are copied one-to-one into SetDhcpModel, with ipStart and ipEnd renamed to the
     * snake_case keys the JSON uses.
     */
    suspend fun requestSetDhcp(
        enable: Boolean, type: Boolean,
        ip: String, mask: String, gw: String, dns: String,
        ipStart: String, ipEnd: String
    ): ApiResult =
        try {
            val response = apiService.setDhcp(
                SetDhcpModel(
                    token = mcwToken,
                    enable = enable, type = type,
                    ip = ip, mask = mask, gw = gw, dns = dns,
                    ip_start = ipStart, ip_end = ipEnd
                )
            )
            val result = ApiResult.values().first { it.result == response.result }
            if (result == ApiResult.SUCCESS) mcwToken = response.token
            result
        } catch (e: Exception) {
            ApiResult.UNEXPECTED_ERROR
        }

    /**
     * Same token handling as the other commands; waitingTime and dhcpTimeoutSetting go out as
     * waiting_time and dhcp_timeout_setting.
     */
    suspend fun requestSetUpLink(
        ssid: String,
        password: String,
        dhcpTimeoutSetting: Boolean,
        waitingTime: Int
    ): ApiResult =
        try {
            val response = apiService.setUpLink(
                SetUpLinkModel(
                    token = mcwToken,
                    ssid = ssid,
                    password = password,
                    dhcp_timeout_setting = dhcpTimeoutSetting,
                    waiting_time = waitingTime
                )
            )
            val result = ApiResult.values().first { it.result == response.result }
            if (result == ApiResult.SUCCESS) mcwToken = response.token
            result
        } catch (e: Exception) {
            ApiResult.UNEXPECTED_ERROR
        }

    /**
     * bandWidth is sent under the key bw; all other arguments keep their names apart from
     * wepKeyType becoming wep_key_type.
     */
    suspend fun requestSetDownLink(
        band: Boolean,
        ssid: String,
        channel: Int,
        bandWidth: Int,
        encrypt: Int,
        wep: Int,
        wepKeyType: Int,
        cipher: Int,
        password: String
    ): ApiResult =
        try {
            val response = apiService.setDownLink(
                SetDownLinkModel(
                    token = mcwToken,
                    band = band, ssid = ssid, channel = channel, bw = bandWidth, encrypt = encrypt,
                    wep = wep, wep_key_type = wepKeyType, cipher = cipher, password = password
                )
            )
            val result = ApiResult.values().first { it.result == response.result }
            if (result == ApiResult.SUCCESS) mcwToken = response.token
            result
        } catch (e: Exception) {
            ApiResult.UNEXPECTED_ERROR
        }

    /**
     * applySetting is passed through unchanged as apply_setting.
     */
    suspend fun requestApply(applySetting: Int): ApiResult = try {
        val response = apiService.apply(ApplyModel(token = mcwToken, apply_setting = applySetting))
        val result = ApiResult.values().first { it.result == response.result }
        if (result == ApiResult.SUCCESS) mcwToken = response.token
        result
    } catch (e: Exception) {
        ApiResult.UNEXPECTED_ERROR
    }

    /**
     * Like logout, the reply has no token and the session is dropped once a reply arrives.
     */
    suspend fun requestSetDefault(): ApiResult = try {
        val response = apiService.setDefault(SetDefaultModel(token = mcwToken))
        mcwToken = ""
        ApiResult.values().first { it.result == response.result }
    } catch (e: Exception) {
        ApiResult.UNEXPECTED_ERROR
    }

    /**
     * Posts the token and firmware bytes as a multipart form to "upg" instead of JSON; the token
     * goes in a part named "key" and the reply carries no new token, so mcwToken is left
     * unchanged.
     */
    suspend fun requestUpgrade(firmwareBinaryArray: ByteArray, fileName: String) : ApiResult {
        val boundary = "123456789123456789"
        return try {
            val requestBody = MultipartBody.Builder("--$boundary")
                .setType(MultipartBody.FORM)
                .addPart(
                    MultipartBody.Part.createFormData("key", mcwToken)
                )
                .addPart(
                    MultipartBody.Part.createFormData(
                        "firmware",
                        fileName,
                        firmwareBinaryArray.toRequestBody("application/octet-stream".toMediaType())
                    )
                )
                .build()
            // A failed request returns straight out of requestUpgrade, skipping the outer catch
            // and its log line.
            val response = try{
                apiService.upgrade(requestBody)
            }
            catch (e:Exception){
                return ApiResult.UNEXPECTED_ERROR
            }
            // An unknown result code in the reply is mapped to UNEXPECTED_ERROR here, also without
            // logging.
            try{ApiResult.values().first { it.result == response.result }}
            catch (e:Exception){
                ApiResult.UNEXPECTED_ERROR
            }
        } catch (e: Exception) {
            // Only exceptions thrown while building the multipart body reach this catch and get
            // logged.
            Log.d("MCW10", e.toString())
            ApiResult.UNEXPECTED_ERROR
        }
    }

    /**
     * All JSON commands share one endpoint, so the request model's cmd field is what tells them
     * apart; each method declares the reply shape for its command.
     */
    interface WebApiService {
        @POST("api")
        suspend fun login(@Body model: LoginModel): SimpleResponseWithToken

        @POST("api")
        suspend fun setPassword(@Body model: SetPasswordModel): SimpleResponseWithToken

        @POST("api")
        suspend fun getStatus(@Body model: GetStatusModel): McwStatus

        @POST("api")
        suspend fun setDhcp(@Body model: SetDhcpModel): SimpleResponseWithToken

        @POST("api")
        suspend fun setUpLink(@Body model: SetUpLinkModel): SimpleResponseWithToken

        @POST("api")
        suspend fun setDownLink(@Body model: SetDownLinkModel): SimpleResponseWithToken

        @POST("api")
        suspend fun apply(@Body model: ApplyModel): SimpleResponseWithToken

        @POST("api")
        suspend fun logout(@Body model: LogoutModel): SimpleResponse

        @POST("api")
        suspend fun setDefault(@Body model: SetDefaultModel): SimpleResponse

        /**
         * The only call that posts a multipart form rather than a JSON model.
         */
        @POST("upg")
        suspend fun upgrade(@Body body: MultipartBody): UpgradeResponse
    }

    /**
     * cmd has a default so callers never set it, and Gson still serializes it; property names are
     * written as JSON keys unchanged, which is why they use snake_case.
     */
    data class LoginModel(val cmd: String = "login", val password: String)
    data class LogoutModel(val cmd: String = "logout", val token: String)
    data class GetStatusModel(val cmd: String = "get_status", val token: String)
    data class SetDefaultModel(val cmd: String = "set_default", val token: String)
    data class ApplyModel(
        val cmd: String = "apply",
        val token: String,
        val apply_setting: Int
    )

    data class SetPasswordModel(
        val cmd: String = "set_password",
        val token: String,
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

    /**
     * Reply for commands that rotate the token; SimpleResponse is used where the session ends, and
     * UpgradeResponse adds a reason string that requestUpgrade does not read.
     */
    data class SimpleResponseWithToken(val result: Int, val token: String)
    data class SimpleResponse(val result: Int)
    data class UpgradeResponse(val result: Int, val reason: String)
    /**
     * Returned by get_status and read both as device status and as the command reply; the nullable
     * fields may be absent from the reply.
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
        val result: Int,
        val token: String
    )


    /**
     * Returns an unbuilt builder so the caller can add interceptors and timeouts before build is
     * called during Retrofit setup.
     */
    private fun getUnsafeOkHttpClient(): OkHttpClient.Builder {
        // 1. カスタムのTrustManagerを作成
        val trustManager = object : X509TrustManager {
            override fun checkClientTrusted(chain: Array<out X509Certificate>?, authType: String?) {
            }

            override fun checkServerTrusted(chain: Array<out X509Certificate>?, authType: String?) {
            }

            override fun getAcceptedIssuers(): Array<X509Certificate> = arrayOf()
        }

        // 2. カスタムのTrustManagerを使用するSSLContextを作成
        val sslContext = SSLContext.getInstance("TLS")
        sslContext.init(null, arrayOf<TrustManager>(trustManager), null)

        // 3. OkHttpClient.Builderを作成し、カスタムのSSLContextを設定
        val builder = OkHttpClient.Builder()
        builder.sslSocketFactory(sslContext.socketFactory, trustManager)

        // 4. ホスト名の検証をスキップ（この例では全てのホスト名を許可する）
        builder.hostnameVerifier { _, _ -> true }

        return builder
    }
}
