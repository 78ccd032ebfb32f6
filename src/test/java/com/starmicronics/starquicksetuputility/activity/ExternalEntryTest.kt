/*
 * Drives the app's external entry points under Robolectric. Each link is an ACTION_VIEW intent
 * that follow passes through UriSchemeReceiverActivity to the activity it hands on to, which then
 * talks to CustomizerStandIn, LabelBuilderStandIn or PrinterStandIn servers on loopback. The
 * customizer server is created per test and reaches the app through the app.server.customizer
 * property, which tearDown clears. Tests in which the app must appear started from outside first
 * set the task root with appTaskRoot. Background work is awaited through waitFor, which idles the
 * main looper while it polls.
 */
package com.starmicronics.starquicksetuputility.activity

import android.app.Activity
import android.app.ActivityManager
import android.content.Intent
import android.net.Uri
import android.os.Looper
import app.logo.PrinterPreferences
import com.starmicronics.starquicksetuputility.R
import com.starmicronics.starquicksetuputility.fragment.PrinterRegistrationFragment
import com.starmicronics.starquicksetuputility.model.printer.InterfaceType
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAppTask
import org.robolectric.shadows.ShadowToast
import org.robolectric.util.ReflectionHelpers
import standins.CustomizerStandIn
import standins.LabelBuilderStandIn
import standins.PrinterStandIn
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URI
import java.util.Base64

