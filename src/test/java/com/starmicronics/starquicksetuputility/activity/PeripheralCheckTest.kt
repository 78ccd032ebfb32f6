/*
 * Drives the Operation Check screens against a PrinterStandIn on a per-test loopback address and
 * checks what each screen reads from it or sends to it. Each test starts the PrinterStandIn and
 * registers the same address as the app's LAN printer. It then opens the screen through the
 * Operation Check list, so the screen gets the same intent a tap gives. The test then feeds the
 * PrinterStandIn data or inspects what it recorded. The screen and printer fields carry the open
 * screen and the PrinterStandIn to tearDown, which ends both after each test.
 */
package com.starmicronics.starquicksetuputility.activity

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.ListView
import android.widget.NumberPicker
import android.widget.SeekBar
import android.widget.Spinner
import androidx.appcompat.app.AppCompatActivity
import com.starmicronics.starquicksetuputility.R
import com.starmicronics.starquicksetuputility.model.menu.MenuId
import com.starmicronics.starquicksetuputility.model.menu.UtilityMenu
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
 * The peripheral checks of the Operation Check menu for a registered LAN printer (the printer
 * stand-in on its own loopback address): the barcode reader test shows the reader's scans, the
 * customer display test sends text and an image that the display keeps, the melody speaker plays a
 * stored sound and a sound file, the interface connection log lists the printer's connection events, and a printer that is off gives
 * the screen's communication error dialog.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class PeripheralCheckTest {
    private val context = RuntimeEnvironment.getApplication()
    /**
     * Nullable because the off-printer test never starts one; tearDown closes it only when it is
     * set.
     */
    private var printer: PrinterStandIn? = null
    /**
     * Set by open so tearDown can destroy the last screen opened; the off-printer test destroys
     * and clears it itself after each screen.
     */
    private var screen: ActivityController<out Activity>? = null

    @After
    fun tearDown() {
        // The screen's lifecycle is run to its end before the PrinterStandIn is closed.
        screen?.pause()?.stop()?.destroy()
        printer?.close()
    }

    /**
     * Takes model before version but passes them to registerLanPrinter as address, version, model.
     */
    private fun register(address: String, model: String, version: String) = registerLanPrinter(address, version, model)

    private fun start(address: String, model: String) {
        // Each test uses its own 127.0.9.x address, so PrinterStandIn instances from different
        // tests never share an address.
        printer = PrinterStandIn(InetAddress.getByName(address), model, byteArrayOf(0x00, 0x11, 0x62, 0x01, 0x02, 0x03))
    }

    /** Opens the Operation Check row of the menu id and returns its screen. */
    private fun <T : Activity> open(id: MenuId, screenClass: Class<T>): T {
        // The !! fails the test at once if the menu has no Operation Check section.
        val section = UtilityMenu().getMenuContent(MenuId.OperationCheck)!!
        val menu = Robolectric.buildActivity(ListMenuActivity::class.java, Intent(context, ListMenuActivity::class.java).putExtras(section.bundle)).setup().get()
        val rows = menu.findViewById<ListView>(R.id.listView)
        // Rows are matched on the text of MenuId.toString(), so the row label must contain that
        // string.
        val position = shadowOf(rows).findIndexOfItemContainingText(id.toString())
        // Clicking with a freshly built row view runs the list's click handling, which starts the
        // screen's activity.
        rows.performItemClick(rows.adapter.getView(position, null, rows), position, 0)
        // The intent the menu started is built into screenClass, so the screen gets the extras the
        // menu put on it; setup takes it through create, start and resume.
        val controller = Robolectric.buildActivity(screenClass, shadowOf(menu).nextStartedActivity).setup()
        screen = controller
        return controller.get()
    }

    @Test
    fun barcodeReaderTestShowsTheReadersScans() {
        start("127.0.9.1", "MCP31L (STR-001)")
        register("127.0.9.1", "mC-Print3", "mC-Print3Ver1.0")
        val test = open(MenuId.PeripheralBcr, BarcodeReaderTestActivity::class.java)
        // Scans are added only once the connect message shows, so they arrive after the screen
        // reports its connection.
        waitFor { texts(test.window.decorView).contains(test.getString(R.string.StarIoExtBcrConnectMessage)) }
        printer!!.barcodeScans.addAll(listOf("4901234567894", "ABC-123"))
        // Waiting for the last scan and then checking both covers scans that are shown one by one.
        waitFor { texts(test.window.decorView).contains("ABC-123") }
        assertTrue(texts(test.window.decorView).toString(), texts(test.window.decorView).containsAll(listOf("4901234567894", "ABC-123")))
    }

    @Test
    fun customerDisplayKeepsTheTextAndTheImageSent() {
        start("127.0.9.4", "MCP31L (STR-001)")
        register("127.0.9.4", "mC-Print3", "mC-Print3Ver1.0")
        val test = open(MenuId.PeripheralDisplay, DisplayTestActivity::class.java)
        // Four spaces separate the letters from the digits, and the text must match exactly.
        val capitals = "ABCDEFGHIJKLMNOPQRSTUVWXYZ    0123456789"
        // The screen sends this text on its own after opening, with no user action.
        waitFor { String(printer!!.displayText) == capitals }
        assertEquals(capitals, String(printer!!.displayText))

        // The sample picker turns to the black graphic image
        val picker = test.findViewById<NumberPicker>(R.id.displaySelectPatternPicker)
        // NumberPicker.setValue does not call the value-change listener, so the test reads the
        // private listener field by reflection and calls it as a user's turn from 0 to 7 would.
        val pick = NumberPicker::class.java.getDeclaredField("mOnValueChangeListener").apply { isAccessible = true }
        (pick.get(picker) as NumberPicker.OnValueChangeListener).onValueChange(picker, 0, 7)
        waitFor { printer!!.displayImage.isNotEmpty() }
        // 160 / 8 * 40 gives 800 bytes of image data.
        assertEquals(160 / 8 * 40, printer!!.displayImage.size)
    }

    @Test
    fun melodySpeakerPlaysAStoredSoundAndASoundFile() {
        start("127.0.9.5", "MCP31L (STR-001)")
        // The external device model and version are set before the screen opens, so the first
        // query already sees an MCS10.
        printer!!.externalDeviceModel = "MCS10"
        printer!!.externalDeviceVersion = "1.0"
        // Area 1 holds three sounds, and index 2 is ding, the name the played entry carries.
        printer!!.storedSounds[1] = listOf("chime", "bell", "ding")
        register("127.0.9.5", "mC-Print3", "mC-Print3Ver1.0")
        val speaker = open(MenuId.MelodySpeaker, MelodySpeakerActivity::class.java)
        // Controls are used only after maskButton is gone, which the test takes as the screen
        // being ready.
        waitFor { speaker.findViewById<View>(R.id.maskButton).visibility == View.GONE }

        val stored = speaker.findViewById<View>(R.id.registeredMelodyContainer)
        stored.findViewById<Spinner>(R.id.soundStorageAreaSpinner).setSelection(1)
        stored.findViewById<Spinner>(R.id.soundNumberSpinner).setSelection(2)
        // Volume choice 1 is picked before the seek bar gets 7, and the played entry expects
        // volume 7, so this choice is the one that takes the seek bar value.
        stored.findViewById<Spinner>(R.id.soundVolumeSpinner).setSelection(1)
        stored.findViewById<SeekBar>(R.id.soundVolumeSeekBar).progress = 7
        stored.findViewById<View>(R.id.soundPlayButton).performClick()
        waitFor { printer!!.played.isNotEmpty() }
        // Exactly one entry is expected: area 1, sound 2 (ding), at volume 7.
        assertEquals(listOf("area 1 sound 2 ding volume 7"), printer!!.played)

        // Switching to received melody brings up the second container, whose own play button sends
        // a sound file.
        speaker.findViewById<View>(R.id.melodyReceivedRadioButton).performClick()
        speaker.findViewById<View>(R.id.receivedMelodyContainer).findViewById<View>(R.id.soundPlayButton).performClick()
        waitFor { printer!!.played.size > 1 }
        // The file's byte count is not fixed, only that it is one or more with no leading zero;
        // the volume must be 255.
        assertTrue(printer!!.played.toString(), printer!!.played[1].matches(Regex("sound data [1-9][0-9]* bytes volume 255")))
    }

    @Test
    fun connectionLogListsThePrintersEvents() {
        start("127.0.9.2", "MCP31CI (STR-001)")
        register("127.0.9.2", "MCP31CI", "mC-Print3Ver1.0")
        // Events are queued before the screen opens, so the first read already returns both.
        printer!!.connectionLog.add(PrinterStandIn.LogEvent(120, "ethernet", "link_up"))
        printer!!.connectionLog.add(PrinterStandIn.LogEvent(180, "usb_printer_class", "connected"))
        val log = open(MenuId.QuateVia, QuateViaActivity::class.java)
        // The list is looked up again on each use.
        val list = { log.findViewById<ListView>(R.id.quateViaListView) }
        waitFor { (list().adapter?.count ?: 0) >= 2 }
        // Each row's item id is the event's first number, and rows keep the order they were added
        // in: 120, then 180.
        assertEquals(listOf(120L, 180L), (0 until list().adapter.count).map { list().adapter.getItemId(it) })
    }

    @Test
    fun aPrinterThatIsOffGivesTheErrorDialog() {
        register("127.0.9.3", "MCP31CI", "mC-Print3Ver1.0")
        for ((id, screenClass, message) in listOf(Triple(MenuId.PeripheralBcr, BarcodeReaderTestActivity::class.java, R.string.Common_CommunicateError),
            Triple(MenuId.PeripheralDisplay, DisplayTestActivity::class.java, R.string.Common_CommunicateError),
            Triple(MenuId.MelodySpeaker, MelodySpeakerActivity::class.java, R.string.MelodySpeakerCommunicationFailed),
            Triple(MenuId.QuateVia, QuateViaActivity::class.java, R.string.Common_CommunicateError))) {
            val test = open(id, screenClass) as AppCompatActivity
            // The melody speaker's query gives up after its 15 s timeout
            repeat(2) { waitFor { dialogTexts(test).isNotEmpty() } }
            // Each screen has its own expected message; the melody speaker's differs from the
            // other three.
            assertTrue("${screenClass.simpleName}: ${dialogTexts(test)}", dialogTexts(test).contains(test.getString(message)))
            // Each screen is closed and the field cleared before the next opens, so tearDown does
            // not destroy it again.
            screen!!.pause().stop().destroy()
            screen = null
        }
    }
}
