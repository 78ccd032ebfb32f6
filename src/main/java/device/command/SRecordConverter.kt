/*
 * Converts S-record text into one byte stream of device commands. convertSRecords reads the input
 * line by line. The first line must be an S0 record, which parseHeaderLine turns into a 7-byte
 * start command. Each later S1, S2 or S3 record becomes a framed data block through parseDataLine,
 * and other record types add nothing. Each data block carries its own CRC-16 from updateCrc, and
 * after the last line one of two 7-byte end commands is appended, chosen by ackRequired. All
 * helpers append to one shared ArrayList, so the output keeps the order of the input lines.
 */
package device.command

import java.io.BufferedReader
import java.io.ByteArrayInputStream
import java.io.IOException
import java.io.InputStreamReader
import java.util.Locale

/**
 * Utility object for converting S-record format files to a custom protocol format.
 * Handles parsing and transformation of firmware/data files in S-record format to proprietary command sequences.
 */
object SRecordConverter {

    /**
     * Fixed first byte of every data block built by parseDataLine; it is left out of the block's
     * CRC.
     */
    private const val HEADER_TYPE = 0x02
    /**
     * Written after a block's payload and folded into the CRC before the two CRC bytes are
     * appended.
     */
    private const val END_MARKER = 0x03
    /**
     * Returned by parseHexByte on bad input; every caller treats it as a failure, and a valid
     * two-digit hex value (0 to 255) never equals it.
     */
    private const val INVALID_VALUE = -1

    /**
     * Parses a hex string into an integer value.
     * Returns -1 if parsing fails.
     */
    private fun parseHexByte(string: String): Int =
        try {
            // Two hex digits give 0 to 255, so values above 127 stay positive here and only become
            // negative bytes when callers apply toByte().
            string.toInt(16) // 16進数を数値に変換，128~255となるデータもあるため符号なしの16進数として
        } catch (e: NumberFormatException) {
            INVALID_VALUE
        }

    /**
     * Updates a CRC-16 checksum (reflected polynomial 0xA001).
     * Processes one byte and updates the CRC value.
     */
    private fun updateCrc(
        initialCrc: Int,
        data: Byte,
    ): Int {
        var crc = initialCrc
        var i = 1
        // Bits are taken least significant first as i walks 1, 2, 4 ... 128, eight rounds in all.
        // When the data bit differs from the CRC's low bit (in != out), the shifted CRC gets bit
        // 15 set and is xored with 0x2001. Since shr leaves bit 15 clear for a 16-bit value, this
        // equals xor 0xA001, and a CRC that starts within 16 bits stays within 16 bits.
        while (i < 256) {
            var `in` = if ((i and data.toInt()) == 0) 1 else 0
            val out = if ((crc and 1) == 0) 1 else 0
            crc = crc shr 1
            if (`in` != out) crc = (crc or 0x8000) xor 0x2001
            i = i shl 1
        }
        return crc
    }

    /**
     * Parses S0 (header) record and adds corresponding protocol commands to buffer.
     */
    private fun parseHeaderLine(
        line: String,
        buffer: ArrayList<Byte>,
    ): Boolean {
        // データ送信用バッファ
        val data = ByteArray(272)
        val value: Int

        val locale = Locale.getDefault()
        // The check is case-insensitive through uppercase, so an "s0" line is accepted too; any
        // other first record makes the whole conversion return an empty array.
        if (!line.uppercase(locale).startsWith("S0")) return false

        // バイト数取得
        value = parseHexByte(line.substring(8, 10))
        // The value comes from the hex pair at characters 8 and 9. A line shorter than 10
        // characters makes substring throw, and convertSRecords does not catch that exception.
        if (value == INVALID_VALUE) return false

        // ヘッダデータ作成（ブロック0）
        data[0] = 0x1B // ESC 0x1B
        data[1] = 0x1D // GS 0x1D
        data[2] = 0x3F // ? 0x3F
        data[3] = 0x32 // 2 0x32
        // Only this byte varies; the rest of the start command, ESC GS '?' '2' n 0x0A 0x00, is
        // fixed.
        data[4] = value.toByte() // バイト数
        data[5] = 0x0A
        data[6] = 0x00

        // 送信データ長に切り取り
        val sendDataLen = 7
        val sendData = ByteArray(sendDataLen)
        data.copyInto(sendData, 0, 0, sendDataLen)
        buffer.addAll(sendData.toList())
        return true
    }

