/*
 * Talks to a printer through a PrinterPort to submit and query spool jobs, read area data, apply
 * configuration text, and wait until the printer is ready or has finished printing. Each request
 * method builds a parser, writes its header, then polls the port and appends what arrives to one
 * growing buffer. It re-parses that buffer until the parser reports Success or Failure or the
 * caller's timeout runs out. One Stopwatch per call measures that budget, and each write gets only
 * the milliseconds still left. waitUntilReady and waitForPrintCompletion poll printer status
 * instead and watch its ETB counter.
 */
package com.starmicronics.stario10.printercontrol

import com.starmicronics.stario10.StarConfigurationSetResult
import com.starmicronics.stario10.StarIO10ArgumentException
import com.starmicronics.stario10.StarIO10AuthenticationException
import com.starmicronics.stario10.StarIO10BadResponseException
import com.starmicronics.stario10.StarIO10CommunicationException
import com.starmicronics.stario10.StarIO10ErrorCode
import com.starmicronics.stario10.StarIO10ErrorMessage
import com.starmicronics.stario10.StarIO10Exception
import com.starmicronics.stario10.StarIO10InvalidOperationException
import com.starmicronics.stario10.StarIO10UnknownException
import com.starmicronics.stario10.StarIO10UnprintableException
import com.starmicronics.stario10.StarSpoolJobSettings
import com.starmicronics.stario10.StarSpoolJobStatus
import com.starmicronics.stario10.command.StarCommands
import com.starmicronics.stario10.command.AreaCommand
import com.starmicronics.stario10.command.BufferCommands.ClearCommandBufferCommand
import com.starmicronics.stario10.command.DocumentCommands.BeginDocumentCommand
import com.starmicronics.stario10.command.PaperDetectionCommands.EnablePaperEmptyDetectionCommand
import com.starmicronics.stario10.commandparser.AreaDataParser
import com.starmicronics.stario10.commandparser.ParseState
import com.starmicronics.stario10.commandparser.ConfigParser
import com.starmicronics.stario10.commandparser.SpoolJobParser
import com.starmicronics.stario10.commandparser.SpoolJobStatusParser
import com.starmicronics.stario10.commandparser.SpoolJobAckParser
import com.starmicronics.stario10.log.Logger
import com.starmicronics.stario10.printerport.PrinterPort
import com.starmicronics.stario10.spooler.SpoolJobAdditionalInfo
import com.starmicronics.stario10.util.Stopwatch

/**
 * Printer control that supports spooler operations.
 */
class SpoolPrinterControl
/**
 * Creates a SpoolPrinterControl
 * @param port A port to communicate with a printer.
 */