/**
 * The app's entries from outside: links of the custom scheme (menu customization, update prompt, a
 * printer to register, the cloud services result, a label image download) through
 * UriSchemeReceiverActivity, and the USB attach trampoline, against the customizer, label builder
 * and printer stand-ins on this machine.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class ExternalEntryTest {
    private val context = RuntimeEnvironment.getApplication()
    /**
     * Port 0 lets the system pick a free port; url() reports where the server ended up.
     */
    private val customizer = CustomizerStandIn(InetSocketAddress(InetAddress.getLoopbackAddress(), 0))

    @Before
    fun setUp() {
        // The customizer address travels through a system property, so the app asks this test's
        // own server.
        System.setProperty("app.server.customizer", customizer.url())
    }

    @After
    fun tearDown() {
        customizer.close()
        System.clearProperty("app.server.customizer")
    }

    @Test
    fun settingLinkAppliesTheCustomizedMenu() {
        // Menu JSON stored under dealer-1: entry 10 gets a custom name and entry 400 is flagged to
        // move to the top.
        customizer.put("dealer-1", """{"title":"Dealer","display_name":"Dealer menu","version":"3",
            "min_app_version":{"android":"1.7.0"},
            "menu_settings":[{"id":10,"visible":true,"move_to_top":false,"name":"Dealer set-up"},
            {"id":50,"visible":true,"move_to_top":false,"name":""},{"id":400,"visible":true,"move_to_top":true,"name":""}]}""")

        val main = follow(link("starquicksetuputility://setting?custom_identifier=dealer-1"), MainActivity::class.java)
        // The menu is applied only after a fetch from the server, and the dialog showing marks
        // that point.
        waitFor { dialogs(main).isNotEmpty() }

        val screen = texts(main.window.decorView)
        assertTrue(screen.toString(), "Dealer set-up" in screen)
        // The operation-check row must be absent from the menu built from this list.
        assertFalse(screen.toString(), context.getString(R.string.Menu_OperationCheck) in screen)
        assertTrue(screen.toString(), context.getString(R.string.MainList_BottomSystemName, "Dealer menu") in screen)
        assertTrue(context.getString(R.string.MainList_DialogFirstSuccessMessage, "Dealer menu") in dialogTexts(main))
    }

    @Test
    fun unreachableCustomizerOffersARetryThatAppliesTheMenu() {
        // The port is kept before closing so that a second server can later listen on the very
        // address the app already tried.
        val address = InetSocketAddress(InetAddress.getLoopbackAddress(), URI.create(customizer.url()).port)
        customizer.close()
        val main = follow(link("starquicksetuputility://setting?custom_identifier=dealer-3"), MainActivity::class.java)
        waitFor { dialogs(main).isNotEmpty() }
        // With nothing listening, the app offers a retry instead of the success dialog.
        assertTrue(context.getString(R.string.MainList_DialogNotOptimizationMessage) in dialogTexts(main))

        CustomizerStandIn(address).use { server ->
            server.put("dealer-3", """{"title":"Dealer","display_name":"Dealer menu","version":"3",
                "min_app_version":{"android":"1.7.0"},"menu_settings":[{"id":10,"visible":true,"move_to_top":false,"name":""}]}""")
            // The positive button retries; the server must still be open at this point, because
            // use closes it when the block ends.
            clickPositive(main)
            waitFor { dialogs(main).isNotEmpty() }
        }
        assertTrue(context.getString(R.string.MainList_DialogFirstSuccessMessage, "Dealer menu") in dialogTexts(main))
        // After the retry the menu comes from dealer-3, whose list also leaves out the
        // operation-check row.
        assertFalse(context.getString(R.string.Menu_OperationCheck) in texts(main.window.decorView))
    }

    @Test
    fun customizationForANewerAppOpensTheStorePage() {
        customizer.put("dealer-2", """{"title":"Dealer","display_name":"Dealer menu","version":"3",
            "min_app_version":{"android":"9.0.0"},"menu_settings":[]}""")

        val main = follow(link("starquicksetuputility://setting?custom_identifier=dealer-2"), MainActivity::class.java)
        waitFor { dialogs(main).isNotEmpty() }
        // A min_app_version above the running app brings up the update prompt instead of applying
        // the menu.
        assertTrue(context.getString(R.string.MainList_DialogNeedToUpdateMessage) in dialogTexts(main))
        clickPositive(main)

        assertEquals("market://details?id=com.starmicronics.starquicksetuputility", shadowOf(main).nextStartedActivity.dataString)
    }

    @Test
    fun printerLinkSearchesAndRegistersTheNamedPrinter() {
        System.setProperty("app.lan.printer", "127.0.0.1")
        try {
            // Both link forms, one naming the printer by its MAC address and one by its TCP port
            // name, must end in the same registration.
            PrinterStandIn(InetAddress.getByName("127.0.0.1"), "TSP143IV", byteArrayOf(0x00, 0x11, 0x62, 0x01, 0x02, 0x03)).use {
              for (query in listOf("stario10_interface_type=Lan&stario10_identifier=00:11:62:01:02:03", "stario_portname=TCP:127.0.0.1")) {
                // Connection info is emptied first, so the identifier check below passes only once
                // this round's link has registered the printer.
                PrinterPreferences(context).saveConnectionInfo(InterfaceType.LAN, "", "", "")
                val main = follow(link("starquicksetuputility://setting?$query"), MainActivity::class.java)
                // MainActivity hands on to PrinterSearchActivity, whose intent is then built into
                // a real activity so the search runs.
                waitFor { shadowOf(main).peekNextStartedActivity() != null }
                val search = Robolectric.buildActivity(PrinterSearchActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
                // Looked up on every call, since the registration fragment is added to the search
                // fragment only after a printer is found.
                val registration = {
                    search.supportFragmentManager.findFragmentByTag("PrinterSearchFragment")
                        ?.childFragmentManager?.findFragmentByTag("PrinterRegistrationFragment")
                }
                waitFor { registration() != null }

                // The first printer found with that MAC address is registered without a prompt
                val arguments = registration()!!.requireArguments()
                // The identifier is the printer's IP address even when the link named the printer
                // by its MAC.
                assertEquals("127.0.0.1", arguments.getString(PrinterRegistrationFragment.BundleKey.IDENTIFIER.key))
                assertEquals("00:11:62:01:02:03", arguments.getString(PrinterRegistrationFragment.BundleKey.MAC_ADDRESS.key))
                assertTrue(arguments.containsKey(PrinterRegistrationFragment.BundleKey.SKIP_DIALOG.key))
                // The registration is saved later than the fragment appears, hence the wait.
                waitFor { PrinterPreferences(context).getIdentifier().isNotEmpty() }
                assertEquals("127.0.0.1", PrinterPreferences(context).getIdentifier())
              }
            }
        } finally {
            System.clearProperty("app.lan.printer")
        }
    }

    @Test
    fun cloudServicesResultIsShownOnTheMainScreen() {
        // Makes the receiver look like the task's root, as when the link itself started the app.
        appTaskRoot(UriSchemeReceiverActivity::class.java)
        val main = follow(link("starquicksetuputility://open?code=615b479d"), MainActivity::class.java)
        waitFor { dialogs(main).isNotEmpty() }

        // The completion message for the cloud services result reaches a dialog on the main
        // screen.
        assertTrue(context.getString(R.string.UriOpenRegistrationSmcsCompleted) in dialogTexts(main))
    }

    @Test
    fun labelImageIsDownloadedAndSavedAsADocument() {
        LabelBuilderStandIn(InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0)).use { server ->
            // A 1x1 grey PNG
            val png = Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAAAAAA6fptVAAAACklEQVR4nGNgAAAAAgABSK+kcQAAAABJRU5ErkJggg==")
            // The server serves the PNG at this path under the name label-7.png, which differs
            // from the path's a.png.
            server.put("/labels/a.png", "label-7.png", png)
            // The download link carries the full URL in URL-safe Base64 without padding.
            val code = Base64.getUrlEncoder().withoutPadding().encodeToString("${server.url()}/labels/a.png".toByteArray())

            val download = follow(link("starquicksetuputility://download?code=$code"), LabelBuilderImageDownloadActivity::class.java)
            waitFor { shadowOf(download).peekNextStartedActivityForResult() != null }
            val save = shadowOf(download).nextStartedActivityForResult.intent
            assertEquals(Intent.ACTION_CREATE_DOCUMENT, save.action)
            // The suggested title is the name the server gave, not the one in the URL path.
            assertEquals("label-7.png", save.getStringExtra(Intent.EXTRA_TITLE))

            val file = File.createTempFile("label", ".png").apply { deleteOnExit() }
            // Answers the save picker with the temp file's URI, then runs the main looper so the
            // write and the toast happen.
            shadowOf(download).receiveResult(save, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
            shadowOf(Looper.getMainLooper()).idle()

            // Only the first four bytes are compared, enough to show the PNG data reached the
            // file.
            assertArrayEquals(png.copyOf(4), file.readBytes().copyOf(4))
            assertEquals(context.getString(R.string.Common_Success), ShadowToast.getTextOfLatestToast())
            // After saving, the download screen hands back to MainActivity.
            assertEquals(MainActivity::class.java.name, shadowOf(download).nextStartedActivity.component!!.className)
        }
    }

    @Test
    fun labelDownloadFailuresShowTheirDialogAndReturnToTheMenu() {
        LabelBuilderStandIn(InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0)).use { server ->
            val missing = "${server.url()}/labels/none.png"
            // The customizer's port is read first and the customizer then closed, leaving an
            // address it no longer listens on.
            val unreachable = "http://127.0.0.1:${URI.create(customizer.url()).port}/labels/a.png".also { customizer.close() }
            // mapOf keeps insertion order, so the 404 case runs before the unreachable one, each
            // with a fresh download activity.
            mapOf(missing to context.getString(R.string.LabelBuilder_UnexpectedErrorMessage, 404),
                unreachable to context.getString(R.string.LabelBuilder_CommunicationErrorMessage)).forEach { (url, message) ->
                val code = Base64.getUrlEncoder().withoutPadding().encodeToString(url.toByteArray())
                val download = follow(link("starquicksetuputility://download?code=$code"), LabelBuilderImageDownloadActivity::class.java)
                waitFor { dialogs(download).isNotEmpty() }
                assertTrue(dialogTexts(download).toString(), message in dialogTexts(download))

                clickPositive(download)
                // Either failure, once acknowledged, returns to MainActivity and finishes the
                // download screen.
                assertEquals(MainActivity::class.java.name, shadowOf(download).nextStartedActivity.component!!.className)
                assertTrue(download.isFinishing)
            }
        }
    }

    @Test
    fun usbAttachBringsTheMainScreenForward() {
        appTaskRoot(UsbAttachedActivity::class.java)
        val usb = Robolectric.buildActivity(UsbAttachedActivity::class.java, Intent("android.hardware.usb.action.USB_DEVICE_ATTACHED")).setup().get()

        val next = shadowOf(usb).nextStartedActivity
        assertEquals(MainActivity::class.java.name, next.component!!.className)
        // REORDER_TO_FRONT brings an existing MainActivity forward instead of stacking a new one.
        assertTrue(next.flags and Intent.FLAG_ACTIVITY_REORDER_TO_FRONT != 0)
        assertTrue(usb.isFinishing)
    }

    private fun link(uri: String) = Intent(Intent.ACTION_VIEW, Uri.parse(uri))

    /** Opens the link's activity as Android resolves it, then the activity it hands on to. */
    private fun <T : Activity> follow(intent: Intent, next: Class<T>): T {
        // Pins the manifest mapping: a link with this URI must resolve to
        // UriSchemeReceiverActivity.
        assertEquals(UriSchemeReceiverActivity::class.java.name, context.packageManager.resolveActivity(intent, 0)!!.activityInfo.name)
        val receiver = Robolectric.buildActivity(UriSchemeReceiverActivity::class.java, intent).setup().get()
        // The receiver finishes itself during setup, having handed the link on.
        assertTrue(receiver.isFinishing)
        val handedOn = shadowOf(receiver).nextStartedActivity
        assertEquals(next.name, handedOn.component!!.className)
        // The handed-on intent, extras included, becomes the next activity's intent.
        return Robolectric.buildActivity(next, handedOn).setup().get()
    }

    /** The task as Android reports it when the activity was started on its own, as the task's root. */
    private fun appTaskRoot(activity: Class<*>) {
        // Builds an AppTask whose recent-task info names the activity as its base intent, then
        // installs it as the app's only task.
        val task = ShadowAppTask.newInstance()
        val info = ActivityManager.RecentTaskInfo().apply { baseIntent = Intent().setClassName(context, activity.name) }
        // The shadow keeps this info in a private field, so it is set by reflection.
        ReflectionHelpers.setField(shadowOf(task), "recentTaskInfo", info)
        shadowOf(context.getSystemService(ActivityManager::class.java)).setAppTasks(listOf(task))
    }
}
