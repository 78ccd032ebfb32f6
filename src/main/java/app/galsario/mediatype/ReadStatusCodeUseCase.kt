/*
 * Reads the printer's status code through StatusCodeReader using the current connection settings.
 */
package app.galsario.mediatype

import connection.ConnectionProvider

class ReadStatusCodeUseCase(
    private val connectionProvider: ConnectionProvider
) {
    suspend fun getStatusCode(): Int {
        return StatusCodeReader.queryStatusCode(connectionProvider.getCommunicationSettings())
    }
}