internal constructor(
    override val port: PrinterPort,
    override val isSpoolerEnabled: Boolean = false,
    override val isCutterEnabled: Boolean = false
) : PrinterControl(port, isSpoolerEnabled, isCutterEnabled) {

    // Submits a job and returns the id the printer assigns. On a completed reply that is not a
    // success, the parser's job state picks the error: 1 gives an argument error, 2 means the
    // spooler buffer is too small, 3 means the spooler is disabled, and any other value gives a
    // generic StarIO10Exception. Incomplete replies keep the loop polling until Failure or
    // timeout.
    override fun spoolJob(
        data: List<Byte>,
        starSpoolJobSettings: StarSpoolJobSettings,
        additionalInfo: SpoolJobAdditionalInfo,
        timeout: Int
    ): Int {

        // Runs before the timer starts and before any write, so a failing check sends nothing to
        // the printer.
        this.checkSpoolerAvailability()

        val timer = Stopwatch()
        timer.startIfStopped()

        val parser = SpoolJobAckParser(data, starSpoolJobSettings, additionalInfo)
        // The budget is what remains of the timeout. For example, a timeout of 5000 with 3 ms
        // already elapsed leaves 4997 ms for the write.
        this.port.writeBytes(parser.header, timeout - timer.elapsedMillis.toInt())

        val receivedData: MutableList<Byte> = ArrayList()
        while (true) {
            // Bytes are appended rather than parsed alone, because a reply can arrive split over
            // several polls and the parser needs it from its first byte.
            val readBytes = this.port.peekBytes(1024)
            receivedData.addAll(readBytes)

            // Each pass hands the parser the whole buffer and its size. Any state other than
            // Success or Failure means the reply is still incomplete.
            val parseResult = parser.parse(receivedData, receivedData.size)
            if (parseResult.state === ParseState.Success) {
                if (parser.isSucceeded()) {
                    return parser.getJobId()
                }

                // This default covers job states outside 1 to 3 once the parser has reported the
                // job as not succeeded.
                var exception: StarIO10Exception = StarIO10Exception(StarIO10ErrorMessage.UnknownError.message())

                if (parser.getJobState() == 1) {
                    exception = StarIO10ArgumentException(StarIO10ErrorMessage.BadResponseFromDevice.message())
                }

                if (parser.getJobState() == 2) {
                    exception = StarIO10UnprintableException(
                        StarIO10ErrorMessage.SpoolerBufferIsNotEnough.message(),
                        StarIO10ErrorCode.SpoolerBufferIsNotEnough
                    )
                }

                if (parser.getJobState() == 3) {
                    exception = StarIO10UnprintableException(
                        StarIO10ErrorMessage.SpoolerIsDisabled.message(),
                        StarIO10ErrorCode.SpoolerIsDisabled
                    )
                }

                Logger.createEntry(this).info { Logger.formatError(exception) }
                throw exception
            } else if (parseResult.state === ParseState.Failure) {
                val exception = StarIO10BadResponseException(StarIO10ErrorMessage.BadResponseFromDevice.message())
                Logger.createEntry(this).info { Logger.formatError(exception) }
                throw exception
            } else if (timeout < timer.elapsedMillis) {
                val exception = StarIO10CommunicationException(StarIO10ErrorMessage.RequestTimedOut.message())
                Logger.createEntry(this).info { Logger.formatError(exception) }
                throw exception
            }

            // Waits 10 ms between polls so the loop does not spin while the printer is still
            // answering.
            Thread.sleep(10)
        }
    }

    override fun getSpoolJob(jobId: Int, timeout: Int): StarSpoolJobStatus {
        this.checkSpoolerAvailability()
        // Job ids must fit in 16 bits. For example, 65535 passes, while 65536 or -1 is rejected
        // before anything is written.
        if (jobId < 0x0000 || 0xffff < jobId) {
            val exception = StarIO10ArgumentException(StarIO10ErrorMessage.SpecifiedArgumentValueIsOutOfSpecification.message())
            Logger.createEntry(this).info { Logger.formatError(exception) }
            throw exception
        }

        val timer = Stopwatch()
        timer.startIfStopped()

        val parser = SpoolJobStatusParser(jobId)
        this.port.writeBytes(parser.header, timeout - timer.elapsedMillis.toInt())

        val receivedData: MutableList<Byte> = ArrayList()
        while (true) {
            val readBytes = this.port.peekBytes(1024)
            receivedData.addAll(readBytes)

            val parseResult = parser.parse(receivedData, receivedData.size)
            if (parseResult.state === ParseState.Success) {
                // If the printer did not accept the query, this is reported as a disabled spooler
                // and not as a missing job.
                if (!parser.isJobAccepted()) {
                    val exception = StarIO10InvalidOperationException(
                        StarIO10ErrorMessage.SpoolerIsDisabled.message(),
                        StarIO10ErrorCode.SpoolerIsDisabled
                    )
                    Logger.createEntry(this).info { Logger.formatError(exception) }
                    throw exception
                }

                // A reply that is accepted but not complete means the printer does not know this
                // id.
                if (!parser.isComplete()) {
                    val exception = StarIO10ArgumentException(
                        StarIO10ErrorMessage.JobIdNotExist.message(),
                        StarIO10ErrorCode.SpoolerJobIdNotExists
                    )
                    Logger.createEntry(this).info { Logger.formatError(exception) }
                    throw exception
                }

                return parser.getJobStatus()
            } else if (parseResult.state === ParseState.Failure) {
                val exception = StarIO10BadResponseException(StarIO10ErrorMessage.BadResponseFromDevice.message())
                Logger.createEntry(this).info { Logger.formatError(exception) }
                throw exception
            } else if (timeout < timer.elapsedMillis) {
                val exception = StarIO10CommunicationException(StarIO10ErrorMessage.RequestTimedOut.message())
                Logger.createEntry(this).info { Logger.formatError(exception) }
                throw exception
            }

            Thread.sleep(10)
        }
    }

    override fun getSpoolJobs(maxCount: Int, timeout: Int): List<StarSpoolJobStatus> {
        this.checkSpoolerAvailability()
        // The inclusive range is 0 to 2000. For example, 2001 is rejected before the port is
        // touched.
        if (maxCount < 0 || 2000 < maxCount) {
            val exception = StarIO10ArgumentException(StarIO10ErrorMessage.SpecifiedArgumentValueIsOutOfSpecification.message())
            Logger.createEntry(this).info { Logger.formatError(exception) }
            throw exception
        }

        val timer = Stopwatch()
        timer.startIfStopped()

        val parser = SpoolJobParser(maxCount)
        this.port.writeBytes(parser.header, timeout - timer.elapsedMillis.toInt())

        val receivedData: MutableList<Byte> = ArrayList()
        while (true) {
            val readBytes = this.port.peekBytes(1024)
            receivedData.addAll(readBytes)

            val parseResult = parser.parse(receivedData, receivedData.size)
            if (parseResult.state === ParseState.Success) {
                // A reply without the jobs flag is raised as SpoolerIsDisabled instead of being
                // returned as a result.
                if (!parser.hasJobs) {
                    val exception = StarIO10InvalidOperationException(
                        StarIO10ErrorMessage.SpoolerIsDisabled.message(),
                        StarIO10ErrorCode.SpoolerIsDisabled
                    )
                    Logger.createEntry(this).info { Logger.formatError(exception) }
                    throw exception
                }

                return parser.jobStatuses
            } else if (parseResult.state === ParseState.Failure) {
                val exception = StarIO10BadResponseException(StarIO10ErrorMessage.BadResponseFromDevice.message())
                Logger.createEntry(this).info { Logger.formatError(exception) }
                throw exception
            } else if (timeout < timer.elapsedMillis) {
                val exception = StarIO10CommunicationException(StarIO10ErrorMessage.RequestTimedOut.message())
                Logger.createEntry(this).info { Logger.formatError(exception) }
                throw exception
            }

            Thread.sleep(10)
        }
    }

    override fun readArea(area: AreaCommand, label: String?, timeout: Int): String {
        this.checkSettingAvailability()
        // A null label is allowed. A label of 32 or more characters is rejected. For example,
        // exactly 31 characters passes.
        if (label != null && label.length > 31) {
            val exception = StarIO10ArgumentException(StarIO10ErrorMessage.SpecifiedArgumentValueIsOutOfSpecification.message())
            Logger.createEntry(this).info { Logger.formatError(exception) }
            throw exception
        }
        val timer = Stopwatch()
        timer.startIfStopped()

        val parser = AreaDataParser(area, label)
        this.port.writeBytes(parser.header, timeout - timer.elapsedMillis.toInt())

        val receivedData: MutableList<Byte> = ArrayList()
        while (true) {
            val readBytes = this.port.peekBytes(1024)
            receivedData.addAll(readBytes)

            val parseResult = parser.parse(receivedData, receivedData.size)
            if (parseResult.state === ParseState.Success) {
                return parser.text
            } else if (parseResult.state === ParseState.Failure) {
                val exception = StarIO10BadResponseException(StarIO10ErrorMessage.BadResponseFromDevice.message())
                Logger.createEntry(this).info { Logger.formatError(exception) }
                throw exception
            } else if (timeout < timer.elapsedMillis) {
                val exception = StarIO10CommunicationException(StarIO10ErrorMessage.RequestTimedOut.message())
                Logger.createEntry(this).info { Logger.formatError(exception) }
                throw exception
            }

            Thread.sleep(10)
        }
    }

    // Sends configuration text and reports whether the printer applied it at once or only accepted
    // it. The reply's enabled flag and setting code decide between a result and a specific
    // exception.
    override fun setAldeRo(aldeRo: String, timeout: Int): StarConfigurationSetResult {
        this.checkSettingAvailability()

        val timer = Stopwatch()
        timer.startIfStopped()

        val parser = ConfigParser(aldeRo)
        this.port.writeBytes(parser.header, timeout - timer.elapsedMillis.toInt())

        val buffer: MutableList<Byte> = ArrayList()
        while (true) {
            val additionalBuffer = this.port.peekBytes(1024)
            buffer.addAll(additionalBuffer)

            val parseResult = parser.parse(buffer, buffer.size)
            if (parseResult.state === ParseState.Success) {
                // When enabled, code 0 means Applied and code 1 means Accepted. Any other code is
                // raised as an unknown error, not returned.
                if (parser.isEnabled()) {
                    return when (parser.getSetting()) {
                        0 -> StarConfigurationSetResult.Applied
                        1 -> StarConfigurationSetResult.Accepted
                        else -> {
                            val exception = StarIO10UnknownException(StarIO10ErrorMessage.UnknownError.message())
                            Logger.createEntry(this).info { Logger.formatError(exception) }
                            throw exception
                        }
                    }
                }

                // When not enabled, the code names the failure. Codes 5 to 8 are format, JSON,
                // parameter and file errors, and 10 and 11 are password problems. Codes such as 9
                // fall through to the unknown error.
                val error = when (parser.getSetting()) {
                    5 ->
                        StarIO10ArgumentException(
                            StarIO10ErrorMessage.AldeRoFormatError.message(),
                            StarIO10ErrorCode.StarConfigurationFormatError
                        )
                    6 -> StarIO10ArgumentException(StarIO10ErrorMessage.JsonFormatError.message(), StarIO10ErrorCode.JsonFormatError)
                    7 ->
                        StarIO10ArgumentException(
                            StarIO10ErrorMessage.AldeRoParameterError.message(),
                            StarIO10ErrorCode.StarConfigurationParameterError
                        )
                    8 ->
                        StarIO10ArgumentException(
                            StarIO10ErrorMessage.AldeRoSpecifiedFileError.message(),
                            StarIO10ErrorCode.StarConfigurationSpecifiedFileError
                        )
                    10 -> StarIO10AuthenticationException(StarIO10ErrorMessage.InvalidPassword.message(), StarIO10ErrorCode.InvalidPassword)
                    11 ->
                        StarIO10AuthenticationException(StarIO10ErrorMessage.NeedToChangePassword.message(), StarIO10ErrorCode.NeedToChangePassword)
                    else -> StarIO10UnknownException(StarIO10ErrorMessage.UnknownError.message())
                }

                Logger.createEntry(this).info { Logger.formatError(error) }
                throw error
            } else if (parseResult.state === ParseState.Failure) {
                val exception = StarIO10BadResponseException(StarIO10ErrorMessage.BadResponseFromDevice.message())
                Logger.createEntry(this).info { Logger.formatError(exception) }
                throw exception
            } else if (timeout < timer.elapsedMillis) {
                val exception = StarIO10CommunicationException(StarIO10ErrorMessage.RequestTimedOut.message())
                Logger.createEntry(this).info { Logger.formatError(exception) }
                throw exception
            }

            Thread.sleep(10)
        }
    }

    // First rejects a printer that already reports an error. It then sends one combined write and
    // polls status every 100 ms until the ETB counter reads 0 with no paper present. Finally it
    // closes the document it opened.
    override fun waitUntilReady(timeout: Int) {
        val timer = Stopwatch()
        timer.startIfStopped()

        var status = this.port.getStatusAt(timeout - timer.elapsedMillis.toInt())
        if (status.hasError) {
            val exception = StarIO10UnprintableException(
                StarIO10ErrorMessage.DeviceHasError.message(),
                StarIO10ErrorCode.DeviceHasError,
                status
            )
            Logger.createEntry(this).info { Logger.formatError(exception) }
            throw exception
        }

        val data = ArrayList<Byte>()
        // The four commands go out in a single write: clear the buffer, begin a document, enable
        // paper-empty detection, then the ready request whose completion is watched through the
        // ETB counter.
        data.addAll(ClearCommandBufferCommand.create().toList())
        data.addAll(BeginDocumentCommand.create().toList())
        data.addAll(EnablePaperEmptyDetectionCommand.create().toList())
        data.addAll(StarCommands.StatusHolderD.createReadyCommand().toList())
        this.port.writeBytes(data, timeout - timer.elapsedMillis.toInt())

        try {
            while (true) {
                // `status` is reassigned on every poll, so the catch block below sees the last
                // status read, or the initial one if no poll completed.
                status = this.port.getStatusAt(timeout - timer.elapsedMillis.toInt())
                if (status.hasError) {
                    throw StarIO10UnprintableException(
                        StarIO10ErrorMessage.DeviceHasError.message(), StarIO10ErrorCode.DeviceHasError, status)
                }

                // A null counter means the status has no counter yet. The loop ends only when the
                // counter is exactly 0 and paperPresent is explicitly false, because a null paper
                // flag does not count.
                val counter = status.detailInternal.etbCounter
                if (counter != null) {
                    if (counter == 0) {
                        if (status.detailInternal.paperPresent == false) {
                            break
                        }
                    }
                }

                if (timeout < timer.elapsedMillis) {
                    // This empty-message exception only leaves the loop. The catch block sees that
                    // the timeout has passed and replaces it with a descriptive error.
                    throw StarIO10Exception("")
                }

                Thread.sleep(100)
            }
        } catch (e1: StarIO10Exception) {
            var e2 = e1
            // Only timeouts are rewritten. A device error thrown inside the loop before the
            // deadline is logged and rethrown unchanged.
            if (timeout < timer.elapsedMillis) {
                // Paper still present at the timeout is reported as the printer holding paper. A
                // false or null flag gives InitializeFailed.
                e2 = if (status.detailInternal.paperPresent == true) {
                    StarIO10UnprintableException(
                        StarIO10ErrorMessage.PrinterIsHoldingPaper.message(),
                        StarIO10ErrorCode.PrinterHoldingPaper,
                        status
                    )
                } else {
                    StarIO10UnprintableException(StarIO10ErrorMessage.InitializeFailed.message(), status = status)
                }
            }
            Logger.createEntry(this).info { Logger.formatError(e2) }
            throw e2
        }

        // The document is closed only on the success path. Every exception above leaves it open.
        this.port.writeBytes(BeginDocumentCommand.createEnd().toList(), timeout - timer.elapsedMillis.toInt())
    }

    // Writes the initialize command with the whole timeout given to the write, without a stopwatch
    // or any reply handling.
    fun sendInitialization(timeout: Int) {
        this.port.writeBytes(StarCommands.StatusHolderD.createInitializeCommand(true, true).toList(), timeout)
    }

    // Writes a print-completion detection request and a document begin, then polls status until
    // the ETB counter equals 1. Polls are 200 ms apart with the spooler enabled and 100 ms apart
    // otherwise.
    override fun waitForPrintCompletion(timeout: Int) {
        val timer = Stopwatch()
        timer.startIfStopped()

        val data: MutableList<Byte> = ArrayList()
        data.addAll(EnablePaperEmptyDetectionCommand.createForPrintCompletion().toList())
        data.addAll(BeginDocumentCommand.create().toList())
        try {
            this.port.writeBytes(data, timeout - timer.elapsedMillis.toInt())

            while (true) {
                val status = this.port.getStatusAt(timeout - timer.elapsedMillis.toInt())

                if (status.hasError) {
                    throw StarIO10UnprintableException(
                        StarIO10ErrorMessage.DeviceHasError.message(),
                        StarIO10ErrorCode.DeviceHasError,
                        status
                    )
                }
                val counter = status.detailInternal.etbCounter
                if (counter != null) {
                    if (counter == 1) {
                        return
                    }
                }

                if (timeout < timer.elapsedMillis) {
                    throw StarIO10Exception("")
                }

                if (this.isSpoolerEnabled) {
                    Thread.sleep(200)
                } else {
                    Thread.sleep(100)
                }
            }
        } catch (e1: Exception) {
            var e2 = e1
            if (timeout < timer.elapsedMillis) {
                e2 = StarIO10UnprintableException(
                    StarIO10ErrorMessage.PrintTimedOut.message(),
                    StarIO10ErrorCode.PrintingTimeout
                )
            }
            Logger.createEntry(this).info { Logger.formatError(e2) }
            throw e2
        }
    }

    fun initialize(timeout: Int) {
        val timer = Stopwatch()
        timer.startIfStopped()

        // The write gets the full timeout and not the remaining budget, since the timer has only
        // just started.
        this.port.writeBytes(StarCommands.StatusHolderD.createInitializeCommand(false, false).toList(), timeout)

        // Finishes once no data has arrived for POLL_WAIT_MS.
        val readTimer = Stopwatch()
        readTimer.startIfStopped()
        while (true) {
            // The loop polls without sleeping. Any non-empty read calls start() on the quiet
            // timer, so the POLL_WAIT_MS window is measured from that point.
            val readData = this.port.peekBytes(1024)
            if (readData.isNotEmpty()) {
                readTimer.start()
            }

            // The comparison is strict, so exactly 50 ms of quiet keeps polling. Only 51 ms or
            // more ends the drain.
            if (POLL_WAIT_MS < readTimer.elapsedMillis) {
                break
            }

            // If data keeps arriving until the overall timeout passes, initialization is reported
            // as failed with a bad-response exception.
            if (timeout < timer.elapsedMillis) {
                val exception = StarIO10BadResponseException(StarIO10ErrorMessage.InitializeFailed.message())
                Logger.createEntry(this).info { Logger.formatError(exception) }
                throw exception
            }
        }
    }

    companion object {
        /**
         * Quiet period in milliseconds that initialize requires before it treats the port as
         * drained.
         */
        private const val POLL_WAIT_MS = 50
    }
}
