package com.starmicronics.starquicksetuputility.activity

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import androidx.appcompat.widget.AppCompatButton
import androidx.cardview.widget.CardView
import app.aldero.items.StarConfigurationSelectableItem
import app.aldero.ui.StarConfigurationListFragment
import app.logo.PrinterPreferences
import app.mediatype.SelectMediaAdjustSensorPositionFragment
import app.mediatype.SelectMediaCloseCoverFragment
import app.mediatype.SelectMediaCompleteFragment
import app.mediatype.SelectMediaSetRollFragment
import com.starmicronics.starquicksetuputility.R
import com.starmicronics.starquicksetuputility.model.printer.InterfaceType
import com.starmicronics.starquicksetuputility.model.starconfiguration.configurations.StarConfigurationKey
import com.starmicronics.starquicksetuputility.model.starconfiguration.configurations.reducedprinting.VerticalReducedPrinting
import org.junit.After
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
import standins.PrinterStandIn
import java.net.InetAddress
import java.time.Duration

/**
 * The Star Configuration screens of a registered mC-Label3 on LAN (the printer stand-in on its own
 * loopback address, found by the search app.lan.printer points at): opening the printer finds the
 * model from the search reply, and the screen asks for the configuration area it starts from.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class StarConfigurationScreensTest {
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

    /**
     * Advanced settings start from the factory default configuration (area '"') and list the
     * configuration in use (area '!') the printer answers with.
     */
    @Test
    fun advancedSettingsListTheConfigurationInUse() {
        printer.configuration = PrinterStandIn.DEFAULT_CONFIGURATION.replace("50%", "75%")
        val activity = Robolectric.buildActivity(StarConfigurationListActivity::class.java).setup().get()
        val fragment = activity.supportFragmentManager.findFragmentByTag(StarConfigurationListFragment.TAG)!!
        val list = (fragment.requireView() as ViewGroup).getChildAt(1) as ListView
        val end = System.currentTimeMillis() + 15000
        while (list.adapter.count == 0 && System.currentTimeMillis() < end) {
            // The screen waits 200 ms between its two reads: the looper's clock moves with the wait.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(20)
        }
        val shown = (0 until list.adapter.count).map { list.adapter.getItem(it) as StarConfigurationSelectableItem }
        val reducedPrinting = shown.single { it.starConfigurationKey == StarConfigurationKey.ReducedPrintingVerticalReducedPrinting }
        assertEquals(VerticalReducedPrinting.Enabled75, reducedPrinting.currentSetting)
    }

    /** The media settings wizard starts from the configuration in use (area '!'). */
    @Test
    fun mediaSettingsReadTheCurrentConfiguration() {
        assertTrue(requested(SelectMediaTypeActivity::class.java, '!'))
    }

    /**
     * The wizard for continuous labels on its own stand-in: after the media type, the sensor, the
     * paper guide and the roll, step 5 asks to close the cover while it is open, then the test label
     * prints and the wizard completes.
     */
    @Test
    fun mediaSettingsRunToTheCompleteScreen() {
        System.setProperty("app.lan.printer", "127.0.10.4")
        PrinterStandIn(InetAddress.getByName("127.0.10.4"), "MCL32CI (STR-001)", byteArrayOf(0x00, 0x11, 0x62, 0x01, 0x02, 0x03)).use { wizardPrinter ->
            wizardPrinter.coverOpen = true
            wizardPrinter.paperPresent = false
            PrinterPreferences(RuntimeEnvironment.getApplication()).saveConnectionInfo(InterfaceType.LAN, "127.0.10.4", "", "00:11:62:01:02:03")
            val activity = Robolectric.buildActivity(SelectMediaTypeActivity::class.java).setup().get()
            val step = { activity.supportFragmentManager.findFragmentById(R.id.container) }
            waitFor { step()?.view != null }
            views<CardView>(step()!!.requireView())[2].performClick()
            for (screen in 1..4) {
                val shown = step()!!
                val buttons = views<AppCompatButton>(shown.requireView())
                (if (screen == 1) buttons.first() else buttons.last()).performClick()
                waitFor { step() !== shown }
            }
            waitFor { step() is SelectMediaCloseCoverFragment }
            assertTrue(texts(step()!!.requireView()).contains(activity.getString(R.string.LabelSetting_CoverCloseMessage)))

            wizardPrinter.coverOpen = false
            waitFor(60000) { step() is SelectMediaCompleteFragment }
            assertTrue(step().toString(), step() is SelectMediaCompleteFragment)
        }
    }

    /** Die-cut labels take the sensor position step after the roll, and its Back returns to the roll step. */
    @Test
    fun mediaSettingsSensorPositionGoesBackToTheRoll() {
        val activity = Robolectric.buildActivity(SelectMediaTypeActivity::class.java).setup().get()
        val step = { activity.supportFragmentManager.findFragmentById(R.id.container) }
        waitFor { step()?.view != null }
        views<CardView>(step()!!.requireView())[1].performClick()
        for (screen in 1..4) {
            val shown = step()!!
            val buttons = views<AppCompatButton>(shown.requireView())
            (if (screen == 1) buttons.first() else buttons.last()).performClick()
            waitFor { step() !== shown }
        }
        val position = step()!!
        views<AppCompatButton>(position.requireView()).single { it.text == activity.getString(R.string.Common_Back) }.performClick()
        waitFor { step() !== position }
        assertTrue("$position, ${step()}", position is SelectMediaAdjustSensorPositionFragment && step() is SelectMediaSetRollFragment)
    }

    private inline fun <reified T : View> views(view: View): List<T> = allViews(view).filterIsInstance<T>()

    private fun allViews(view: View): List<View> =
        listOf(view) + if (view is ViewGroup) (0 until view.childCount).flatMap { allViews(view.getChildAt(it)) } else emptyList()

    private fun requested(activity: Class<out Activity>, area: Char): Boolean {
        Robolectric.buildActivity(activity).setup()
        val request = byteArrayOf(0x1B, 0x1D, 0x29, area.code.toByte())
        val end = System.currentTimeMillis() + 15000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            val received = printer.received()
            if ((0..received.size - request.size).any { i -> request.indices.all { received[i + it] == request[it] } }) return true
            Thread.sleep(20)
        }
        return false
    }

    private companion object {
        const val ADDRESS = "127.0.6.29"
    }
}
