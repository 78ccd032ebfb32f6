package app.barcode.settings

/**
 * Network device information.
 *
 * @property ipAddress The device IP address.
 * @property macAddress The device MAC address.
 * @property version The device version.
 */
class NetworkDeviceInfo(
    val ipAddress: String,
    val macAddress: String,
    val version: String
)