    /**
     * Parses S1/S2/S3 (data) records and adds corresponding protocol commands to buffer.
     * Implements CRC calculation and data block management.
     */
    private fun parseDataLine(
        line: String,
        buffer: ArrayList<Byte>,
    ): Boolean {
        // データ送信用バッファ
        val data = ByteArray(272)
        var addrStartPos: Int
        var idx: Int
        var idx2: Int
        var bytes: Int
        var addrLength: Int

        // バイト数取得
        var value = parseHexByte(line.substring(2, 4))
        if (value == INVALID_VALUE) return false
        // The count pair at characters 2 and 3 covers the address, the data and the trailing
        // checksum. Each branch below subtracts the address and checksum sizes, so len becomes the
        // payload size.
        var len = value

        // S1 (2バイトアドレス) / S2 (3バイトアドレス) / S3 (4バイトアドレス)
        when (line[1]) {
            '1' -> {
                // アドレス情報1バイト，バイト数(1)，CRC(2)を引く
                if (len < 3) return false
                // Example: an S1 count of 0x13 (19) leaves len 16. The block is then 6 header
                // bytes + 16 data bytes + 1 end marker + 2 CRC bytes = 25 bytes.
                len -= 3

                // 実アドレス（2バイト）
                addrStartPos = 4
                addrLength = 2

                // 2バイトアドレス数取得
                value = parseHexByte(line.substring(addrStartPos, addrStartPos + addrLength))
                // These checks only validate the address digits; the same digits are parsed again
                // below when they are copied into data.
                if (value == INVALID_VALUE) return false

                // 実アドレス（2バイト）
                addrStartPos = 6
                addrLength = 2

                // 2バイトアドレス数取得
                value = parseHexByte(line.substring(addrStartPos, addrStartPos + 2))
                if (value == INVALID_VALUE) return false

                // 実アドレス解析開始位置
                addrStartPos = 4

                // データ送信の前にヘッダをつける
                data[0] = HEADER_TYPE.toByte() // 0x02
                // The length byte holds only the payload size. The largest count, 255, gives len
                // 252 and a block of 261 bytes, which fits in the 272-byte buffer.
                data[1] = len.toByte() // 実データ長情報(バイト数除く)
                // For S1, bytes 2 and 3 are zero and bytes 4 and 5 hold the 16-bit address, so
                // every record type yields a 6-byte header with the address right-aligned. The
                // payload hex then starts at character 8.
                data[2] = 0
                data[3] = 0

                // アドレス設定（Sレコードに書かれているアドレスそのもの）
                idx = 4
                data[idx] = parseHexByte(line.substring(addrStartPos, addrStartPos + 2)).toByte() // 実アドレス(2バイト)
                idx++
                data[idx] = parseHexByte(line.substring(addrStartPos + 2, addrStartPos + 4)).toByte() // 実アドレス(2バイト)
                idx++

                // 実アドレス解析終了位置
                addrStartPos += 4
            }
            '2' -> {
                // アドレス情報1バイト，バイト数(1)，CRC(2)を引く
                if (len < 4) return false
                len -= 4

                // 実アドレス（3バイト）
                addrStartPos = 4
                addrLength = 2

                // 3バイトアドレス数取得
                value = parseHexByte(line.substring(addrStartPos, addrStartPos + addrLength))
                if (value == INVALID_VALUE) return false

                // 実アドレス（3バイト）
                addrStartPos += addrLength
                addrLength = 2

                // 3バイトアドレス数取得
                value = parseHexByte(line.substring(addrStartPos, addrStartPos + addrLength))
                if (value == INVALID_VALUE) return false

                // 実アドレス（3バイト）
                addrStartPos += addrLength
                addrLength = 2

                // 3バイトアドレス数取得
                value = parseHexByte(line.substring(addrStartPos, addrStartPos + addrLength))
                if (value == INVALID_VALUE) return false

                // 実アドレス解析開始位置
                addrStartPos = 4

                // データ送信の前にヘッダをつける
                data[0] = HEADER_TYPE.toByte() // 0x02
                data[1] = len.toByte() // 実データ長情報(バイト数除く)
                // For S2, byte 2 is zero and bytes 3 to 5 take the 24-bit address; the payload hex
                // starts at character 10.
                data[2] = 0

                // アドレス設定（Sレコードに書かれているアドレスそのもの）
                data[3] = parseHexByte(line.substring(addrStartPos, addrStartPos + 2)).toByte() // 実アドレス(3バイト)
                addrStartPos += 2
                data[4] = parseHexByte(line.substring(addrStartPos, addrStartPos + 2)).toByte() // 実アドレス(3バイト)
                addrStartPos += 2
                data[5] = parseHexByte(line.substring(addrStartPos, addrStartPos + 2)).toByte() // 実アドレス(3バイト)

                // 実アドレス解析終了位置
                addrStartPos += 2
            }
            '3' -> {
                // アドレス情報1バイト，バイト数(1)，CRC(2)を引く
                if (len < 5) return false
                len -= 5

                // 実アドレス（4バイト）
                addrStartPos = 4
                addrLength = 2

                // 4バイトアドレス数取得
                value = parseHexByte(line.substring(addrStartPos, addrStartPos + addrLength))
                if (value == INVALID_VALUE) return false

                // 実アドレス（4バイト）
                addrStartPos += addrLength
                addrLength = 2

                // 4バイトアドレス数取得
                value = parseHexByte(line.substring(addrStartPos, addrStartPos + addrLength))
                if (value == INVALID_VALUE) return false

                // 実アドレス（4バイト）
                addrStartPos += addrLength
                addrLength = 2

                // 4バイトアドレス数取得
                value = parseHexByte(line.substring(addrStartPos, addrStartPos + addrLength))
                if (value == INVALID_VALUE) return false

                // 実アドレス（4バイト）
                addrStartPos += addrLength
                addrLength = 2

                // 4バイトアドレス数取得
                value = parseHexByte(line.substring(addrStartPos, addrStartPos + addrLength))
                if (value == INVALID_VALUE) return false

                // 実アドレス解析開始位置
                addrStartPos = 4

                // データ送信の前にヘッダをつける
                data[0] = HEADER_TYPE.toByte() // 0x02
                // For S3, the four address bytes fill bytes 2 to 5 and the payload hex starts at
                // character 12.
                data[1] = len.toByte() // 実データ長情報(バイト数除く)

                // アドレス設定（Sレコードに書かれているアドレスそのもの）
                data[2] = parseHexByte(line.substring(addrStartPos, addrStartPos + 2)).toByte() // 実アドレス(4バイト)
                addrStartPos += 2
                data[3] = parseHexByte(line.substring(addrStartPos, addrStartPos + 2)).toByte() // 実アドレス(4バイト)
                addrStartPos += 2
                data[4] = parseHexByte(line.substring(addrStartPos, addrStartPos + 2)).toByte() // 実アドレス(4バイト)
                addrStartPos += 2
                data[5] = parseHexByte(line.substring(addrStartPos, addrStartPos + 2)).toByte() // 実アドレス(4バイト)

                // 実アドレス解析終了位置
                addrStartPos += 2
            }
            else -> return true
        }

        // CRC計算（data[1]〜data[5]）
        var crcCalcValue = 0
        // Records other than S1, S2 and S3, such as a later S0 or an S9, returned true above and
        // add nothing. The CRC starts at 0, skips data[0] and covers the length byte and the
        // address bytes.
        for (i in 1 until 6) {
            crcCalcValue = updateCrc(crcCalcValue, data[i])
        }

        // ヘッダ(6バイト)の次から実データ取得
        idx2 = 6
        // Here bytes indexes hex characters in the line and idx2 indexes the block, and each
        // payload byte consumes two characters. Only len pairs are read, so the record's own
        // trailing checksum pair is never copied into the block.
        bytes = addrStartPos
        for (i in len downTo 1) {
            // データ取得
            value = parseHexByte(line.substring(bytes, bytes + 2))
            if (value == INVALID_VALUE) return false
            data[idx2] = value.toByte()

            // CRC計算
            crcCalcValue = updateCrc(crcCalcValue, data[idx2])

            bytes += 2
            idx2++
        }

        // 終端マーカーをCRC計算に含める
        data[idx2] = END_MARKER.toByte()
        // Because the marker is folded in, the CRC covers data[1] through the end marker.
        crcCalcValue = updateCrc(crcCalcValue, data[idx2])
        // The CRC is then appended high byte first, so a CRC of 0x1234 is written as 0x12 and then
        // 0x34.
        idx2++

        // CRC計算結果をセット（上位バイト→下位バイト）
        data[idx2] = (crcCalcValue shr 8).toByte()
        idx2++
        data[idx2] = crcCalcValue.toByte()
        idx2++

        // 送信データ長に切り取り
        val sendDataLen = idx2
        // At this point idx2 equals the block length, which is 9 + len.
        val sendData = ByteArray(sendDataLen)
        data.copyInto(sendData, 0, 0, sendDataLen)
        buffer.addAll(sendData.toList())
        return true
    }

