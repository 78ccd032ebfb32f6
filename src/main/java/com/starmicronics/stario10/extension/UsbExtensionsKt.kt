/*
 * Picks endpoints and a serial number from a USB device. Both endpoint finders look only at
 * interface 0. Each returns the first endpoint in the wanted direction, or null when none matches.
 */
package com.starmicronics.stario10.extension

import android.hardware.usb.UsbConstants
import android.hardware.usb.UsbDevice
import android.hardware.usb.UsbEndpoint

fun UsbDevice.findInputEndpoint(): UsbEndpoint? {
    val usbInterface = getInterface(0)

    for (i in 0 until usbInterface.endpointCount) {
        val endpoint = usbInterface.getEndpoint(i)

        if (endpoint.direction == UsbConstants.USB_DIR_IN) {
            return endpoint
        }
    }

    return null
}

fun UsbDevice.findOutputEndpoint(): UsbEndpoint? {
    val usbInterface = getInterface(0)

    for (i in 0 until usbInterface.endpointCount) {
        val endpoint = usbInterface.getEndpoint(i)

        if (endpoint.direction == UsbConstants.USB_DIR_OUT) {
            return endpoint
        }
    }

    return null
}

/**
 * A missing serial is treated as empty, so a missing serial or any serial shorter than eight
 * characters gives null.
 */
fun UsbDevice.validSerialNumber(): String? {
    val serial: String = serialNumber ?: ""
    if (serial.length < 8) {
        return null
    }
    return serial
}
