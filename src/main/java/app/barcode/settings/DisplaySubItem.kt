package app.barcode.settings

/**
 * Not a data class, so two instances with equal bytes still compare unequal.
 */
class DisplaySubItem(
    val id: Int,
    val data: ByteArray  // Pre-built command data
)
