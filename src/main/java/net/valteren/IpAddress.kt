package net.valteren

class IpAddress {

    var address: String? = null
        private set

    var bytes: ArrayList<Byte>? = null
        private set

    /**
     * Accepts only four dot-separated digit groups, each 0 to 255; on success it stores the octets
     * in bytes.
     */
    private fun parseAddress(address: String): Boolean {
        val pattern = "^\\d+\\.\\d+\\.\\d+\\.\\d+$"
        var val_address = address
        // Cleared first, so any rejected input leaves bytes null.
        bytes = null
        val matcher = Regex(pattern)
        if (!matcher.matches(val_address)) {
            return false
        } else {
            var bytes = ArrayList<Byte>()
            var tmpOctets = Regex("\\.").split(val_address, 0)
            tmpOctets.forEach { s: String ->
                try {
                    if (!((0 <= s.toInt()) && (255 >= s.toInt()))) {
                        return false
                    }
                } catch (e: NumberFormatException) {
                    // Digit runs too long for an Int, such as 99999999999, throw here and are
                    // rejected.
                    return false
                }
                // Octets above 127 wrap to negative bytes, e.g. 200 becomes -56.
                bytes.add(s.toInt().toByte())
            }
            this.bytes = bytes
            return true
        }
    }

    fun setAddress(address: String): Boolean {
        if (parseAddress(address) == true) {
            // address changes only when parsing succeeds.
            this.address = address
            return true
        }
        return false
    }

    fun setAddressFromBytes(addressByteArray: ByteArray): Boolean {
        // Any length other than four is rejected without touching address or bytes.
        if (addressByteArray.size != 4) {
            return false
        } else {
            val addressStrBuf = StringBuilder()
            for ((i, x) in addressByteArray.withIndex()) {
                // Signed byte to its unsigned octet value
                val tmpX: Int = if (((-128) <= x) && (x <= (-1))) {
                    (256 + x)
                } else {
                    x.toInt()
                }
                addressStrBuf.append(tmpX)
                // Dots follow only the first three octets, giving e.g. 10.0.0.200.
                if (i in 0..2) {
                    addressStrBuf.append(".")
                }
            }
            // Re-parsing the built text is what fills bytes for this path.
            if (parseAddress(addressStrBuf.toString())==true) {
                this.address = addressStrBuf.toString()
                return true
            }
            return false
        }
    }

}
