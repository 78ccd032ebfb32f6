/*
 * Holds the three addresses that one use case fills in place.
 */
package app.lan

import net.valteren.IpAddress

data class CurrentAddress(
    val ipAddress: IpAddress = IpAddress(),
    val subnetMask: IpAddress = IpAddress(),
    val defaultGateway: IpAddress = IpAddress()
)
