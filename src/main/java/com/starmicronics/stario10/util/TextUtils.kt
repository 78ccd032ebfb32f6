/*
 * String helpers for line breaks and device addresses.
 */
package com.starmicronics.stario10.util

class TextUtils {

    companion object {

        /**
         * With newValue "|", the text a, CRLF, b, LF, c becomes a|b|c.
         */
        fun replaceLineBreaks(str: String, newValue: String): String {
            var retVal = str
            // "\r\n" goes first so that it is replaced as a single line break
            val separators = arrayOf("\r\n", "\n", "\r")

            for (lf in separators) {
                retVal = retVal.replace(lf, newValue)
            }

            return retVal
        }

        /**
         * Null gives an empty string; an address that AddressValidator accepts loses every colon
         * and hyphen and is uppercased, and any other input is returned as is.
         */
        fun normalizeAddress(address: String?): String {
            var normalizedAddress = address ?: return ""

            if (AddressValidator.isValid(normalizedAddress)) {
                normalizedAddress = normalizedAddress.replace(":", "")
                normalizedAddress = normalizedAddress.replace("-", "")
                normalizedAddress = normalizedAddress.uppercase()
            }

            return normalizedAddress
        }

    }

}
