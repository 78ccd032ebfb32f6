/*
 * Prints one logo per key code and adds a partial cut with feed only after the last code. The
 * bytes are sent as raw writes of up to eight codes each.
 */
package app.print

import app.barcode.settings.KeyCode
import app.printer3.CommandBuilder2
import connection.ConnectionProvider
import device.command.PrinterCommands
import javax.inject.Inject

class PrintCommandListUseCase @Inject constructor(
    connectionProvider: ConnectionProvider
) : PrintUseCase(connectionProvider) {

    suspend operator fun invoke(codeList: List<KeyCode>) {
        var bytes: ByteArray = byteArrayOf()
        val printCommands = mutableListOf<ByteArray>()
        var count = 0
        codeList.forEachIndexed { index, keyCode ->
            bytes += if (index == codeList.lastIndex) {
                PrinterCommands.printLogoWithCut(
                    keyCode, CommandBuilder2.CutMode.PartialCutWithFeed, true
                )
            } else {
                PrinterCommands.logoText(keyCode, true)
            }
            // The buffer is flushed after every eighth code, so 19 codes give writes of 8, 8 and
            // 3, with the last 3 flushed after the loop.
            if (++count >= 8) {
                printCommands.add(bytes)
                bytes = byteArrayOf()
                count = 0
            }
        }
        // An empty list adds no chunk, but the printer is still opened and closed with nothing
        // sent.
        if (count != 0) printCommands.add(bytes)
        printRawCommands(printCommands)
    }
}
