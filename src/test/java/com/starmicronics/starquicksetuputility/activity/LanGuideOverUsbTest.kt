package com.starmicronics.starquicksetuputility.activity

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.CompoundButton
import android.widget.ListView
import androidx.appcompat.app.AppCompatActivity
import com.starmicronics.starquicksetuputility.R
import com.starmicronics.starquicksetuputility.launcher.HostPrinters
import com.starmicronics.starquicksetuputility.model.lan.SteadyLanType
import com.starmicronics.starquicksetuputility.model.menu.MenuId
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import standins.PrinterStandIn
import java.net.InetAddress

/**
 * The SteadyLAN and Tether LAN guides, from the launcher's row through their pages to the setting screen,
 * the printer tapped in the USB search they open (the printer stand-in on the host's USB, its LAN side
 * on 127.0.14.x, unused): the setting applied is what the printer then holds.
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


    /** Opens the guide from the launcher's Initial Settings row and pages through it (6 pages at most) to its setting screen. */
    private fun <T : AppCompatActivity> openGuide(row: MenuId, setting: Class<T>): ActivityController<T> {
        val main = Robolectric.buildActivity(MainActivity::class.java, Intent(Intent.ACTION_MAIN)).setup().get()
        tap(main, MenuId.InitialSettings.toString())
        val initialSettings = Robolectric.buildActivity(ListMenuActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        tap(initialSettings, row.toString())
        val pages = Robolectric.buildActivity(ImagePageControlActivity::class.java, shadowOf(initialSettings).nextStartedActivity).setup().get()
        repeat(6) {
            if (shadowOf(pages).peekNextStartedActivity() == null) {
                pages.findViewById<View>(R.id.nextButton).performClick()
                shadowOf(Looper.getMainLooper()).idle()
            }
        }
        return Robolectric.buildActivity(setting, shadowOf(pages).nextStartedActivity).setup()
    }

    /** Taps the USB printer in the search that the screen opened, registers it and returns to the screen. */
    private fun pickUsbPrinter(activity: AppCompatActivity) {
        val request = shadowOf(activity).nextStartedActivityForResult
        val search = Robolectric.buildActivity(PrinterSearchActivity::class.java, request.intent).setup().get()
        // The search lists the printer a moment after it opens; before that there is no row to tap
        waitFor { search.findViewById<ListView>(R.id.listView).adapter.count > 0 }
        shadowOf(search.findViewById<ListView>(R.id.listView)).performItemClick(0)
        waitFor { dialogs(search).isNotEmpty() }
        clickPositive(search)
        waitFor { search.isFinishing }
        shadowOf(activity).receiveResult(request.intent, shadowOf(search).resultCode, Intent())
    }

    private fun apply(activity: AppCompatActivity, button: View) {
        button.performClick()
        waitFor { dialogs(activity).isNotEmpty() }
        clickPositive(activity)
    }

    @Test
    fun steadyLanGuideTurnsSteadyLanOnInTheUsbPrinter() {
        val printer = usbPrinter("127.0.14.1", "MCP31CI (STR-001)", "mC-Print3", "2580022000015")
        val screen = openGuide(MenuId.UseSteadyLan, SteadyLanSettingActivity::class.java)
        val activity = screen.get()
        pickUsbPrinter(activity)
        waitFor(20000) { activity.findViewById<View>(R.id.maskButton).visibility == View.GONE }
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
        val screen = openGuide(MenuId.UseGalmeTia, GalmeTiaSettingActivity::class.java)
        val activity = screen.get()
        waitFor { shadowOf(activity).peekNextStartedActivityForResult() != null }
        pickUsbPrinter(activity)
        val switch = { views(activity.window.decorView).filterIsInstance<CompoundButton>().single() }
        waitFor { activity.findViewById<View>(R.id.galmeTiaSteadyLanToDisabledMessage).visibility == View.VISIBLE }
        switch().performClick()
        apply(activity, views(activity.window.decorView).filterIsInstance<Button>().first { it.text == context.getString(R.string.Common_Apply) })
        waitFor(30000) { "\"galmetia\":{\"control\":\"enabled\"}" in printer.configuration }
        assertTrue(printer.configuration, "\"steadylan\":{\"control\":\"disabled\"},\"galmetia\":{\"control\":\"enabled\"}" in printer.configuration)
        screen.pause().stop().destroy()
    }
}
