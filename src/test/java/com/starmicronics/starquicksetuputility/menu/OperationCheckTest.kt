package com.starmicronics.starquicksetuputility.menu

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Looper
import android.widget.ListView
import app.logo.PrinterPreferences
import com.starmicronics.starquicksetuputility.R
import com.starmicronics.starquicksetuputility.activity.ListMenuActivity
import com.starmicronics.starquicksetuputility.activity.SampleReceiptDetailActivity
import com.starmicronics.starquicksetuputility.model.menu.MenuId
import com.starmicronics.starquicksetuputility.model.menu.UtilityMenu
import com.starmicronics.starquicksetuputility.model.printer.InterfaceType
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
import org.robolectric.shadows.ShadowToast
import standins.PrinterStandIn
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.net.InetAddress

/**
 * Operation check rows as a user reaches them from the menu, with a LAN printer registered at the
 * printer stand-in on 127.0.0.3 (a loopback address of its own): the print jobs go out through the printer library and end in the
 * success toast once the printer reports them printed.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class OperationCheckTest {
    private val context = RuntimeEnvironment.getApplication()
    private val address = "127.0.0.3"
    private lateinit var printer: PrinterStandIn

    @Before
    fun setUp() {
        // Set before any screen is built, so every print in the test goes to this address.
        System.setProperty("app.lan.printer", address)
        printer = PrinterStandIn(InetAddress.getByName(address), "TSP143IV (STR-001)", byteArrayOf(0x00, 0x11, 0x62, 0x01, 0x02, 0x03))
        // With paper reported absent, the tests below still expect the success toast.
        printer.paperPresent = false
        PrinterPreferences(context).apply {
            saveConnectionInfo(InterfaceType.LAN, address, "", "00:11:62:01:02:03")
            setVersionInformation("TSP143IVVer1.0")
        }
    }

    @After
    fun tearDown() {
        // setUp opens a new printer for every test, so each one is closed here before the property
        // is cleared.
        printer.close()
        System.clearProperty("app.lan.printer")
    }

    private fun idleUntil(condition: () -> Boolean) {
        // The loop stops when the condition holds or twenty seconds pass; it never fails by
        // itself, so callers assert the condition afterwards.
        val end = System.currentTimeMillis() + 20000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            // The 20 ms pause gives the printing threads time between looper passes.
            Thread.sleep(20)
        }
    }

    private fun clickRow(list: ListView, text: String) {
        val position = shadowOf(list).findIndexOfItemContainingText(text)
        list.performItemClick(list.adapter.getView(position, null, list), position, 0)
        // Idling runs the click's posted work before the caller looks for started activities or
        // toasts.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Opens the Operation Check menu and taps the row of [row]. */
    private fun tapOperationCheckRow(row: MenuId): ListMenuActivity {
        val section = UtilityMenu().getMenuContent(MenuId.OperationCheck)!!
        val intent = Intent(context, ListMenuActivity::class.java).putExtras(section.bundle)
        val menu = Robolectric.buildActivity(ListMenuActivity::class.java, intent).setup().get()
        clickRow(menu.findViewById(R.id.listView), row.toString())
        return menu
    }

    /**
     * False until a toast with the Common_Success text has been shown.
     */
    private fun successShown() = ShadowToast.getTextOfLatestToast() == context.getString(R.string.Common_Success)

    @Test
    fun detailedPrintTestPrintsTheTextReceipt() {
        val next = shadowOf(tapOperationCheckRow(MenuId.PrintDetailTest)).nextStartedActivity
        assertEquals(SampleReceiptDetailActivity::class.java.name, next.component!!.className)
        val screen = Robolectric.buildActivity(SampleReceiptDetailActivity::class.java, next).setup().get()

        clickRow(screen.findViewById(R.id.printDataSelectList), context.getString(R.string.SamplePrint_TextReceiptContents))
        idleUntil { successShown() }

        assertTrue(successShown())
        // More than 500 bytes shows that the text receipt itself arrived.
        assertTrue(printer.received().size > 500)
    }

    @Test
    fun detailedPrintTestStillPrintsAfterTheScreenIsRecreated() {
        val next = shadowOf(tapOperationCheckRow(MenuId.PrintDetailTest)).nextStartedActivity
        // recreate() destroys and rebuilds the screen, so printing must still work from the
        // rebuilt instance.
        val screen = Robolectric.buildActivity(SampleReceiptDetailActivity::class.java, next).setup().recreate().get()

        clickRow(screen.findViewById(R.id.printDataSelectList), context.getString(R.string.SamplePrint_TextReceiptContents))
        idleUntil { successShown() }
        assertTrue(successShown())
    }

    @Test
    fun printPhotoPrintsThePickedImage() {
        val menu = tapOperationCheckRow(MenuId.PrintPhoto)
        // The photo row starts a picker for a result instead of a screen.
        val pick = shadowOf(menu).nextStartedActivityForResult
        assertEquals(Intent.ACTION_PICK, pick.intent.action)

        val png = ByteArrayOutputStream()
        // A blank 600 x 300 bitmap encoded as PNG at quality 100 serves as the picked photo.
        Bitmap.createBitmap(600, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png)
        val image = Uri.parse("content://gallery.example/image.png")
        // The app's content resolver now reads the PNG bytes when it opens this Uri.
        shadowOf(context.contentResolver).registerInputStreamSupplier(image) { ByteArrayInputStream(png.toByteArray()) }
        // Returns RESULT_OK with the Uri as data, as a picker would, which starts the photo print.
        shadowOf(menu).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(image))
        idleUntil { successShown() }

        assertTrue(successShown())
        // Raster lines of the image, far more than the print set-up alone
        assertTrue(printer.received().size > 10000)
    }
}
