package device.command

/**
 * Object for handling ESC/POS command responses and synchronization.
 * Contains methods for generating commands and parsing their responses.
 */
object ResponseParser {
    /**
     * Generates a synchronization command to verify printer communication.
     * @return ByteArray containing the sync command
     */
    fun getSyncCommand(): ByteArray {
        return byteArrayOf()
    }

    /**
     * Generates a command for query functions with the specified number of returned setting values.
     * @param number The number of return setting values
     * @return ByteArray containing the command sequence that specifies the number of response values
     */
    fun getNumberedCommand(number: Int): ByteArray {
        return byteArrayOf()
    }

    /**
     * Parses the response from the printer to extract a specific value.
     * @param response ByteArray containing the printer's response
     * @return Integer value extracted from the response, or 0 if parsing fails
     */
    fun parseResponseValue(response: ByteArray): Int {
        // ESC/POS形式の完全な応答パターンをチェック
        for (i in 0 until (response.size - 7)) {
            if (response[i] == 0x1B.toByte() &&      // ESC
                response[i + 1] == 0x1D.toByte() &&  // GS
                response[i + 2] == 0x29.toByte() &&  // ')'
                response[i + 3] == 0x69.toByte() &&  // 'i'
                response[i + 4] == 0x01.toByte() &&  // 01
                response[i + 5] == 0x00.toByte() &&  // 00
                response[i + 6] == 0x31.toByte()      // '1'
            ) {
                // パターン一致したら、その直後のバイトを返す
                return response[i + 7].toInt()
            }
        }
        return 0
    }
}
