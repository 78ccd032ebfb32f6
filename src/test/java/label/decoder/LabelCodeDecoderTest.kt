package label.decoder

import android.app.Application
import com.starmicronics.starquicksetuputility.model.net.ImageResult
import com.starmicronics.starquicksetuputility.model.net.LabelBuilderRequest
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import standins.LabelBuilderStandIn
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.Base64

/**
 * The code of a download link decodes to the image URL, which the label request then fetches from
 * the label builder stand-in on 127.0.0.1: the image stored at that path with its file name, 404 for
 * a path it does not hold.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, sdk = [35])
class LabelCodeDecoderTest {
    private lateinit var server: LabelBuilderStandIn

    @Before
    fun setUp() {
        server = LabelBuilderStandIn(InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0))
    }

    @After
    fun tearDown() {
        server.close()
    }

    private fun codeOf(url: String) = Base64.getUrlEncoder().withoutPadding().encodeToString(url.toByteArray())

    @Test
    fun decodedUrlIsFetchedAndItsStatusMapped() = runBlocking {
        // A 1x1 grey PNG
        server.put("/labels/a.png", "label-7.png",
            Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAAAAAA6fptVAAAACklEQVR4nGNgAAAAAgABSK+kcQAAAABJRU5ErkJggg=="))
        val decoder = LabelCodeDecoder(LabelBuilderRequest())

        val result = decoder.decodeLabel(codeOf("${server.url()}/labels/a.png?id=7")) as ImageResult.Success
        assertEquals("label-7.png", result.fileName)
        assertEquals(ImageResult.UnexpectedError(404), decoder.decodeLabel(codeOf("${server.url()}/labels/b.png")))
    }
}
