/*
 * Builds byte sequences for the printer's stored-logo features and parses the printer's replies.
 * Command functions either return fixed byte arrays or go through the StarPRNT command builder
 * from PrinterFactory. rasterizeLogo packs a logo to 1 bit per pixel, and parseBitmap unpacks one
 * with expandDipBits; both round the width up to a multiple of 8 with aligned. Reply parsers find
 * a fixed header with indexOfHeader and read fields at fixed offsets past it. The object holds no
 * mutable state, so calls can come in any order.
 */
package device.command

import android.graphics.Bitmap
import android.graphics.Color
import app.barcode.settings.KeyCode
import app.printer3.CommandBuilder2
import app.printer3.PrinterFactory
import app.printer3.PrinterFactory.Emulation
import kotlin.text.Charsets

object PrinterCommands {
    /**
     * This emulation is used by logoText and printLogoWithCut, while printBitmap names the same
     * emulation directly.
     */
    private val model = Emulation.StarPRNT

    fun emptyPrefix() = byteArrayOf(27, 29, 40, 76, 2, 0, 48, 51)

    fun logoCommand(keycode: KeyCode) = byteArrayOf(27, 29, 41, 76, 3, 0, 49, keycode.firstKeyCode, keycode.secondKeyCode)

    fun emptyIdle() = byteArrayOf(27, 29, 41, 76, 3, 0, 50, 0, 0)

    fun logoCommandAlt(keyCode: KeyCode) =
        byteArrayOf(27, 29, 41, 76, 3, 0, 51, keyCode.firstKeyCode, keyCode.secondKeyCode)

    fun emptySuffix() = byteArrayOf(27, 29, 40, 76, 2, 0, 48, 48)

    fun printBitmap(bitmap: Bitmap) = PrinterFactory.createCommandBuilder(Emulation.StarPRNT).apply {
        beginDocument()
        appendBitmap(bitmap, false, bitmap.width, true)
        // The bitmap is followed by a partial cut with feed, so every image from printBitmap ends
        // with a cut.
        CommandBuilder2.CutMode.PartialCutWithFeed.let { cutMode ->
            appendCutPaper(cutMode)
        }
    }.getCommands()

    fun logoText(keyCode: KeyCode, isIncludingKey: Boolean): ByteArray {
        return PrinterFactory.createCommandBuilder(model).apply {
            if (isIncludingKey) {
                // This optional label prints the two key bytes as characters between dashes, ahead
                // of the sequence that refers to the stored logo.
                this.append("--- LOGO  ${keyCode.firstKeyCode.toChar()}${keyCode.secondKeyCode.toChar()} ---".toByteArray(charset = Charsets.UTF_8))
            }
            appendLineFeed()
            append(byteArrayOf(27, 29, 40, 76, 6, 0, 48, 69, keyCode.firstKeyCode, keyCode.secondKeyCode, 1, 1))
        }.getCommands()
    }

    /**
     * Wraps logoText in a second builder and adds a line feed; a null cutPaperAction leaves the
     * paper uncut.
     */
    fun printLogoWithCut(keyCode: KeyCode, cutPaperAction: CommandBuilder2.CutMode?, isIncludingKey: Boolean): ByteArray {
        return PrinterFactory.createCommandBuilder(model).apply {
            append(logoText(keyCode, isIncludingKey))
            appendLineFeed()

            cutPaperAction?.let { appendCutPaper(it) }
        }.getCommands()
    }

