package bluetooth.fragment

/**
 * Told once whether Bluetooth ended up enabled.
 */
fun interface BluetoothEnableCallback {
    fun onEnableResult(enabled: Boolean)
}
