/*
 * Manages a link to a device through Communication and reports its status. connect clears idle and
 * either searches for a port or checks the known one. A successful search starts requestStatus,
 * which sends a reset command, reads the reply and repeats every 1000 ms. Failed checks are
 * retried every 500 ms. The idle, reconnecting, state and disposable fields are shared across
 * these callbacks, and disconnect sets idle so that pending retries and polls stop.
 */
package app.printer.connection

import android.os.Handler
import app.connect.CommunicationSettings
import com.starmicronics.starquicksetuputility.command.DisplayCommand
import com.starmicronics.starquicksetuputility.communication.Communication
import io.reactivex.disposables.Disposable

class ConnectionManager {

    // region Nested Types

    private enum class ConnectionState {
        Connect,
        Disconnect,
        Impossible,
        Undefine
    }

    interface ConnectionListener {
        fun onResult(connected: Boolean)
    }

    interface StatusListener {
        fun onConnected()
        fun onDisconnected()
        fun onImpossible()
    }

    interface CompletionListener {
        fun onComplete()
        fun onError()
    }

    private class ConnectCallback(
            private val listener: ConnectionListener,
            private val manager: ConnectionManager
    ) : Communication.PortCallback {

        /**
         * On success, state is reset to Undefine so the first poll always notifies statusListener,
         * and polling uses the settings handed back by the search.
         */
        override fun onResult(result: Boolean, info: CommunicationSettings) {
            listener.onResult(result)

            if (result) {
                manager.state = ConnectionState.Undefine
                manager.requestStatus(info)
            }
        }
    }

    private class DisconnectCallback(
            private val listener: ConnectionListener?
    ) : Communication.PortCallback {

        override fun onResult(result: Boolean, info: CommunicationSettings) {
            listener?.onResult(result)
        }
    }

    private class RetryConnectListener(
            private val manager: ConnectionManager,
            private val listener: ConnectionListener?,
            private val info: CommunicationSettings
    ) : ConnectionListener {

        /**
         * If disconnect ran meanwhile, the caller gets false and the port is checked with no
         * callback. Otherwise a failure re-runs verifyConnection after 500 ms with the same
         * listener, so the caller may get several false results before true.
         */
        override fun onResult(result: Boolean) {
            if (manager.idle) {
                listener?.onResult(false)
                Communication.monitorPort(info, null)
            } else {
                listener?.onResult(result)

                if (!result) {
                    Handler().postDelayed({
                        manager.verifyConnection(info, listener)
                    }, 500)
                }
            }
        }
    }

    // endregion

    // region Fields

    private var state: ConnectionState = ConnectionState.Undefine
    var statusListener: StatusListener? = null
    /**
     * Subscription of the status request in flight; disconnectInternal disposes it.
     */
    private var disposable: Disposable? = null
    /**
     * True until connect and again after disconnect; retries and the poll loop stop once it is
     * true.
     */
    private var idle: Boolean = true
    /**
     * Set when a poll completes and cleared by disconnect, so a delayed poll is dropped if
     * disconnect happens during the 1000 ms gap.
     */
    private var reconnecting: Boolean = false

    // endregion

    // region Status Polling

    private fun requestStatus(info: CommunicationSettings) {
        // Skip while a previous status request is still running
        if (disposable != null && !disposable!!.isDisposed) {
            return
        }

        val resetCommand = DisplayCommand.buildResetCommand()

        val sendType = Communication.SendType.WaitQuickResponse
        val readType = Communication.ReadType.Specific5Byte
        val byteValue = 1

        val statusSignal = Communication.sendCommandRead(info, resetCommand, sendType, readType, byteValue)

        disposable = statusSignal.subscribe({ response ->
            // Look for pattern: 0x1B 0x1E 0x42 0x41
            val pattern = byteArrayOf(0x1B.toByte(), 0x1E.toByte(), 0x42.toByte(), 0x41.toByte())
            val patternIndex = Communication.indexOfPattern(response, response.size, pattern)

            // The reply counts only when indexOfPattern returns 4; any other result sets
            // Impossible. The flag byte at index 4 decides the status by bit 0x02: 0x03 and 0x02
            // gives 2, so Connect; 0x01 gives 0, so Disconnect.
            if (patternIndex == 4) {
                val flagByte = response[4]
                val isOnline = (flagByte.toInt() and 0x02) == 2

                if (isOnline) {
                    if (state != ConnectionState.Connect) {
                        state = ConnectionState.Connect
                        statusListener?.onConnected()
                    }
                } else {
                    if (state != ConnectionState.Disconnect) {
                        state = ConnectionState.Disconnect
                        statusListener?.onDisconnected()
                    }
                }
            } else {
                if (state != ConnectionState.Impossible) {
                    state = ConnectionState.Impossible
                    statusListener?.onImpossible()
                }
            }

        }, { error ->
            disposable = null
            state = ConnectionState.Impossible
            statusListener?.onImpossible()
            verifyConnection(info, null)
        }, {
            // Completion schedules the next poll, which forms the polling loop.
            disposable = null
            reconnecting = true

            Handler().postDelayed({
                if (!idle && reconnecting) {
                    requestStatus(info)
                    reconnecting = false
                }
            }, 1000)
        })
    }

    // endregion

    // region Connection Management

    fun connect(info: CommunicationSettings, connectionListener: ConnectionListener) {
        // idle must be false before connectInternal, because the retry paths check it.
        idle = false
        connectInternal(info, connectionListener)
    }

    fun disconnect(info: CommunicationSettings, listener: ConnectionListener?) {
        // Both flags are set before the port work so that in-flight retries and delayed polls see
        // the stop.
        idle = true
        reconnecting = false
        disconnectInternal(info, listener)
    }

    fun sendData(info: CommunicationSettings, data: ByteArray, listener: CompletionListener) {
        sendCommand(info, data, listener)
    }

    // endregion

    // region Private Helpers

    private fun connectInternal(info: CommunicationSettings, listener: ConnectionListener) {
        // A null port means no device is known yet, so it must be found; a known port is checked
        // through monitorPort instead.
        if (info.port == null) {
            Communication.findPort(info, ConnectCallback(listener, this))
        } else {
            verifyConnection(info, listener)
        }
    }

    private fun disconnectInternal(info: CommunicationSettings, listener: ConnectionListener?) {
        // Disposing stops further status callbacks; the disposed value left behind passes the
        // guard in requestStatus.
        disposable?.dispose()
        Communication.monitorPort(info, DisconnectCallback(listener))
    }

    private fun verifyConnection(info: CommunicationSettings, listener: ConnectionListener?) {
        Communication.monitorPort(info, object : Communication.PortCallback {
            override fun onResult(result: Boolean, info: CommunicationSettings) {
                // The monitorPort result is ignored; only idle decides whether to reconnect.
                if (!idle) {
                    connectInternal(info, RetryConnectListener(this@ConnectionManager, listener, info))
                } else {
                    listener?.onResult(false)
                }
            }
        })
    }

    private fun sendCommand(info: CommunicationSettings, data: ByteArray, listener: CompletionListener) {
        val sendType = Communication.SendType.WaitQuickResponse
        val sendSignal = Communication.sendCommandWithResponse(info, data, sendType)

        // Items are ignored and the listener gets either onError or onComplete; the subscription
        // is not kept, so disconnect cannot cancel it.
        sendSignal.subscribe(
                { },
                { listener.onError() }
        ) { listener.onComplete() }
    }

    // endregion
}