    fun rasterizeLogo(logo: Bitmap, keycode: KeyCode): ByteArray {
        val result = mutableListOf<Byte>()

        val originalWidth = logo.width
        val height = logo.height

        // Rows are padded to a multiple of 8 pixels so that each row fills whole bytes; a
        // 100-pixel-wide logo is sent as 104.
        val width = originalWidth.aligned()

        val byteWidth = width / 8
        // The 11 counts the bytes between the four-byte length field and the pixels: three marker
        // bytes, two key bytes, the 0x01 byte, four size bytes and one final byte. A 100 by 50
        // logo gives 11 + 13 * 50 = 661.
        val totalByteCount = 11 + byteWidth * height

        // Header
        result.addAll(byteArrayOf(0x1B, 0x1D, 0x38, 0x4C).toList()) // '<ESC> <GS> 8 L'
        // The length is sent in little-endian order, so 661 goes out as 0x95, 0x02, 0x00, 0x00.
        result.addAll(
            listOf(
                totalByteCount.and(0x000000FF),
                totalByteCount.shr(8).and(0x000000FF),
                totalByteCount.shr(16).and(0x000000FF),
                totalByteCount.shr(24).and(0x000000FF)
            ).map { it.toByte() }
        )
        result.addAll(byteArrayOf(0x30, 0x43, 0x30).toList())  // '0' 'C' '0'
        result.add(keycode.firstKeyCode)
        result.add(keycode.secondKeyCode)
        result.add(0x01)
        // Width and height are sent as two little-endian bytes each, so each value fits if it is
        // at most 65535.
        result.addAll(
            listOf(
                width % 256,
                width / 256,
                height % 256,
                height / 256
            ).map { it.toByte() }
        )
        result.add(49)

        // Body
        val pixels = IntArray(originalWidth * height)
        logo.getPixels(pixels, 0, originalWidth, 0, 0, originalWidth, height)
        // Each row becomes byteWidth bytes with the leftmost pixel in the high bit. `1 shl 7 - z`
        // parses as 1 shl (7 - z) because infix calls bind looser than minus.
        for (y in 0..height - 1) {
            for (s in 0..byteWidth - 1) {
                var column = 0
                for (z in 0..7) {
                    val x = s * 8 + z
                    if (x < originalWidth) {
                        // Only a pixel exactly equal to opaque black sets a bit. Any other colour,
                        // and every padding column past originalWidth, stays 0.
                        if (pixels[y * originalWidth + x] == Color.BLACK) {
                            column = column.or(1 shl 7 - z)
                        }
                    }
                }
                result.add(column.toByte())
            }
        }

        return result.toByteArray()
    }

    fun emptyReset() = byteArrayOf(27, 29, 40, 76, 5, 0, 48, 65, 67, 76, 82)

    fun emptyKeyCommand(keyCode: KeyCode) = byteArrayOf(27, 29, 40, 76, 4, 0, 48, 66, keyCode.firstKeyCode, keyCode.secondKeyCode)

    fun parseKeyCodes(response: ByteArray): List<KeyCode> {
        // index ends three bytes past the header, which skips two bytes plus one more, and a
        // two-byte little-endian length starts there.
        var index = response.indexOfHeader(byteArrayOf(27, 29, 41, 76)) + 2

        index += 1
        val length = response[index++].toInt().and(0x000000FF) + response[index++].toInt()
            .and(0x000000FF) * 256
        val keySet = mutableListOf<KeyCode>()

        // Key pairs are read only when the reply holds all length bytes. The last two bytes
        // counted by length are not read as a key, so a length of 8 yields three keys.
        if (index + length <= response.size) {
            var k = 0
            while (k < length - 2) {
                keySet.add(KeyCode(response[index + k++], response[index + k++]))
            }
        }

        return keySet
    }

    /**
     * Reads the decimal text between the 0x37 0x31 marker and the reply's last byte. A missing
     * marker or non-digit text throws and becomes 0, so a result of 0 also means failure.
     */
    fun parseNumber(response: ByteArray): Int = try {
        val numberIndexOffset = response.indexOfHeader(byteArrayOf(0x37, 0x31))
        val numberByteArray = response.sliceArray(numberIndexOffset..response.size - 2)
        String(numberByteArray).toInt()
    } catch (e: Exception) {
        0
    }

    /**
     * Skips three bytes past the header and then the two key bytes, and takes the rest except the
     * last two bytes. Only a non-empty, all-digit string gives a number; anything else returns
     * null.
     */
    fun parseSerialNumber(response: ByteArray): Int? {
        var index = response.indexOfHeader(byteArrayOf(27, 29, 41, 76)) + 2

        index += 1
        val firstKey = response[index++]
        val secondKey = response[index++]
        val key = KeyCode(firstKey, secondKey)

        val serial = String(response.sliceArray(index..response.size - 3))
        val matcher = Regex("[0-9]+")

        return if (matcher.matches(serial)) {
            serial.toInt()
        } else {
            null
        }
    }

