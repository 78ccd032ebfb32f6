/*
 * Tracks a display's connection state from device responses and reports changes to an optional
 * delegate. The header of its flag parser is the data it supplies. Each response is parsed, and on
 * success the parser's second flag becomes the new connected state. onConnected or onDisconnected
 * fires only when that state differs from the last stored value. Status changes are ignored.
 */
package com.starmicronics.stario10.monitor

import com.starmicronics.stario10.DisplayDelegate
import com.starmicronics.stario10.GalsaRioStatus
import com.starmicronics.stario10.commandparser.FlagStatusParser
import com.starmicronics.stario10.commandparser.ParseState
import com.starmicronics.stario10.log.Logger

internal open class DisplayMonitor(private val displayDelegate: DisplayDelegate?) : DeviceMonitor {

    private val statusParser = FlagStatusParser()
    /**
     * Null until the first successful parse, so the first result always triggers a callback.
     */
    private var connected: Boolean? = null

    override val isStatusOnly: Boolean
        get() = false

    override val data: List<Byte>
        get() = statusParser.header

    override fun onStatusChanged(status: GalsaRioStatus) {

    }

    private fun parseConnected(data: List<Byte>): Boolean {
        val parser = this.statusParser
        val result = parser.parse(data, data.size)
        // A failed or partial parse leaves the stored state unchanged and makes onResponse return
        // false.
        if (result.state == ParseState.Success) {
            notifyConnectionChange(this.connected, parser.getSecondFlag())
            connected = parser.getSecondFlag()
        }
        return result.state == ParseState.Success
    }

    override fun onResponse(data: List<Byte>): Boolean {
        return parseConnected(data)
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
        if (displayDelegate != null) {
            val logEntry = Logger.createEntry(this)
            logEntry.info { Logger.formatParameters() }
        }

        displayDelegate?.onConnected()
    }

    private fun notifyDisconnected() {
        if (displayDelegate != null) {
            val logEntry = Logger.createEntry(this)
            logEntry.info { Logger.formatParameters() }
        }

        displayDelegate?.onDisconnected()
    }

}
