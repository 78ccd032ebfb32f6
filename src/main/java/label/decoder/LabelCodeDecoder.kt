package label.decoder

import android.util.Base64
import com.starmicronics.starquicksetuputility.model.net.ImageResult
import com.starmicronics.starquicksetuputility.model.net.LabelBuilderRequest

/**
 * The code of a download link is the image URL in URL-safe Base64. It is decoded and the image
 * fetched from there; a code that is not Base64 throws IllegalArgumentException.
 */
class LabelCodeDecoder(private val labelBuilderRequest: LabelBuilderRequest) {

    suspend fun decodeLabel(code: String): ImageResult {
        val url = String(Base64.decode(code, Base64.URL_SAFE or Base64.NO_WRAP), Charsets.UTF_8)
        return labelBuilderRequest.fetchLabelImage(url)
    }
}