    /**
     * Appends a footer with acknowledgment command to buffer.
     */
    private fun appendAckFooter(buffer: ArrayList<Byte>): Boolean {
        // データ送信用バッファ
        val data = ByteArray(272)

        // This footer differs from the no-ack footer only in data[3]: '4' here versus '3' there.
        data[0] = 0x1B // ESC 0x1B
        data[1] = 0x1D // GS 0x1D
        data[2] = 0x3F // ? 0x3F
        data[3] = 0x34 // 4 0x34
        data[4] = 0x30 // 0 0x30
        data[5] = 0x0A
        data[6] = 0x00

        // 送信データ長に切り取り
        val sendDataLen = 7
        val sendData = ByteArray(sendDataLen)
        data.copyInto(sendData, 0, 0, sendDataLen)
        buffer.addAll(sendData.toList())
        return true
    }

    /**
     * Appends a footer without acknowledgment command to buffer.
     */
    private fun appendNoAckFooter(buffer: ArrayList<Byte>): Boolean {
        // データ送信用バッファ
        val data = ByteArray(272)

        data[0] = 0x1B // ESC 0x1B
        data[1] = 0x1D // GS 0x1D
        data[2] = 0x3F // ? 0x3F
        data[3] = 0x33 // 3 0x33
        data[4] = 0x30 // 0 0x30
        data[5] = 0x0A
        data[6] = 0x00

        // 送信データ長に切り取り
        val sendDataLen = 7
        val sendData = ByteArray(sendDataLen)
        data.copyInto(sendData, 0, 0, sendDataLen)
        buffer.addAll(sendData.toList())
        return true
    }

