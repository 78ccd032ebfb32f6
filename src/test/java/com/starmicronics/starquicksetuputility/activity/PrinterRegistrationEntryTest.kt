package com.starmicronics.starquicksetuputility.activity

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.widget.ListView
import android.widget.RadioButton
import androidx.appcompat.app.AppCompatActivity
import app.logo.PrinterPreferences
import com.starmicronics.starquicksetuputility.R
import com.starmicronics.starquicksetuputility.model.printer.PrinterModel
import com.starmicronics.starquicksetuputility.model.menu.MenuId
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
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
 * Finding a printer and asking to register it, from the printer search, the two guided set-ups of
 * Initial Settings (search, camera QR code) and a printer QR code read by the phone's camera app,
 * with the LAN printer stand-in on 127.0.0.1. Each ends at the registration prompt for that printer.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class PrinterRegistrationEntryTest {
    private val context = RuntimeEnvironment.getApplication()
    private lateinit var printer: PrinterStandIn
    /**
     * The scheme names the printer family and the query gives the address and MAC; the camera
     * guide and camera app tests both use this code.
     */
    private val qrCode = "jp.star-m.tsp100iv://LAN?ip=127.0.0.1&mac=001162010203"

    @Before
    fun setUp() {
        // Set before the PrinterStandIn starts and cleared in tearDown, so it does not carry over
        // into other tests.
        System.setProperty("app.lan.printer", "127.0.0.1")
        printer = PrinterStandIn(InetAddress.getByName("127.0.0.1"), "TSP143IV", byteArrayOf(0x00, 0x11, 0x62, 0x01, 0x02, 0x03))
    }

    @After
    fun tearDown() {
        printer.close()
        System.clearProperty("app.lan.printer")
    }

    @Test
    fun searchListsTheLanPrinterAndRegistersIt() {
        val search = Robolectric.buildActivity(PrinterSearchActivity::class.java, Intent().putExtra("LAN", true)).setup().get()
        // Looks the list up through the fragment tag on every call.
        val list = { search.supportFragmentManager.findFragmentByTag("PrinterSearchFragment")!!.requireView().findViewById<ListView>(R.id.listView) }
        waitFor { list().adapter.count > 0 }
        // The list shows TSP100IV for a PrinterStandIn that reports TSP143IV.
        assertTrue(texts(list()).toString(), texts(list()).containsAll(listOf("127.0.0.1", "TSP100IV", "00:11:62:01:02:03")))

        shadowOf(list()).performItemClick(0)
        assertRegistrationPrompt(search)
        clickPositive(search)
        val prefs = PrinterPreferences(context)
        // A filled serial number is taken as the end of saving, before the model and identifier
        // are checked.
        waitFor { prefs.getSerialNumber().isNotEmpty() }
        assertEquals(PrinterModel.TSP100IV, prefs.getPrinterModel())
        assertEquals("127.0.0.1", prefs.getIdentifier())
        assertEquals("2580022000015", prefs.getSerialNumber())
    }

    @Test
    fun guidedSetUpBySearchFindsThePrinterOverTheChosenInterface() {
        val guide = openFromInitialSettings(MenuId.SettingBySearch)
        // The LAN choice is run through the main looper before Next is pressed.
        guide.findViewById<RadioButton>(R.id.lanButton).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        guide.findViewById<android.view.View>(R.id.nextButton).performClick()

        // The MAC appearing marks the search page as filled.
        waitFor { texts(guide.window.decorView).contains("00:11:62:01:02:03") }
        val page = guide.window.decorView.findViewById<ListView>(R.id.listView)
        shadowOf(page).performItemClick(0)
        assertRegistrationPrompt(guide)
    }

    @Test
    fun guidedSetUpByCameraRegistersTheScannedPrinter() {
        val guide = openFromInitialSettings(MenuId.SettingByCamera)
        // Earlier started activities are cleared, so the next one read is the scanner the Next
        // button starts.
        shadowOf(guide).clearNextStartedActivities()
        guide.findViewById<android.view.View>(R.id.nextButton).performClick()
        waitFor { shadowOf(guide).peekNextStartedActivityForResult() != null }
        val scan = shadowOf(guide).nextStartedActivityForResult.intent
        assertEquals(MyCaptureActivity::class.java.name, scan.component!!.className)

        // Hands the guide the scanner's result as if a code had been read, with qrCode under
        // SCAN_RESULT.
        shadowOf(guide).receiveResult(scan, Activity.RESULT_OK, Intent().putExtra("SCAN_RESULT", qrCode))
        assertRegistrationPrompt(guide)
    }

    @Test
    fun printerQrCodeFromTheCameraAppAsksToRegisterThePrinter() {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(qrCode))
        // Checks that the manifest routes this URI to QrCodeSettingActivity, as happens when a
        // camera app opens the code.
        assertEquals(QrCodeSettingActivity::class.java.name, context.packageManager.resolveActivity(intent, 0)!!.activityInfo.name)
        val activity = Robolectric.buildActivity(QrCodeSettingActivity::class.java, intent).setup().get()

        assertRegistrationPrompt(activity)
    }

    @Test
    fun printerQrCodeWithAnEmptyMacAddressStillAsksToRegisterThePrinter() {
        // The mac parameter is present but empty.
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("jp.star-m.tsp100iv://LAN?ip=127.0.0.1&mac="))
        val activity = Robolectric.buildActivity(QrCodeSettingActivity::class.java, intent).setup().get()

        waitFor { dialogs(activity).isNotEmpty() }
        // Only the address line is checked, since no MAC was given.
        assertTrue(dialogTexts(activity).toString(), dialogTexts(activity).any { it.startsWith("127.0.0.1\n") })
    }

    @Test
    fun mcPrint3QrCodeRegistersItAsItself() {
        PrinterStandIn(InetAddress.getByName("127.0.5.5"), "MCP31CI (STR-001)", byteArrayOf(0x00, 0x11, 0x62, 0x01, 0x02, 0x05)).use {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse("jp.star-m.mcp3://LAN?ip=127.0.5.5&mac=001162010205"))
            val activity = Robolectric.buildActivity(QrCodeSettingActivity::class.java, intent).setup().get()
            waitFor { dialogs(activity).isNotEmpty() }
            clickPositive(activity)
            val prefs = PrinterPreferences(context)
            waitFor { prefs.getSerialNumber().isNotEmpty() }
            // The mcp3 scheme registers PrinterModel.MCP3 rather than TSP100IV.
            assertEquals(PrinterModel.MCP3, prefs.getPrinterModel())
            assertEquals("127.0.5.5", prefs.getIdentifier())
        }
    }

    private fun openFromInitialSettings(row: MenuId): PageControlActivity {
        // Each step builds the activity the previous tap started, so the guide receives the intent
        // the menus gave it.
        val main = Robolectric.buildActivity(MainActivity::class.java, Intent(Intent.ACTION_MAIN)).setup().get()
        // Idled so the main menu is filled before the tap.
        shadowOf(Looper.getMainLooper()).idle()
        tap(main, MenuId.InitialSettings.toString())
        val initialSettings = Robolectric.buildActivity(ListMenuActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        tap(initialSettings, row.toString())
        val guide = Robolectric.buildActivity(PageControlActivity::class.java, shadowOf(initialSettings).nextStartedActivity).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        return guide
    }

    private fun assertRegistrationPrompt(activity: AppCompatActivity) {
        waitFor { dialogs(activity).isNotEmpty() }
        val prompt = dialogTexts(activity)
        assertTrue(prompt.toString(), context.getString(R.string.PrinterRegister_LAN) in prompt)
        assertTrue(prompt.toString(), prompt.any { it.startsWith("127.0.0.1\n") && "00:11:62:01:02:03" in it })
    }
}
