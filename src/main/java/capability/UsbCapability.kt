package capability

import app.barcode.settings.Version

/**
 * The lowest firmware that supports the USB device settings; null when none does.
 */
data class UsbCapability(
    val firmware: Version? = null,
)
