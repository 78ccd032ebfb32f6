/*
 * Polls the attached peripherals through one printer port as a background operation. Each round
 * gathers the monitors built for the current delegates and model, sends their combined requests,
 * and hands the printer status and the replies back to them. Rounds repeat every 500 ms until the
 * flag fires. Each delegate or model setter rebuilds the affected monitors through MonitorFactory.
 * Every round runs while holding the supplied Mutex, so it never overlaps other code that locks
 * the same Mutex. A StarIO10Exception is reported to every delegate and the error listener, and
 * then stop() is called.
 */
package com.starmicronics.stario10.monitor

import com.starmicronics.stario10.DisplayDelegate
import com.starmicronics.stario10.DrawerDelegate
import com.starmicronics.stario10.InputDeviceDelegate
import com.starmicronics.stario10.PrinterDelegate
import com.starmicronics.stario10.StarIO10ErrorMessage
import com.starmicronics.stario10.StarIO10Exception
import com.starmicronics.stario10.GalsaRioModel
import com.starmicronics.stario10.log.Logger
import com.starmicronics.stario10.printerport.PrinterPort
import com.starmicronics.stario10.util.Cancelable
import com.starmicronics.stario10.util.DelayedFlag
import com.starmicronics.stario10.util.Stopwatch
import kotlinx.coroutines.delay
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class MasterMonitor(private val mutex: Mutex) : Cancelable() {

    /**
     * Read once at the start of runOperation, so a port set later is seen only by the next run.
     */
    private var port: PrinterPort? = null
    private var printerDelegate: PrinterDelegate? = null
    private var drawerDelegate: DrawerDelegate? = null
    private var inputDeviceDelegate: InputDeviceDelegate? = null
    private var displayDelegate: DisplayDelegate? = null

    /**
     * Rebuilt whenever its delegate or the model changes; null means that device is left out of
     * every round.
     */
    private var printerMonitor: DeviceMonitor? = null
    private var drawerMonitor: DeviceMonitor? = null
    private var inputDeviceMonitor: DeviceMonitor? = null
    private var displayMonitor: DeviceMonitor? = null

    private var errorListener: MonitorErrorListener? = null
    private var printerModel: GalsaRioModel = GalsaRioModel.Unknown

    override fun prepare() {}

    override suspend fun runOperation(flag: DelayedFlag) {
        // The local copy allows the null check to smart-cast; with no port set, the operation only
        // logs and ends without polling.
        val port = port
        if (port == null) {
            Logger.createEntry(this).info { StarIO10ErrorMessage.portNotSet() }

            return
        }

        // Time budget for one monitoring round
        val timeout = 10000

        // Each pass is one full send-and-collect round; the flag is checked only here, between
        // rounds.
        while (!flag.isFired()) {
            mutex.withLock {
                sendAndMonitor(port, timeout)
            }

            // The pause runs outside the lock, so other holders of the mutex can use the port
            // between rounds.
            delay(500)
        }
    }

    /**
     * One stopwatch covers the whole round, so the status query, the write and the reply wait
     * share a single 10000 ms budget: if 300 ms have passed when the write starts, it is given
     * 10000 - 300 = 9700 ms.
     */
    private fun sendAndMonitor(port: PrinterPort, timeout: Int) {
        val stopwatch = Stopwatch()
        stopwatch.startIfStopped()

        // With no delegates set, or none the model allows, there is nothing to monitor and the
        // round ends before touching the port.
        val monitors = collectMonitors()

        if (monitors.isEmpty()) {
            return
        }

        val data = arrayListOf<Byte>()

        // Buffer all monitored data

        var statusOnly = false

        // Requests are concatenated in printer, drawer, input device, display order, and a single
        // status-only monitor is enough to trigger the status query.
        for (monitor in monitors) {
            statusOnly = statusOnly or monitor.isStatusOnly
            data.addAll(monitor.data)
        }

        try {
            port.flush()

            // If any monitor needs the printer status, query it once and pass it to every monitor

            if (statusOnly) {
                val elapsed = stopwatch.elapsedMillis
                // The status is fetched once per round and given to every monitor, status-only or
                // not.
                val status = port.getStatusAt(timeout - elapsed.toInt())

                val localMonitors = monitors

                for (monitor in localMonitors) {
                    if (!running || isActive()) {
                        return
                    }

                    monitor.onStatusChanged(status)
                }
            }

            // If there's not data to send, bail

            if (data.isEmpty()) {
                // A round whose monitors send no bytes, such as one with only the printer monitor,
                // ends here after the status pass.
                return
            }

            // All monitors' requests go out in one write, with whatever remains of the budget.
            port.writeBytes(data, timeout - stopwatch.elapsedMillis.toInt())

            // Monitors still waiting for their reply; each is removed once it accepts the buffer.
            val outstanding = arrayListOf<DeviceMonitor>()
            // Collects everything read this round, so each monitor sees all replies so far, not
            // just the latest chunk, and must find its own part in the shared bytes.
            val buffer = arrayListOf<Byte>()

            outstanding.addAll(monitors)

            do {
                buffer.addAll(port.peekBytes(1024))

                // Allow monitors to parse / search the received data.  If the monitor has
                // been satisfied with the data, it will return true.  On the other hand, if
                // it returns false, it will try again at the next iteration.

                for (monitor in outstanding.toTypedArray()) {
                    if (!running || isActive()) {
                        return
                    }

                    // Looping over an array copy lets satisfied monitors be removed from
                    // outstanding without disturbing this loop.
                    if (monitor.onResponse(buffer)) {
                        outstanding.remove(monitor)
                    }
                }
            } while (outstanding.isNotEmpty() && timeout >= stopwatch.elapsedMillis)
        } catch (ex: StarIO10Exception) {
            // Each delegate that is set hears of the failure, even one whose monitor the model did
            // not allow; the error listener is told after them.
            reportPrinterError(ex)
            reportDrawerError(ex)
            reportInputDeviceError(ex)
            reportDisplayError(ex)

            errorListener?.onCommunicationError(ex)

            stop()
        }
    }

    fun setDisplayDelegate(delegate: DisplayDelegate?) {
        displayDelegate = delegate

        displayMonitor = MonitorFactory.createDisplayMonitor(delegate, printerModel)
    }

    fun setDrawerDelegate(delegate: DrawerDelegate?) {
        drawerDelegate = delegate

        drawerMonitor = MonitorFactory.createDrawerMonitor(delegate, printerModel)
    }

    fun setInputDeviceDelegate(delegate: InputDeviceDelegate?) {
        inputDeviceDelegate = delegate

        inputDeviceMonitor = MonitorFactory.createInputDeviceMonitor(delegate, printerModel)
    }

    fun setPrinterDelegate(delegate: PrinterDelegate?) {
        printerDelegate = delegate

        printerMonitor = MonitorFactory.createPrinterMonitor(delegate, printerModel)
    }

    /**
     * Rebuilds all four monitors from the stored delegates, so the order of model and delegate
     * setters does not change the result. It also drops any state a monitor held, such as the
     * printer monitor's last status, so the next status fires its events again.
     */
    fun setPrinterModel(value: GalsaRioModel) {
        printerModel = value

        printerMonitor = MonitorFactory.createPrinterMonitor(printerDelegate, value)
        drawerMonitor = MonitorFactory.createDrawerMonitor(drawerDelegate, printerModel)
        inputDeviceMonitor = MonitorFactory.createInputDeviceMonitor(inputDeviceDelegate, printerModel)
        displayMonitor = MonitorFactory.createDisplayMonitor(displayDelegate, printerModel)
    }

    fun setErrorListener(listener: MonitorErrorListener?) {
        errorListener = listener
    }

    fun setPort(port: PrinterPort?) {
        this.port = port
    }

    /**
     * Nulls are dropped, so the list holds only the monitors that exist at this moment.
     */
    private fun collectMonitors(): List<DeviceMonitor> {
        val result = arrayListOf<DeviceMonitor?>()
        result.add(printerMonitor)
        result.add(drawerMonitor)
        result.add(inputDeviceMonitor)
        result.add(displayMonitor)

        return result.filterNotNull()
    }

    private fun reportPrinterError(ex: StarIO10Exception) {
        printerDelegate?.let { Logger.createEntry(this).info { Logger.formatParameters() } }
        printerDelegate?.onCommunicationError(ex)
    }

    private fun reportDrawerError(ex: StarIO10Exception) {
        drawerDelegate?.let { Logger.createEntry(this).info { Logger.formatParameters() } }
        drawerDelegate?.onCommunicationError(ex)
    }

    private fun reportInputDeviceError(ex: StarIO10Exception) {
        inputDeviceDelegate?.let { Logger.createEntry(this).info { Logger.formatParameters() } }
        inputDeviceDelegate?.onCommunicationError(ex)
    }

    private fun reportDisplayError(ex: StarIO10Exception) {
        displayDelegate?.let { Logger.createEntry(this).info { Logger.formatParameters() } }
        displayDelegate?.onCommunicationError(ex)
    }

    fun getErrorListener(): MonitorErrorListener? {
        return errorListener
    }

    fun getDisplayDelegate(): DisplayDelegate? {
        return displayDelegate
    }

    fun getDrawerDelegate(): DrawerDelegate? {
        return drawerDelegate
    }

    fun getInputDeviceDelegate(): InputDeviceDelegate? {
        return inputDeviceDelegate
    }

    fun getPrinterModel(): GalsaRioModel {
        return printerModel
    }

    fun getPort(): PrinterPort? {
        return port
    }

    fun getPrinterDelegate(): PrinterDelegate? {
        return printerDelegate
    }

    fun start2() {
        start()
    }

    fun stop2() {
        stop()
    }
}
