package com.starmicronics.starquicksetuputility.activity

import android.content.DialogInterface
import android.os.Looper
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.starmicronics.starquicksetuputility.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import standins.McwStandIn
import java.net.InetAddress
import java.time.Duration

/**
 * The wireless LAN unit settings screen against the unit stand-in on 127.0.6.65: the unit found by the
 * search is selected and its firmware version shown, and an uplink SSID and password applied there reach the unit.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class McwAdvancedSettingActivityTest {

    @Test
    fun theFoundUnitIsShownAndTakesTheAppliedUplinkAndPassword() {
        System.setProperty("app.lan.mcw", "127.0.6.65")
        val unit = McwStandIn(InetAddress.getByName("127.0.6.65"), byteArrayOf(0x00, 0x11, 0x62, 0x0a, 0x0b, 0x0c), "MCW10")
        try {
            val activity = Robolectric.buildActivity(McwAdvancedSettingActivity::class.java).setup().get()
            val version = activity.findViewById<TextView>(R.id.mcwStatusFirmwareVersionText)
            // The fields are filled only after the version text reads 1.0, so the edits come after
            // the unit has been found and shown.
            waitFor { version.text.toString() == "1.0" }

            activity.findViewById<TextView>(R.id.mcwInfRadioButton).performClick()
            activity.findViewById<TextView>(R.id.mcwInfSsidEditText).text = "shop"
            activity.findViewById<TextView>(R.id.mcwInfPasswordEditText).text = "shop-pass"
            activity.findViewById<TextView>(R.id.mcwAdvancedApplyButton).performClick()
            shadowOf(Looper.getMainLooper()).idle()
            val fragment = activity.supportFragmentManager.fragments.single()
            // Applying raises exactly one confirmation DialogFragment among the screen fragment's
            // children; its positive button sends the settings.
            val confirm = fragment.childFragmentManager.fragments.filterIsInstance<DialogFragment>().single()
            (confirm.dialog as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            waitFor { unit.settings()["ssid"] == "shop" && unit.settings()["uplink_password"] == "shop-pass" }
            // The screen tells of the success 5 s later: the test ends once it has, leaving no dialog to come
            waitFor {
                // Each check moves the main looper's clock forward by 500 ms, so about ten checks
                // cover the 5 s delay; the final check inside waitFor adds 500 ms more.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
                // The confirmation dialog is excluded, so only a newly shown dialog ends the wait.
                fragment.childFragmentManager.fragments.filterIsInstance<DialogFragment>().any { it !== confirm && it.dialog?.isShowing == true }
            }
        } finally {
            unit.close()
            System.clearProperty("app.lan.mcw")
        }
    }

    /**
     * The closing assertEquals evaluates condition once more, so a condition with side effects,
     * like the one above, runs one extra time.
     */
    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 20000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
        assertEquals(true, condition())
    }
}
