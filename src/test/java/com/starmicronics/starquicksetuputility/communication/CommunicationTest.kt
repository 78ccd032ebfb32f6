package com.starmicronics.starquicksetuputility.communication

import android.app.Application
import android.os.Looper
import app.connect.CommunicationSettings
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.ServerSocket
import kotlin.concurrent.thread

/**
 * Communication as the settings screens call it, against a printer stand-in on 127.0.0.1:9100
 * (see TCPPortTest): replies are cut out of the bytes read by their read types, and markers are
 * found as the reply parsers look for them.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CommunicationTest {
    private lateinit var server: ServerSocket

    @Before
    fun setUp() {
        server = ServerSocket()
        server.reuseAddress = true
        server.bind(InetSocketAddress(InetAddress.getByName("127.0.0.1"), 9100))
    }

    @After
    fun tearDown() {
        server.close()
    }

    @Test
    fun repliesAreAssembledAcrossReadsAndSplitByTheirReadTypes() {
        thread {
            server.accept().use { socket ->
                socket.getInputStream().read(ByteArray(16))
                val out = socket.getOutputStream()
                // The first reply arrives in two parts
                out.write("12".toByteArray())
                out.flush()
                Thread.sleep(300)
                // Its tail, a counted reply whose body holds LF NUL, and a NUL-ended reply at once
                out.write("3\n\u0000".toByteArray() +
                    byteArrayOf(0x1B, 0x1D, 0x28, 0x4C, 5, 0, 0x37, 0x0A, 0, 0x38, 0x39, 0x0A, 0) +
                    "45\u0000".toByteArray())
                out.flush()
                Thread.sleep(1000)
            }
        }
        val settings = CommunicationSettings("TCP:127.0.0.1", "NotUseUdp", 3000, RuntimeEnvironment.getApplication())
        val replies = mutableListOf<ByteArray>()
        var completed = false
        var error: Throwable? = null
        Communication.sendCommand(
            settings,
            byteArrayOf(0x1B, 0x1D, 0x29, 0x4E),
            Communication.SendType.SendOnly,
            listOf(Communication.ReadType.LfNull, Communication.ReadType.pLpHLfNull, Communication.ReadType.Null)
        ).subscribe({ replies.add(it) }, { error = it }, { completed = true })

        val end = System.currentTimeMillis() + 10000
        while (!completed && error == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }

        assertNull(error)
        assertEquals(3, replies.size)
        assertArrayEquals("123\n\u0000".toByteArray(), replies[0])
        assertArrayEquals(byteArrayOf(0x1B, 0x1D, 0x28, 0x4C, 5, 0, 0x37, 0x0A, 0, 0x38, 0x39, 0x0A, 0), replies[1])
        assertArrayEquals("45\u0000".toByteArray(), replies[2])
    }

    @Test
    fun aMarkerIsFoundAsTheIndexJustPastIt() {
        // A memory switch reply: ESC # then the bank character and '?'
        val data = byteArrayOf(0x30, 0x1B, 0x23, 0x31, 0x3F, 0x0A, 0)
        val bankIndex = Communication.findPosition(data, 0, data.size, byteArrayOf(27, '#'.code.toByte()))
        assertEquals(3, bankIndex)
        assertEquals(0x31.toByte(), data[bankIndex])
        // Not found, or found only outside the searched range, gives 0
        assertEquals(0, Communication.findHeaderIndex(data, data.size, byteArrayOf(0x1B, 0x1D, 0x4D)))
        assertEquals(0, Communication.findMarker(data, 3, 4, byteArrayOf(0x1B, 0x23)))
    }
}
