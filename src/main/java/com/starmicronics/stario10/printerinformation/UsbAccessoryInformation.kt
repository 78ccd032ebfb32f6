package com.starmicronics.stario10.printerinformation

import android.hardware.usb.UsbAccessory

/**
 * Information about Usb accessory.
 *
 * @property accessory A [UsbAccessory].
 */
data class UsbAccessoryInformation(val accessory: UsbAccessory)
