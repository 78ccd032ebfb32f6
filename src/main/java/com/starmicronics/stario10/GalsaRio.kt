package com.starmicronics.stario10

import android.content.Context
import com.starmicronics.stario10.command.AreaCommand
import com.starmicronics.stario10.log.Logger
import com.starmicronics.stario10.printercontrol.SpoolPrinterControl
import com.starmicronics.stario10.printerport.PrinterPort
import com.starmicronics.stario10.printerport.PrinterPortFactory
import com.starmicronics.stario10.printerspec.PrinterSpecFactory
import com.starmicronics.stario10.rawport.PortFactory
import com.starmicronics.stario10.rawport.TcpPort
import com.starmicronics.stario10.starxpandcommand.StarXpandCommandConverter
import com.starmicronics.stario10.util.Stopwatch
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import org.json.JSONException

/**
 * A printer, reached through the interface and identifier of its connection settings: a TCP
 * connection for Lan, a Bluetooth socket for Bluetooth, a USB device or accessory for Usb.
 *
 * Every operation runs on a background thread and is awaited through the returned Deferred;
 * operations on one object run one at a time. Open before any other operation and close when
 * done; a closed object can be opened again.
 *
 * @param connectionSettings interface and identifier of the printer
 * @param context context used to reach the USB and Bluetooth services
 */
class GalsaRio(val connectionSettings: StarConnectionSettings, private val context: Context) {

    /**
     * A printer found by discovery. Its model and emulation are known, so opening does not detect
     * them again.
     */
    constructor(information: GalsaRioInformation, settings: StarConnectionSettings, context: Context) : this(settings, context) {
        this.printerInformation = information
    }

    companion object {
        /**
         * The discovery managers' spelling of the discovery constructor.
         */
        operator fun invoke(
            printerInformation: GalsaRioInformation,
            connectionSettings: StarConnectionSettings,
            context: Context
        ): GalsaRio = GalsaRio(information = printerInformation, settings = connectionSettings, context = context)

        private const val OPEN_TIMEOUT = 10_000
        private const val GET_STATUS_TIMEOUT = 5_000
        private const val SPOOL_JOB_TIMEOUT = 10_000
        private const val DEFAULT_PRINT_TIMEOUT = 30_000
        private const val DEFAULT_STAR_CONFIGURATION_TIMEOUT = 30_000

        /**
         * Areas holding the configuration as JSON text: the one in use and the factory default.
         * Writing goes through area '#' (see BaseCustomizer.AreaDataCommand.config).
         */
        private val CURRENT_CONFIGURATION_AREA = AreaCommand('!'.code.toByte())
        private val DEFAULT_CONFIGURATION_AREA = AreaCommand('"'.code.toByte())
    }

    private var printerInformation: GalsaRioInformation? = null

    /**
     * What is known of the printer: set by discovery, or after the first open by the model
     * detection. Null before then.
     */
    val information: GalsaRioInformation?
        @JvmName("information") get() = printerInformation

    fun getInformation(): GalsaRioInformation? = printerInformation

    private var printTimeout = DEFAULT_PRINT_TIMEOUT
    private var starConfigurationTimeout = DEFAULT_STAR_CONFIGURATION_TIMEOUT

    /**
     * Time in milliseconds a print may take, from waiting for the printer to be ready until the
     * printer reports the job printed.
     */
    fun setPrintTimeout(timeout: Int) {
        printTimeout = timeout
    }

    /**
     * Time in milliseconds a configuration read or write may take.
     */
    fun setStarConfigurationTimeout(timeout: Int) {
        starConfigurationTimeout = timeout
    }

