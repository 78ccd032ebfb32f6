package com.starmicronics.starquicksetuputility.activity

import android.content.Intent
import android.os.Looper
import app.logo.PrinterPreferences
import com.starmicronics.starquicksetuputility.R
import com.starmicronics.starquicksetuputility.model.menu.MenuId
import com.starmicronics.starquicksetuputility.model.printer.InterfaceType
import org.junit.After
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
import standins.CustomizerStandIn
import java.net.InetAddress
import java.net.InetSocketAddress

/**
 * Rows of the main menu as a user taps them: the registered printer in the header, the reset of a
 * customized menu, the online manual and the licence list.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class MenuEntryTest {
    private val context = RuntimeEnvironment.getApplication()

    @After
    fun tearDown() {
        System.clearProperty("app.server.customizer")
    }

    @Test
    fun headerShowsTheRegisteredPrinter() {
        PrinterPreferences(context).saveConnectionInfo(InterfaceType.LAN, "192.0.2.10", "TSP100IV", "00:11:62:01:02:03")
        val main = launch()

        // Only texts under R.id.container are searched, so the header must show the saved address
        // and MAC there, plus one text that starts with the found-on-LAN label.
        val header = texts(main.findViewById(R.id.container))
        assertTrue(header.toString(), "192.0.2.10" in header)
        assertTrue(header.toString(), "00:11:62:01:02:03" in header)
        assertTrue(header.toString(), header.any { it.startsWith(context.getString(R.string.PrinterSearch_FoundLAN)) })
    }

    @Test
    fun resetMenuRestoresTheStandardMenu() {
        // Port 0 lets the system pick a free port; url() then reports the one in use.
        CustomizerStandIn(InetSocketAddress(InetAddress.getLoopbackAddress(), 0)).use { customizer ->
            System.setProperty("app.server.customizer", customizer.url())
            // The menu is stored under dealer-1, the same identifier the launch intent carries
            // below.
            customizer.put("dealer-1", """{"title":"Dealer","display_name":"Dealer menu","version":"3",
                "min_app_version":{"android":"1.7.0"},"menu_settings":[{"id":10,"visible":true,"move_to_top":false,"name":""}]}""")
            val main = Robolectric.buildActivity(MainActivity::class.java, Intent().putExtra("parse_identifier", true)
                .putExtra("uri_scheme_key", "starquicksetuputility://setting?custom_identifier=dealer-1")).setup().get()
            // The custom menu is applied only after a dialog is confirmed; after that the Settings
            // row is no longer listed.
            waitFor { dialogs(main).isNotEmpty() }
            clickPositive(main)
            assertFalse(MenuId.Settings.toString() in texts(main.window.decorView))

            tap(main, MenuId.MenuCustomizeInitialize.toString())
            // The reset asks before it acts, and its question must be shown before it is
            // confirmed.
            assertTrue(context.getString(R.string.MenuCustomize_Initialize_AskApplyMessage) in dialogTexts(main))
            clickPositive(main)

            val screen = texts(main.window.decorView)
            listOf(MenuId.InitialSettings, MenuId.OperationCheck, MenuId.Settings, MenuId.OnlineManual, MenuId.Others)
                .forEach { assertTrue("$it in $screen", it.toString() in screen) }
            assertFalse(screen.toString(), MenuId.MenuCustomizeInitialize.toString() in screen)
        }
    }

    @Test
    fun onlineManualOpensTheManualInTheBrowser() {
        val main = launch()
        tap(main, MenuId.OnlineManual.toString())
        // The intent started by the tap is fed into UrlRedirectActivity, which must start the
        // browser intent and then finish.
        val redirect = Robolectric.buildActivity(UrlRedirectActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()

        val browser = shadowOf(redirect).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, browser.action)
        assertEquals(context.getString(R.string.online_manual_gw), browser.dataString)
        assertTrue(redirect.isFinishing)
    }

    @Test
    fun othersListsTheLicences() {
        val main = launch()
        tap(main, MenuId.Others.toString())
        // Two hops: Others opens a ListMenuActivity, and that activity's License row opens
        // LicenseActivity.
        val others = Robolectric.buildActivity(ListMenuActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        tap(others, MenuId.License.toString())
        val licences = Robolectric.buildActivity(LicenseActivity::class.java, shadowOf(others).nextStartedActivity).setup().get()

        val screen = texts(licences.window.decorView)
        // The licence screen must list at least one library together with its licence name.
        assertTrue(screen.toString(), "Retrofit" in screen && "Apache License 2.0" in screen)
    }

    /**
     * Idles the main looper after setup, so posted work has run before the first tap.
     */
    private fun launch(): MainActivity {
        val main = Robolectric.buildActivity(MainActivity::class.java, Intent(Intent.ACTION_MAIN)).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        return main
    }
}
