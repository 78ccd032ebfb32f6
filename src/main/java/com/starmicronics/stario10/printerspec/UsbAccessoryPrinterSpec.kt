/*
 * Detects the model of a printer attached as a USB accessory. It matches the accessory's model
 * string against the spec map and stores the detected model and its emulation. If no accessory can
 * be obtained, the probe ends with a not-found exception.
 */
package com.starmicronics.stario10.printerspec

import android.content.Context
import android.hardware.usb.UsbAccessory
import com.starmicronics.stario10.StarIO10ErrorMessage
import com.starmicronics.stario10.StarIO10NotFoundException
import com.starmicronics.stario10.log.Logger
import com.starmicronics.stario10.rawport.UsbAccessoryPort
import com.starmicronics.stario10.stardevicediscoverymanager.UsbAccessoryStarDeviceDiscoveryManager

internal class UsbAccessoryPrinterSpec(private val rawPort: UsbAccessoryPort, private val context: Context) : AbstractPrinterSpec(rawPort) {

    override fun probe(timeoutMillis: Int) {
        // The accessory held by the port is used first. Otherwise one is looked up with the port's
        // address as the identifier, and if both are null the run block logs and throws. From here
        // on, accessory is never null.
        val accessory: UsbAccessory = rawPort.getAccessory()
            ?: UsbAccessoryStarDeviceDiscoveryManager.findByIdentifier(
                identifier = rawPort.address,
                context = this.context
            )
            ?: run {
                val message = StarIO10NotFoundException(StarIO10ErrorMessage.DeviceNotFound.message).apply {
                    Logger.createEntry(this@UsbAccessoryPrinterSpec).info { Logger.formatError(this) }
                }

                throw message
            }

        setPrinterInfo(PrinterSpec.toModelNameInfo(accessory.model))
        setEmulation(printerInformation.model.emulation)
    }
}
