/*
 * Reads a printer log of a given type as StarLogData. getLog builds the request, and sendCommand
 * turns the callback-based sendAndRead stream into a suspending call that returns the JSON
 * extracted from the last frame received. That string is parsed with a lenient decoder that skips
 * unknown keys. Cancelling the caller disposes the subscription.
 */
package app.printer2

import app.connect.CommunicationSettings
import connection.ConnectionProvider
import com.starmicronics.starquicksetuputility.command.PrinterInfoJsonCommand
import com.starmicronics.starquicksetuputility.command.PrinterInfoJsonCommand.LogType
import com.starmicronics.starquicksetuputility.communication.Communication
import com.starmicronics.starquicksetuputility.communication.Communication.ReadType
import com.starmicronics.starquicksetuputility.communication.Communication.SendType
import com.starmicronics.starquicksetuputility.model.starlogdata.StarLogData
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

class QuateViaUseCase(
    private val connectionProvider: ConnectionProvider
) {
    private suspend fun sendCommand(
        communicationSettings: CommunicationSettings,
        command: ByteArray,
        sendType: SendType,
        readType: ReadType
    ): String =
        suspendCancellableCoroutine { continuation ->
            // Keeps the last decoded payload and resumes with it once the stream completes
            var json = ""
            val handle = Communication.sendAndRead(communicationSettings, command, sendType, listOf(readType)).subscribe(
                { byteArray ->
                    json = PrinterInfoJsonCommand.extractJson(byteArray)
                },
                { errorType ->
                    errorType.printStackTrace()
                    continuation.resumeWithException(errorType)
                },
                {
                    // Resumes with the most recent extracted JSON. If no frame arrived, the
                    // initial value is returned unchanged.
                    continuation.resume(json)
                }
            )
            continuation.invokeOnCancellation {
                // Disposing the subscription stops further callbacks, so the stream does not keep
                // running for a caller that has gone away.
                handle.dispose()
            }
        }

    private val json = Json {
        isLenient = true
        // The response can carry fields that StarLogData does not declare without making the
        // decode fail.
        ignoreUnknownKeys = true
    }

    internal suspend fun getLog(type: LogType): StarLogData =
        PrinterInfoJsonCommand.buildLogRequest(type).let {
            sendCommand(
                connectionProvider.communicationSettings(),
                it,
                SendType.WaitQuickResponse,
                ReadType.H3ByteCalc4Byte
            ).let { responseString ->
                json.decodeFromString(
                    responseString
                )
            }
        }
}
