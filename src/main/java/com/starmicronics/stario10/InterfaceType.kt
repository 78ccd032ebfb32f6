package com.starmicronics.stario10

/**
 * Interface a device is connected through.
 */
enum class InterfaceType {
    Unknown,
    Lan,
    Bluetooth,
    Usb
}
