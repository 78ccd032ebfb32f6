package com.starmicronics.starquicksetuputility.model

/**
 * Factory values of the wireless LAN unit's settings, used until the unit reports its own.
 */
object Default {
    const val IP_ADDRESS = "192.168.10.1"
    const val SUBNET_MASK = "255.255.255.0"
    const val GATEWAY = "192.168.10.1"
    const val DNS_SERVER = "0.0.0.0"
    const val DEVICE_PASSWORD = "public"
}
