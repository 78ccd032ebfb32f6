package com.starmicronics.stario10

import android.app.Application
import com.starmicronics.stario10.printerinformation.StarNicInformation
import com.starmicronics.stario10.stardevicediscoverymanager.TcpStarDeviceDiscoveryManager
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import standins.PrinterStandIn
import java.net.InetAddress

/**
 * GalsaRio over Lan as the app opens a discovered printer, against the printer stand-in on
 * 127.0.5.3: print data goes to 9100 and a Star printer's status is read over a second
 * connection to 9101; the search (app.lan.printer) finds it.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class GalsaRioTest {
    private val context = RuntimeEnvironment.getApplication()
    /**
     * Lan settings that name the address the PrinterStandIn listens on, shared by every test.
     */
    private val settings = StarConnectionSettings(InterfaceType.Lan, "127.0.5.3")
    private lateinit var printer: PrinterStandIn

    @Before
    fun setUp() {
        printer = PrinterStandIn(InetAddress.getByName("127.0.5.3"), "TSP143IV", byteArrayOf(0x00, 0x11, 0x62, 0x01, 0x02, 0x03))
    }

    @After
    fun tearDown() {
        printer.close()
    }

    @Test
    fun statusBytesReachTheStatus() {
        // Set before connecting, so the first status read already carries these flags.
        printer.coverOpen = true
        printer.paperEmpty = true

        val information = GalsaRioInformation().apply {
            model = GalsaRioModel.TSP100IV
            emulation = GalsaRioEmulation.StarPRNT
            nicInformation = StarNicInformation().apply { ipAddress = "127.0.5.3" }
        }
        // From here on, printer means the GalsaRio; this local shadows the PrinterStandIn field,
        // which tearDown still closes.
        val printer = GalsaRio(information, settings, context)

        runBlocking {
            printer.openAsync().await()
            try {
                val status = printer.getStatusAsync().await()
                assertTrue(status.coverOpen)
                assertTrue(status.paperEmpty)
                assertFalse(status.paperNearEmpty)
            } finally {
                // Closing in finally keeps the connection from staying open when an assertion
                // fails.
                printer.closeAsync().await()
            }
        }
    }

    @Test
    fun theSearchFindsThePrinter() {
        // Points the search at this address; the property is cleared in finally so later tests
        // don't inherit it.
        System.setProperty("app.lan.printer", "127.0.5.3")
        try {
            val information = TcpStarDeviceDiscoveryManager.findDevice("127.0.5.3", 2000)
            // The MAC is the six bytes given in setUp, written as twelve hex digits with no
            // separators.
            assertEquals("001162010203", information.macAddress)
            assertEquals("TSP143IV", information.deviceModel)
        } finally {
            System.clearProperty("app.lan.printer")
        }
    }

    @Test
    fun statusBeforeOpenIsInvalid() {
        // Built without a GalsaRioInformation and never opened.
        val printer = GalsaRio(settings, context)

        runBlocking {
            try {
                printer.getStatusAsync().await()
                // Reached only if no exception was thrown; fail's AssertionError is not a
                // StarIO10InvalidOperationException, so it escapes the catch and fails the test.
                fail()
            } catch (e: StarIO10InvalidOperationException) {
            }
        }
    }
}
