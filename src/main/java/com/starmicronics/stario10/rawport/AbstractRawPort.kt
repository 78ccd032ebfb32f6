/*
 * Implements the shared lifecycle and guard logic of a raw port, leaving the transport work to
 * subclasses through abstract hooks. A single opened flag gates every read, write and peek: it is
 * set by setTimeout once openPort returns, and cleared by disconnect after release. Calling any
 * I/O method while not open throws an invalid-operation exception, and so does opening twice.
 * Writes and timed reads call prepare first. readBytesRange and close build on peekBytes, which
 * forwards to readChunkFromPort.
 */
package com.starmicronics.stario10.rawport

import android.util.Range
import com.starmicronics.stario10.InterfaceType
import com.starmicronics.stario10.StarIO10CommunicationException
import com.starmicronics.stario10.StarIO10ErrorMessage
import com.starmicronics.stario10.StarIO10InvalidOperationException
import com.starmicronics.stario10.log.Logger
import com.starmicronics.stario10.util.Stopwatch
import com.starmicronics.stario10.util.TextUtils

internal abstract class AbstractRawPort(private val identifier: String) : RawPort {

    /**
     * This flag is the only open/closed state, and every guard reads it through isConnected.
     * Subclasses can intercept changes by overriding setOpened.
     */
    private var opened = false

    override fun getAddress(): String {
        return identifier
    }

    override fun isConnected(): Boolean {
        return opened
    }

    open fun setOpened(opened: Boolean) {
        this.opened = opened
    }

    /**
     * This method opens the port. If openPort throws, setOpened(true) is never reached, so the
     * port stays marked as not open.
     */
    override fun setTimeout(timeout: Int) {
        if (isConnected()) {
            val exception = StarIO10InvalidOperationException(StarIO10ErrorMessage.AlreadyOpened.message)
            Logger.createEntry(this).info { Logger.formatError(exception) }
            throw exception
        }

        prepare()
        openPort(timeout)
        setOpened(true)
    }

    override fun close() {
        if (!isConnected()) {
            val exception = StarIO10InvalidOperationException(StarIO10ErrorMessage.NotOpened.message)
            Logger.createEntry(this).info { Logger.formatError(exception) }
            throw exception
        }

        // Drain pending input until nothing is left.
        while (peekBytes(1024).isNotEmpty()) {}
    }

    override fun disconnect() {
        if (!isConnected()) {
            val exception = StarIO10InvalidOperationException(StarIO10ErrorMessage.NotOpened.message)
            Logger.createEntry(this).info { Logger.formatError(exception) }
            throw exception
        }

        // release runs before the flag is cleared, so a release that throws leaves the port still
        // marked open.
        release()
        setOpened(false)
    }

    override fun getIdentifier(): String {
        return getAddress()
    }

    override fun writeBytes(data: List<Byte>, timeout: Int) {
        if (!isConnected()) {
            val exception = StarIO10InvalidOperationException(StarIO10ErrorMessage.NotOpened.message)
            Logger.createEntry(this).info { Logger.formatError(exception) }
            throw exception
        }

        prepare()
        writeBytesToPort(data, timeout)
    }

    override fun readBytes(length: Int): List<Byte> {
        if (!isConnected()) {
            val exception = StarIO10InvalidOperationException(StarIO10ErrorMessage.NotOpened.message)
            Logger.createEntry(this).info { Logger.formatError(exception) }
            throw exception
        }

        return readAvailableFromPort(length)
    }

    /**
     * Polls peekBytes every 10 ms until exactly length bytes have accumulated, asking each time
     * only for the remainder. For example, with length 10, a first peek of 4 bytes leads the next
     * call to request 6. The deadline is checked only after a short read, so a read that completes
     * is returned even if it is late. Otherwise the call throws once the elapsed time exceeds
     * timeout.
     */
    override fun readBytesRange(length: Int, timeout: Int): List<Byte> {
        if (!isConnected()) {
            val exception = StarIO10InvalidOperationException(StarIO10ErrorMessage.NotOpened.message)
            Logger.createEntry(this).info { Logger.formatError(exception) }
            throw exception
        }

        prepare()
        val data: MutableList<Byte> = mutableListOf()
        val stopwatch = Stopwatch()

        stopwatch.start()
        do {
            data.addAll(peekBytes(length - data.size))

            if (data.size == length) {
                break
            }

            if (timeout < stopwatch.getElapsedMillis()) {
                val exception = StarIO10CommunicationException(StarIO10ErrorMessage.RequestTimedOut.message)
                Logger.createEntry(this).info { Logger.formatError(exception) }
                throw exception
            }

            Thread.sleep(10)
        } while (true)

        return data
    }

    override fun readBytesInRange(range: Range<Int>): List<Byte> {
        if (!isConnected()) {
            val exception = StarIO10InvalidOperationException(StarIO10ErrorMessage.NotOpened.message)
            Logger.createEntry(this).info { Logger.formatError(exception) }
            throw exception
        }

        return readRangeFromPort(range)
    }

    override fun peekBytes(length: Int): List<Byte> {
        if (!isConnected()) {
            val exception = StarIO10InvalidOperationException(StarIO10ErrorMessage.NotOpened.message)
            Logger.createEntry(this).info { Logger.formatError(exception) }
            throw exception
        }

        return readChunkFromPort(length)
    }

    /**
     * Only checks whether the device can be used; it does not open anything. It returns true when
     * the interface type matches this port's and the normalized identifier appears among the
     * subclass's available names.
     */
    override fun connect(interfaceType: InterfaceType, inputIdentifier: String?): Boolean {
        val identifier = resolveIdentifier(inputIdentifier)

        return interfaceType == this.interfaceType && identifier in getAvailableNames()
    }

    private fun resolveIdentifier(inputIdentifier: String?): String {
        return TextUtils.normalizeAddress(inputIdentifier)
    }

    /**
     * A null identifier is compared as an empty string, so it never matches the fixed default
     * literal.
     */
    protected fun isDefaultIdentifier(identifier: String?): Boolean {
        return "FirstFoundDevice__DefinedByStar".compareTo(identifier ?: "") == 0
    }

    /**
     * Called before opening, writing and timed reading, so subclasses must tolerate repeated
     * calls.
     */
    abstract fun prepare()

    abstract fun release()

    abstract fun openPort(timeout: Int)

    abstract fun writeBytesToPort(data: List<Byte>, timeout: Int)

    abstract fun readAvailableFromPort(length: Int): List<Byte>

    abstract fun readRangeFromPort(range: Range<Int>): List<Byte>

    /**
     * Backs peekBytes, which both the close drain loop and readBytesRange depend on. Returning an
     * empty list is what ends the drain loop.
     */
    abstract fun readChunkFromPort(length: Int): List<Byte>

    abstract fun getAvailableNames(): List<String>
}
