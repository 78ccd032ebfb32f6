/*
 * Three outcomes of a Bluetooth pairing attempt: success, failure to start, or failure while
 * pairing.
 */
package com.starmicronics.starquicksetuputility.extension

enum class BluetoothPairingResult {
    SUCCESS,
    FAILURE_START,
    FAILURE_PAIRING
}
