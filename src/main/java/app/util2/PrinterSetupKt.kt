/*
 * Wraps the two callback-based MemorySwitchManager operations as suspend functions.
 * configurePrinter resumes when loadSettings completes, and applySettings resumes when
 * writeSettings completes. Either failure callback surfaces as a plain Exception with no details,
 * so callers can only tell success from failure.
 */
package app.util2

import app.connect.CommunicationSettings
import app.logo.PrinterPreferences
import app.printer.customize.MemorySwitchManager
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

/**
 * プリンターの設定を行うサスペンド関数
 */
suspend fun MemorySwitchManager.configurePrinter(
    printerConfiguration: PrinterPreferences,
    communicationSettings: CommunicationSettings
): Unit = suspendCoroutine { cont ->
    loadSettings(
        printerConfiguration,
        communicationSettings,
        object : MemorySwitchManager.CompletionListener {
            override fun onFailure() {
                // A failure throws in the awaiting coroutine. Because suspendCoroutine is not
                // cancellable, cancelling the caller does not interrupt loadSettings.
                cont.resumeWithException(Exception())
            }

            override fun onComplete() {
                cont.resume(Unit)
            }
        }
    )
}

/**
 * プリンターの設定を反映させるサスペンド関数
 */
suspend fun MemorySwitchManager.applySettings(
    communicationSettings: CommunicationSettings,
): Unit = suspendCoroutine { cont ->
    writeSettings(communicationSettings, object : MemorySwitchManager.CompletionListener {
        override fun onFailure() {
            cont.resumeWithException(Exception())
        }

        override fun onComplete() {
            cont.resume(Unit)
        }
    })
}
