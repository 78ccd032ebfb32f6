/*
 * Finds which local interface address shares a subnet with a destination IP, and reports on the
 * host's network interfaces. findLocalAddressFor walks every address of every interface. It masks
 * both that address and the destination with the interface's prefix length through applyNetmask,
 * and returns the first local address whose masked bytes match. The remaining members query the
 * interface list afresh on each call and keep no state.
 */
package com.starmicronics.stario10.util

import java.net.InetAddress
import java.net.NetworkInterface
import java.net.SocketException
import java.net.UnknownHostException

class NetworkUtils {
    companion object {
        /*
         * This method discovers the interfaces you have and their possible configs to test the given IP on each one
         * checking if the match any of their configuration.
         */
        fun findLocalAddressFor(destIpAddress: String): String {
            try {
                for (interf in NetworkInterface.getNetworkInterfaces()) {
                    for (address in interf.interfaceAddresses) {
                        val networkPrefixLength = address.networkPrefixLength
                        val ipAddr = applyNetmask(address.address.address, networkPrefixLength)
                        // The destination is resolved again for each interface address, and an
                        // unresolvable name ends the search with an empty string. An IPv4
                        // destination cannot match an IPv6 interface address, because the masked
                        // arrays differ in length.
                        val destAddr = applyNetmask(InetAddress.getByName(destIpAddress).address, networkPrefixLength)

                        if (ipAddr.contentEquals(destAddr)) {
                            return address.address.hostAddress ?: ""
                        }

                    }
                }
            } catch (e: Exception) {
                // Only SocketException and UnknownHostException become an empty result; any other
                // exception propagates to the caller.
                when(e) {
                    is SocketException,
                    is UnknownHostException -> { return "" }
                    else -> {throw e}
                }
            }

            return ""
        }

        private fun applyNetmask(ipAddress: ByteArray, netmaskRange: Short): ByteArray {
            val maskedAddr = ByteArray(ipAddress.size) {0}

            // The mask sits in the low 32 bits of a Long. A prefix of 24 gives 0xFFFFFFFF shl 8,
            // whose low four bytes are FF FF FF 00, and a prefix of 0 shifts all ones out of those
            // bytes, giving a zero mask.
            val netmask: Long = (0xFFFFFFFFL shl 32-netmaskRange)

            // Converts netmask to byte array
            var value = netmask
            val byteArr = ByteArray(4) {0}
            // Bytes are taken from the low end and stored from the last index back, so byteArr is
            // in big-endian order to line up with InetAddress byte arrays.
            for (i in (byteArr.size - 1) downTo 0) {
                byteArr[i] = (value and 0xFFL).toByte()
                value = value shr 8
            }

            // Apply the netmask
            try {
                for (index in ipAddress.indices) {
                    // Masking the mask byte with 0xFF stops its sign from spreading into the upper
                    // bits of the Int before the AND.
                    maskedAddr[index] = ((ipAddress[index].toInt()) and (byteArr[index].toInt() and 0xFF)).toByte()
                }
            } catch (e: IndexOutOfBoundsException) {}

            return maskedAddr
        }

        /**
         * The list is rebuilt on every read, and a SocketException ends collection with whatever
         * addresses were gathered by then.
         */
        val siteLocalAddresses: List<InetAddress>
            get() = mutableListOf<InetAddress>().apply {
                try {
                    for (interf in NetworkInterface.getNetworkInterfaces()) {
                        for (address in interf.interfaceAddresses) {
                            if (address.address.isSiteLocalAddress) {
                                this.add(address.address)
                            }
                        }
                    }
                }
                catch (e: SocketException) { /* no-op */ }
            }

        fun hasSiteLocalAddress(): Boolean { return siteLocalAddresses.isNotEmpty() }

        /**
         * True while some interface other than loopback is up.
         */
        fun isNetworkAvailable(): Boolean = try {
            NetworkInterface.getNetworkInterfaces().toList().any { it.isUp && !it.isLoopback }
        } catch (e: SocketException) {
            false
        }
    }
}
