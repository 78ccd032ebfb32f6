/*
 * Holds an immutable integer bit mask and combines masks by value: add, remove and intersect each
 * build a new instance, and equals and hashCode compare only the bits, so results from separate
 * calls compare equal. The companion keeps one shared instance per single bit from 1 to 128.
 */
package com.starmicronics.stario10.util

import com.starmicronics.stario10.extension.toUnsignedInt

class BitFlags private constructor(val bits: Int) {

    /**
     * Reads the byte as unsigned, so a byte of -1 gives bits 255 rather than -1.
     */
    constructor(b: Byte) : this(b.toUnsignedInt())

    companion object {

        private val BIT_1 = BitFlags(1)
        private val BIT_2 = BitFlags(2)
        private val BIT_4 = BitFlags(4)
        private val BIT_8 = BitFlags(8)
        private val BIT_16 = BitFlags(16)
        private val BIT_32 = BitFlags(32)
        private val BIT_64 = BitFlags(64)
        private val BIT_128 = BitFlags(128)

        fun getBit1(): BitFlags = BIT_1
        fun getBit2(): BitFlags = BIT_2
        fun getBit4(): BitFlags = BIT_4
        fun getBit8(): BitFlags = BIT_8
        fun getBit16(): BitFlags = BIT_16
        fun getBit32(): BitFlags = BIT_32
        fun getBit64(): BitFlags = BIT_64
        fun getBit128(): BitFlags = BIT_128

    }

    /**
     * True when every bit of flags is also set here; an empty mask is always contained.
     */
    fun contains(flags: BitFlags): Boolean = this.intersect(flags) == flags
    fun remove(flags: BitFlags): BitFlags = BitFlags(this.bits and flags.bits.inv())
    fun add(flags: BitFlags): BitFlags = BitFlags(this.bits or flags.bits)
    fun intersect(flags: BitFlags): BitFlags = BitFlags(this.bits and flags.bits)

    override fun equals(other: Any?): Boolean {
        return (this === other) || ((other is BitFlags) && (bits == other.bits))
    }

    override fun hashCode(): Int {
        return bits.hashCode()
    }

    override fun toString(): String {
        return "${javaClass.simpleName}(bits=0b${bits.toString(2)})"
    }

}
