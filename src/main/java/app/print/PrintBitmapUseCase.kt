/*
 * Turns a bitmap into one raw printer command and prints it through the shared open, print and
 * close sequence with the default timeout.
 */
package app.print

import android.graphics.Bitmap
import connection.ConnectionProvider
import device.command.PrinterCommands
import javax.inject.Inject

class PrintBitmapUseCase @Inject constructor(
    connectionProvider: ConnectionProvider
) : PrintUseCase(connectionProvider) {

    suspend operator fun invoke(bitmap: Bitmap) {
        printRawCommands(listOf(PrinterCommands.printBitmap(bitmap)))
    }
}
