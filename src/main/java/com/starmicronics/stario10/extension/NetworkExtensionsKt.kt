/*
 * Returns the dotted IPv4 subnet mask of the interface that owns the address. The mask comes from
 * the prefix length of that interface's first IPv4 address; first throws if it has none.
 */
package com.starmicronics.stario10.extension

import java.net.Inet4Address
import java.net.InetAddress
import java.net.NetworkInterface

fun InetAddress.subnetMaskOf(): String {
    val interfaces = NetworkInterface.getByInetAddress(this)
    val inetAddress = interfaces.interfaceAddresses.first { it.address is Inet4Address }

    val prefixLength = inetAddress.networkPrefixLength

    // The masks below keep only the low 32 bits; for example, a prefix of 24 gives 0xFFFFFF00,
    // which is 255.255.255.0.
    val mask = 0xFFFFFFFFL shl (32 - prefixLength)

    return InetAddress.getByAddress(
        byteArrayOf(
            ((mask and 0xff000000L) shr 24).toByte(),
            ((mask and 0xff0000L) shr 16).toByte(),
            ((mask and 0xff00L) shr 8).toByte(),
            ((mask and 0xffL) shr 0).toByte()
        )
    ).hostAddress
}
