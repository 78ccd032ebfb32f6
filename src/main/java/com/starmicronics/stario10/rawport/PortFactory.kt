/*
 * Maps an interface type to a RawPort implementation. For USB, an identifier that the accessory
 * discovery manager recognises gets a UsbAccessoryPort with that accessory set; any other
 * identifier gets a UsbRawPort. LAN maps to TcpPort and Bluetooth to BluetoothPort. Any other type
 * is logged and rejected with an argument exception.
 */
package com.starmicronics.stario10.rawport

import android.content.Context
import com.starmicronics.stario10.InterfaceType
import com.starmicronics.stario10.StarIO10ArgumentException
import com.starmicronics.stario10.StarIO10ErrorMessage
import com.starmicronics.stario10.log.Logger
import com.starmicronics.stario10.stardevicediscoverymanager.UsbAccessoryStarDeviceDiscoveryManager

class PortFactory {

    companion object {
        fun createPort(interfaceType: InterfaceType, identifier: String, context: Context): RawPort {
            return when (interfaceType) {
                InterfaceType.Usb -> {
                    val accessory = UsbAccessoryStarDeviceDiscoveryManager.findByIdentifier(identifier, context)
                    if (accessory != null) {
                        // The accessory found here is set on the port before it is returned.
                        UsbAccessoryPort(identifier, context).apply { setAccessory(accessory) }
                    } else {
                        UsbRawPort(identifier, context)
                    }
                }
                InterfaceType.Lan -> {
                    TcpPort(identifier)
                }
                InterfaceType.Bluetooth -> {
                    BluetoothPort(identifier)
                }
                else -> {
                    // Unsupported interface types fail here, before any port object is built.
                    val error = StarIO10ArgumentException(StarIO10ErrorMessage.NotSupportedInterface.message)
                    Logger.createEntry(this).info { Logger.formatError(error) }
                    throw error
                }
            }
        }
    }
}
