package com.starmicronics.starquicksetuputility.activity

import app.logo.PrinterPreferences
import com.starmicronics.starquicksetuputility.model.printer.InterfaceType
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import standins.PrinterStandIn
import java.net.InetAddress

/**
 * The network and USB serial number screens, started by intent, open for a registered mC-Label3 on LAN (the
 * printer stand-in on its own loopback address) and read the configuration in use (area '!').
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class OlderSettingScreensTest {
    private lateinit var printer: PrinterStandIn

    @Before
    fun setUp() {
        System.setProperty("app.lan.printer", ADDRESS)
        printer = PrinterStandIn(InetAddress.getByName(ADDRESS), "MCL32CI (STR-001)", byteArrayOf(0x00, 0x11, 0x62, 0x01, 0x02, 0x04))
        PrinterPreferences(RuntimeEnvironment.getApplication()).apply {
            saveConnectionInfo(InterfaceType.LAN, ADDRESS, "", "00:11:62:01:02:04")
            setVersionInformation("mC-Label3Ver1.0")
        }
    }

    @After
    fun tearDown() {
        printer.close()
        System.clearProperty("app.lan.printer")
    }

    @Test
    fun theNetworkScreenOpensAndReadsTheConfiguration() {
        Robolectric.buildActivity(NetworkConfigurationActivity::class.java).setup()
        waitFor { readRequested() }
        assertTrue(readRequested())
    }

    @Test
    fun theUsbSerialNumberScreenOpensAndReadsTheConfiguration() {
        Robolectric.buildActivity(UsbSerialNumberSettingActivity::class.java).setup()
        waitFor { readRequested() }
        assertTrue(readRequested())
    }

    private fun readRequested(): Boolean {
        val request = byteArrayOf(0x1B, 0x1D, 0x29, '!'.code.toByte()).toList()
        return printer.received().toList().windowed(request.size).any { it == request }
    }

    private companion object {
        const val ADDRESS = "127.0.6.67"
    }
}
