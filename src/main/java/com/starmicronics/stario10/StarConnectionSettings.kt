package com.starmicronics.stario10

import androidx.annotation.Keep

/**
 * Connection settings of a device.
 *
 * @param interfaceType type of interface of device
 * @param identifier identifier of the device, [FIRST_FOUND_DEVICE] by default
 * @param autoSwitchInterface set true to allow interface switching
 */
data class StarConnectionSettings(
    var interfaceType: InterfaceType,
    var identifier: String = FIRST_FOUND_DEVICE,
    var autoSwitchInterface: Boolean = true
) {

    /**
     * Lists all three fields as "name : value" pairs, separated by commas.
     */
    override fun toString(): String {
        return "interfaceType : $interfaceType, identifier : $identifier, autoSwitchInterface : $autoSwitchInterface"
    }

    /**
     * Keeps the companion and its constant when code shrinking is applied.
     */
    @Keep
    companion object {
        /**
         * Default for identifier. Being const, the string is inlined into callers at compile time.
         */
        const val FIRST_FOUND_DEVICE: String = "FirstFoundDevice__DefinedByStar"
    }
}
