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
import standins.PrinterStandIn
import java.net.InetAddress
import kotlin.concurrent.thread

/**
 * Communication as the settings screens call it, against the printer stand-in on 127.0.5.2:9100: replies are cut out of the bytes read by their read types, and markers are
 * found as the reply parsers look for them.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CommunicationTest {
    private lateinit var printer: PrinterStandIn

    @Before
    fun setUp() {
        printer = PrinterStandIn(InetAddress.getByName("127.0.5.2"), "TSP143IV", byteArrayOf(0x00, 0x11, 0x62, 0x01, 0x02, 0x03))
    }

    @After
    fun tearDown() {
        printer.close()
    }

    @Test
    fun repliesAreAssembledAcrossReadsAndSplitByTheirReadTypes() {
        thread {
            printer.awaitReceived(4, 3000)
            // The first reply arrives in two parts
            printer.send("12".toByteArray())
            Thread.sleep(300)
            // Its tail, a counted reply whose body holds LF NUL, and a NUL-ended reply at once
            printer.send("3\n\u0000".toByteArray() +
                byteArrayOf(0x1B, 0x1D, 0x28, 0x4C, 5, 0, 0x37, 0x0A, 0, 0x38, 0x39, 0x0A, 0) +
                "45\u0000".toByteArray())
        }
        val settings = CommunicationSettings("TCP:127.0.5.2", "NotUseUdp", 3000, RuntimeEnvironment.getApplication())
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
