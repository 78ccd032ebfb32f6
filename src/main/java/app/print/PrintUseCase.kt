/*
 * Base class for the print use cases. Each call builds a new GalsaRio from the provider's
 * connection settings and context, sets the timeout, and then opens the printer, prints and closes
 * it. If anything throws, the printer is closed and the exception is rethrown to the caller.
 */
package app.print

import com.starmicronics.stario10.GalsaRio
import connection.ConnectionProvider

abstract class PrintUseCase internal constructor(
    private val connectionProvider: ConnectionProvider
)
{
    protected suspend fun printText(command: String, timeout: Int) {
        val printer = GalsaRio(
            connectionProvider.connectionSettings(),
            connectionProvider.printerPreferences.context
        )
        printer.setPrintTimeout(timeout)
        try {
            printer.openAsync().await()
            printer.printAsync(command).await()
            printer.closeAsync().await()
        } catch (e: Exception) {
            printer.closeAsync().await()
            throw e
        }
    }

    protected suspend fun printRawCommands(commandList: List<ByteArray>, timeout: Int = 30_000) {
        val printer = GalsaRio(
            connectionProvider.connectionSettings(),
            connectionProvider.printerPreferences.context
        )
        printer.setPrintTimeout(timeout)
        try {
            printer.openAsync().await()
            // Each byte array is sent as its own raw write, in list order, within one open
            // session.
            commandList.forEach { command ->
                printer.printRawDataAsync(command.asList()).await()
            }
            printer.closeAsync().await()
        } catch (e: Exception) {
            printer.closeAsync().await()
            throw e
        }
    }

    companion object
}
