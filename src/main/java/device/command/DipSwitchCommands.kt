package device.command

object DipSwitchCommands {
    fun emptyBegin() = byteArrayOf()
    fun emptyOn(number: Char) = byteArrayOf()
    fun emptyOff(number: Char) = byteArrayOf()
    fun emptyEnd() = byteArrayOf()

    fun bitMaskCommand(number: Char, bitMaskValue: Int, setValue: Int): ByteArray {
        val numberByte = number.code.toByte()
        val onSetMask = setValue and bitMaskValue
        var data = if (onSetMask != 0)
            byteArrayOf() + onSetMask.toHexDigits() + byteArrayOf()
        else
            ByteArray(0)

        val offSetMask = bitMaskValue and (setValue.inv())
        data += if (offSetMask != 0)
            byteArrayOf() + offSetMask.toHexDigits() + byteArrayOf()
        else
            ByteArray(0)

        return data
    }

    private fun Int.toHexDigits(): ByteArray {
        val s = (this + 0x10000).toString(16)
        return byteArrayOf(
            s[1].code.toByte(),
            s[2].code.toByte(),
            s[3].code.toByte(),
            s[4].code.toByte())
    }

    fun emptyClose() = byteArrayOf()
}
