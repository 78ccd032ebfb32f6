/*
 * Immutable value holder of four optional Version fields and two Boolean flags, each defaulting to
 * null or false.
 */
package capability

import app.barcode.settings.Version

data class CloudPrntCapability(
    val cloudPrntVersion: Version? = null,
    val settingCommandVersion: Version? = null,
    val caFileSize15Tls13Version: Version? = null,
    val isSupportTls12MediumOnly: Boolean = false,
    val httpResponseTimeoutVersion: Version? = null,
    val isRebootAfterSetting: Boolean = false,
) {
    /**
     * The empty companion lets code declare extension members on CloudPrntCapability.Companion.
     */
    companion object
}
