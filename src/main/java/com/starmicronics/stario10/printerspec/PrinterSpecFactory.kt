/*
 * Chooses the printer-spec implementation that fits a raw port's connection type. The private
 * constructor prevents instances, so create is the only entry point. A port of any other type is
 * logged and rejected with an exception.
 */
package com.starmicronics.stario10.printerspec

import android.content.Context
import com.starmicronics.stario10.StarIO10ErrorMessage
import com.starmicronics.stario10.StarIO10UnknownException
import com.starmicronics.stario10.log.Logger
import com.starmicronics.stario10.rawport.BluetoothPort
import com.starmicronics.stario10.rawport.RawPort
import com.starmicronics.stario10.rawport.TcpPort
import com.starmicronics.stario10.rawport.UsbAccessoryPort
import com.starmicronics.stario10.rawport.UsbRawPort

internal class PrinterSpecFactory private constructor() {
    companion object {
        /**
         * Create [IPrinterSpec] instance.
         *
         * @param port [RawPort].
         * @param context [Context].
         *
         * @return [IPrinterSpec] instance.
         */
        fun create(port: RawPort, context: Context): IPrinterSpec {
            // The branch is chosen by the port's runtime type. Only the two USB implementations
            // receive context; the TCP and Bluetooth branches get the port alone.
            return when (port) {
                is TcpPort -> {
                    NicPrinterSpec(port)
                }
                is BluetoothPort -> {
                    ModelDetector(port)
                }
                is UsbRawPort -> {
                    UsbDevicePrinterSpec(port, context)
                }
                is UsbAccessoryPort -> {
                    UsbAccessoryPrinterSpec(port, context)
                }
                else -> {
                    // apply logs the exception at info level through a logger tied to the
                    // companion before it is thrown. The caller therefore receives the same
                    // exception object that was logged.
                    val message = StarIO10UnknownException(StarIO10ErrorMessage.unknownErrorMessage).apply {
                        Logger.createEntry(this@Companion).info { Logger.formatError(this) }
                    }

                    throw message
                }
            }
        }
    }
}
