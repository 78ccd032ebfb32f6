/*
 * Sends the sync command from ResponseParser and suspends until the Communication stream carrying
 * its response completes, then returns the value parsed from that response.
 */
package app.galsario.mediatype

import app.connect.CommunicationSettings
import com.starmicronics.starquicksetuputility.communication.Communication
import device.command.ResponseParser
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

object StatusCodeReader {
    suspend fun queryStatusCode(
        communicationSettings: CommunicationSettings
    ): Int = suspendCancellableCoroutine { cont ->
        val bytes = ResponseParser.getSyncCommand()
        val readTypes = mutableListOf<Communication.ReadType>()
        readTypes.add(Communication.ReadType.LfNull)

        Communication.sendCommand(
            communicationSettings,
            bytes,
            Communication.SendType.WaitQuickResponse,
            readTypes
        ).let { communication ->
            var decodedValue = 0
            // decodedValue keeps the last parsed response, so several responses yield the final
            // one and none yields 0, while an error resumes the caller with that exception.
            val cancel = communication.subscribe(
                {
                    decodedValue = ResponseParser.parseResponseValue(it)
                },
                {
                    it.printStackTrace()
                    cont.resumeWithException(it)
                },
                {
                    cont.resume(decodedValue)
                }
            )

            // Cancelling the caller disposes the subscription.
            cont.invokeOnCancellation {
                cancel.dispose()
            }
        }
    }
}
