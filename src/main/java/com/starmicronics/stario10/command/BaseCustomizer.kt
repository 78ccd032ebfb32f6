/*
 * Builds byte sequences that start with ESC GS 0x29, a selector byte, a little-endian length, a
 * parameter byte and an optional string payload. area takes its selector from an AreaCommand and
 * accepts a missing string, while config uses a fixed selector and always carries its string.
 */
package com.starmicronics.stario10.command

import com.starmicronics.stario10.util.ControlChar
import com.starmicronics.stario10.util.ValueFormatter

internal class BaseCustomizer {
    internal class AreaDataCommand {
        companion object {
            fun area(area: AreaCommand, data: String?): List<Byte> {
                val list = mutableListOf(
                    ControlChar.ESC.value,
                    ControlChar.GS.value,
                    0x29.toByte(),
                    area.value
                )

                val paramTop = 0x31
                // Null and empty data give the same output, a length of 1 that counts only the
                // 0x31 parameter byte.
                if (data.isNullOrEmpty()) {
                    list.addAll(ValueFormatter.toLittleEndianBytes(1))
                    list.add(paramTop.toByte())
                } else {
                    val binaryData = data.toByteArray().toList()
                    // The length counts the parameter byte plus the UTF-8 bytes, not characters,
                    // so "AB" gives 3.
                    list.addAll(ValueFormatter.toLittleEndianBytes(1 + binaryData.size))
                    list.add(paramTop.toByte())
                    list.addAll(binaryData)
                }

                return list
            }

            fun config(aldeRo: String): List<Byte> {
                val configBinary = aldeRo.toByteArray().toList()
                val size = configBinary.size

                val list = mutableListOf(
                    ControlChar.ESC.value,
                    ControlChar.GS.value,
                    0x29.toByte(),
                    0x23.toByte()
                )

                list.addAll(ValueFormatter.toLittleEndianBytes(size + 1))
                list.add(0x30.toByte())
                list.addAll(configBinary)

                return list
            }
        }
    }
}
