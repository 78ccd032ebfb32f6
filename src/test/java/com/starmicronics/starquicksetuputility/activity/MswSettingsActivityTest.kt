/*
 * Opens the memory switch settings screen for a registered printer whose address has nothing
 * listening, then polls the latest dialog until its texts include Retry or 20 s pass. Both the
 * communication error and Retry must then appear in that same dialog.
 */
package com.starmicronics.starquicksetuputility.activity

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.starmicronics.starquicksetuputility.R
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/**
 * Memory switch settings of a registered printer that does not answer: the read fails and the
 * screen offers Retry with the communication error.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class MswSettingsActivityTest {

    @Test
    fun aFailedReadOffersRetry() {
        val context = RuntimeEnvironment.getApplication()
        // No printer listens on this address
        registerLanPrinter("127.0.6.30", "TSP143IVVer1.0")
        Robolectric.buildActivity(MswSettingsActivity::class.java).setup()

        var texts = emptyList<String>()
        val end = System.currentTimeMillis() + 20000
        while (context.getString(R.string.Common_Retry) !in texts && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
            // A dialog that is missing or no longer showing gives an empty list, so the loop keeps
            // waiting for the next one.
            texts = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.let { texts(it.window!!.decorView) }.orEmpty()
        }
        assertTrue(texts.toString(), context.getString(R.string.Common_CommunicateError) in texts)
        assertTrue(texts.toString(), context.getString(R.string.Common_Retry) in texts)
    }

    /**
     * Depth-first walk that collects each TextView's text, buttons included.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
