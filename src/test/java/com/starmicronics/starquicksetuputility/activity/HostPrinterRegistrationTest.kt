/*
 * Registers printers that the host's USB and Bluetooth report, using shadows from HostPrinters
 * with a PrinterStandIn attached behind each one. Each test first attaches a fake printer. It then
 * registers it through PrinterSearchActivity or QrCodeSettingActivity, confirms the dialog and
 * polls PrinterPreferences until the saved model is no longer UNKNOWN. Finally it checks the saved
 * model, interface and identifier, and for a search, the text of a freshly opened MainActivity.
 */
package com.starmicronics.starquicksetuputility.activity

import android.content.Intent
import android.net.Uri
import android.widget.ListView
import app.logo.PrinterPreferences
import com.starmicronics.starquicksetuputility.R
import com.starmicronics.starquicksetuputility.launcher.HostPrinters
import com.starmicronics.starquicksetuputility.model.printer.InterfaceType
import com.starmicronics.starquicksetuputility.model.printer.PrinterModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import standins.PrinterStandIn
import java.net.InetAddress

/**
 * Registering a USB printer and a Bluetooth printer that the host's USB and Bluetooth report, the
 * printer stand-in on the other end (its LAN side on 127.0.21.x, unused).
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = [HostPrinters.ShadowUsbPrinterConnection::class,
    HostPrinters.ShadowBluetoothPrinter::class, HostPrinters.ShadowBluetoothPrinterAdapter::class])
class HostPrinterRegistrationTest {
    /**
     * This is shared state that the tests poll. It only shows a registration is finished once
     * getPrinterModel() returns something other than PrinterModel.UNKNOWN.
     */
    private val prefs = PrinterPreferences(RuntimeEnvironment.getApplication())
    /**
     * It is nullable so tearDown can run even when no printer was created.
     */
    private var printer: PrinterStandIn? = null

    @After
    fun tearDown() {
        printer?.close()
    }

    /**
     * Records the new printer so tearDown closes it.
     */
    private fun standIn(address: String, model: String) =
        PrinterStandIn(InetAddress.getByName(address), model, byteArrayOf(0x00, 0x11, 0x62, 0x0A, 0x0B, 0x0C)).also { printer = it }

    /** Registers the printer the search lists first; the texts of the launcher's header after. */
    private fun registerFromSearch(extra: String): List<String> {
        // The extra's name ("USB" or "BLUETOOTH") is set to true and picks which search the
        // activity runs.
        val search = Robolectric.buildActivity(PrinterSearchActivity::class.java, Intent().putExtra(extra, true)).setup().get()
        // The lookup runs again on every call, because the fragment's view may not exist yet when
        // the first poll happens.
        val list = { search.supportFragmentManager.findFragmentByTag("PrinterSearchFragment")!!.requireView().findViewById<ListView>(R.id.listView) }
        waitFor { list().adapter.count > 0 }
        shadowOf(list()).performItemClick(0)
        waitFor { dialogs(search).isNotEmpty() }
        clickPositive(search)
        // Saving happens after the dialog closes, so the test polls instead of asserting right
        // away.
        waitFor { prefs.getPrinterModel() != PrinterModel.UNKNOWN }
        // A new MainActivity reads the just-saved printer, so its texts show what registration
        // stored.
        return texts(Robolectric.buildActivity(MainActivity::class.java).setup().get().window.decorView)
    }

    @Test
    fun searchRegistersTheUsbPrinter() {
        // The same serial number comes back from getSerialNumber() and appears in the header.
        HostPrinters.attachUsb(standIn("127.0.21.1", "TSP143IV (STR-001)"), "2580022000015", "Star TSP143IV")
        val header = registerFromSearch("USB")
        assertEquals(PrinterModel.TSP100IV, prefs.getPrinterModel())
        assertEquals(InterfaceType.USB, prefs.getInterfaceType())
        assertEquals("2580022000015", prefs.getSerialNumber())
        assertTrue(header.toString(), "2580022000015" in header)
    }

    @Test
    fun searchPairsAndRegistersTheBluetoothPrinterItFinds() {
        // The printer starts unpaired, yet the search is still expected to register it.
        HostPrinters.attachBluetooth(standIn("127.0.21.2", "TSP100IIIBI"), "00:11:62:0A:0B:0C", "TSP143IIIBI", paired = false)
        val header = registerFromSearch("BLUETOOTH")
        assertEquals(PrinterModel.TSP100IIIBI, prefs.getPrinterModel())
        assertTrue(header.toString(), "00:11:62:0A:0B:0C" in header)
    }

    @Test
    fun bluetoothQrCodeRegistersThePairedPrinter() {
        HostPrinters.attachBluetooth(standIn("127.0.21.3", "MCP31CBI (STR-001)"), "00:11:62:0A:0B:0C", "mCP31CBI", paired = true)
        val activity = Robolectric.buildActivity(QrCodeSettingActivity::class.java,
            Intent(Intent.ACTION_VIEW, Uri.parse("jp.star-m.mcp3://BT?mac=0011620A0B0C"))).setup().get()
        waitFor { dialogs(activity).isNotEmpty() }
        clickPositive(activity)
        waitFor { prefs.getPrinterModel() != PrinterModel.UNKNOWN }
        // A printer that reports "MCP31CBI (STR-001)" is expected to register as
        // PrinterModel.MCP3.
        assertEquals(PrinterModel.MCP3, prefs.getPrinterModel())
        assertEquals(InterfaceType.BLUETOOTH, prefs.getInterfaceType())
    }
}
