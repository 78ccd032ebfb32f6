package app.barcode.settings

class ValueBitSpec(
    val bitArray: IntArray,  // Array of bits to set for this value
    val itemName: String,     // Name of value
    val id: String            // ID of the value
) {
    /**
     * Single-bit shorthand that wraps bit in a one-element array.
     */
    constructor(bit: Int, itemName: String, id: String) : this(intArrayOf(bit), itemName, id)
}
