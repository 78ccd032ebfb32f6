/*
 * Checks the print job screen against a registered label printer on a loopback address. Two jobs
 * are put into the printer's spooler before the Operation Check list opens. The PrintJob row must
 * start SpoolJobActivity, which is then built from that recorded intent. The activity must list
 * the jobs by id in spooler order, and tapping the first job must show its details in words. setUp
 * registers the printer before each test. tearDown closes it and clears app.lan.printer, so other
 * tests do not find it.
 */
package com.starmicronics.starquicksetuputility.activity

import android.content.Intent
import android.os.Looper
import android.view.ViewGroup
import android.widget.ListView
import com.starmicronics.starquicksetuputility.R
import com.starmicronics.starquicksetuputility.model.menu.MenuId
import com.starmicronics.starquicksetuputility.model.menu.UtilityMenu
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import standins.PrinterStandIn

/**
 * The print job queue of a registered mC-Label3 on LAN (the printer stand-in on its own loopback
 * address), opened from its Operation Check row: the list shows the jobs the printer's spooler keeps, and a
 * tapped job shows its status in words.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class SpoolJobActivityTest {
    private val context = RuntimeEnvironment.getApplication()
    private val address = "127.0.7.22"
    private lateinit var printer: PrinterStandIn

    @Before
    fun setUp() {
        printer = registeredLabelPrinter(address)
    }

    @After
    fun tearDown() {
        printer.close()
        System.clearProperty("app.lan.printer")
    }

    @Test
    fun jobListShowsThePrintersSpooledJobsAndATappedJobsStatus() {
        // The first SpoolJob argument comes back as the list's item id, so 7 and 8 are expected in
        // this order.
        printer.spoolJobs.add(PrinterStandIn.SpoolJob(7, 6, 4, "Label app"))
        printer.spoolJobs.add(PrinterStandIn.SpoolJob(8, 3, 4, "Label app"))
        val section = UtilityMenu().getMenuContent(MenuId.OperationCheck)!!
        val menu = Robolectric.buildActivity(ListMenuActivity::class.java, Intent(context, ListMenuActivity::class.java).putExtras(section.bundle)).setup().get()
        val rows = menu.findViewById<ListView>(R.id.listView)
        // Finds the first row whose text contains the PrintJob label.
        val position = shadowOf(rows).findIndexOfItemContainingText(MenuId.PrintJob.toString())
        rows.performItemClick(rows.adapter.getView(position, null, rows), position, 0)
        // Robolectric only records the start; the screen is built from this intent below.
        val next = shadowOf(menu).nextStartedActivity
        assertEquals(SpoolJobActivity::class.java.name, next.component!!.className)

        val screen = Robolectric.buildActivity(SpoolJobActivity::class.java, next).setup()
        val list = screen.get().findViewById<ListView>(R.id.spoolJobListView)
        // The job list fills asynchronously. The loop idles the looper and sleeps until the
        // adapter has rows or 20 s pass, and a null adapter counts as empty.
        val end = System.currentTimeMillis() + 20000
        while ((list.adapter?.count ?: 0) == 0 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        // Item ids must follow the spooler order: 7, then 8.
        assertEquals(listOf(7L, 8L), (0 until list.adapter.count).map { list.adapter.getItemId(it) })

        (list.getChildAt(0) as ViewGroup).getChildAt(0).performClick()
        // Waits until the detail view with the Job ID label is on screen.
        waitFor { "Job ID" in texts(screen.get().window.decorView) }
        // containsAll ignores order and any other texts; each expected value must match a whole
        // shown text.
        assertEquals(true, texts(screen.get().window.decorView).containsAll(listOf("Job ID", "7", "Printed", "0s", "Ethernet", "Label app")))
        // The screen is destroyed before tearDown closes the printer.
        screen.pause().stop().destroy()
    }
}
