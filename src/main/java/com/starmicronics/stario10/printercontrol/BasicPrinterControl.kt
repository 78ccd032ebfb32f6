package com.starmicronics.stario10.printercontrol

import com.starmicronics.stario10.printerport.PrinterPort
import com.starmicronics.stario10.util.Stopwatch

/**
 * Printer control of the ESC/POS ports, which have no spooler.
 */
internal class BasicPrinterControl(private val port: PrinterPort) {

    /**
     * Drops the replies the printer is still sending: reads until no byte has arrived for
     * POLL_WAIT_MS, or until timeout milliseconds have passed. The bytes are not kept.
     */
    fun flush(timeout: Int) {
        val timer = Stopwatch()
        timer.startIfStopped()

        this.port.flush()

        val readTimer = Stopwatch()
        readTimer.startIfStopped()
        while (true) {
            val readData = this.port.peekBytes(1024)
            if (readData.isNotEmpty()) {
                readTimer.start()
            }

            if (POLL_WAIT_MS < readTimer.elapsedMillis || timeout < timer.elapsedMillis) {
                break
            }

            Thread.sleep(10)
        }
    }

    companion object {
        /**
         * Quiet period in milliseconds after which flush stops reading.
         */
        private const val POLL_WAIT_MS = 50
    }
}
