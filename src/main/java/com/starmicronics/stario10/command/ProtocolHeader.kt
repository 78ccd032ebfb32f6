/*
 * Builds a fixed-width header from NULL-padded ASCII fields followed by four constant bytes, and
 * the Version enum sets the text placed after the request tag.
 */
package com.starmicronics.stario10.command

import com.starmicronics.stario10.util.ControlChar

internal class ProtocolHeader {
    enum class Version(val value: String) {
        V1_0_0("1.0.0"),
        V4_0_0("4.0.0")
    }

    companion object {
        const val BROADCAST = "STR_BCAST"
        const val RESPONSE = "RS"
        private const val REQUEST = "RQ"

        fun build(version: Version): List<Byte> {
            val list = mutableListOf<Byte>()
            list.addAll(BROADCAST.toByteArray().toList())

            // Pad the broadcast field with NULL bytes
            for (i in (BROADCAST.length + 1) until 17) {
                list.add(ControlChar.NULL.value)
            }

            val request = "$REQUEST${version.value}"
            list.addAll(request.toByteArray().toList())

            // Pad the request field with NULL bytes
            for (i in (request.length + 1) until 9) {
                list.add(ControlChar.NULL.value)
            }

            list.addAll(byteArrayOf(0x00, 0x1c, 0x64, 0x31).toList())

            return list
        }
    }
}
