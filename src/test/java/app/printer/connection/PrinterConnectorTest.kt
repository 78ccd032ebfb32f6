/*
 * Drives PrinterConnector through a failed connect and then a readiness request, recording each
 * Boolean the listener receives in order. The listener appends to a shared list, and a polling
 * helper waits for that list to grow, idling the main looper while it waits.
 */
package app.printer.connection

import android.app.Application
import android.os.Looper
import app.connect.CommunicationSettings
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Connect results reach the listener as true/false; a finished disconnect reports readiness. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], application = Application::class)
class PrinterConnectorTest {
    private val results = mutableListOf<Boolean>()
    private val listener = object : PrinterConnector.ConnectListener {
        override fun onResult(result: Boolean) {
            results.add(result)
        }
    }

    /**
     * Polls every 10 ms for up to 5000 ms, idling the main looper each pass so results posted
     * there are delivered, and stops once the list holds count entries or the time runs out; a
     * shortfall then shows up in the assertion.
     */
    private fun awaitResults(count: Int) {
        val deadline = System.currentTimeMillis() + 5000
        while (results.size < count && System.currentTimeMillis() < deadline) {
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    @Test
    fun failedConnectReportsFalseAndDisconnectReportsReady() {
        val connector = PrinterConnector()
        // The target "nowhere" cannot be connected to, so the first result must be false.
        val info = CommunicationSettings("nowhere", "", 1000, RuntimeEnvironment.getApplication())

        connector.connect(RuntimeEnvironment.getApplication(), info, listener)
        awaitResults(1)
        assertEquals(listOf(false), results)

        // Asked after the failed connect, readiness is reported as true, the second entry.
        connector.notifyWhenReady(listener)
        awaitResults(2)
        assertEquals(listOf(false, true), results)
    }
}
