package com.starmicronics.stario10.printercontrol

import com.starmicronics.stario10.StarConfigurationSetResult
import com.starmicronics.stario10.StarIO10ErrorCode
import com.starmicronics.stario10.StarIO10ErrorMessage
import com.starmicronics.stario10.StarIO10InvalidOperationException
import com.starmicronics.stario10.StarSpoolJobSettings
import com.starmicronics.stario10.StarSpoolJobStatus
import com.starmicronics.stario10.command.AreaCommand
import com.starmicronics.stario10.log.Logger
import com.starmicronics.stario10.printerport.PrinterPort
import com.starmicronics.stario10.spooler.SpoolJobAdditionalInfo

/**
 * Operations on a printer over an open port. Timeouts are in milliseconds.
 *
 * @param port A port to communicate with a printer.
 * @param isSpoolerEnabled Whether the spooler operations may be used.
 * @param isCutterEnabled Whether the area and configuration operations may be used.
 */
abstract class PrinterControl internal constructor(
    open val port: PrinterPort,
    open val isSpoolerEnabled: Boolean,
    open val isCutterEnabled: Boolean
) {
    /**
     * Returns the id the printer gave the job.
     */
    internal abstract fun spoolJob(
        data: List<Byte>,
        starSpoolJobSettings: StarSpoolJobSettings,
        additionalInfo: SpoolJobAdditionalInfo,
        timeout: Int
    ): Int

    abstract fun getSpoolJob(jobId: Int, timeout: Int): StarSpoolJobStatus

    abstract fun getSpoolJobs(maxCount: Int, timeout: Int): List<StarSpoolJobStatus>

    abstract fun readArea(area: AreaCommand, label: String?, timeout: Int): String

    abstract fun setAldeRo(aldeRo: String, timeout: Int): StarConfigurationSetResult

    abstract fun waitUntilReady(timeout: Int)

    abstract fun waitForPrintCompletion(timeout: Int)

    /**
     * Throws before anything is sent when the spooler is not enabled.
     */
    protected fun checkSpoolerAvailability() {
        if (!isSpoolerEnabled) {
            val exception = StarIO10InvalidOperationException(
                StarIO10ErrorMessage.SpoolerIsDisabled.message(),
                StarIO10ErrorCode.SpoolerIsDisabled
            )
            Logger.createEntry(this).info { Logger.formatError(exception) }
            throw exception
        }
    }

    /**
     * Throws before anything is sent when areas and configuration cannot be used on this port.
     */
    protected fun checkSettingAvailability() {
        if (!isCutterEnabled) {
            val exception = StarIO10InvalidOperationException(StarIO10ErrorMessage.NotSupportedInterface.message())
            Logger.createEntry(this).info { Logger.formatError(exception) }
            throw exception
        }
    }
}
