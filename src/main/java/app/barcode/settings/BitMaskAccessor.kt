package app.barcode.settings

/**
 * The mask picks which bits of a memory switch take part. For example, 0x0000000C covers bits 2
 * and 3.
 */
interface BitMaskAccessor {
    /**
     * Writes a value to the bits of a memory switch.
     *
     * @param mswIndex
     * Index of the memory switch.
     * @param bitMask
     * Such as 0x0000000C.
     * @param value
     * Value to write.
     */
    fun writeBits(mswIndex: Int, bitMask: Int, value: Int)

    /**
     * Reads the bits of a memory switch.
     *
     * @param msw
     * Index of the memory switch.
     * @param mask
     * Such as 0x0000000C.
     */
    fun readBits(msw: Int, mask: Int): Int
}
