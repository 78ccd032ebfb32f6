/*
 * Tests StarConfigurationEximActivity with a label printer registered on a loopback address. The
 * test ticks the screen's only checkbox, clicks its first button and enters a password in the
 * dialog that appears. It then polls the bytes the printer received until both the read request
 * for area '!' and the password bytes appear, or 15 s pass. setUp registers the printer and
 * tearDown closes it and clears app.lan.printer.
 */
package com.starmicronics.starquicksetuputility.activity

import android.content.DialogInterface
import android.os.Looper
import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.google.android.material.button.MaterialButton
import com.google.android.material.checkbox.MaterialCheckBox
import com.starmicronics.starquicksetuputility.R
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import standins.PrinterStandIn

/**
 * Exporting the configuration of a registered mC-Label3 on LAN (the printer stand-in on its own loopback
 * address) with the printer password asked for: the password entered reaches the printer with the read
 * of the configuration in use (area '!').
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class StarConfigurationEximActivityTest {
    private lateinit var printer: PrinterStandIn

    @Before
    fun setUp() {
        printer = registeredLabelPrinter(ADDRESS)
    }

    @After
    fun tearDown() {
        printer.close()
        System.clearProperty("app.lan.printer")
    }

    @Test
    fun exportReadsTheConfigurationWithThePassword() {
        val activity = Robolectric.buildActivity(StarConfigurationEximActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val views = views(activity.window.decorView)
        // single() fails unless exactly one MaterialCheckBox is on screen. The first
        // MaterialButton is taken in view tree order.
        views.filterIsInstance<MaterialCheckBox>().single().performClick()
        views.filterIsInstance<MaterialButton>().first().performClick()
        shadowOf(Looper.getMainLooper()).idle()

        // single() fails unless the activity holds exactly one fragment; the password dialog is a
        // DialogFragment among that fragment's children.
        val fragment = activity.supportFragmentManager.fragments.single()
        val dialog = fragment.childFragmentManager.fragments.filterIsInstance<DialogFragment>().single().dialog as AlertDialog
        dialog.findViewById<EditText>(R.id.passwordEditText)!!.setText("secret1")
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()

        // Request and password are matched as contiguous byte runs anywhere in the received bytes,
        // so traffic before, between or after them is ignored.
        val request = byteArrayOf(0x1B, 0x1D, 0x29, '!'.code.toByte()).toList()
        val password = "secret1".toByteArray().toList()
        val end = System.currentTimeMillis() + 15000
        var received = emptyList<Byte>()
        // windowed(n) yields every run of n consecutive bytes, and a list shorter than n yields
        // none. received() is read anew on each pass.
        while (!(request in received.windowed(4) && password in received.windowed(password.size)) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
            received = printer.received().toList()
        }
        // A timeout ends the loop without failing; these asserts then report which part is
        // missing.
        assertTrue(request in received.windowed(4))
        assertTrue(password in received.windowed(password.size))
    }


    private companion object {
        /**
         * This test's own printer address, distinct from the other tests' addresses.
         */
        const val ADDRESS = "127.0.6.63"
    }
}
