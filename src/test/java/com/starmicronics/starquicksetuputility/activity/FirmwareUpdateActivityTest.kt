/*
 * Drives a firmware update end to end against two local fakes: a FirmwareStandIn that serves
 * firmware files and a PrinterStandIn that plays a registered LAN printer. Each test calls open(),
 * which sets two system properties, saves the printer's connection and version, loads one file
 * into the server, launches FirmwareUpdateActivity and waits for its first dialog. The test then
 * confirms dialogs and checks the version the printer reports. tearDown closes both fakes and
 * clears the properties.
 */
package com.starmicronics.starquicksetuputility.activity

import android.widget.EditText
import android.widget.TextView
import app.logo.PrinterPreferences
import com.starmicronics.starquicksetuputility.R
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
import standins.FirmwareStandIn
import standins.PrinterStandIn
import java.net.InetAddress
import java.net.InetSocketAddress

/**
 * Firmware update of a registered LAN printer from the firmware stand-in's file for the code
 * "latest": a TSP100IV takes the S-record image over the legacy port, an mC-Label3 takes the file
 * into its internal storage and writes it by a configuration that names it. Either then reports
 * the version the file carries.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class FirmwareUpdateActivityTest {
    /**
     * One application context serves both the PrinterPreferences writes and the string lookups in
     * the assertions.
     */
    private val context = RuntimeEnvironment.getApplication()
    /**
     * The address carries port 0, not a fixed port; the app learns the real URL only through
     * server.url() in open().
     */
    private val server = FirmwareStandIn(InetSocketAddress(InetAddress.getLoopbackAddress(), 0))
    /**
     * Assigned only by open(), which every test calls first; tearDown depends on it being set.
     */
    private lateinit var printer: PrinterStandIn

    @After
    fun tearDown() {
        printer.close()
        server.close()
        // Clearing both properties keeps this printer address and server URL out of any later
        // test.
        System.clearProperty("app.server.firmware")
        System.clearProperty("app.lan.printer")
    }

    @Test
    fun aTsp100ivTakesTheLatestImageOverTheLegacyPort() {
        val activity = open("127.0.10.1", "TSP143IV (STR-001)", "TSP143IVVer1.0", "TSP100IV",
            "S00600004844521B\nS11100005453503134334956566572322E3003\nS9030000FC\n")
        // The prompt combines the current version, taken from the stored "TSP143IVVer1.0", with
        // the latest "2.0" from the server entry.
        assertTrue(dialogTexts(activity).toString(), "Current firmware: 1.0\nLatest firmware: 2.0\nUpdate the firmware?" in dialogTexts(activity))

        clickPositive(activity)
        // The first positive click starts writing, and the long timeout covers the image transfer;
        // the second click dismisses the finish dialog, after which the screen shows the new
        // version.
        waitFor(30000) { context.getString(R.string.FirmwareUpdate_FinishWriting) in dialogTexts(activity) }
        clickPositive(activity)
        waitFor { activity.findViewById<TextView>(R.id.firmwareVersiontextView).text == "2.0" }
        assertEquals("2.0", printer.firmwareVersion)
        assertEquals("2.0", activity.findViewById<TextView>(R.id.firmwareVersiontextView).text)

        // After the update, a code the server does not know must bring up the invalid-code
        // message.
        activity.findViewById<EditText>(R.id.passCodeEditText).setText("wrong")
        activity.findViewById<android.view.View>(R.id.passCodeSendButton).performClick()
        waitFor { context.getString(R.string.FirmwareUpdate_InvalidCode) in dialogTexts(activity) }
        assertTrue(context.getString(R.string.FirmwareUpdate_InvalidCode) in dialogTexts(activity))
    }

    @Test
    fun anMcLabel3WritesTheLatestFileFromItsInternalStorage() {
        // Unlike the TSP100IV case, this test only waits for the updating state and then checks
        // the version the printer reports; it does not click through a finish dialog.
        val activity = open("127.0.10.2", "MCL32CI (STR-001)", "mC-Label3Ver1.0", "mC-Label3", "mC-Label3Ver2.0 firmware")

        clickPositive(activity)
        waitFor(30000) { context.getString(R.string.FirmwareUpdate_StateInUpdating) in dialogTexts(activity) }
        assertTrue(dialogTexts(activity).toString(), context.getString(R.string.FirmwareUpdate_StateInUpdating) in dialogTexts(activity))
        assertEquals("2.0", printer.firmwareVersion)
    }

    /** Registers the stand-in, stores the file, opens the screen and waits for the update prompt. */
    private fun open(address: String, model: String, version: String, requestName: String, file: String): FirmwareUpdateActivity {
        System.setProperty("app.lan.printer", address)
        System.setProperty("app.server.firmware", server.url())
        printer = PrinterStandIn(InetAddress.getByName(address), model, byteArrayOf(0x00, 0x11, 0x62, 0x01, 0x02, 0x03))
        // No printout waits to be taken, so the printer takes a checked block
        printer.paperPresent = false
        PrinterPreferences(context).apply {
            saveConnectionInfo(InterfaceType.LAN, address, "", "00:11:62:01:02:03")
            setVersionInformation(version)
        }
        server.put(requestName, "latest", "firmware_2_0", "2.0", "1.0", file.toByteArray())
        val activity = Robolectric.buildActivity(FirmwareUpdateActivity::class.java).setup().get()
        // The first dialog is the update prompt that both tests act on.
        waitFor(30000) { dialogs(activity).isNotEmpty() }
        assertTrue(texts(activity.window.decorView).toString(), "firmware_2_0" in texts(activity.window.decorView))
        return activity
    }
}
