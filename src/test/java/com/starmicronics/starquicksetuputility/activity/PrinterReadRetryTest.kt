/*
 * Registers a LAN address with no printer behind it and, for each of three settings screens, waits
 * for the Retry dialog, presses its positive button, then waits for a second, different Retry
 * dialog. awaitRetryOffer runs the main looper by hand. It looks for a showing AlertDialogFragment
 * among the child fragments of the screen's only fragment.
 */
package com.starmicronics.starquicksetuputility.activity

import android.app.Activity
import android.content.DialogInterface
import android.os.Looper
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import dialog.AlertDialogFragment
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The CloudPRNT, Cloud Services and maintenance counter screens of a registered printer that does not
 * answer: the failed read offers Retry, and Retry reads again, ending in a new Retry offer.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class PrinterReadRetryTest {

    @Test
    fun retryReadsAgain() {
        // No printer listens on this address
        registerLanPrinter("127.0.6.64", "mC-Print3Ver1.0")
        for (screen in listOf(CloudPrntSettingActivity::class.java, StarMicronicsCloudServicesSettingActivity::class.java,
            MaintenanceCounterActivity::class.java)) {
            val activity = Robolectric.buildActivity(screen).setup().get()
            // A null previous accepts any showing dialog.
            val first = awaitRetryOffer(activity, null)
            (first.dialog as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            // Passing the first dialog makes the wait skip it, so only a new offer after the retry
            // counts.
            awaitRetryOffer(activity, first)
        }
    }

    private fun awaitRetryOffer(activity: Activity, previous: AlertDialogFragment?): AlertDialogFragment {
        // single fails unless the screen holds exactly one fragment.
        val fragment = (activity as FragmentActivity).supportFragmentManager.fragments.single()
        val end = System.currentTimeMillis() + 20000
        var offer: AlertDialogFragment? = null
        while (offer == null && System.currentTimeMillis() < end) {
            // Running queued main-thread work lets the read's result reach the screen; the short
            // sleep gives the read time between passes, within a 20 s limit.
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
            // !== compares references, so only a different dialog instance is taken as a new
            // offer.
            offer = fragment.childFragmentManager.fragments.filterIsInstance<AlertDialogFragment>()
                .firstOrNull { it !== previous && it.dialog?.isShowing == true }
        }
        assertNotNull("${activity.javaClass.simpleName} offers Retry", offer)
        return offer!!
    }
}
