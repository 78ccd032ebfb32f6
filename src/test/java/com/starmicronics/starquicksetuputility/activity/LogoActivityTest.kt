package com.starmicronics.starquicksetuputility.activity

import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Looper
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import app.logo.PrinterPreferences
import app.logo2.LogoRegistrationFragment
import com.starmicronics.starquicksetuputility.R
import com.starmicronics.starquicksetuputility.model.printer.InterfaceType
import com.starmicronics.starquicksetuputility.viewmodel.logo.LogoListViewModel
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import standins.PrinterStandIn
import java.io.File
import java.net.InetAddress

/**
 * Logo settings of a registered TSP100IV on LAN (the printer stand-in on its own loopback address):
 * a picked image opens the registration screen, whose test print sends the logo to the printer.
 * (The stand-in counts no printed jobs, so the print is not reported complete.)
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
    fun aPickedImageIsTestPrinted() {
        val context = RuntimeEnvironment.getApplication()
        val image = File(context.cacheDir, "logo.png")
        image.outputStream().use {
            Bitmap.createBitmap(64, 32, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.BLACK) }.compress(Bitmap.CompressFormat.PNG, 100, it)
        }
        val activity = Robolectric.buildActivity(LogoActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()

        // What the image picker's result hands to the list's view model
        ViewModelProvider(activity)[LogoListViewModel::class.java].logoUri = Uri.fromFile(image)
        val registration = waitFor { activity.supportFragmentManager.findFragmentById(R.id.container) as? LogoRegistrationFragment }
        // The test print button
        waitFor { registration.view?.findViewById<ViewGroup>(R.id.logoStoreButtonsContainer)?.getChildAt(0) }.performClick()

        // The logo reaches the printer as a raster image (ESC GS S)
        val raster = byteArrayOf(0x1B, 0x1D, 0x53)
        waitFor { printer.received().takeIf { r -> (0..r.size - raster.size).any { i -> raster.indices.all { r[i + it] == raster[it] } } } }
    }

    private fun <T : Any> waitFor(value: () -> T?): T {
        val end = System.currentTimeMillis() + 20000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            value()?.let { return it }
            Thread.sleep(20)
        }
        throw AssertionError("timed out")
    }

    private companion object {
        const val ADDRESS = "127.0.6.29"
    }
}
