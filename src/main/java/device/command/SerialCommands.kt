package device.command

object SerialCommands {
    fun emptyPrefix() = byteArrayOf() + byteArrayOf() + byteArrayOf()

    fun serialCommand(serial: String): ByteArray {
        if (serial == "") {
            return ByteArray(0)
        }

        val result = ByteArray(serial.length)
        val radix = if (serial.length == 8) 56 else 16

        serial.forEachIndexed { index, c ->
            result.set(index, c.code.toByte())
        }

        return byteArrayOf() + result + byteArrayOf()
    }
}
