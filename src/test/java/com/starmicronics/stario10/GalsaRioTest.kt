package com.starmicronics.stario10

import android.app.Application
import com.starmicronics.stario10.printerinformation.StarNicInformation
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.ServerSocket
import java.net.Socket
import kotlin.concurrent.thread

/**
 * GalsaRio over Lan as the app opens a discovered printer, against a printer stand-in on
 * 127.0.0.1: print data goes to 9100 and a Star printer's status is read over a second
 * connection to 9101.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class GalsaRioTest {
    private val context = RuntimeEnvironment.getApplication()
    private val settings = StarConnectionSettings(InterfaceType.Lan, "127.0.0.1")
    private lateinit var printPort: ServerSocket
    private lateinit var statusPort: ServerSocket

    private fun bind(port: Int) = ServerSocket().apply {
        reuseAddress = true
        bind(InetSocketAddress(InetAddress.getByName("127.0.0.1"), port))
    }

    @Before
    fun setUp() {
        printPort = bind(9100)
        statusPort = bind(9101)
    }

    @After
    fun tearDown() {
        printPort.close()
        statusPort.close()
    }

    /** Reads what the stand-in receives until the library closes the connection. */
    private fun drain(socket: Socket) {
        val buffer = ByteArray(1024)
        while (socket.getInputStream().read(buffer) >= 0) {}
    }

    @Test
    fun statusBytesReachTheStatus() {
        thread { printPort.accept().use { drain(it) } }
        thread {
            statusPort.accept().use {
                it.getInputStream().read(ByteArray(64))
                // Cover open and offline, paper empty.
                it.getOutputStream().write(byteArrayOf(0x23, 0x06, 0x28, 0x00, 0x00, 0x08, 0x02, 0x02, 0x00))
                drain(it)
            }
        }

        val information = GalsaRioInformation().apply {
            model = GalsaRioModel.TSP100IV
            emulation = GalsaRioEmulation.StarPRNT
            nicInformation = StarNicInformation().apply { ipAddress = "127.0.0.1" }
        }
        val printer = GalsaRio(information, settings, context)

        runBlocking {
            printer.openAsync().await()
            try {
                val status = printer.getStatusAsync().await()
                assertTrue(status.coverOpen)
                assertTrue(status.paperEmpty)
                assertFalse(status.paperNearEmpty)
            } finally {
                printer.closeAsync().await()
            }
        }
    }

    @Test
    fun statusBeforeOpenIsInvalid() {
        val printer = GalsaRio(settings, context)

        runBlocking {
            try {
                printer.getStatusAsync().await()
                fail()
            } catch (e: StarIO10InvalidOperationException) {
            }
        }
    }
}
