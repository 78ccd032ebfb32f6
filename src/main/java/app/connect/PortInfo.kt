/*
 * Wraps a StarIO port description. The constructor splits the port name at its first colon into an
 * interface prefix and the rest, maps the prefix to an interface type and rebuilds the port name.
 * A name without a colon throws an exception, and an unknown prefix maps to UNDEFINED.
 */
package app.connect

import com.starmicronics.stario.PortInfo as StarPortInfo
import com.starmicronics.starquicksetuputility.model.printer.InterfaceType

class PortInfo {
    private val interfaceTypes : Map<String, InterfaceType> = mapOf(
            "BT:" to InterfaceType.BLUETOOTH,
            "TCP:" to InterfaceType.LAN,
            "USB:" to InterfaceType.USB
    )
    private val interfaceType: InterfaceType
    private val portName: String
    private val modelName: String
    private val macAddress: String
    private val portNumber: String

    constructor(info: StarPortInfo) {
        // limit = 2 keeps any later colons in the second part. For example, "BT:00:11:22:33:44:55"
        // gives "BT" and "00:11:22:33:44:55".
        val typeAndPort = info.portName.split(":", ignoreCase = false, limit = 2)
        if(typeAndPort.size != 2){
            throw Exception("Port FormatError")
        }
        // The colon is added back because the map keys include it, so "TCP" is looked up as
        // "TCP:".
        val typePrefix = typeAndPort[0] + ":"
        interfaceType = (
            interfaceTypes[typePrefix] ?: InterfaceType.UNDEFINED
        )
        portNumber = typeAndPort[1]
        modelName = info.modelName
        macAddress = info.macAddress
        // Bluetooth port names use the MAC from info.macAddress instead of the text after the prefix.
        portName = when (interfaceType) {
            InterfaceType.BLUETOOTH -> typePrefix + macAddress
            else -> typePrefix + portNumber
        }
    }
}
