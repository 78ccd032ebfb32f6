/*
 * Drives the Initial Settings menu under Robolectric and checks that finishing each guide starts
 * the right next screen. Before each test, setUp stores a LAN printer's connection, version and
 * serial in PrinterPreferences. finishGuide builds ListMenuActivity from the section's bundle,
 * taps the row, builds the ImagePageControlActivity it started and presses the next button until
 * something else starts. Each test then builds that returned activity and checks what it starts in
 * turn.
 */
package com.starmicronics.starquicksetuputility.menu

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.ListView
import app.galmetia.GalmeTiaSettingFragment
import app.logo.PrinterPreferences
import com.starmicronics.starquicksetuputility.R
import com.starmicronics.starquicksetuputility.activity.GalmeTiaSettingActivity
import com.starmicronics.starquicksetuputility.activity.ImagePageControlActivity
import com.starmicronics.starquicksetuputility.activity.ListMenuActivity
import com.starmicronics.starquicksetuputility.activity.PrinterSearchActivity
import com.starmicronics.starquicksetuputility.activity.UrlRedirectActivity
import com.starmicronics.starquicksetuputility.fragment.PrinterSearchFragment
import com.starmicronics.starquicksetuputility.model.menu.MenuId
import com.starmicronics.starquicksetuputility.model.menu.UtilityMenu
import com.starmicronics.starquicksetuputility.model.printer.InterfaceType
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

/**
 * Initial Settings rows as a user reaches them from the menu with a LAN printer registered: each
 * guide ends with its button, which opens the next step.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class InitialSettingsTest {
    private val context = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        // Runs before every test so the screens find a registered LAN printer; the serial set here
        // is the one the cloud test expects after serial_number in the account page address.
        PrinterPreferences(context).apply {
            saveConnectionInfo(InterfaceType.LAN, "127.0.0.3", "", "00:11:62:01:02:03")
            setVersionInformation("TSP143IVVer1.0")
            setSerialNumber("2580020000001")
        }
    }

    /** Taps the Initial Settings row of [row], then the guide's button until it opens what follows. */
    private fun finishGuide(row: MenuId): Intent {
        val section = UtilityMenu().getMenuContent(MenuId.InitialSettings)!!
        val menu = Robolectric.buildActivity(ListMenuActivity::class.java,
            Intent(context, ListMenuActivity::class.java).putExtras(section.bundle)).setup().get()
        val list = menu.findViewById<ListView>(R.id.listView)
        // The row is found by the displayed text, so this relies on MenuId.toString matching the
        // row's label.
        val position = shadowOf(list).findIndexOfItemContainingText(row.toString())
        // Clicking with the adapter's own view for that position fires the list's item click
        // listener as a tap would.
        list.performItemClick(list.adapter.getView(position, null, list), position, 0)

        // nextStartedActivity removes the intent from the shadow's queue, so each started intent
        // is read once.
        val guideIntent = shadowOf(menu).nextStartedActivity
        assertEquals(ImagePageControlActivity::class.java.name, guideIntent.component!!.className)
        val guide = Robolectric.buildActivity(ImagePageControlActivity::class.java, guideIntent).setup().get()
        val next = guide.findViewById<View>(R.id.nextButton)
        // Each press may only post work, so the main looper is idled before checking; the first
        // press that starts an activity returns that intent out of finishGuide through the inline
        // repeat, and after ten presses without one the test fails.
        repeat(10) {
            next.performClick()
            shadowOf(Looper.getMainLooper()).idle()
            shadowOf(guide).nextStartedActivity?.let { return it }
        }
        throw AssertionError("The guide of $row opened nothing")
    }

    @Test
    fun cloudServicesOpenTheAccountPageForThePrinter() {
        val redirect = finishGuide(MenuId.UseStarMicronicsCloudServices)
        assertEquals(UrlRedirectActivity::class.java.name, redirect.component!!.className)

        val activity = Robolectric.buildActivity(UrlRedirectActivity::class.java, redirect).setup().get()
        val browser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, browser.action)
        // The account page address must carry the serial number stored in setUp and os=Android.
        assertEquals("https://account-manager.cloud.example/utility?serial_number=2580020000001&os=Android&uricode=41000100",
            browser.dataString)
        // The redirect screen finishes itself after handing the address to a viewer.
        assertTrue(activity.isFinishing)
    }

    @Test
    fun tetherLanSettingAsksForTheUsbPrinter() {
        val setting = finishGuide(MenuId.UseGalmeTia)
        assertEquals(GalmeTiaSettingActivity::class.java.name, setting.component!!.className)

        val activity = Robolectric.buildActivity(GalmeTiaSettingActivity::class.java, setting).setup().get()
        // Idling runs the fragment work posted during setup before the fragments are inspected.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(activity.supportFragmentManager.fragments.any { it is GalmeTiaSettingFragment })
        val search = shadowOf(activity).nextStartedActivity
        assertEquals(PrinterSearchActivity::class.java.name, search.component!!.className)
        // The default false makes a missing extra fail the check.
        assertTrue(search.getBooleanExtra(PrinterSearchFragment.BundleKey.USB.key, false))
    }
}
