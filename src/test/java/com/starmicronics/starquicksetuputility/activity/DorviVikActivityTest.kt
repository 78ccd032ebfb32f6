/*
 * Opens DorviVikActivity with a LAN mC-Label3 that registeredLabelPrinter registered, then waits
 * until the PrinterStandIn has received the four request bytes 1B 1D 29 '!'.
 */
package com.starmicronics.starquicksetuputility.activity

import android.os.Looper
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import standins.PrinterStandIn

/**
 * The network settings screen of a registered mC-Label3 on LAN (the printer stand-in on its own loopback
 * address) reads the LAN settings from the configuration in use (area '!').
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class DorviVikActivityTest {
    private lateinit var printer: PrinterStandIn

    @Before
    fun setUp() {
        printer = registeredLabelPrinter(ADDRESS)
    }

    @After
    fun tearDown() {
        printer.close()
        // registeredLabelPrinter set this property; clearing it keeps the address out of later
        // tests.
        System.clearProperty("app.lan.printer")
    }

    @Test
    fun theLanSettingsAreReadFromTheConfigurationInUse() {
        Robolectric.buildActivity(DorviVikActivity::class.java).setup()
        val request = byteArrayOf(0x1B, 0x1D, 0x29, '!'.code.toByte())
        val end = System.currentTimeMillis() + 15000
        var found = false
        // Polls for up to 15 s, idling the main looper each round so results posted back from
        // other threads run, and looks through every four-byte window of what the printer has
        // received.
        while (!found && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            found = printer.received().toList().windowed(request.size).any { it == request.toList() }
            Thread.sleep(50)
        }
        assertTrue(found)
    }

    private companion object {
        const val ADDRESS = "127.0.6.61"
    }
}
