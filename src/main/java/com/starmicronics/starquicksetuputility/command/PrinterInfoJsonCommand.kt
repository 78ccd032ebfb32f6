package com.starmicronics.starquicksetuputility.command

object PrinterInfoJsonCommand {
    enum class LogType(val value: Byte) {
        AllLogData(0),
        IfLogData(1)
    }

    /**
     * Builds the log request command with the trailing "CLR" (clear) parameter.
     */
    fun buildLogRequestWithClear(type: LogType): ByteArray {
        // The 0x05, 0 pair matches the five bytes after it: 0x31, type and "CLR".
        return byteArrayOf(0x1b, 0x1d, 0x4a, 0x05, 0, 0x31, type.value, 0x43, 0x4c, 0x52)
    }

    fun buildLogRequest(type: LogType): ByteArray {
        // Here 0x03, 0 matches the three trailing bytes.
        return byteArrayOf(0x1b, 0x1d, 0x4a, 0x03, 0, 0x30, type.value, 0)
    }

    fun extractJson(response: ByteArray): String {
        (0 until response.size - 3).forEach {
            if (response[it] == 0x1b.toByte()
                && response[it + 1] == 0x1d.toByte()
                && response[it + 2] == 0x4a.toByte()
            ) {
                // Payload starts after the 8-byte response header; empty if the header is truncated
                return String(
                    response.sliceArray(
                        it + 2 + 4 + 2 until response.size
                    )
                )
            }
        }
        return ""
    }
}
