package bluetooth.fragment

/**
 * Result of a request to turn Bluetooth on: true when Bluetooth is enabled.
 */
interface BluetoothEnableCallback {
    fun onEnableResult(enabled: Boolean)
}
