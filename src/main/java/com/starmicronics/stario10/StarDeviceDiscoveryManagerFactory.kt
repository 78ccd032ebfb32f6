package com.starmicronics.stario10

import android.content.Context
import androidx.annotation.Keep
import com.starmicronics.stario10.log.Logger
import com.starmicronics.stario10.stardevicediscoverymanager.BluetoothStarDeviceDiscoveryManager
import com.starmicronics.stario10.stardevicediscoverymanager.MultipleStarDeviceDiscoveryManager
import com.starmicronics.stario10.stardevicediscoverymanager.TcpStarDeviceDiscoveryManager
import com.starmicronics.stario10.stardevicediscoverymanager.UsbAccessoryStarDeviceDiscoveryManager
import com.starmicronics.stario10.stardevicediscoverymanager.UsbStarDeviceDiscoveryManager

/**
 * Factory class to instantiate [StarDeviceDiscoveryManager].
 */
class StarDeviceDiscoveryManagerFactory private constructor() {

    @Keep
    companion object {

        /**
         * Maps one interface type to a manager. Any type other than Lan, Bluetooth or Usb is
         * logged and rejected with StarIO10ArgumentException.
         */
        private fun create(interfaceType: InterfaceType, context: Context): StarDeviceDiscoveryManager {
            Logger.createEntry(this).info {
                Logger.formatParameters(interfaceType)
            }

            return when (interfaceType) {
                InterfaceType.Lan -> {
                    TcpStarDeviceDiscoveryManager(context)
                }
                InterfaceType.Bluetooth -> {
                    BluetoothStarDeviceDiscoveryManager(context)
                }
                // USB is searched as both USB device and USB accessory, combined into one manager.
                InterfaceType.Usb -> {
                    val usbDeviceManager = UsbStarDeviceDiscoveryManager(context)
                    val usbAccessoryDeviceManager = UsbAccessoryStarDeviceDiscoveryManager(context)
                    MultipleStarDeviceDiscoveryManager(
                        listOf(usbDeviceManager, usbAccessoryDeviceManager), context
                    )
                }
                else -> {
                    val e = StarIO10ArgumentException(StarIO10ErrorMessage.NotSupportedInterface.message())
                    Logger.createEntry(this).info { Logger.formatError(e) }
                    throw e
                }
            }
        }

        /**
         * Create an object to search the specified interface printer.
         * Note that if you search two or more interfaces, call this method
         * only once. For example, if you want to search TCP and Bluetooth
         * interfaces, pass an array of the TCP and Bluetooth interfaces to
         * this method.
         */
        fun create(
            interfaceTypes: List<InterfaceType>,
            context: Context
        ): StarDeviceDiscoveryManager {
            Logger.createEntry(this).info {
                Logger.formatParameters(interfaceTypes)
            }

            // An empty list is rejected before any manager is created.
            if (interfaceTypes.isEmpty()) {
                val e = StarIO10ArgumentException(StarIO10ErrorMessage.InterfaceIsNotSpecified.message())
                Logger.createEntry(this).info { Logger.formatError(e) }
                throw e
            }

            // distinct makes a new list, so later changes to the caller's list do not affect the
            // loop. Duplicates are removed, so a type listed twice creates only one manager.
            val filteredInterfaces = interfaceTypes.distinct()

            // A single type returns its manager directly, without a combining wrapper.
            if (filteredInterfaces.size == 1) {
                return create(interfaceTypes[0], context)
            } else {
                // If any type is unsupported, the exception ends the loop and the managers created
                // so far are dropped. Usb in a longer list nests one combined manager inside
                // another.
                val managers = mutableListOf<StarDeviceDiscoveryManager>()
                for (interfaceType in filteredInterfaces) {
                    managers.add(create(interfaceType, context))
                }
                return MultipleStarDeviceDiscoveryManager(managers, context)
            }
        }
    }
}
