/*
 * Finds USB devices whose vendor id matches a fixed constant and turns each into a GalsaRio object
 * for discovery callbacks. The companion functions are shared: listUsbDevices filters the
 * UsbManager device list, resolveIdentifier reads a serial number (first ensuring permission on
 * Android Q and later), and findDevice uses both to map an identifier to one device. Discovery
 * polls listUsbDevices repeatedly and builds a printer per device through createPrinter. It stops
 * only after a complete pass once the cancel flag is fired.
 */
package com.starmicronics.stario10.stardevicediscoverymanager

import android.content.Context
import android.hardware.usb.UsbDevice
import android.hardware.usb.UsbManager
import android.os.Build
import androidx.annotation.RequiresApi
import com.starmicronics.stario10.InterfaceType
import com.starmicronics.stario10.StarConnectionSettings
import com.starmicronics.stario10.StarDeviceDiscoveryManager
import com.starmicronics.stario10.StarIO10ErrorCode
import com.starmicronics.stario10.StarIO10ErrorMessage
import com.starmicronics.stario10.StarIO10IllegalHostDeviceStateException
import com.starmicronics.stario10.GalsaRio
import com.starmicronics.stario10.GalsaRioInformation
import com.starmicronics.stario10.extension.validSerialNumber
import com.starmicronics.stario10.log.Logger
import com.starmicronics.stario10.printerinformation.UsbDeviceInformation
import com.starmicronics.stario10.printerspec.PrinterSpec
import com.starmicronics.stario10.printerspec.emulation
import com.starmicronics.stario10.printerspec.toModelNameInfo
import com.starmicronics.stario10.util.DelayedFlag
import com.starmicronics.stario10.util.UsbPermissionHelper
import kotlinx.coroutines.delay

internal class UsbStarDeviceDiscoveryManager(context: Context) : BaseStarDeviceDiscoveryManager(context) {

    companion object {
        /**
         * Only devices reporting this vendor id are listed, so every lookup and discovery pass
         * here ignores any other USB device.
         */
        private const val USB_VENDOR_ID = 1305

        /**
         * Returns the first listed device that matches, or null when none does. A device matches
         * when isFirstFoundDevice accepts the identifier, when the identifier equals its device
         * name, or when it equals the resolved serial number; a null serial never matches.
         */
        @RequiresApi(Build.VERSION_CODES.KITKAT)
        fun findDevice(identifier: String, context: Context): UsbDevice? {
            for (device in listUsbDevices(context)) {
                val deviceName = device.deviceName
                // The serial is resolved for each device before matching. On Q and later, every
                // listed device goes through the permission step even when its name already
                // matches.
                val serialNumberValid = resolveIdentifier(device, context)

                // The non-short-circuit or evaluates all three conditions; this changes only the
                // work done, not which device is returned.
                if (BaseStarDeviceDiscoveryManager.isFirstFoundDevice(identifier) or
                    (identifier == deviceName) or
                    (serialNumberValid?.let { identifier == it } ?: false)
                ) {
                    return device
                }
            }
            return null
        }

        @RequiresApi(Build.VERSION_CODES.KITKAT)
        private fun resolveIdentifier(device: UsbDevice, context: Context): String? {
            // From Q onward the serial number is read only after permission is ensured for the
            // device; below Q it is read directly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                val permissionHelper: UsbPermissionHelper = UsbPermissionHelper(context)
                permissionHelper.ensurePermission(device = device)
            }
            return device.validSerialNumber()
        }

        private fun listUsbDevices(context: Context): List<UsbDevice> {
            val usbDevices = mutableListOf<UsbDevice>()

            val usbManager = context.getSystemService(Context.USB_SERVICE) as UsbManager
            for (device: UsbDevice? in usbManager.deviceList.values) {
                // Null entries and devices reporting zero interfaces are skipped along with
                // devices from other vendors.
                if ((device != null) && (device.interfaceCount != 0) && (device.vendorId == USB_VENDOR_ID)) {
                    usbDevices.add(device)
                }
            }
            return usbDevices
        }
    }

    @RequiresApi(Build.VERSION_CODES.KITKAT)
    private fun createPrinter(device: UsbDevice) =
            StarConnectionSettings(InterfaceType.Usb).let { connectionSettings ->
                GalsaRioInformation().also { printerInformation ->
                    printerInformation.usbDeviceInformation = UsbDeviceInformation(device)
                    // When a serial number is available it becomes both the connection identifier
                    // and the recorded USB serial. Otherwise the device name is the identifier and
                    // the serial field is left untouched.
                    resolveIdentifier(device, context)?.also { serialNumberValid ->
                        connectionSettings.identifier = serialNumberValid
                        printerInformation.connectionIdentifier.usbSerialNumber = serialNumberValid
                    } ?: run {
                        val deviceName = device.deviceName
                        connectionSettings.identifier = deviceName
                    }
                    // A missing product name is passed as an empty string, so model detection
                    // always receives a value.
                    val modelDetectionInformation = PrinterSpec.toModelNameInfo(
                            modelName = device.productName ?: ""
                    )
                    printerInformation.modelDetectionInformation = modelDetectionInformation
                    printerInformation.model = modelDetectionInformation.model
                    // Emulation is derived from the detected model, so this line must follow the
                    // model assignment.
                    printerInformation.emulation = printerInformation.model.emulation
                }.run {
                    // Inside run, this is the filled GalsaRioInformation, paired with the
                    // connection settings built above.
                    GalsaRio(printerInformation = this, connectionSettings = connectionSettings, context = context)
                }
            }

    /**
     * Reports every listed device on each pass, so the same device reaches onPrinterFound
     * repeatedly; duplicates are not filtered here.
     */
    @RequiresApi(Build.VERSION_CODES.KITKAT)
    override suspend fun runDiscovery(callback: StarDeviceDiscoveryManager.Callback, cancelCheck: DelayedFlag) {
        while (true) {
            for (device in listUsbDevices(context)) {
                // A SecurityException while building or reporting a device skips that device for
                // this pass only, and it is tried again on the next pass.
                try {
                    callback.onPrinterFound(createPrinter(device))
                } catch (e: SecurityException) {
                    //NOP
                }
            }

            // Cancellation is checked only after a full pass, so at least one pass always runs and
            // onDiscoveryFinished is called once before the loop ends.
            if (cancelCheck.isFired) {
                callback.onDiscoveryFinished()
                break
            }

            // Waits 10 ms between passes; this is also where the coroutine suspends.
            delay(10)
        }
    }

    @RequiresApi(Build.VERSION_CODES.KITKAT)
    override fun release() {
        // Only checks that the USB system service exists. When it is missing, the error is logged
        // first and then thrown.
        if (context.getSystemService(Context.USB_SERVICE) == null) {
            throw StarIO10IllegalHostDeviceStateException(
                    StarIO10ErrorMessage.UsbUnavailable.message,
                    StarIO10ErrorCode.UsbUnavailable
            ).also {
                Logger.createEntry(this).info { Logger.formatError(it) }
            }
        }
    }
}
