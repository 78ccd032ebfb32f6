package app.printer.customize

import app.barcode.settings.ValueBitSpec

/** Multi-byte font option and the string that identifies it in the printer's font names. */
class FontSearchEntry(val searchString: String, val item: ValueBitSpec)
