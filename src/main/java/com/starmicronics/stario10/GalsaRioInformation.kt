package com.starmicronics.stario10

import com.starmicronics.stario10.printerinformation.BluetoothInformation
import com.starmicronics.stario10.printerinformation.ModelDetectionInformation
import com.starmicronics.stario10.printerinformation.StarNicInformation
import com.starmicronics.stario10.printerinformation.UsbAccessoryInformation
import com.starmicronics.stario10.printerinformation.UsbDeviceInformation

/**
 * What is known of a printer: its model and emulation, the identifiers it can be connected by,
 * and the interface information discovery found it with. Only the information of the interface
 * it was found on is set.
 */
class GalsaRioInformation {
    var model: GalsaRioModel = GalsaRioModel.Unknown
        internal set

    var emulation: GalsaRioEmulation = GalsaRioEmulation.Unknown
        internal set

    val connectionIdentifier = ConnectionIdentifier()

    var modelDetectionInformation: ModelDetectionInformation? = null
        internal set

    var nicInformation: StarNicInformation? = null
        internal set

    var bluetoothInformation: BluetoothInformation? = null
        internal set

    var usbDeviceInformation: UsbDeviceInformation? = null
        internal set

    var usbAccessoryInformation: UsbAccessoryInformation? = null
        internal set

    /**
     * Interface details by key: "device" the Bluetooth device, "ipAddress" the IP address of a
     * LAN printer. A key is null when the printer was not found on that interface.
     */
    val reserved: Map<String, Any?>
        get() = mapOf(
            "device" to bluetoothInformation?.device,
            "ipAddress" to nicInformation?.ipAddress
        )

    /**
     * Identifiers the printer answers to on each interface, null where unknown.
     */
    class ConnectionIdentifier {
        var macAddress: String? = null
            internal set

        var bluetoothAddress: String? = null
            internal set

        var usbSerialNumber: String? = null
            internal set
    }
}
