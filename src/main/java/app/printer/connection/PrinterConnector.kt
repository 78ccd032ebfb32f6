/*
 * Opens a barcode-reader-only PrinterManager from CommunicationSettings and forwards its events to
 * caller listeners. connect builds a new manager, attaches dataStatusListener and reports the
 * connect result as a Boolean. After that, barcode reader open, close, impossible and data events
 * reach dataListener, and every other event is dropped. notifyWhenReady disconnects the current
 * manager and reports true once it has disconnected.
 */
package app.printer.connection

import android.content.Context

import app.connect.CommunicationSettings

import app.printer3.ConnectCallback
import app.printer3.PrinterManager
import app.printer3.BaseCommandSet

class PrinterConnector {
    private var connected = false
    private var printer: PrinterManager? = null

    interface ConnectListener {
        fun onResult(result: Boolean)
    }
    /**
     * Can be set or replaced at any time, and barcode events that arrive while it is null are
     * dropped.
     */
    var dataListener: DataListener? = null

    interface DataListener {
        fun onOpen()
        fun onClose()
        fun onError()
        fun onData(data: ByteArray)
    }

    /**
     * Success and AlreadyConnected set connected to true, Failure sets it to false, and null
     * leaves it as it was. A disconnect always clears it.
     */
    private val connectionStatusListener = object : ConnectCallback {
        override fun onConnected(status: ConnectCallback.ConnectResult?) {
            when (status) {
                ConnectCallback.ConnectResult.Success -> this@PrinterConnector.connected = true
                ConnectCallback.ConnectResult.AlreadyConnected -> this@PrinterConnector.connected = true
                ConnectCallback.ConnectResult.Failure -> this@PrinterConnector.connected = false
                else -> return
            }
        }

        override fun onDisconnected() {
            this@PrinterConnector.connected = false
        }
    }

    private val dataStatusListener = object : BaseCommandSet() {
        override fun onBarcodeReaderConnect() {
            dataListener?.onOpen()
        }

        override fun onBarcodeReaderDisconnect() {
            dataListener?.onClose()
        }

        // This printer-side event is not forwarded; only onBarcodeReaderImpossible reaches
        // dataListener.onError.
        override fun onPrinterImpossible() {
        }

        override fun onBarcodeReaderImpossible() {
            dataListener?.onError()
        }

        override fun onBarcodeDataReceive(data: ByteArray?) {
            // Null data is passed on as an empty array, so onData always receives a non-null
            // array.
            dataListener?.onData(data ?: ByteArray(0))
        }

        override fun onUpdated(status: String?) {
        }

        override fun onPrinterOnline() {
        }

        override fun onPrinterOffline() {
        }

        override fun onPaperReady() {
        }

        override fun onPaperNearEmpty() {
        }

        override fun onPaperEmpty() {
        }

        override fun onCoverOpen() {
        }

        override fun onCoverClose() {
        }

        override fun onCashDrawerOpen() {
        }

        override fun onCashDrawerClose() {
        }

        override fun onAccessoryConnectSuccess() {
        }

        override fun onAccessoryConnectFailure() {
        }

        override fun onAccessoryDisconnect() {
        }
    }


    fun connect(
        context: Context,
        info: CommunicationSettings,
        listener: ConnectListener
    ) {
        // Each call replaces any earlier printer. The data listener is attached before connect is
        // called.
        printer = PrinterManager(
            PrinterManager.PrinterType.OnlyBarcodeReader,
            info.portName,
            info.portSetting,
            info.ioTimeout,
            context
        ).apply { setListener(dataStatusListener) }

        // Null and Failure both give false, while Success and AlreadyConnected give true. A later
        // disconnect is not reported to this listener.
        printer?.connect(object : ConnectCallback {
            override fun onConnected(status: ConnectCallback.ConnectResult?) {
                val isSuccess = when (status) {
                    null -> false
                    ConnectCallback.ConnectResult.AlreadyConnected -> true
                    ConnectCallback.ConnectResult.Failure -> false
                    ConnectCallback.ConnectResult.Success -> true
                }
                listener.onResult(isSuccess)
            }

            override fun onDisconnected() {

            }
        })
    }

    fun notifyWhenReady(
        listener: ConnectListener
    ) {
        // Before any connect the printer is null, so nothing happens and the listener is never
        // called. Only a disconnect gives onResult(true), and no path here reports false.
        printer?.disconnect(object : ConnectCallback {
            override fun onConnected(status: ConnectCallback.ConnectResult?) {

            }

            override fun onDisconnected() {
                listener.onResult(true)
            }
        })
    }
}
