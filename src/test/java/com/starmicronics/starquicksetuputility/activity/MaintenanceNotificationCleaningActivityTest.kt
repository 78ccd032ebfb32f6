package com.starmicronics.starquicksetuputility.activity

import android.content.Intent
import android.os.Looper
import android.view.View
import com.google.android.material.button.MaterialButton
import com.google.android.material.checkbox.MaterialCheckBox
import dialog.AlertDialogFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import standins.PrinterStandIn
import java.net.InetAddress

/**
 * The cleaning notification: Apply is offered only once cleaning is checked as done, and Apply sends the
 * cleaning notice to the registered printer and reports the outcome in a dialog (here no printer answers
 * on 127.0.0.62); with the printer stand-in's cleaning due, the main menu shows the cleaning notice until
 * Apply tells the printer the cleaning is done.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class MaintenanceNotificationCleaningActivityTest {

    @Test
    fun applyIsOfferedAfterCleaningAndReportsItsOutcome() {
        registerLanPrinter("127.0.0.62", "mC-Label3Ver1.0")
        val activity = Robolectric.buildActivity(MaintenanceNotificationCleaningActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val root = activity.window.decorView
        val apply = find<MaterialButton>(root)
        assertFalse(apply.isEnabled)

        find<MaterialCheckBox>(root).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(apply.isEnabled)

        apply.performClick()
        // single() requires the activity to host exactly one fragment; the outcome dialog is
        // looked for among that fragment's children.
        val fragment = activity.supportFragmentManager.fragments.single()
        val end = System.currentTimeMillis() + 20000
        // Runs the queued main-thread work and sleeps 50 ms per round, for at most 20 s, until an
        // AlertDialogFragment appears.
        while (fragment.childFragmentManager.fragments.none { it is AlertDialogFragment } && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
        // Exactly one dialog must be present, so one tap on Apply gives one report.
        assertEquals(1, fragment.childFragmentManager.fragments.count { it is AlertDialogFragment })
    }

    @Test
    fun theCleaningNoticeShowsUntilTheCleaningIsApplied() {
        // The property is cleared in finally, so a failure here cannot leave it set for the next
        // test.
        System.setProperty("app.lan.printer", "127.0.10.3")
        val printer = PrinterStandIn(InetAddress.getByName("127.0.10.3"), "MCL32CI (STR-001)", byteArrayOf(0x00, 0x11, 0x62, 0x01, 0x02, 0x03))
        try {
            // Cleaning is marked due before the main screen opens, so the screen's first status
            // read already finds it.
            printer.cleaningDue = true
            registerLanPrinter("127.0.10.3", "mC-Label3Ver1.0")
            val main = Robolectric.buildActivity(MainActivity::class.java, Intent(Intent.ACTION_MAIN)).setup()
            val notice = main.get().findViewById<View>(com.starmicronics.starquicksetuputility.R.id.cleaningStatusView)
            waitFor { notice.visibility == View.VISIBLE }
            assertEquals(View.VISIBLE, notice.visibility)

            val activity = Robolectric.buildActivity(MaintenanceNotificationCleaningActivity::class.java).setup().get()
            shadowOf(Looper.getMainLooper()).idle()
            find<MaterialCheckBox>(activity.window.decorView).performClick()
            find<MaterialButton>(activity.window.decorView).performClick()
            waitFor { dialogTexts(activity).isNotEmpty() }
            assertTrue(dialogTexts(activity).toString(), activity.getString(com.starmicronics.starquicksetuputility.R.string.Common_Success) in dialogTexts(activity))

            // The main screen is taken through pause and resume after the cleaning has been
            // applied, and its notice must then become hidden.
            main.pause().resume()
            waitFor { notice.visibility == View.GONE }
            assertEquals(View.GONE, notice.visibility)
        } finally {
            printer.close()
            System.clearProperty("app.lan.printer")
        }
    }

    /**
     * single() fails on zero or several matches, so a tap can never land on a control other than
     * the one meant.
     */
    private inline fun <reified T : View> find(view: View): T =
        views(view).filterIsInstance<T>().single()

}
