package app.printer.connection

import android.content.Context

import app.connect.CommunicationSettings

import app.printer3.c_2
import app.printer3.PrinterManager
import app.printer3.BaseCommandSet

class PrinterConnector {
    private var connected = false
    private var printer: PrinterManager? = null

    interface ConnectListener {
        fun onResult(result: Boolean)
    }
    var dataListener: DataListener? = null

    interface DataListener {
        fun onOpen()
        fun onClose()
        fun onError()
        fun onData(data: ByteArray)
    }

    private val connectionStatusListener = object : c_2 {
        override fun a(status: c_2.a_2?) {
            when (status) {
                c_2.a_2.Success -> this@PrinterConnector.connected = true
                c_2.a_2.AlreadyConnected -> this@PrinterConnector.connected = true
                c_2.a_2.Failure -> this@PrinterConnector.connected = false
                else -> return
            }
        }

        override fun b() {
            this@PrinterConnector.connected = false
        }
    }

    private val dataStatusListener = object : BaseCommandSet() {
        override fun a() {
            dataListener?.onOpen()
        }

        override fun b() {
            dataListener?.onClose()
        }

        override fun c() {
        }

        override fun d() {
            dataListener?.onError()
        }

        override fun e(data: ByteArray?) {
            // A null payload is passed on as an empty array, so onData always receives a non-null
            // value.
            dataListener?.onData(data ?: ByteArray(0))
        }

        override fun f(status: String?) {
        }

        override fun g() {
        }

        override fun h() {
        }

        override fun i() {
        }

        override fun j() {
        }

        override fun k() {
        }

        override fun l() {
        }

        override fun m() {
        }

        override fun n() {
        }

        override fun o() {
        }

        override fun p() {
        }

        override fun q() {
        }

        override fun r() {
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

        printer?.connect(object : c_2 {
            override fun a(status: c_2.a_2?) {
                // Only Success and AlreadyConnected count as connected; Failure and a null status
                // both report false.
                val isSuccess = when (status) {
                    null -> false
                    c_2.a_2.AlreadyConnected -> true
                    c_2.a_2.Failure -> false
                    c_2.a_2.Success -> true
                }
                listener.onResult(isSuccess)
            }

            override fun b() {

            }
        })
    }

    fun notifyWhenReady(
        listener: ConnectListener
    ) {
        // Only b reports readiness, always as true; status updates through a are ignored. If
        // connect has not run, printer is null and the listener is never called.
        printer?.Z(object : c_2 {
            override fun a(status: c_2.a_2?) {

            }

            override fun b() {
                listener.onResult(true)
            }
        })
    }
}
