package com.starmicronics.stario10.printerspec

import android.content.Context
import android.hardware.usb.UsbDevice
import com.starmicronics.stario10.StarIO10ErrorMessage
import com.starmicronics.stario10.StarIO10NotFoundException
import com.starmicronics.stario10.log.Logger
import com.starmicronics.stario10.rawport.UsbRawPort
import com.starmicronics.stario10.stardevicediscoverymanager.UsbStarDeviceDiscoveryManager

internal class UsbDevicePrinterSpec(private val rawPort: UsbRawPort, private val context: Context) : AbstractPrinterSpec(rawPort) {

    override fun probe(timeoutMillis: Int) {
        // The port's own device is used first, with a lookup by address as the fallback. If both
        // are null, a DeviceNotFound exception is logged and thrown.
        val device: UsbDevice = rawPort.device
            ?: UsbStarDeviceDiscoveryManager.findDevice(rawPort.address, context)
            ?: run {
                val message = StarIO10NotFoundException(StarIO10ErrorMessage.DeviceNotFound.message).apply {
                    Logger.createEntry(this@UsbDevicePrinterSpec).info { Logger.formatError(this) }
                }

                throw message
            }

        // A device without a product name raises the same DeviceNotFound exception as a missing
        // device, so a caller cannot tell the two cases apart.
        val nickname = device.productName
            ?: run {
                val message = StarIO10NotFoundException(StarIO10ErrorMessage.DeviceNotFound.message).apply {
                    Logger.createEntry(this@UsbDevicePrinterSpec).info { Logger.formatError(this) }
                }

                throw message
            }

        setPrinterInfo(PrinterSpec.toModelNameInfo(nickname))
        setEmulation(printerInformation.model.emulation)
    }
}
