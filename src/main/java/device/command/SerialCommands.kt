/*
 * Wraps a serial string between a fixed four-byte prefix and a two-byte suffix. An empty string
 * yields an empty array, and each character is stored as the low eight bits of its code.
 */
package device.command

object SerialCommands {
    fun emptyPrefix() = byteArrayOf(0x1B, 0x1D, 0x23, 0x53) + byteArrayOf() + byteArrayOf(0x0A, 0x00)

    fun serialCommand(serial: String): ByteArray {
        if (serial == "") {
            return ByteArray(0)
        }

        val result = ByteArray(serial.length)
        val radix = if (serial.length == 8) 56 else 16

        serial.forEachIndexed { index, c ->
            result.set(index, c.code.toByte())
        }

        return byteArrayOf(0x1B, 0x1D, 0x23, 0x53) + result + byteArrayOf(0x0A, 0x00)
    }
}
