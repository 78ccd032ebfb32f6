/*
 * Suspends until checkPrinterConnection reports its result and returns it as a
 * MultipleUsbPortCheckResult. There is no failure path, so the call resumes only through onResult.
 */
package app.util2

import android.content.Context
import app.connect.PrinterConnectionChecker
import app.logo.PrinterPreferences
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * USBポートを探索するサスペンド関数
 */
suspend fun PrinterConnectionChecker.findUsbPort(
    printerConfiguration: PrinterPreferences,
    isAllowedUsbSerialNumber: Boolean,
    context: Context,
): MultipleUsbPortCheckResult = suspendCoroutine { cont ->
    checkPrinterConnection(
        printerConfiguration,
        isAllowedUsbSerialNumber,
        context,
        object : PrinterConnectionChecker.ConnectionListener {
            override fun onResult(isNotMultipleUsb: Boolean, portName: String) {
                // The listener's two arguments are copied into the result unchanged and in the
                // same order.
                cont.resume(MultipleUsbPortCheckResult(isNotMultipleUsb, portName))
            }
        }
    )
}
