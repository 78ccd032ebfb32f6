package com.starmicronics.starquicksetuputility.activity

import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Looper
import android.view.ViewGroup
import android.widget.GridView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import app.binding.MultiFunctionButtonCardBinding
import app.logo.PrinterPreferences
import androidx.appcompat.app.AlertDialog
import app.logo2.LogoListFragment
import app.logo2.LogoRegistrationFragment
import app.logo2.LogoSelectedFragment
import com.google.android.material.button.MaterialButton
import com.starmicronics.starquicksetuputility.R
import com.starmicronics.starquicksetuputility.model.printer.InterfaceType
import com.starmicronics.starquicksetuputility.viewmodel.logo.LogoListViewModel
import com.starmicronics.starquicksetuputility.viewmodel.logo.LogoRegistrationViewModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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
import java.io.File
import java.net.InetAddress

/**
 * Logo settings of a registered TSP100IV on LAN (the printer stand-in on its own loopback address):
 * the list shows the logos the printer holds with their capacities, prints and deletes a selected
 * one, prints and clears them all; a picked image opens the registration screen, whose test print
 * sends the logo to the printer and whose store registers it there under the first free key code.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class LogoActivityTest {
    private lateinit var printer: PrinterStandIn

    @Before
    fun setUp() {
        System.setProperty("app.lan.printer", ADDRESS)
        printer = PrinterStandIn(InetAddress.getByName(ADDRESS), "TSP143IV (STR-001)", byteArrayOf(0x00, 0x11, 0x62, 0x01, 0x02, 0x03))
        // No printout waits to be taken, so the printer is ready for the next one
        printer.paperPresent = false
        PrinterPreferences(RuntimeEnvironment.getApplication()).apply {
            saveConnectionInfo(InterfaceType.LAN, ADDRESS, "", "00:11:62:01:02:03")
            setVersionInformation("TSP143IVVer1.0")
        }
    }

    @After
    fun tearDown() {
        printer.close()
        System.clearProperty("app.lan.printer")
    }

    @Test
    fun storedLogosAreListedPrintedDeletedAndCleared() {
        printer.logos["01"] = LOGO
        printer.logos["02"] = LOGO
        val activity = Robolectric.buildActivity(LogoActivity::class.java).setup().get()
        val viewModel = ViewModelProvider(activity)[LogoListViewModel::class.java]
        val grid = waitFor { activity.findViewById<GridView>(R.id.logoGrid)?.takeIf { it.adapter.count == 2 } }
        waitFor { viewModel.logoDatasets.value?.takeIf { it.map { logo -> logo.capacity } == listOf(30, 30) } }
        assertEquals(printer.logoCapacity, viewModel.totalCapacity.value)
        assertEquals(printer.logoCapacity - 60, viewModel.freeCapacity.value)

        // The first logo, once its screen shows it (until then the screen is busy reading it):
        // print it, reported complete, then delete it (the screen goes back to the list)
        shadowOf(grid).performItemClick(0)
        val selected = waitFor { activity.supportFragmentManager.findFragmentById(R.id.container) as? LogoSelectedFragment }
        waitFor { selected.view?.findViewById<TextView>(R.id.logoKeyCode)?.takeIf { it.text.toString() == "01" } }
        buttons(selected.requireView()).single().performClick()
        waitFor { printer.printedLogos.takeIf { it == listOf("01") && ShadowToast.showedToast(activity.getString(R.string.Common_Success)) } }
        shadowOf(activity).clickMenuItem(R.id.deleteIcon)
        confirm(activity, R.string.LogoDialogClearMessage)
        waitFor { printer.logos.keys.takeIf { it == setOf("02") } }

        // All-print (a long press on the list), reported complete
        ShadowToast.reset()
        val list = waitFor { activity.findViewById<GridView>(R.id.logoGrid)?.takeIf {
            activity.supportFragmentManager.findFragmentById(R.id.container) is LogoListFragment && it.adapter.count == 1 } }
        list.onItemLongClickListener.onItemLongClick(list, list, 0, 0)
        confirm(activity, R.string.LogoDialogAllPrintMessage)
        waitFor { printer.printedLogos.takeIf { it == listOf("01", "02") && ShadowToast.showedToast(activity.getString(R.string.Common_Success)) } }

        // All-clear from the list
        activity.findViewById<MaterialButton>(R.id.deleteButton).performClick()
        confirm(activity, R.string.LogoDialogAllClearMessage)
        waitFor { printer.logos.takeIf { it.isEmpty() } }
    }

    @Test
    fun aPrinterWithNoLogosLetsTheFirstOneBeAdded() {
        val activity = Robolectric.buildActivity(LogoActivity::class.java).setup().get()
        val viewModel = ViewModelProvider(activity)[LogoListViewModel::class.java]
        waitFor { viewModel.logoDatasets.value?.takeIf { it.isEmpty() && viewModel.totalCapacity.value == printer.logoCapacity } }

        assertTrue(activity.findViewById<MaterialButton>(R.id.addButton).isEnabled)
        assertFalse(activity.findViewById<MaterialButton>(R.id.deleteButton).isEnabled)
    }

    /** Answers Yes to the dialog that shows the message. */
    private fun confirm(activity: LogoActivity, message: Int) {
        waitFor { dialogTexts(activity).takeIf { activity.getString(message) in it } }
        (dialogs(activity).last { activity.getString(message) in texts(it.dialog!!.window!!.decorView) }.dialog as AlertDialog)
            .getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun aPickedImageIsTestPrintedAndRegisteredUnderTheFirstFreeKeyCode() {
        printer.logos["01"] = LOGO
        val activity = Robolectric.buildActivity(LogoActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()

        // What the image picker's result hands to the list's view model, once the list is read
        val list = ViewModelProvider(activity)[LogoListViewModel::class.java]
        waitFor { list.logoDatasets.value?.takeIf { it.size == 1 } }
        list.logoUri = Uri.fromFile(logoImage())
        val registration = waitFor { activity.supportFragmentManager.findFragmentById(R.id.container) as? LogoRegistrationFragment }
        // The test print button
        waitFor { registration.view?.findViewById<ViewGroup>(R.id.logoStoreButtonsContainer)?.getChildAt(0) }.performClick()

        // The logo reaches the printer as a raster image (ESC GS S)
        val raster = byteArrayOf(0x1B, 0x1D, 0x53)
        waitFor { printer.received().takeIf { r -> (0..r.size - raster.size).any { i -> raster.indices.all { r[i + it] == raster[it] } } } }

        // Store, then Yes: the printer holds the logo under the first key code it had free
        registration.requireView().findViewById<ViewGroup>(R.id.logoStoreButtonsContainer).getChildAt(1).performClick()
        waitFor { dialogs(activity).takeIf { it.isNotEmpty() } }
        clickPositive(activity)
        waitFor { printer.logos.keys.takeIf { it == setOf("01", "02") } }
    }

    @Test
    fun aPickedImageKeepsItsBrightnessWhenTheScreenTurns() {
        val controller = Robolectric.buildActivity(LogoActivity::class.java).setup()
        val list = ViewModelProvider(controller.get())[LogoListViewModel::class.java]
        waitFor { list.logoDatasets.value }
        list.logoUri = Uri.fromFile(logoImage())
        val registration = waitFor { controller.get().supportFragmentManager.findFragmentById(R.id.container) as? LogoRegistrationFragment }
        val viewModel = ViewModelProvider(registration)[LogoRegistrationViewModel::class.java]
        // The second of the screen's two bars is the brightness, here moved past its middle
        waitFor { registration.view?.let { seekBars(it).getOrNull(1) } }.progress = 150
        assertEquals(150, viewModel.sizeProgress.value)

        RuntimeEnvironment.setQualifiers("+land")
        controller.configurationChange()
        val turned = waitFor { controller.get().supportFragmentManager.findFragmentById(R.id.container)?.view?.let { seekBars(it).getOrNull(1) } }
        assertEquals(150, turned.progress)
        assertEquals(150, viewModel.sizeProgress.value)
    }

    private fun logoImage(): File = File(RuntimeEnvironment.getApplication().cacheDir, "logo.png").also { image ->
        image.outputStream().use {
            Bitmap.createBitmap(64, 32, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.BLACK) }.compress(Bitmap.CompressFormat.PNG, 100, it)
        }
    }

    private fun seekBars(view: android.view.View): List<android.widget.SeekBar> = when (view) {
        is android.widget.SeekBar -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { seekBars(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun multiFunctionButtonSettingsAreShownAndApplied() {
        System.setProperty("app.lan.printer", "127.0.8.4")
        PrinterStandIn(InetAddress.getByName("127.0.8.4"), "MCL32CI (STR-001)", byteArrayOf(0x00, 0x11, 0x62, 0x01, 0x02, 0x04)).use { label ->
            label.logos["01"] = LOGO
            label.configuration = "{\"title\":\"configuration\",\"version\":\"1.0\",\"configurations\":[{\"printer_button\":" +
                "{\"multi_function_button\":\"one_touch_label\",\"one_touch_label\":[{\"number\":1,\"logo_keycode\":\"01\",\"cut_type\":\"default\"}]}}]}"
            PrinterPreferences(RuntimeEnvironment.getApplication()).apply {
                saveConnectionInfo(InterfaceType.LAN, "127.0.8.4", "", "00:11:62:01:02:04")
                setVersionInformation("mC-Label3Ver1.0")
            }
            val activity = Robolectric.buildActivity(ObtaBexSettingsActivity::class.java).setup().get()

            // The one-touch label list shows the logo the printer holds under its key code
            waitFor { findList(activity.window.decorView)?.takeIf { list -> list.isShown
                && (list.adapter.getView(0, null, list).tag as MultiFunctionButtonCardBinding).logoKeyCode.text == "01" } }

            // The feed button choice, then Apply and Yes
            val choices = activity.findViewById<android.widget.RadioGroup>(R.id.radioGroupMultiFunction)
            choices.getChildAt(0).performClick()
            waitFor { buttons(activity.window.decorView).lastOrNull() }.performClick()
            waitFor { dialogs(activity).takeIf { it.isNotEmpty() } }
            clickPositive(activity)
            waitFor { label.configuration.takeIf { it.contains("\"multi_function_button\":\"feed_button\"") } }
        }
    }

    private fun findList(view: android.view.View): android.widget.ListView? = when (view) {
        is android.widget.ListView -> view
        is ViewGroup -> (0 until view.childCount).asSequence().mapNotNull { findList(view.getChildAt(it)) }.firstOrNull()
        else -> null
    }

    private fun buttons(view: android.view.View): List<MaterialButton> = when (view) {
        is MaterialButton -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { buttons(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun <T : Any> waitFor(value: () -> T?): T {
        val end = System.currentTimeMillis() + 30000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            value()?.let { return it }
            Thread.sleep(20)
        }
        throw AssertionError("timed out")
    }

    private companion object {
        const val ADDRESS = "127.0.8.1"
        /** A stored 16 x 8 logo as the printer keeps it: tone, width, height, color and its rows. */
        val LOGO = byteArrayOf(1, 16, 0, 8, 0, 49) + ByteArray(16) { -1 }
    }
}
