package device.command

import com.starmicronics.stario10.starxpandcommand.printer.CutType

object CutCommands {
    fun cutCommand(cutType: CutType): ByteArray {
        val cmd =
            when (cutType) {
                CutType.Partial -> "3"
                CutType.PartialDirect -> "1"
                CutType.FullDirect -> "0"
                CutType.Full -> "2"
                // Tear-off has no cut: ESC a 3 feeds the paper three lines to the tear bar.
                CutType.TearOff -> return byteArrayOf(27, 97, 3)
            }
        return byteArrayOf(27, 100, cmd.toByte())
    }
}
