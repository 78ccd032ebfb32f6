package capability

import app.barcode.settings.Version

/**
 * The lowest firmware that supports the USB device settings; null when none does.
 */
data class UsbCapability(
    val firmware: Version? = null,
) {
    /** The lowest firmware that supports a customer display on the USB host; null when none does. */
    fun getDisplayInfo(): Version? = firmware

    /** The lowest firmware that supports a barcode scanner on the USB host; null when none does. */
    fun getScannerInfo(): Version? = firmware
}
