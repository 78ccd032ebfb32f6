/*
 * Follows an input device's connection state and the data it sends, forwarding both to an optional
 * delegate. Each response goes through two parsers. The flag pair parser's second flag is the
 * connection state, and onConnected or onDisconnected fires when it changes. The block parser's
 * non-empty block is passed to onDataReceived. The headers of both parsers, joined in that order,
 * are the data this monitor supplies.
 */
package com.starmicronics.stario10.monitor

import com.starmicronics.stario10.InputDeviceDelegate
import com.starmicronics.stario10.GalsaRioStatus
import com.starmicronics.stario10.commandparser.FlagPairParser
import com.starmicronics.stario10.commandparser.ParseState
import com.starmicronics.stario10.commandparser.RawBlockParser
import com.starmicronics.stario10.log.Logger

internal open class InputDeviceMonitor(private val inputDelegate: InputDeviceDelegate?) : DeviceMonitor {

    /**
     * Open so a subclass can supply other parsers; data and onResponse use whichever instances are
     * in effect.
     */
    protected open val primaryParser = FlagPairParser()
    protected open val secondaryParser = RawBlockParser()
    /**
     * Null before the first successful primary parse, so that parse always reports a connection or
     * a disconnection.
     */
    private var isConnected: Boolean? = null

    override val isStatusOnly: Boolean
        get() = false

    override val data: List<Byte>
        get() = ArrayList<Byte>().also {
            it.addAll(primaryParser.header)
            it.addAll(secondaryParser.header)
        }

    override fun onStatusChanged(status: GalsaRioStatus) {

    }

    private fun parsePrimary(data: List<Byte>): Boolean {
        val result = primaryParser.parse(data, data.size)
        if (result.state == ParseState.Success) {
            notifyConnectionChange(isConnected, primaryParser.secondFlag)
            isConnected = primaryParser.secondFlag
        }
        return result.state == ParseState.Success
    }

    private fun parseSecondary(data: List<Byte>): Boolean {
        val result = secondaryParser.parse(data, data.size)
        if (result.state == ParseState.Success) {
            dispatchData(secondaryParser.getBlock())
        }
        return result.state == ParseState.Success
    }

    private fun notifyDataReceived(data: List<Byte>) {
        if (inputDelegate != null) {
            val logEntry = Logger.createEntry(this)
            logEntry.info { Logger.formatParameters(data) }
        }

        inputDelegate?.onDataReceived(data)
    }

    private fun dispatchData(data: List<Byte>) {
        // An empty block still counts as a successful parse but reaches no delegate.
        if (data.isNotEmpty()) {
            notifyDataReceived(data)
        }
    }

    override fun onResponse(data: List<Byte>): Boolean {
        // Both parsers see every response because each result is stored before they are combined;
        // the call returns true only when both succeed, so one success and one failure give false.
        var resp01 = parsePrimary(data)
        var resp02 = parseSecondary(data)
        return resp01 && resp02
    }

    private fun notifyConnectionChange(previous: Boolean?, next: Boolean) {
        if (previous != next) {
            if (next) {
                notifyConnected()
            } else {
                notifyDisconnected()
            }
        }
    }

    private fun notifyConnected() {
        if (inputDelegate != null) {
            val logEntry = Logger.createEntry(this)
            logEntry.info { Logger.formatParameters() }
        }

        inputDelegate?.onConnected()
    }

    private fun notifyDisconnected() {
        if (inputDelegate != null) {
            val logEntry = Logger.createEntry(this)
            logEntry.info { Logger.formatParameters() }
        }

        inputDelegate?.onDisconnected()
    }

}
