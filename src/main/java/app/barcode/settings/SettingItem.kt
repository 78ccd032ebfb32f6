package app.barcode.settings

class SettingItem (             // Setting items.
    var itemName: String,                    // Name of the setting item
    msw: Char = 0.toChar(),                   // MSW character
    val bitMask: Int = 0,                // Default is 0.
    val valueList: List<ValueBitSpec>? = null,  // ValueBitSpec if needed. Default is null.
    val isNeedHardwareReset: Boolean = false,           // Default is false
    val id: String? = null,           // Default is null
    var visible: Boolean = true,              // Default is true
    var recommendId: String = ""    // Default is an empty String.
) {
    /**
     * Same mapping as HexDigitEntry: 'c' and 'C' both give 12. The default msw, 0.toChar(), is
     * below '0', so it yields Int.MAX_VALUE.
     */
    val mswIndex: Int = when {       // Such as '0', mswIndex is 0.
        '0' <= msw && msw <= '9' -> msw - '0'
        'a' <= msw && msw <= 'z' -> msw - 'a' + 10
        'A' <= msw -> msw - 'A' + 10
        else -> Int.MAX_VALUE  // Should be no character other than 0-9, A-Z, or a–z.
    }
}
