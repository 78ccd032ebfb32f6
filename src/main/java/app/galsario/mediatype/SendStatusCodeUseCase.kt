/*
 * Builds a numbered command from a status code with ResponseParser and sends it over the current
 * connection's settings through sendWaitQuickResponseAndAwait, returning nothing to the caller.
 */
package app.galsario.mediatype

import com.starmicronics.starquicksetuputility.communication.Communication
import connection.ConnectionProvider
import device.command.ResponseParser
import app.util2.sendWaitQuickResponseAndAwait

class SendStatusCodeUseCase(private val connectionProvider: ConnectionProvider) {
    suspend fun sendStatusCode(statusCode: Int) {
        val bytes = ResponseParser.getNumberedCommand(statusCode)
        Communication.sendWaitQuickResponseAndAwait(
            connectionProvider.getCommunicationSettings(),
            bytes
        )
    }
}
