/*
 * Checks the status, error history and available function screens against a PrinterStandIn at
 * 127.0.5.4. The PrinterStandIn is registered as the LAN printer before each test and closed after
 * it. Each test opens its screen directly, waits until a known title appears in the flattened text
 * of the window, and then reads a value as the text that comes right after its title. The rows
 * helper turns the view tree, including every adapter row of a list, into that ordered text list.
 */
package com.starmicronics.starquicksetuputility.activity

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.TextView
import com.starmicronics.starquicksetuputility.R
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
 * What the printer tells of itself over the legacy port, with a LAN printer registered at the
 * printer stand-in on 127.0.5.4: its status, error history and functions.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class PrinterInformationTest {
    private val context = RuntimeEnvironment.getApplication()
    private val address = "127.0.5.4"
    /**
     * lateinit because setUp sets it before every test; tearDown closes it.
     */
    private lateinit var printer: PrinterStandIn

    @Before
    fun setUp() {
        printer = PrinterStandIn(InetAddress.getByName(address), "TSP143IV (STR-001)", byteArrayOf(0x00, 0x11, 0x62, 0x01, 0x02, 0x03))
        // The PrinterStandIn is listening before the app is given its address.
        registerLanPrinter(address, "TSP143IVVer1.0", "TSP143IV")
    }

    @After
    fun tearDown() {
        printer.close()
    }

    /**
     * Walks the tree depth-first in child order, so a title comes just before its value wherever
     * the layout places them that way.
     */
    private fun rows(view: View): List<String> = when {
        // ListView is tested before ViewGroup because a ListView is a ViewGroup whose children are
        // only the rows built so far, while the adapter yields every row.
        view is ListView -> (0 until view.adapter.count).flatMap { rows(view.adapter.getView(it, null, view)) }
        view is TextView -> listOf(view.text.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { rows(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun printerStatusShowsFirmwareAndTheCoverAndPaperState() {
        // Cover and paper state are set before the screen opens, so its first read sees them.
        printer.coverOpen = true
        printer.paperEmpty = true
        val screen = Robolectric.buildActivity(PrinterStatusActivity::class.java).setup().get()
        waitFor { context.getString(R.string.StatusCoverStatusTitle) in rows(screen.window.decorView) }

        val rows = rows(screen.window.decorView)
        // A value is the text right after its title in the flattened rows.
        fun valueOf(title: Int) = rows[rows.indexOf(context.getString(title)) + 1]
        assertTrue(rows.toString(), valueOf(R.string.Status_FirmwareVersion) == "1.0")
        assertTrue(rows.toString(), valueOf(R.string.StatusCoverStatusTitle) == context.getString(R.string.StatusOpen))
        assertTrue(rows.toString(), valueOf(R.string.StatusPaperStatusTitle) == context.getString(R.string.StatusPaperEmpty))
        assertTrue(rows.toString(), valueOf(R.string.Status_ProductSerialNumber) == "2580022000015")
    }

    @Test
    fun errorHistoryListsThePrintersErrors() {
        printer.errorHistory = "0102"
        // The same activity with IsErrorHistory set to true shows the error history in place of
        // the status.
        val intent = Intent(context, PrinterStatusActivity::class.java).putExtra(PrinterStatusActivity.BundleKey.IsErrorHistory.key, true)
        val screen = Robolectric.buildActivity(PrinterStatusActivity::class.java, intent).setup().get()
        waitFor { context.getString(R.string.status_ErrorHistoryVoltage) in rows(screen.window.decorView) }

        val rows = rows(screen.window.decorView)
        assertTrue(rows.toString(), context.getString(R.string.status_ErrorHistoryCutter) in rows)
        // The cover title being absent shows the screen is in error history mode, not status mode.
        assertTrue(rows.toString(), context.getString(R.string.StatusCoverStatusTitle) !in rows)
    }

    @Test
    fun availableFunctionsListTheRegisteredPrintersFunctions() {
        val screen = Robolectric.buildActivity(AvailableFunctionActivity::class.java).setup().get()
        // The CloudPRNT row appearing marks the list as loaded.
        waitFor { "CloudPRNT" in rows(screen.window.decorView) }

        val rows = rows(screen.window.decorView)
        assertTrue(rows.toString(), rows[rows.indexOf(context.getString(R.string.Status_FirmwareVersion)) + 1] == "1.0")
    }
}
