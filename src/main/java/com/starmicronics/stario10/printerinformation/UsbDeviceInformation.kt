package com.starmicronics.stario10.printerinformation

import android.hardware.usb.UsbDevice

/**
 * Information about Usb device.
 *
 * @property device A [UsbDevice].
 */
data class UsbDeviceInformation(val device: UsbDevice)