    /**
     * Scans for the seven-byte header and uses the first match whose byte at offset 9 is not 10;
     * it returns null when no match qualifies.
     */
    fun parseBitmap(response: ByteArray): Bitmap? {
        var idx = 0
        val header1 = byteArrayOf(0x1b, 0x1d, 0x29, 0x4c, 0x03, 0x00, 0x33)
        val end1 = response.size - header1.size - 3
        while (idx < end1) {
            var match = true
            for (j in header1.indices) {
                if (response[idx + j] != header1[j]) {
                    match = false
                    break
                }
            }

            if (!match) {
                idx++
                continue
            }

            if (response[idx + 9] == 10.toByte()) {
                idx++
                continue
            }

            // widthBytes
            val byte10 = response[idx + 10].toUByte().toInt()
            val byte11 = response[idx + 11].toUByte().toInt()
            val byte12 = response[idx + 12].toUByte().toInt()
            val byte13 = response[idx + 13].toUByte().toInt()

            // Width and height are little-endian. A width of 100 is widened to 104 so that the
            // unpacked pixels fill whole rows.
            val width = byte10 + (byte11 * 256)

            // Needs to be aligned to byte
            val alignedWidth = width.aligned()

            // heightLines
            val height = byte12 + (byte13 * 256)

            // 1 bit per pixel
            val data = response.slice(idx + 15 until response.size - 2)

            // 32 bits per pixel ARGB format
            val raw = mutableListOf<Int>()
            for (byte in data) {
                raw.addAll(byte.expandDipBits())
            }

            return Bitmap.createBitmap(
                raw.toIntArray(),
                alignedWidth,
                height,
                Bitmap.Config.ARGB_8888
            )
        }

        return null
    }

    /**
     * Works like parseNumber, except that the digits follow the 0x37 0x30 marker.
     */
    fun parseNumberAlt(response: ByteArray): Int = try {
        val numberIndexOffset = response.indexOfHeader(byteArrayOf(0x37, 0x30))
        val numberByteArray = response.sliceArray(numberIndexOffset..response.size - 2)
        String(numberByteArray).toInt()
    } catch (e: Exception) {
        0
    }

    /**
     * Unpacks one byte into eight opaque pixels, high bit first: a set bit is black and a clear
     * bit is white, since the value named transparent has full alpha. 0x81 becomes black, six
     * white pixels, then black.
     */
    private fun Byte.expandDipBits(): List<Int> {
        val transparent = Color.argb(255, 255, 255, 255)
        val black = Color.argb(255, 0, 0, 0)
        var bitIdxMap = IntArray(8) { transparent }.toMutableList()
        if (this.toInt().and(0x01) == 0x01) bitIdxMap[7] = black
        if (this.toInt().and(0x02) == 0x02) bitIdxMap[6] = black
        if (this.toInt().and(0x04) == 0x04) bitIdxMap[5] = black
        if (this.toInt().and(0x08) == 0x08) bitIdxMap[4] = black
        if (this.toInt().and(0x10) == 0x10) bitIdxMap[3] = black
        if (this.toInt().and(0x20) == 0x20) bitIdxMap[2] = black
        if (this.toInt().and(0x40) == 0x40) bitIdxMap[1] = black
        if (this.toUByte().toInt().and(0x80) == 0x80) bitIdxMap[0] = black
        return bitIdxMap.toList()
    }

    private fun Int.aligned(): Int {
        // Rounds up to the next multiple of 8: 13 becomes 16, while 8 and 0 stay unchanged.
        return with(this % 8) { if (this != 0) this@aligned + (8 - this) else this@aligned }
    }

    /**
     * Returns the index just past the first occurrence of the header, or -1 when the header is
     * absent or longer than the array. Callers add their offsets to this result.
     */
    private fun ByteArray.indexOfHeader(headerByteArray: ByteArray): Int {
        val end = this.size - headerByteArray.size
        if (end >= 0) {
            var i = 0
            while (true) {
                var match = true
                for (j in headerByteArray.indices) {
                    if (this[i + j] != headerByteArray[j]) {
                        match = false
                        break
                    }
                }
                if (match) {
                    return i + headerByteArray.size
                }
                if (i == end) {
                    return -1
                }
                i++
            }
        }
        return -1
    }
}
