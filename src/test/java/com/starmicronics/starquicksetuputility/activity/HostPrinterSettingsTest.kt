/*
 * Opens the Bluetooth and USB settings screens for a printer registered over the host's USB or
 * Bluetooth. Each test attaches a PrinterStandIn through HostPrinters and saves its connection and
 * version in PrinterPreferences. It then opens the screen and waits until the printer's current
 * value is shown. Next it enters a new value, presses Apply and confirms. Last, it checks that the
 * printer now holds that value, either by reading it back through FirmwareInfo or directly from
 * the PrinterStandIn.
 */
package com.starmicronics.starquicksetuputility.activity

import android.view.View
import android.widget.Button
import android.widget.EditText
import app.connect.CommunicationSettings
import app.logo.PrinterPreferences
import com.starmicronics.starquicksetuputility.R
import com.starmicronics.starquicksetuputility.launcher.HostPrinters
import com.starmicronics.starquicksetuputility.model.FirmwareInfo
import com.starmicronics.starquicksetuputility.model.printer.InterfaceType
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import standins.PrinterStandIn
import java.net.InetAddress

/**
 * The settings screens of a printer registered over the host's USB or Bluetooth, the printer stand-in
 * on the other end (its LAN side on 127.0.36.x, unused): what a screen applies is read back from it.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = [HostPrinters.ShadowUsbPrinterConnection::class,
    HostPrinters.ShadowBluetoothPrinter::class, HostPrinters.ShadowBluetoothPrinterAdapter::class])
class HostPrinterSettingsTest {
    private val context = RuntimeEnvironment.getApplication()
    private val prefs = PrinterPreferences(context)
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


    @Test
    fun bluetoothSettingsApplyANewDeviceNameThatThePrinterReports() {
        val printer = standIn("127.0.36.1", "TSP100IIIBI").apply { mountedInterfaces = "BT-I" }
        HostPrinters.attachBluetooth(printer, "00:11:62:0A:0B:0C", "TSP143IIIBI", paired = true)
        // The Bluetooth MAC is saved both as the port address and as the MAC.
        prefs.saveConnectionInfo(InterfaceType.BLUETOOTH, "00:11:62:0A:0B:0C", "", "00:11:62:0A:0B:0C")
        prefs.setVersionInformation("TSP100IIIBIVer1.0")
        val activity = Robolectric.buildActivity(BluetoothSettingActivity::class.java).setup().get()
        val name = { activity.findViewById<EditText>(R.id.newDeviceName) }
        // The screen first shows the printer's current device name, which is the model string
        // given to the PrinterStandIn.
        waitFor { name().text.toString() == "TSP100IIIBI" }
        assertEquals("TSP100IIIBI", name().text.toString())

        name().setText("Counter-1")
        activity.findViewById<View>(R.id.bluetoothApplyButton).performClick()
        waitFor { dialogs(activity).isNotEmpty() }
        clickPositive(activity)
        waitFor { context.getString(R.string.Common_Success) in dialogTexts(activity) }
        assertTrue(dialogTexts(activity).toString(), context.getString(R.string.Common_Success) in dialogTexts(activity))
        val info = FirmwareInfo()
        // The listener sets this flag from its callback, and waitFor polls it; onTimeout does
        // nothing, so a timed-out read leaves it false until waitFor gives up.
        var read = false
        // This reads the printer again over the port name that registration saved, with a 10000
        // timeout, separately from the screen.
        info.readFirmwareInfo(CommunicationSettings(prefs.getPortName(), "", 10000, context),
            listOf(FirmwareInfo.RequestType.PrinterInformation), object : FirmwareInfo.FirmwareInfoListener {
                override fun onTimeout(timedOut: Boolean) {}
                override fun onComplete() {
                    read = true
                }
            })
        waitFor { read }
        // The reported name is trimmed before the comparison.
        assertEquals("Counter-1", info.printerValue(FirmwareInfo.PrinterInformation.BluetoothDeviceName).trim())
    }

    @Test
    fun usbSettingsReadAndApplyAUsbSerialNumber() {
        // The PrinterStandIn starts with serial "00000001", which the screen must show before the
        // test edits it.
        val printer = standIn("127.0.36.2", "TSP143IV (STR-001)").apply { usbSerialNumber = "00000001" }
        printer.memorySwitches[12] = 0x0002
        HostPrinters.attachUsb(printer, "2580022000015", "Star TSP143IV")
        prefs.saveConnectionInfo(InterfaceType.USB, "2580022000015", "", "")
        prefs.setVersionInformation("TSP143IVVer1.0")
        val activity = Robolectric.buildActivity(UsbSettingActivity::class.java).setup().get()
        // The screen holds exactly one EditText; single() throws if that changes.
        val serial = { views(activity.window.decorView).filterIsInstance<EditText>().single() }
        waitFor { serial().text.toString() == "00000001" }
        assertEquals("00000001", serial().text.toString())

        serial().setText("ABCD1234")
        // The Apply button is found by its text because the lookup does not use an ID.
        views(activity.window.decorView).filterIsInstance<Button>().first { it.text == context.getString(R.string.Common_Apply) }.performClick()
        waitFor { dialogs(activity).isNotEmpty() }
        clickPositive(activity)
        // The new serial is read straight from the PrinterStandIn rather than through the screen.
        waitFor { printer.usbSerialNumber == "ABCD1234" }
        assertEquals("ABCD1234", printer.usbSerialNumber)
    }
}
