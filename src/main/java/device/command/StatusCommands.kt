/*
 * Parses a status reply by scanning for a three-byte marker whose fifth byte is zero, then returns
 * the byte after it as a signed value. A reply shorter than six bytes, or one without the marker,
 * gives 0.
 */
package device.command

object StatusCommands {
    fun emptyHead() = byteArrayOf()
    fun emptyTail() = byteArrayOf()
    fun emptyInit() = byteArrayOf()

    fun emptyMid() = byteArrayOf()

    fun parseStatus(response: ByteArray): Int {
        val end: Int = response.size - 5
        var i = 0
        while (i < end) {
            if (response[i] == 0x1B.toByte() && response[i + 1] == 0x3F.toByte() && response[i + 2] == 0x2D.toByte()) {
                if (response[i + 4] == 0x00.toByte()) {
                    return response[i + 5].toInt()
                }
            }
            i++
        }
        return 0
    }
}