    private val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())
    private val lock = Any()

    private var printerPort: PrinterPort? = null
    private var printerControl: SpoolPrinterControl? = null

    /**
     * Runs the operation on a background thread, one operation of this object at a time. Errors
     * other than StarIO10Exception are reported as StarIO10UnknownException.
     */
    private fun <T> runAsync(operation: () -> T): Deferred<T> {
        return scope.async {
            synchronized(lock) {
                try {
                    operation()
                } catch (e: StarIO10Exception) {
                    throw e
                } catch (e: Exception) {
                    val exception = StarIO10UnknownException(e.message ?: StarIO10ErrorMessage.unknownErrorMessage())
                    Logger.createEntry(this@GalsaRio).info { Logger.formatError(exception) }
                    throw exception
                }
            }
        }
    }

    /**
     * Connects to the printer, detects its model and emulation if not yet known, and initializes
     * it.
     */
    fun openAsync(): Deferred<Unit> = runAsync {
        Logger.createEntry(this).info { Logger.formatParameters(connectionSettings) }

        if (printerPort != null) {
            val exception = StarIO10InvalidOperationException(StarIO10ErrorMessage.AlreadyOpened.message())
            Logger.createEntry(this).info { Logger.formatError(exception) }
            throw exception
        }

        val stopwatch = Stopwatch()
        stopwatch.startIfStopped()

        val rawPort = PortFactory.createPort(connectionSettings.interfaceType, connectionSettings.identifier, context)
        // A LAN printer found by discovery is reached at the address discovery found it at.
        if (rawPort is TcpPort) {
            rawPort.nicInformation = printerInformation?.nicInformation
        }
        // Opens the connection.
        rawPort.setTimeout(OPEN_TIMEOUT)

        try {
            val information = printerInformation ?: GalsaRioInformation()
            if (information.emulation == GalsaRioEmulation.Unknown) {
                val spec = PrinterSpecFactory.create(rawPort, context)
                // Probes the printer on the open connection.
                spec.setPortIndex(OPEN_TIMEOUT - stopwatch.elapsedMillis.toInt())
                information.modelDetectionInformation = spec.printerInformation
                information.model = spec.printerInformation.model
                information.emulation = spec.emulation
            }
            printerInformation = information

            val port = PrinterPortFactory.create(rawPort, information.emulation, information.model)
            // Initializes the printer on the open connection.
            port.setRetryCount(OPEN_TIMEOUT - stopwatch.elapsedMillis.toInt())

            val isStarEmulation = isStarEmulation(information.emulation)
            printerControl = SpoolPrinterControl(port, isStarEmulation, isStarEmulation)
            printerPort = port
        } catch (e: Exception) {
            rawPort.disconnect()
            throw e
        }
    }

    /**
     * Disconnects from the printer. Does nothing if it is not open, so it may be called after a
     * failed open.
     */
    fun closeAsync(): Deferred<Unit> = runAsync {
        Logger.createEntry(this).info { Logger.formatParameters() }

        val port = printerPort
        printerPort = null
        printerControl = null

        if (port != null && port.isOpen) {
            port.close()
        }
    }

    /**
     * Prints commands made by a StarXpandCommandBuilder.
     */
    fun printAsync(command: String): Deferred<Unit> = runAsync {
        Logger.createEntry(this).info { Logger.formatParameters(command) }

        val port = openedPort()
        val data = try {
            StarXpandCommandConverter(port.emulation).convert(command)
        } catch (e: JSONException) {
            val exception = StarIO10ArgumentException(StarIO10ErrorMessage.JsonFormatError.message(), StarIO10ErrorCode.JsonFormatError)
            Logger.createEntry(this).info { Logger.formatError(exception) }
            throw exception
        }
        print(port, data)
    }

    /**
     * Sends printer commands as they are.
     */
    fun printRawDataAsync(data: List<Byte>): Deferred<Unit> = runAsync {
        Logger.createEntry(this).info { Logger.formatParameters(data) }

        print(openedPort(), data)
    }

    fun getStatusAsync(): Deferred<GalsaRioStatus> = runAsync {
        Logger.createEntry(this).info { Logger.formatParameters() }

        val status = openedPort().getStatus(GET_STATUS_TIMEOUT)
        Logger.createEntry(this).info { Logger.formatStatus(status) }
        status
    }

    /**
     * Lists up to maxCount jobs held by the printer's spooler.
     */
    fun getSpoolJobStatusListAsync(maxCount: Int): Deferred<List<StarSpoolJobStatus>> = runAsync {
        Logger.createEntry(this).info { Logger.formatParameters(maxCount) }

        openedPort()
        openedControl().getSpoolJobs(maxCount, SPOOL_JOB_TIMEOUT)
    }

    /**
     * Reads the configuration in use as JSON text.
     */
    fun getStarConfigurationAsync(password: String?): Deferred<String> = runAsync {
        Logger.createEntry(this).info { Logger.formatParameters() }

        openedPort()
        openedControl().readArea(CURRENT_CONFIGURATION_AREA, password, starConfigurationTimeout)
    }

    /**
     * Reads the factory default configuration as JSON text.
     */
    fun getDefaultStarConfigurationAsync(): Deferred<String> = runAsync {
        Logger.createEntry(this).info { Logger.formatParameters() }

        openedPort()
        openedControl().readArea(DEFAULT_CONFIGURATION_AREA, null, starConfigurationTimeout)
    }

    /**
     * Writes a configuration given as JSON text.
     */
    fun setStarConfigurationAsync(starConfiguration: String): Deferred<StarConfigurationSetResult> = runAsync {
        Logger.createEntry(this).info { Logger.formatParameters() }

        openedPort()
        openedControl().setAldeRo(starConfiguration, starConfigurationTimeout)
    }

    /**
     * Star emulations wait until the printer is ready, write, and wait until the printer reports
     * the job printed. ESC/POS emulations check the status once and write.
     */
    private fun print(port: PrinterPort, data: List<Byte>) {
        val stopwatch = Stopwatch()
        stopwatch.startIfStopped()

        if (isStarEmulation(port.emulation)) {
            val control = openedControl()
            control.waitUntilReady(printTimeout)
            port.writeBytes(data, printTimeout - stopwatch.elapsedMillis.toInt())
            control.waitForPrintCompletion(printTimeout - stopwatch.elapsedMillis.toInt())
        } else {
            val status = port.getStatus(printTimeout)
            if (status.hasError) {
                val exception = StarIO10UnprintableException(
                    StarIO10ErrorMessage.DeviceHasError.message(),
                    StarIO10ErrorCode.DeviceHasError,
                    status
                )
                Logger.createEntry(this).info { Logger.formatError(exception) }
                throw exception
            }
            port.writeBytes(data, printTimeout - stopwatch.elapsedMillis.toInt())
        }
    }

    private fun isStarEmulation(emulation: GalsaRioEmulation): Boolean {
        return emulation == GalsaRioEmulation.StarPRNT ||
                emulation == GalsaRioEmulation.StarLine ||
                emulation == GalsaRioEmulation.StarGraphic ||
                emulation == GalsaRioEmulation.StarDot
    }

    private fun openedPort(): PrinterPort {
        return printerPort ?: run {
            val exception = StarIO10InvalidOperationException(StarIO10ErrorMessage.NotOpened.message())
            Logger.createEntry(this).info { Logger.formatError(exception) }
            throw exception
        }
    }

    private fun openedControl(): SpoolPrinterControl {
        return printerControl ?: run {
            val exception = StarIO10InvalidOperationException(StarIO10ErrorMessage.NotOpened.message())
            Logger.createEntry(this).info { Logger.formatError(exception) }
            throw exception
        }
    }
}
