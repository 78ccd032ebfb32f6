package app.barcode.settings

class HexDigitEntry(mswNumber: Int, resourceID: Int) {
    val digit: Int

    /**
     * String resource id.
     */
    val resourceId: Int

    /**
     * For example, 'F' (70) and 'f' both give 15, and '7' gives 7. Codes below '0' give
     * Int.MAX_VALUE.
     */
    init {
        // Convert the character code ('0'-'9', 'a'-'z', 'A'-'Z') to its digit value.
        digit = when {
            '0'.code <= mswNumber && mswNumber <= '9'.code -> mswNumber - '0'.code
            'a'.code <= mswNumber && mswNumber <= 'z'.code -> mswNumber - 'a'.code + 10
            'A'.code <= mswNumber -> mswNumber - 'A'.code + 10
            else -> Int.MAX_VALUE
        }
        resourceId = resourceID
    }
}
