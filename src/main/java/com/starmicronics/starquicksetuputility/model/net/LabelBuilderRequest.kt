/*
 * Downloads a label image from a given URL and maps the outcome to an ImageResult. A 200 response
 * yields the decoded bitmap and a file name. Other status codes and any thrown exception map to
 * the remaining ImageResult cases.
 */
package com.starmicronics.starquicksetuputility.model.net

import android.graphics.BitmapFactory
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Url

class LabelBuilderRequest {
    private val service: LabelBuilderService

    /**
     * Each call passes its own URL, which Retrofit resolves against the base URL from init.
     */
    interface LabelBuilderService {
        @GET
        @Headers("User-Agent:Star Quick Setup Utility")
        suspend fun fetchImage(@Url url: String): Response<ResponseBody>
    }

    init {
        val retrofit = Retrofit.Builder()
            .baseUrl(System.getProperty("app.server.labelbuilder", "https://label-builder.example"))
            .addConverterFactory(GsonConverterFactory.create())
            .build()

        service = retrofit.create(LabelBuilderService::class.java)
    }

    suspend fun fetchLabelImage(url: String): ImageResult {
        return try {
            val result = service.fetchImage(url)

            when (result.code()) {
                200 -> {
                    val bitmap = BitmapFactory.decodeStream(result.body()?.byteStream())
                    // A missing header becomes the string "null", which the regex doesn't match;
                    // with attachment; filename="tag.png" the name is tag.png.
                    val header = result.headers()["content-disposition"].toString()

                    // Falls back to a default name when the header carries no filename
                    val regex = "filename=\"(.+)\"".toRegex()
                    val fileName = regex.find(header)?.groups?.get(1)?.value ?: "label.png"

                    // This return exits fetchLabelImage directly. If the bitmap is null, !!
                    // throws, and the catch below returns Loading.
                    return ImageResult.Success(bitmap!!, fileName)
                }
                400 -> ImageResult.Cancelled
                in 500..599 -> ImageResult.Idle
                else -> ImageResult.UnexpectedError(result.code())
            }
        } catch (exception: Exception) {
            // Any exception from the request or from decoding ends up here.
            ImageResult.Loading
        }
    }
}
