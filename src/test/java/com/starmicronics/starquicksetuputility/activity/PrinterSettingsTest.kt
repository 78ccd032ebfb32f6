/*
 * Opens each printer settings screen against a PrinterStandIn on its own 127.0.7.x address and
 * checks what the screen shows from values set on the PrinterStandIn. It then applies a change
 * through the screen's confirm and result dialogs and reads the change back from the
 * PrinterStandIn. register starts the PrinterStandIn, records it for tearDown and registers the
 * address. answer runs the confirm, success and dismiss sequence, and assertReadBack waits for the
 * written value. logIn fills in the password prompt that the cloud screens show first.
 */
package com.starmicronics.starquicksetuputility.activity

import android.widget.CompoundButton
import android.widget.EditText
import android.view.View
import android.widget.ListView
import android.widget.TextView
import android.widget.Switch
import androidx.appcompat.app.AppCompatActivity
import app.adapter.BcrSettingFragment
import com.starmicronics.starquicksetuputility.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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
 * The printer settings screens of a registered LAN printer, each against the printer stand-in on its
 * own loopback address: what a screen shows is read from the stand-in, and what it applies is read
 * back from it.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class PrinterSettingsTest {
    private val context = RuntimeEnvironment.getApplication()
    /**
     * Kept only for tearDown; each test works with the value register returns.
     */
    private var printer: PrinterStandIn? = null

    @After
    fun tearDown() {
        printer?.close()
    }

    @Test
    fun memorySwitchesShowApplyAndRestoreTheFactoryValues() {
        val printer = register("127.0.7.1", "TSP143IV (STR-001)", "TSP143IVVer1.0")
        printer.memorySwitches[0] = 0x0002
        val activity = Robolectric.buildActivity(MswSettingsActivity::class.java).setup().get()
        // The function list filling marks the first read as done before the test switches to the
        // bit view.
        waitFor { activity.findViewById<ListView>(R.id.FunctionListView).adapter?.count ?: 0 > 0 }
        activity.findViewById<View>(R.id.mswBitRadioButton).performClick()
        val bits = { activity.findViewById<ListView>(R.id.mswBitListView) }
        // Row views are built from the adapter, so a row is checked as the adapter renders it.
        val bit = { row: Int -> bits().adapter.getView(row, null, bits()).findViewById<Switch>(R.id.mswBitSwitch) }
        // Row 15 is the bit worth 0x0002, the value switch 0 was given.
        waitFor { bit(15).isChecked }
        assertTrue(bit(15).isChecked)

        // Row 14 is the bit worth 0x0004, so applying writes 0x0002 | 0x0004 = 0x0006.
        bit(14).performClick()
        answer(activity, R.id.mswApplyButton)
        assertEquals(0x0006, printer.memorySwitches[0])

        answer(activity, R.id.mswFactoryResetButton)
        // Factory reset brings switch 0 back to 0x0000 for this model.
        assertEquals(0x0000, printer.memorySwitches[0])
    }

    @Test
    fun networkSettingsShowAndApplyAStaticAddressAndDhcp() {
        val printer = register("127.0.7.2", "TSP143IV (STR-001)", "TSP143IVVer1.0")
        val activity = Robolectric.buildActivity(DorviVikActivity::class.java).setup().get()
        val ip4 = { activity.findViewById<EditText>(R.id.networkConfigurationIpAddressEditText4) }
        // The last address field shows 2, the last part of 127.0.7.2.
        waitFor { ip4().text.toString() == "2" }
        assertEquals("2", ip4().text.toString())

        ip4().setText("9")
        answer(activity, R.id.networkConfigurationApplyButton)
        // lanSettings[0x41] is read as an address; changing the last field to 9 makes it
        // 127.0.7.9.
        assertReadBack("127.0.7.9") { InetAddress.getByAddress(printer.lanSettings[0x41]).hostAddress }
        activity.findViewById<CompoundButton>(R.id.networkConfigurationDhcpSwitch).performClick()
        answer(activity, R.id.networkConfigurationApplyButton)
        // After DHCP is switched and applied, the first byte of lanSettings[0x40] reads 0.
        assertReadBack(0.toByte()) { printer.lanSettings[0x40]!![0] }
    }

    @Test
    fun maintenanceCountersShowAndClearAUserCounter() {
        val printer = register("127.0.7.3", "TSP143IV (STR-001)", "TSP143IVVer1.0")
        // User counter 2 is the one shown on the cutter drive row.
        printer.userCounters[2] = 30L
        val activity = Robolectric.buildActivity(MaintenanceCounterActivity::class.java).setup().get()
        val list = { activity.window.decorView.findViewById<ListView>(android.R.id.list) }
        val cutter = { (0 until list().adapter.count).map { list().adapter.getView(it, null, list()) }
            .last { it.findViewById<TextView>(R.id.counterTypeText)?.text == context.getString(R.string.MaintenanceCounterCutterDriveItem) } }
        // list() can be null before the screen's list exists, hence the safe calls.
        waitFor { list()?.adapter?.count ?: 0 > 0 }
        assertEquals("30", cutter().findViewById<TextView>(R.id.counterValueText).text.toString())

        cutter().findViewById<View>(R.id.mcClearButton).performClick()
        waitFor { dialogs(activity).isNotEmpty() }
        clickPositive(activity)
        assertReadBack(0L) { printer.userCounters[2] }
        // The row must show 0 as well as the PrinterStandIn.
        assertReadBack("0") { cutter().findViewById<TextView>(R.id.counterValueText).text.toString() }
    }

    @Test
    fun cloudPrntAppliesAnHttpServerUrlOnly() {
        val printer = register("127.0.7.4", "MCP31CI (STR-001)", "mC-Print3Ver5.0")
        // Firmware 5.0 and lanSettings[0x81] are set before the screen opens, so its first read
        // sees them.
        printer.firmwareVersion = "5.0"
        printer.lanSettings[0x81] = byteArrayOf(1)
        val activity = Robolectric.buildActivity(CloudPrntSettingActivity::class.java).setup().get()
        logIn(activity)
        val service = activity.findViewById<CompoundButton>(R.id.cloudPRNTServiceSwitch)
        // The switch becomes enabled only after the login and the settings read.
        waitFor { service.isEnabled }
        service.performClick()

        val url = activity.findViewById<EditText>(R.id.serverUrlEditText)
        val apply = activity.findViewById<View>(R.id.cloudPRNTSettingsApplyButton)
        url.setText("ftp://cloud.example/prnt")
        // An ftp URL keeps Apply disabled, so nothing is written.
        assertFalse(apply.isEnabled)
        url.setText("https://cloud.example/prnt")
        answer(activity, R.id.cloudPRNTSettingsApplyButton)
        // The URL is stored as its bytes under 0x85, and the service flag as 1 under 0x83.
        assertReadBack("https://cloud.example/prnt") { String(printer.lanSettings[0x85]!!) }
        assertReadBack(1.toByte()) { printer.lanSettings[0x83]!![0] }
    }

    @Test
    fun cloudServicesSwitchOn() {
        val printer = register("127.0.7.5", "MCP31CI (STR-001)", "mC-Print3Ver5.0")
        printer.firmwareVersion = "5.0"
        printer.lanSettings[0x81] = byteArrayOf(1)
        val activity = Robolectric.buildActivity(StarMicronicsCloudServicesSettingActivity::class.java).setup().get()
        logIn(activity)
        val cloudServices = activity.findViewById<CompoundButton>(R.id.starMicronicsCloudServicesSwitch)
        waitFor { cloudServices.isEnabled }
        assertFalse(cloudServices.isChecked)

        cloudServices.performClick()
        answer(activity, R.id.starMicronicsCloudServicesApplyButton)
        // Turning the switch on and applying writes 1 as the first byte of lanSettings[0x95].
        assertReadBack(1.toByte()) { printer.lanSettings[0x95]!![0] }
    }

    @Test
    fun barcodeReaderSettingsListAndApplyAChange() {
        val printer = register("127.0.7.6", "MCP31CI (STR-001)", "mC-Print3Ver5.0")
        printer.firmwareVersion = "5.0"
        // With 0x04 at 0x40 the screen shows Momentary; choosing Continue writes 0x01 there.
        printer.barcodeReaderMemory[0x40] = 0x04
        val activity = Robolectric.buildActivity(BarcodeReaderSettingActivity::class.java).setup().get()
        activity.findViewById<View>(R.id.bcrSettingDetailRadioButton).performClick()
        val momentary = context.getString(R.string.BCRSetting_Setting_Scan_Mode_Momentary)
        waitFor { momentary in texts(activity.window.decorView) }
        assertTrue(texts(activity.window.decorView).toString(), momentary in texts(activity.window.decorView))

        // The scan mode list offers Standard, Momentary and Continue; Continue is chosen
        activity.supportFragmentManager.fragments.filterIsInstance<BcrSettingFragment>().single().updateItem(3, 2)
        answer(activity, R.id.bcrApplyButton)
        assertReadBack(0x01.toByte()) { printer.barcodeReaderMemory[0x40] }
    }

    private fun register(address: String, model: String, version: String): PrinterStandIn {
        // The PrinterStandIn is started before the address is registered and stored in the field
        // so tearDown closes it.
        printer = PrinterStandIn(InetAddress.getByName(address), model, byteArrayOf(0x00, 0x11, 0x62, 0x01, 0x02, 0x03))
        registerLanPrinter(address, version)
        return printer!!
    }

    /** Answers the login prompt with the printer's password. */
    private fun logIn(activity: AppCompatActivity) {
        waitFor { dialogs(activity).isNotEmpty() }
        // The password goes into the last dialog shown, which is the login prompt.
        dialogs(activity).last().dialog!!.findViewById<EditText>(R.id.passwordEditText).setText("public")
        clickPositive(activity)
    }

    /** Waits for the stand-in to hold the value, then asserts it. */
    private fun <T> assertReadBack(expected: T, actual: () -> T) {
        waitFor { actual() == expected }
        // Asserting again after the wait reports expected and actual values if they differ.
        assertEquals(expected, actual())
    }

    /** Taps the button, says Yes to its question and waits for the result it tells. */
    private fun answer(activity: AppCompatActivity, button: Int) {
        activity.findViewById<View>(button).performClick()
        waitFor { dialogs(activity).isNotEmpty() }
        clickPositive(activity)
        // Success is looked for among all dialog texts, then the result dialog is dismissed with
        // its positive button.
        waitFor { context.getString(R.string.Common_Success) in dialogTexts(activity) }
        assertTrue(dialogTexts(activity).toString(), context.getString(R.string.Common_Success) in dialogTexts(activity))
        clickPositive(activity)
    }
}
