/*
 * Finds Star USB accessories attached to the host and turns each into a GalsaRio. Each one is
 * identified by the serial number the accessory reports or, when there is none, by its model
 * string. On every collection, accessories are filtered by manufacturer and by a permission check,
 * so one for which ensurePermission returns false is left out. runDiscovery repeats that
 * collection every 10 ms until the finished flag fires, while findByIdentifier picks out one
 * accessory for a caller.
 */
package com.starmicronics.stario10.stardevicediscoverymanager

import android.content.Context
import android.hardware.usb.UsbAccessory
import android.hardware.usb.UsbManager
import com.starmicronics.stario10.InterfaceType
import com.starmicronics.stario10.StarConnectionSettings
import com.starmicronics.stario10.StarDeviceDiscoveryManager
import com.starmicronics.stario10.StarIO10ErrorCode
import com.starmicronics.stario10.StarIO10ErrorMessage
import com.starmicronics.stario10.StarIO10IllegalHostDeviceStateException
import com.starmicronics.stario10.GalsaRio
import com.starmicronics.stario10.GalsaRioInformation
import com.starmicronics.stario10.log.Logger
import com.starmicronics.stario10.printerinformation.UsbAccessoryInformation
import com.starmicronics.stario10.printerspec.PrinterSpec
import com.starmicronics.stario10.printerspec.getEmulation
import com.starmicronics.stario10.printerspec.toModelNameInfo
import com.starmicronics.stario10.util.DelayedFlag
import com.starmicronics.stario10.util.UsbPermissionHelper
import kotlinx.coroutines.delay

@Suppress("ConstPropertyName")
internal class UsbAccessoryStarDeviceDiscoveryManager(context: Context) :
    BaseStarDeviceDiscoveryManager(context) {

    companion object {
        private const val starManufacturer = "STAR"
        private const val starMicronicsManufacturer = "Star Micronics"
        private const val printerSerialPrefix = "PrSrN="
        private const val usbSerialPrefix = "UsSrN="

        /**
         * Returns the first collected accessory whose model equals identifier, whose
         * prefix-stripped serial equals it, or for which isFirstFoundDevice(identifier) holds.
         * Returns null when none match or there is no accessory list.
         */
        fun findByIdentifier(identifier: String, context: Context): UsbAccessory? {
            collectStarAccessories(context).forEach { accessory ->
                val model: String = accessory.model
                val serial = extractSerialNumber(accessory)

                if ((identifier == model) or
                    BaseStarDeviceDiscoveryManager.isFirstFoundDevice(identifier) or
                    (serial != null && identifier == serial)
                ) {
                    return accessory
                }
            }

            return null
        }

        private fun collectStarAccessories(context: Context): List<UsbAccessory> {
            val usbAccessories = mutableListOf<UsbAccessory>()
            val usbManager = context.getSystemService(Context.USB_SERVICE) as UsbManager
            // A null accessory list yields an empty result rather than an error.
            val accessories = usbManager.accessoryList ?: return emptyList()

            accessories.forEach {
                // The manufacturer must equal one of the two strings exactly; other spellings or
                // letter case are not accepted.
                if (it.manufacturer == starManufacturer || it.manufacturer == starMicronicsManufacturer) {
                    // Only accessories for which ensurePermission returns true are kept, and the
                    // check is made on each call, so every discovery pass repeats it.
                    if (UsbPermissionHelper(context).ensurePermission(it)) {
                        usbAccessories.add(it)
                    }
                }
            }

            return usbAccessories
        }

        private fun extractSerialNumber(usbAccessory: UsbAccessory): String? {
            // Only serials starting with "UsSrN=" count: "UsSrN=ABC123" gives "ABC123", since
            // substring(6) drops the six prefix characters. Any other serial, or none, gives null.
            // The inner return leaves extractSerialNumber directly.
            return usbAccessory.serial?.let {
                if (it.startsWith(usbSerialPrefix)) {
                    return it.substring(6)
                }

                null
            }
        }
    }

    private fun createPrinter(usbAccessory: UsbAccessory): GalsaRio {
        val printerInformation = GalsaRioInformation()
        val connectionSettings = StarConnectionSettings(InterfaceType.Usb)

        printerInformation.usbAccessoryInformation = UsbAccessoryInformation(usbAccessory)

        val serial = extractSerialNumber(usbAccessory)

        // With a serial, both the connection identifier and usbSerialNumber use it. Without one,
        // only the connection identifier is set, to the model string, and usbSerialNumber stays as
        // GalsaRioInformation created it.
        if (serial != null) {
            connectionSettings.identifier = serial
            printerInformation.connectionIdentifier.usbSerialNumber = serial
        } else {
            connectionSettings.identifier = usbAccessory.model
        }

        val modelNameInfo = PrinterSpec.toModelNameInfo(usbAccessory.model)
        printerInformation.modelDetectionInformation = modelNameInfo
        printerInformation.model = modelNameInfo.model
        printerInformation.emulation = getEmulation(printerInformation.model)

        return GalsaRio(printerInformation, connectionSettings, this.context)
    }

    /**
     * Each pass reports all collected accessories, then checks the flag, then waits 10 ms. At
     * least one pass always runs, and the same accessory is reported again on every pass.
     */
    override suspend fun runDiscovery(callback: StarDeviceDiscoveryManager.Callback, finished: DelayedFlag) {
        while (true) {
            collectStarAccessories(context).forEach {
                callback.onPrinterFound(createPrinter(it))
            }

            if (finished.isFired) {
                callback.onDiscoveryFinished()

                break
            }

            delay(10L)
        }
    }

    override fun release() {
        val usbManager = context.getSystemService(Context.USB_SERVICE)
        // Throws only when the USB system service is missing, logging the error at info level
        // first.
        if (usbManager == null) {
            val e = StarIO10IllegalHostDeviceStateException(
                StarIO10ErrorMessage.UsbUnavailable.message,
                StarIO10ErrorCode.UsbUnavailable,
            )
            Logger.createEntry(this).info { Logger.formatError(e) }

            throw e
        }
    }
}
