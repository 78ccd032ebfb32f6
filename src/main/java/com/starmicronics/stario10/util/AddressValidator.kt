package com.starmicronics.stario10.util

class AddressValidator {

    companion object {

        private val ipv4Regex = Regex("^((25[0-5]|2[0-4][0-9]|1[0-9]{2}|[1-9]?[0-9])\\.){3}(25[0-5]|2[0-4][0-9]|1[0-9]{2}|[1-9]?[0-9])$")

        // Six two-digit hex groups, separated all by ':' or all by '-', or not separated at all.
        private val hardwareAddressRegex = Regex("^[0-9A-Fa-f]{2}([:-]?)[0-9A-Fa-f]{2}(\\1[0-9A-Fa-f]{2}){4}$")

        private val hostnameLabelRegex = Regex("^[A-Za-z0-9]([A-Za-z0-9-]{0,61}[A-Za-z0-9])?$")

        /**
         * True for a dotted IPv4 address with four parts of 0 to 255, e.g. "192.168.0.10".
         */
        fun isValid(address: String): Boolean {
            return isIpAddress(address)
        }

        /**
         * True for a MAC or Bluetooth address such as "00:11:62:AA:BB:CC", "00-11-62-AA-BB-CC"
         * or "001162AABBCC".
         */
        fun isValidAddress(address: String): Boolean {
            return hardwareAddressRegex.matches(address)
        }

        fun isIpAddress(address: String): Boolean {
            return ipv4Regex.matches(address)
        }

        /**
         * True for a host name of dot-separated labels (letters, digits and inner hyphens, at
         * most 63 characters each, 253 in all). A name made only of digits and dots is not a
         * host name.
         */
        fun isHostname(hostname: String): Boolean {
            if (hostname.isEmpty() || hostname.length > 253) {
                return false
            }

            val labels = hostname.removeSuffix(".").split(".")
            if (labels.all { label -> label.all { it.isDigit() } }) {
                return false
            }

            return labels.all { hostnameLabelRegex.matches(it) }
        }
    }
}
