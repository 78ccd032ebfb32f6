/*
 * Finds Star printers among the Bluetooth devices already bonded to the host and turns each one
 * into a GalsaRio that carries its normalized address, model and emulation. A device counts as
 * Star when the first eight characters of its address match a known prefix. The companion's lookup
 * serves callers that need one device by identifier, while runDiscovery reads the bonded set again
 * on each pass until the finished flag fires. Nothing is scanned over the air; only the adapter's
 * bonded set is read.
 */
package com.starmicronics.stario10.stardevicediscoverymanager

import android.annotation.SuppressLint
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.content.Context
import com.starmicronics.stario10.InterfaceType
import com.starmicronics.stario10.StarConnectionSettings
import com.starmicronics.stario10.StarDeviceDiscoveryManager
import com.starmicronics.stario10.StarIO10ErrorCode
import com.starmicronics.stario10.StarIO10ErrorMessage
import com.starmicronics.stario10.StarIO10IllegalHostDeviceStateException
import com.starmicronics.stario10.GalsaRio
import com.starmicronics.stario10.GalsaRioInformation
import com.starmicronics.stario10.log.Logger
import com.starmicronics.stario10.printerinformation.BluetoothInformation
import com.starmicronics.stario10.printerspec.PrinterSpec
import com.starmicronics.stario10.printerspec.getEmulation
import com.starmicronics.stario10.printerspec.toBluetoothInfo
import com.starmicronics.stario10.util.DelayedFlag
import com.starmicronics.stario10.util.TextUtils
import kotlinx.coroutines.delay

/**
 * Each pass of runDiscovery reports every bonded Star device again, so the same device reaches the
 * callback many times during one discovery.
 */
@SuppressLint("MissingPermission")
internal class BluetoothStarDeviceDiscoveryManager(context: Context) :
    BaseStarDeviceDiscoveryManager(context) {
    companion object {
        // Address prefixes of bonded devices that are treated as Star devices
        private val starOuiPrefixes =
            listOf("00:15:0E", "1C:B8:57", "00:12:F3", "8C:DE:52", "34:81:F4", "00:11:62")

        /**
         * Returns the first bonded Star device whose normalized address equals the normalized
         * identifier, whose name equals it, or for which isFirstFoundDevice(identifier) holds. A
         * device with no name is compared as an empty string. Returns null when no bonded device
         * matches.
         */
        fun findByIdentifier(identifier: String): BluetoothDevice? {
            val normalizedIdentifier = TextUtils.normalizeAddress(identifier)

            collectBondedStarDevices().forEach {
                val address = TextUtils.normalizeAddress(it.address)
                val deviceName = it.name ?: ""

                if ((normalizedIdentifier == address) or
                    BaseStarDeviceDiscoveryManager.isFirstFoundDevice(identifier) or
                    (normalizedIdentifier == deviceName)
                ) {
                    return it
                }
            }

            return null
        }

        private fun collectBondedStarDevices(): List<BluetoothDevice> {
            val devices = mutableListOf<BluetoothDevice>()

            val bluetoothAdapter = BluetoothAdapter.getDefaultAdapter()
            bluetoothAdapter.bondedDevices.forEach {
                if (isStarDevice(it)) {
                    devices.add(it)
                }
            }

            return devices
        }

        private fun isStarDevice(device: BluetoothDevice): Boolean {
            if (device.address == null) {
                return false
            }

            // The first eight characters are the first three octets with their colons:
            // "00:15:0E:12:34:56" gives "00:15:0E", which is in the list. The comparison is
            // case-sensitive.
            val prefix = device.address.substring(0, 8)

            return prefix in starOuiPrefixes
        }
    }

    private fun createPrinter(device: BluetoothDevice): GalsaRio {
        // The normalized address is used both for the connection settings and for
        // connectionIdentifier, so the two always agree.
        val address = TextUtils.normalizeAddress(device.address)

        val connectionSettings =
            StarConnectionSettings(
                InterfaceType.Bluetooth,
                address,
            )

        val printerInformation =
            GalsaRioInformation().apply {
                bluetoothInformation = BluetoothInformation(device)
                connectionIdentifier.bluetoothAddress = address
                val deviceName = device.name
                // Model detection relies only on the name the bonded device reports, and the
                // emulation then follows from the detected model.
                val bluetoothInfo = PrinterSpec.toBluetoothInfo(deviceName)
                modelDetectionInformation = bluetoothInfo
                model = bluetoothInfo.model
                emulation = getEmulation(model)
            }

        return GalsaRio(printerInformation, connectionSettings, context)
    }

    /**
     * Each pass reports all bonded Star devices, then checks the flag, then waits 10 ms. Because
     * the check comes after a pass, at least one pass always runs, and onDiscoveryFinished is
     * called exactly once, after the final pass.
     */
    override suspend fun runDiscovery(callback: StarDeviceDiscoveryManager.Callback, finished: DelayedFlag) {
        while (true) {
            collectBondedStarDevices().forEach {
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
        val bluetoothAdapter = BluetoothAdapter.getDefaultAdapter()
        // Throws when the host has no Bluetooth adapter or the adapter is switched off, logging
        // the error at info level first.
        if (bluetoothAdapter == null || !bluetoothAdapter.isEnabled) {
            val e =
                StarIO10IllegalHostDeviceStateException(
                    StarIO10ErrorMessage.BluetoothUnavailable.message,
                    StarIO10ErrorCode.BluetoothUnavailable,
                )
            Logger.createEntry(this).info { Logger.formatError(e) }

            throw e
        }
    }
}
