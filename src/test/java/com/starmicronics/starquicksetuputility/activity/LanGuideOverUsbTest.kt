package com.starmicronics.starquicksetuputility.activity

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.CompoundButton
import androidx.appcompat.app.AppCompatActivity
import app.logo.PrinterPreferences
import com.starmicronics.starquicksetuputility.R
import com.starmicronics.starquicksetuputility.launcher.HostPrinters
import com.starmicronics.starquicksetuputility.model.lan.SteadyLanType
import com.starmicronics.starquicksetuputility.model.printer.InterfaceType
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
 * The SteadyLAN and Tether LAN guides' setting screens, the printer picked by the USB search they open
 * (the printer stand-in on the host's USB, its LAN side on 127.0.14.x, unused): the setting applied
 * is what the printer then holds.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = [HostPrinters.ShadowUsbPrinterConnection::class])
class LanGuideOverUsbTest {
    private val context = RuntimeEnvironment.getApplication()
    private var printer: PrinterStandIn? = null

    @After
    fun tearDown() {
        printer?.close()
    }

    private fun usbPrinter(address: String, model: String, product: String, serialNumber: String) =
        PrinterStandIn(InetAddress.getByName(address), model, byteArrayOf(0x00, 0x11, 0x62, 0x0A, 0x0B, 0x0C)).also {
            printer = it
            HostPrinters.attachUsb(it, serialNumber, product)
        }


    /** Registers the USB printer as the search the setting screen opens does, and returns to the screen. */
    private fun pickUsbPrinter(activity: AppCompatActivity, serialNumber: String, version: String) {
        PrinterPreferences(context).apply {
            saveConnectionInfo(InterfaceType.USB, serialNumber, "", "")
            setVersionInformation(version)
        }
        shadowOf(activity).receiveResult(shadowOf(activity).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent())
    }

    private fun apply(activity: AppCompatActivity, button: View) {
        button.performClick()
        waitFor { dialogs(activity).isNotEmpty() }
        clickPositive(activity)
    }

    @Test
    fun steadyLanGuideTurnsSteadyLanOnInTheUsbPrinter() {
        val printer = usbPrinter("127.0.14.1", "MCP31CI (STR-001)", "mC-Print3", "2580022000015")
        val screen = Robolectric.buildActivity(SteadyLanSettingActivity::class.java).setup()
        val activity = screen.get()
        pickUsbPrinter(activity, "2580022000015", "mC-Print3Ver5.0")
        waitFor { activity.findViewById<View>(R.id.maskButton).visibility == View.GONE }
        activity.findViewById<View>(R.id.steadyLanEnableSwitch).performClick()
        apply(activity, activity.findViewById(R.id.steadyLanSettingApplyButton))
        waitFor(20000) { printer.lanSettings[0x49]?.get(0) == SteadyLanType.Android.value.toByte() }
        assertEquals(SteadyLanType.Android.value.toByte(), printer.lanSettings[0x49]!![0])
        // Closing the screen leaves no success dialog to come during the next test
        screen.pause().stop().destroy()
    }

    @Test
    fun tetherLanGuideTurnsTetherLanOnInTheUsbPrinter() {
        val printer = usbPrinter("127.0.14.2", "MCL32CI (STR-001)", "mC-Label3", "2580022000016")
        printer.configuration = printer.configuration.replace("\"printer_control\"", "\"steadylan\":{\"control\":\"enabled\"},\"galmetia\":{\"control\":\"disabled\"},\"printer_control\"")
        val screen = Robolectric.buildActivity(GalmeTiaSettingActivity::class.java).setup()
        val activity = screen.get()
        waitFor { shadowOf(activity).peekNextStartedActivityForResult() != null }
        pickUsbPrinter(activity, "2580022000016", "mC-Label3Ver1.0")
        val switch = { views(activity.window.decorView).filterIsInstance<CompoundButton>().single() }
        waitFor { activity.findViewById<View>(R.id.galmeTiaSteadyLanToDisabledMessage).visibility == View.VISIBLE }
        switch().performClick()
        apply(activity, views(activity.window.decorView).filterIsInstance<Button>().first { it.text == context.getString(R.string.Common_Apply) })
        waitFor(30000) { "\"galmetia\":{\"control\":\"enabled\"}" in printer.configuration }
        assertTrue(printer.configuration, "\"steadylan\":{\"control\":\"disabled\"},\"galmetia\":{\"control\":\"enabled\"}" in printer.configuration)
        screen.pause().stop().destroy()
    }
}
