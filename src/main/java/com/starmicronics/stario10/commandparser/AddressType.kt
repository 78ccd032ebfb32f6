package com.starmicronics.stario10.commandparser

/**
 * Kinds of address carried in the device information reply.
 */
internal enum class AddressType {
    BluetoothAddress,
    MacAddress,
    UsbSerialNumber
}
