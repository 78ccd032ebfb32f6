package capability

import app.barcode.settings.Version

/**
 * Which rows the printer status screen may show for a model. An instance built without arguments
 * reports false and a null paper jam version, so the screen shows only the common rows.
 */
data class StatusCapability(
    private val isSupportPrinterInformation: Boolean = false,
    private val isSupportDetectedPaperWidth: Boolean = false,
    private val isSupportCashDrawerOpenCloseMethod: Boolean = false,
    private val isSupportExternalDevice: Boolean = false,
    private val isSupportPaperPresent: Boolean = false,
    private val isSupportRollPositionError: Boolean = false,
    private val isSupportPaperSeparatorDetectionError: Boolean = false,
    private val isSupportMaintenanceNotification: Boolean = false,
    private val paperJamErrorVersion: Version? = null,
) {
    fun supportsPrinterInformation(): Boolean = isSupportPrinterInformation

    fun supportsDetectedPaperWidth(): Boolean = isSupportDetectedPaperWidth

    fun supportsCashDrawerOpenCloseMethod(): Boolean = isSupportCashDrawerOpenCloseMethod

    fun supportsExternalDevice(): Boolean = isSupportExternalDevice

    fun supportsPaperPresent(): Boolean = isSupportPaperPresent

    fun supportsRollPositionError(): Boolean = isSupportRollPositionError

    fun supportsPaperSeparatorDetectionError(): Boolean = isSupportPaperSeparatorDetectionError

    fun supportsMaintenanceNotification(): Boolean = isSupportMaintenanceNotification

    /** The first firmware version that reports paper jams; null when the model never does. */
    fun paperJamErrorVersion(): Version? = paperJamErrorVersion
}
