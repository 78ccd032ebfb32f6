/*
 * Prints the same key-code logo numberOfPrinting times. Copies in between use cutInTheMiddle and
 * the last copy uses endCutting. The bytes are sent in raw writes of up to 99 copies each.
 */
package app.print

import app.barcode.settings.KeyCode
import app.printer3.CommandBuilder2
import connection.ConnectionProvider
import device.command.PrinterCommands
import javax.inject.Inject

class PrintKeyCodeUseCase @Inject constructor(
    connectionProvider: ConnectionProvider
) : PrintUseCase(connectionProvider) {
    suspend operator fun invoke(
        keyCode: KeyCode,
        numberOfPrinting: Int,
        cutInTheMiddle: CommandBuilder2.CutMode?,
        endCutting: CommandBuilder2.CutMode?
    ) {
        var count = 0
        var bytes: ByteArray = byteArrayOf()
        val printCommands = mutableListOf<ByteArray>()
        (1..numberOfPrinting).forEach { index: Int ->
            bytes +=
            if (index == numberOfPrinting) {
                PrinterCommands.printLogoWithCut(keyCode = keyCode, cutPaperAction = endCutting, false)
            } else {
                PrinterCommands.printLogoWithCut(keyCode = keyCode, cutPaperAction = cutInTheMiddle, false)
            }
            // Chunks close at 99 copies, so 250 copies become writes of 99, 99 and 52.
            if (++count >= 99) {
                printCommands.add(bytes)
                bytes = byteArrayOf()
                count = 0
            }
        }
        if (count != 0) printCommands.add(bytes)
        // The timeout grows by 10_000 per copy, so 5 copies give 50_000. A count of zero or below
        // sends no data and passes a timeout of zero or below.
        printRawCommands(printCommands, numberOfPrinting * 10_000)
    }
}
