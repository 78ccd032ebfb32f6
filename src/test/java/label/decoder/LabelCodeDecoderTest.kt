package label.decoder

import android.app.Application
import com.starmicronics.starquicksetuputility.model.net.ImageResult
import com.starmicronics.starquicksetuputility.model.net.LabelBuilderRequest
import com.sun.net.httpserver.HttpServer
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.Base64

/**
 * The code of a download link decodes to the image URL, which the label request then fetches.
 * A stand-in server on 127.0.0.1 records the path asked for and answers with a fixed status.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, sdk = [35])
class LabelCodeDecoderTest {
    private lateinit var server: HttpServer
    private val requestedPaths = mutableListOf<String>()

    @Before
    fun setUp() {
        server = HttpServer.create(InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0)
        server.createContext("/") { exchange ->
            requestedPaths.add(exchange.requestURI.toString())
            val status = if (exchange.requestURI.path.endsWith("busy.png")) 503 else 400
            exchange.sendResponseHeaders(status, -1)
            exchange.close()
        }
        server.start()
    }

    @After
    fun tearDown() {
        server.stop(0)
    }

    private fun codeOf(url: String) = Base64.getUrlEncoder().withoutPadding().encodeToString(url.toByteArray())

    @Test
    fun decodedUrlIsFetchedAndItsStatusMapped() = runBlocking {
        val base = "http://127.0.0.1:${server.address.port}"
        val decoder = LabelCodeDecoder(LabelBuilderRequest())

        assertEquals(ImageResult.Cancelled, decoder.decodeLabel(codeOf("$base/labels/a.png?id=7")))
        assertEquals(ImageResult.Idle, decoder.decodeLabel(codeOf("$base/labels/busy.png")))
        assertEquals(listOf("/labels/a.png?id=7", "/labels/busy.png"), requestedPaths)
    }
}
