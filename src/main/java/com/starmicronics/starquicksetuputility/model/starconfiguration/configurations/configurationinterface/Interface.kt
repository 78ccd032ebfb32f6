/*
 * Holds the serializable interface settings: general, USB and Bluetooth sections plus a list of
 * network entries, each null when absent.
 */
package com.starmicronics.starquicksetuputility.model.starconfiguration.configurations.configurationinterface

import kotlinx.serialization.Serializable

@Serializable
data class Interface(
    var general: InterfaceGeneral? = null,
    var usb: UsbInterfaceSettings? = null,
    var network: MutableList<InterfaceNetwork>? = null,
    var bluetooth: InterfaceBluetooth? = null,
)
