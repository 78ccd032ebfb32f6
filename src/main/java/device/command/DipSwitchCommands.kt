/*
 * Builds the byte frames that change numbered switch settings on the printer. bitMaskCommand turns
 * a mask and the wanted values into at most two frames: one sets bits and one clears them, and
 * each carries its mask as four hex-digit characters. The other functions return fixed frames, and
 * emptyOn and emptyOff take the switch number as a character.
 */
package device.command

object DipSwitchCommands {
    fun emptyBegin() = byteArrayOf(0x1B, 0x23, 0x40, 0x0A, 0x00)
    fun emptyOn(number: Char) = byteArrayOf(0x1B, 0x23, number.code.toByte(), 0x3B, 0x30, 0x30, 0x30, 0x30, 0x0A, 0x00)
    fun emptyOff(number: Char) = byteArrayOf(0x1B, 0x23, number.code.toByte(), 0x3F, 0x30, 0x30, 0x30, 0x30, 0x0A, 0x00)
    fun emptyEnd() = byteArrayOf(0x1B, 0x1D, 0x23, 0x40, 0x30, 0x30, 0x30, 0x30, 0x30, 0x0A, 0x00)

    /**
     * With mask 0x000F and setValue 0x0005, onSetMask is 0x0005 and offSetMask is 0x000A, so two
     * frames are returned. Bits outside the mask are never touched, and a zero mask returns an
     * empty array.
     */
    fun bitMaskCommand(number: Char, bitMaskValue: Int, setValue: Int): ByteArray {
        val numberByte = number.code.toByte()
        val onSetMask = setValue and bitMaskValue
        var data = if (onSetMask != 0)
            byteArrayOf(0x1B, 0x1D, 0x23, 0x2B, numberByte) + onSetMask.toHexDigits() + byteArrayOf(0x0A, 0x00)
        else
            ByteArray(0)

        val offSetMask = bitMaskValue and (setValue.inv())
        data += if (offSetMask != 0)
            byteArrayOf(0x1B, 0x1D, 0x23, 0x2D, numberByte) + offSetMask.toHexDigits() + byteArrayOf(0x0A, 0x00)
        else
            ByteArray(0)

        return data
    }

    /**
     * Adding 0x10000 forces a leading digit, so a value from 0 to 0xFFFF yields exactly four
     * lowercase digits after it: 0xA5 becomes "100a5" and "00a5" is sent.
     */
    private fun Int.toHexDigits(): ByteArray {
        val s = (this + 0x10000).toString(16)
        return byteArrayOf(
            s[1].code.toByte(),
            s[2].code.toByte(),
            s[3].code.toByte(),
            s[4].code.toByte())
    }

    fun emptyClose() = byteArrayOf(0x1B, 0x1D, 0x23, 0x57, 0x30, 0x30, 0x30, 0x30, 0x30, 0x0A, 0x00)
}