    /**
     * Main function to convert S-record format data to protocol commands.
     *
     * @param motData The input data in S-record format
     * @param ackRequired Selects the footer command with acknowledgment
     * @return ByteArray containing the converted protocol commands
     */
    fun convertSRecords(
        motData: ByteArray,
        ackRequired: Boolean,
    ): ByteArray {
        // Stays false unless the first line is an accepted S0 record; it gates the data loop, the
        // footer and the final result.
        var prepSucceeded = false
        val outbuffer = ArrayList<Byte>()
        val stream = ByteArrayInputStream(motData)
        val reader = BufferedReader(InputStreamReader(stream))
        var line: String

        try {
            // S0レコード
            val firstLine = reader.readLine()
            // A null or empty first line yields an empty array rather than an error.
            if (firstLine.isNullOrEmpty()) return byteArrayOf()
            // 最初の文字がSでない場合は，Sレコードファイルではない
            if (firstLine[0] != 'S' && firstLine[0] != 's') {
                return byteArrayOf()
            }
            prepSucceeded = parseHeaderLine(firstLine, outbuffer)
        } catch (e: IOException) {
            e.printStackTrace()
            return byteArrayOf()
        }

        if (prepSucceeded) {
            try {
                // S1, S2, S3レコード
                while (true) {
                    line = reader.readLine() ?: break
                    // Blank lines between records are skipped. Any other line that does not start
                    // with S aborts the conversion with an empty result and discards the blocks
                    // already built.
                    if (line.isEmpty()) continue
                    // 最初の文字がSでない場合は，Sレコードファイルではない
                    if (line[0] != 'S' && line[0] != 's') {
                        return byteArrayOf()
                    }
                    // A failed data record also discards everything built so far.
                    if (!parseDataLine(line, outbuffer)) {
                        return byteArrayOf()
                    }
                }
            } catch (e: IOException) {
                e.printStackTrace()
                // A read error at this stage returns the blocks built so far, with no footer
                // appended.
                return outbuffer.toByteArray()
            }
        }

        if (prepSucceeded) {
            try {
                // Exactly one footer is appended, and only after all data records.
                if (ackRequired) {
                    appendAckFooter(outbuffer)
                } else {
                    appendNoAckFooter(outbuffer)
                }
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }

        try {
            reader.close()
        } catch (e: IOException) {
            e.printStackTrace()
        }

        // The result holds the start command, one block per S1, S2 or S3 record in input order,
        // and the footer.
        return if (prepSucceeded) outbuffer.toByteArray() else byteArrayOf()
    }
}
