package com.starmicronics.starquicksetuputility.activity

import android.content.Intent
import android.os.Looper
import android.widget.ListView
import app.adapter.PeripheralSampleFragment
import app.logo.PrinterPreferences
import com.starmicronics.starquicksetuputility.R
import com.starmicronics.starquicksetuputility.model.menu.MenuId
import com.starmicronics.starquicksetuputility.model.menu.UtilityMenu
import com.starmicronics.starquicksetuputility.model.printer.InterfaceType
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import standins.PrinterStandIn
import java.net.InetAddress

/**
 * Rows of the Operation Check menu that print on a registered TSP100IV on LAN (the printer stand-in
 * on its own loopback address): the test print and the self print, and the cash drawer test on
 * either channel.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class OperationCheckPrintTest {
    private val context = RuntimeEnvironment.getApplication()
    private lateinit var printer: PrinterStandIn

    @Before
    fun setUp() {
        printer = PrinterStandIn(InetAddress.getByName(ADDRESS), "TSP143IV (STR-001)", byteArrayOf(0x00, 0x11, 0x62, 0x01, 0x02, 0x03))
        printer.paperPresent = false
        PrinterPreferences(context).apply {
            // An empty model name is saved; only the version string set next describes the
            // printer.
            saveConnectionInfo(InterfaceType.LAN, ADDRESS, "", "00:11:62:01:02:03")
            setVersionInformation("TSP143IVVer1.0")
        }
    }

    @After
    fun tearDown() {
        printer.close()
    }

    @Test
    fun testPrintAndSelfPrintReachThePrinter() {
        val menu = operationCheck()
        tap(menu, MenuId.PrintTest.toString())
        waitFor { printer.selfPrints == 1 && ShadowToast.getTextOfLatestToast() != null }
        assertEquals(context.getString(R.string.Common_Success), ShadowToast.getTextOfLatestToast())

        tap(menu, MenuId.SelfPrint1.toString())
        waitFor { printer.selfPrints == 2 }
        assertEquals(2, printer.selfPrints)
    }

    @Test
    fun cashDrawerTestDrivesTheChosenChannel() {
        val menu = operationCheck()
        for (channel in 0..1) {
            tap(menu, MenuId.CashDrawerTest.toString())
            waitFor { dialogs(menu).isNotEmpty() }
            // The last dialog is the channel picker, and its list index is the channel number, 0
            // or 1.
            val channels = dialogs(menu).last().dialog!!.findViewById<ListView>(R.id.listView)
            shadowOf(channels).performItemClick(channel)
            // The round ends only once PeripheralSampleFragment is gone, so the next tap is made
            // after that fragment has been removed.
            waitFor { printer.drawerDrives[channel] == 1 && menu.supportFragmentManager.fragments.none { it is PeripheralSampleFragment } }
        }
        // Each channel must have been driven exactly once, giving [1, 1].
        assertEquals(listOf(1, 1), printer.drawerDrives.toList())
    }

    private fun operationCheck(): ListMenuActivity {
        // !! fails the test if UtilityMenu has no content for OperationCheck.
        val operationCheck = UtilityMenu().getMenuContent(MenuId.OperationCheck)!!
        val activity = Robolectric.buildActivity(ListMenuActivity::class.java,
            Intent(context, ListMenuActivity::class.java).putExtras(operationCheck.bundle)).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    private companion object {
        const val ADDRESS = "127.0.8.2"
    }
}
