package com.starmicronics.starquicksetuputility.activity

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import app.logo.PrinterPreferences
import com.google.android.material.button.MaterialButton
import com.google.android.material.checkbox.MaterialCheckBox
import com.starmicronics.starquicksetuputility.model.printer.InterfaceType
import dialog.AlertDialogFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The cleaning notification: Apply is offered only once cleaning is checked as done, and Apply sends the
 * cleaning notice to the registered printer and reports the outcome in a dialog (here no printer answers
 * on 127.0.0.62).
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class MaintenanceNotificationCleaningActivityTest {

    @Test
    fun applyIsOfferedAfterCleaningAndReportsItsOutcome() {
        PrinterPreferences(RuntimeEnvironment.getApplication()).apply {
            saveConnectionInfo(InterfaceType.LAN, "127.0.0.62", "", "00:11:62:01:02:03")
            setVersionInformation("mC-Label3Ver1.0")
        }
        val activity = Robolectric.buildActivity(MaintenanceNotificationCleaningActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val root = activity.window.decorView
        val apply = find<MaterialButton>(root)
        assertFalse(apply.isEnabled)

        find<MaterialCheckBox>(root).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(apply.isEnabled)

        apply.performClick()
        val fragment = activity.supportFragmentManager.fragments.single()
        val end = System.currentTimeMillis() + 20000
        while (fragment.childFragmentManager.fragments.none { it is AlertDialogFragment } && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
        assertEquals(1, fragment.childFragmentManager.fragments.count { it is AlertDialogFragment })
    }

    private inline fun <reified T : View> find(view: View): T =
        views(view).filterIsInstance<T>().single()

    private fun views(view: View): List<View> =
        listOf(view) + if (view is ViewGroup) (0 until view.childCount).flatMap { views(view.getChildAt(it)) } else emptyList()
}
