package com.starmicronics.starquicksetuputility.activity

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.NumberPicker
import com.starmicronics.starquicksetuputility.R
import com.starmicronics.starquicksetuputility.fragment.LogoStoreFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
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
 * The logo store screen opens the image it is given and shows it as a logo preview; Store, then
 * Yes, stores it in the registered printer (the stand-in on its own loopback address) under the
 * key code entered.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class LogoStoreActivityTest {

    @Test
    fun theGivenImageIsPreviewed() {
        val context = RuntimeEnvironment.getApplication()
        val file = File(context.cacheDir, "logo.png")
        file.outputStream().use {
            Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.BLACK) }
                .compress(Bitmap.CompressFormat.PNG, 100, it)
        }
        val intent = Intent(context, LogoStoreActivity::class.java)
            .putExtra(LogoStoreFragment.Bundle.FILE_URI.key, Uri.fromFile(file))

        val activity = Robolectric.buildActivity(LogoStoreActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()

        // The screen must still be open, and its preview must hold a drawable, once the queued
        // main-thread work has run.
        assertFalse(activity.isFinishing)
        assertNotNull(activity.findViewById<ImageView>(R.id.logo_preview).drawable)
    }

    @Test
    fun theImageIsStoredUnderTheEnteredKeyCode() {
        val context = RuntimeEnvironment.getApplication()
        PrinterStandIn(InetAddress.getByName("127.0.8.3"), "TSP143IV (STR-001)", byteArrayOf(0x00, 0x11, 0x62, 0x01, 0x02, 0x03)).use { printer ->
            registerLanPrinter("127.0.8.3", "TSP143IVVer1.0")
            val file = File(context.cacheDir, "logo.png")
            file.outputStream().use {
                Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.BLACK) }
                    .compress(Bitmap.CompressFormat.PNG, 100, it)
            }
            val intent = Intent(context, LogoStoreActivity::class.java)
                .putExtra(LogoStoreFragment.Bundle.FILE_URI.key, Uri.fromFile(file))
                .putExtra(LogoStoreFragment.Bundle.CAPACITY.key, printer.logoCapacity)
            val activity = Robolectric.buildActivity(LogoStoreActivity::class.java, intent).setup().get()
            shadowOf(Looper.getMainLooper()).idle()

            // Key code "AB": each picker lists the printable characters from the space on
            val (first, second) = pickers(activity.window.decorView)
            // Each picker's index counts from the space, 0x20: 'A' is 0x41, so its index is 0x41 -
            // 0x20 = 33, and 'B' gives 34.
            first.value = 'A'.code - 0x20
            second.value = 'B'.code - 0x20
            // The second child of the buttons container is taken to be Store, so this depends on
            // the layout's child order.
            activity.findViewById<ViewGroup>(R.id.logoStoreButtonsContainer).getChildAt(1).performClick()
            shadowOf(Looper.getMainLooper()).idle()
            // Confirms the question that Store raises; the printer holds the logo only some time
            // after this, hence the wait below.
            clickPositive(activity)

            waitFor { printer.logos.containsKey("AB") }
            // Exactly one key is held, so Store wrote nothing under any other code.
            assertEquals(setOf("AB"), printer.logos.keys)
        }
    }

    /**
     * Collects every NumberPicker depth-first in layout order; the destructuring above throws if
     * fewer than two are found.
     */
    private fun pickers(view: View): List<NumberPicker> = when (view) {
        is NumberPicker -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { pickers(view.getChildAt(it)) }
        else -> emptyList()
    }
}
