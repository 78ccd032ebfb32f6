/*
 * Base printer port that wraps a RawPort: byte reads and writes, open checks, flush and close are
 * passed to that raw port, while subclasses decide how status is obtained through fetchStatus and
 * readStatus. getStatusAt and getStatus call those two hooks and log the result. The emulation is
 * kept here and is assigned by PrinterPortFactory after the port is built. setTimeout passes the
 * timeout to the raw port and then hands whatever time is left to setRetryCount, which each
 * subclass implements.
 */
package com.starmicronics.stario10.printerport

import android.util.Range
import com.starmicronics.stario10.StarIO10CommunicationException
import com.starmicronics.stario10.StarIO10ErrorMessage
import com.starmicronics.stario10.GalsaRioEmulation
import com.starmicronics.stario10.GalsaRioStatus
import com.starmicronics.stario10.log.Logger
import com.starmicronics.stario10.rawport.RawPort
import com.starmicronics.stario10.util.Stopwatch

internal abstract class AbstractPrinterPort(private val rawPort: RawPort) : PrinterPort {
    /**
     * Stays Unknown until setEmulation is called; the factory sets it right after construction.
     */
    private var emulation: GalsaRioEmulation = GalsaRioEmulation.Unknown

    override fun getRawPort(): RawPort = rawPort
    override fun getEmulation(): GalsaRioEmulation = emulation
    override fun setEmulation(emulation: GalsaRioEmulation) {
        this.emulation = emulation
    }

    override fun getStatus(timeout: Int): GalsaRioStatus {
        val status = readStatus(timeout)
        Logger.createEntry(this).info { Logger.formatStatus(status) }
        return status
    }

    override fun getStatusAt(timeout: Int): GalsaRioStatus {
        val status = fetchStatus(timeout)
        Logger.createEntry(this).info { Logger.formatStatus(status) }
        return status
    }

    /**
     * Flush closes the raw port, while close below disconnects it; the ESC/POS and Bluetooth
     * subclasses call flush before fetching status.
     */
    override fun flush() {
        rawPort.close()
    }

    protected abstract fun fetchStatus(timeout: Int): GalsaRioStatus
    protected abstract fun readStatus(timeout: Int): GalsaRioStatus

    override fun isOpen(): Boolean = rawPort.isConnected()

    override fun close() {
        rawPort.disconnect()
    }

    override fun writeBytes(data: List<Byte>, timeout: Int) = rawPort.writeBytes(data, timeout)
    override fun readBytes(length: Int): List<Byte> = rawPort.readBytes(length)

    override fun peekBytes(length: Int): List<Byte> = rawPort.peekBytes(length)

    /**
     * Polls peekBytes and asks each time only for the bytes still missing until the count equals
     * length; e.g. with length 8 and 3 bytes gathered, the next call asks for 5. Once elapsed time
     * passes timeout, it logs and throws a timed-out communication exception. It sleeps 10 ms
     * between polls.
     */
    override fun readBytesRange(length: Int, timeout: Int): List<Byte> {
        val acceptedCharacters = mutableListOf<Byte>()
        val stopwatch = Stopwatch().also { it.startIfStopped() }

        while (true) {
            acceptedCharacters.addAll(peekBytes(length - acceptedCharacters.size))
            if (acceptedCharacters.size == length) {
                return acceptedCharacters
            }
            if (timeout < stopwatch.getElapsedMillis()) {
                val exception = StarIO10CommunicationException(StarIO10ErrorMessage.RequestTimedOut.message())
                Logger.createEntry(this).info { Logger.formatError(exception) }
                throw exception
            }
            Thread.sleep(10)
        }
    }

    override fun readBytesInRange(range: Range<Int>): List<Byte> = rawPort.readBytesInRange(range)

    override fun setTimeout(timeout: Int) {
        val stopwatch = Stopwatch().also { it.startIfStopped() }
        // Both calls take the time already spent off the same budget, so setRetryCount gets what
        // remains after the raw port setup; e.g. 5000 ms with 3 ms spent passes 4997.
        rawPort.setTimeout(timeout - stopwatch.getElapsedMillis().toInt())
        setRetryCount(timeout - stopwatch.getElapsedMillis().toInt())
    }
}
