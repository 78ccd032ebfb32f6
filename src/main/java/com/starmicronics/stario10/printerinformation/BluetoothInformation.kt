package com.starmicronics.stario10.printerinformation

import android.bluetooth.BluetoothDevice

/**
 * Information about Bluetooth device.
 *
 * @property device A [BluetoothDevice].
 */
data class BluetoothInformation(val device: BluetoothDevice)
