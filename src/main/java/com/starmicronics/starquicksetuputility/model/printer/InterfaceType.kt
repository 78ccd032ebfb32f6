/*
 * Describes printer connection interfaces by name, port name prefix and display label, and
 * converts them to StarIO10 interface types or looks them up by name.
 */
package com.starmicronics.starquicksetuputility.model.printer

enum class InterfaceType(val interfaceName: String, val portNamePrefix: String, val displayName: String) {
    BLUETOOTH("BLUETOOTH", "BT:", "Bluetooth"),
    LAN("LAN", "TCP:", "LAN"),
    USB("USB", "USB:", "USB"),
    /**
     * UNDEFINED has an empty prefix and is the fallback for unrecognized names.
     */
    UNDEFINED("UNDEFINED", "", "UNDEFINED");

    fun toStarIo10Type(): com.starmicronics.stario10.InterfaceType {
        return when (this) {
            BLUETOOTH -> {
                com.starmicronics.stario10.InterfaceType.Bluetooth
            }
            LAN -> {
                com.starmicronics.stario10.InterfaceType.Lan
            }
            USB -> {
                com.starmicronics.stario10.InterfaceType.Usb
            }
            else -> {
                com.starmicronics.stario10.InterfaceType.Unknown
            }
        }
    }

    companion object {
        /**
         * Matches interfaceName ignoring case, so "lan" gives LAN; an unmatched or empty name
         * returns UNDEFINED rather than null.
         */
        fun fromInterfaceName(interfaceName: String): InterfaceType {
            return InterfaceType.values().firstOrNull {
                it.interfaceName.equals(interfaceName, ignoreCase = true)
            } ?: UNDEFINED
        }
    }
}
