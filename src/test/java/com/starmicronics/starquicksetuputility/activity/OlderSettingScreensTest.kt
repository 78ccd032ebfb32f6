package com.starmicronics.starquicksetuputility.activity

import android.view.View
import android.widget.Button
import android.widget.CompoundButton
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import com.starmicronics.starquicksetuputility.R
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import standins.PrinterStandIn

/**
 * The network and USB serial number screens, started by intent, open for a registered mC-Label3 on LAN (the
 * printer stand-in on its own loopback address), read the configuration in use (area '!') and apply a
 * change to it, which the printer then holds.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class OlderSettingScreensTest {
    private lateinit var printer: PrinterStandIn

    @Before
    fun setUp() {
        printer = registeredLabelPrinter(ADDRESS)
    }

    @After
    fun tearDown() {
        printer.close()
        System.clearProperty("app.lan.printer")
    }

    @Test
    fun theNetworkScreenReadsTheAddressAndAppliesANewOne() {
        val activity = Robolectric.buildActivity(NetworkConfigurationActivity::class.java).setup().get()
        val lastOctet = activity.findViewById<EditText>(R.id.networkConfigurationIpAddressEditText4)
        waitFor { lastOctet.text.toString() == "168" }
        lastOctet.setText("100")
        apply(activity, activity.findViewById(R.id.networkConfigurationApplyButton))
        assertTrue(printer.configuration, "\"ip_address\":\"192.168.192.100\"" in printer.configuration)
    }

    @Test
    fun theNetworkScreenWritesAStaticAddressWhenDhcpIsTurnedOff() {
        // Turns DHCP on and empties the static block, so the screen opens with DHCP on and no
        // static values; the regex matches a static object that has no nested braces.
        printer.configuration = printer.configuration.replace("\"dhcp\":\"disabled\"", "\"dhcp\":\"enabled\"")
            .replace(Regex("\"static\":\\{[^}]*\\}"), "\"static\":{}")
        val activity = Robolectric.buildActivity(NetworkConfigurationActivity::class.java).setup().get()
        val dhcp = activity.findViewById<CompoundButton>(R.id.networkConfigurationDhcpSwitch)
        waitFor { dhcp.isChecked }
        dhcp.performClick()
        // Field ids are built from the field name and the octet position: IpAddress with i = 0
        // gives networkConfigurationIpAddressEditText1, which is set to 192.
        mapOf("IpAddress" to "192.168.192.100", "SubnetMask" to "255.255.255.0", "DefaultGateway" to "0.0.0.0").forEach { (field, address) ->
            address.split(".").forEachIndexed { i, octet ->
                activity.findViewById<EditText>(activity.resources.getIdentifier("networkConfiguration${field}EditText${i + 1}", "id", activity.packageName)).setText(octet)
            }
        }
        apply(activity, activity.findViewById(R.id.networkConfigurationApplyButton))
        assertTrue(printer.configuration, "\"ip_address\":\"192.168.192.100\"" in printer.configuration)
    }

    @Test
    fun theUsbSerialNumberScreenReadsTheNumberAndAppliesANewOne() {
        // replace acts only when the configuration holds an empty serial_number_data, and it gives
        // the screen a known number to show.
        printer.configuration = printer.configuration.replace("\"serial_number_data\":\"\"", "\"serial_number_data\":\"00000001\"")
        val activity = Robolectric.buildActivity(UsbSerialNumberSettingActivity::class.java).setup().get()
        val serial = views(activity.window.decorView).filterIsInstance<EditText>().single()
        waitFor { serial.text.toString() == "00000001" }
        // The screen's single CompoundButton turns the serial number on; the final assert expects
        // serial_number enabled directly before the new data.
        views(activity.window.decorView).filterIsInstance<CompoundButton>().single().performClick()
        serial.setText("ABCD1234")
        // Takes the first Button labelled Apply, so any other buttons on the screen are passed
        // over.
        apply(activity, views(activity.window.decorView).filterIsInstance<Button>().first { it.text == activity.getString(R.string.Common_Apply) })
        assertTrue(printer.configuration, "\"serial_number\":\"enabled\",\"serial_number_data\":\"ABCD1234\"" in printer.configuration)
    }

    /** Taps apply, confirms, and waits for the success notice. */
    private fun apply(activity: AppCompatActivity, button: View) {
        button.performClick()
        // Any dialog counts as the confirmation here, and clickPositive accepts it.
        waitFor { dialogs(activity).isNotEmpty() }
        clickPositive(activity)
        waitFor(20000) { activity.getString(R.string.Common_Success) in dialogTexts(activity) }
    }

    private companion object {
        const val ADDRESS = "127.0.6.67"
    }
}
