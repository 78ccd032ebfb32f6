package com.starmicronics.stario10.command

import com.starmicronics.stario10.util.ControlChar

internal class StarCommands {
    internal class StatusRequest {
        companion object {
            fun command(): List<Byte> {
                // Single EOT byte, unlike the four-byte ESC RS form below.
                return listOf(ControlChar.EOT.value)
            }

            fun command(drawerOpenLevel1: Boolean, drawerOpenLevel2: Boolean): List<Byte> {
                // Level is a bit mask: bit 0 for level 1, bit 1 for level 2, so both true gives
                // 0x03.
                val level = if (!drawerOpenLevel1 && !drawerOpenLevel2) {
                    0x00
                } else if (drawerOpenLevel1 && !drawerOpenLevel2) {
                    0x01
                } else if (!drawerOpenLevel1 && drawerOpenLevel2) {
                    0x02
                } else {
                    0x03
                }

                return listOf(ControlChar.ESC.value, ControlChar.RS.value, 0x61.toByte(), level.toByte())
            }

            fun secondary(): List<Byte> {
                return listOf(ControlChar.ESC.value, ControlChar.ACK.value, ControlChar.SOH.value)
            }
        }
    }

    internal class PaddedCommand {
        companion object {
            fun command(): List<Byte> {
                val list = mutableListOf<Byte>()
                // Always 51 bytes: 0x32 followed by 50 zero bytes.
                list.add(0x32.toByte())

                for (i in 0 until 50) {
                    list.add(0x00.toByte())
                }

                return list
            }
        }
    }

    internal class StatusBitCommandPrefix {
        enum class StatusBit(val value: Byte) {
            /**
             * Each value becomes the third byte of DLE EOT n.
             */
            N1(0x01),
            N2(0x02),
            N3(0x03),
            N4(0x04)
        }

        companion object {
            fun command(): List<Byte> {
                // Differs from secondary() only in the last byte, 0x00 versus 0xff.
                return listOf(ControlChar.GS.value, 0x61.toByte(), 0x00.toByte())
            }

            fun command(n: StatusBit): List<Byte> {
                return listOf(ControlChar.DLE.value, ControlChar.EOT.value, n.value)
            }

            fun secondary(): List<Byte> {
                return listOf(ControlChar.GS.value, 0x61.toByte(), 0xff.toByte())
            }
        }
    }

    internal class StatusPrinterCommand {
        companion object {
            fun command(): List<Byte> {
                return listOf(ControlChar.ESC.value, 0x76.toByte())
            }

            /**
             * Three bytes, versus the two-byte ESC form of command().
             */
            fun secondary(): List<Byte> {
                return listOf(ControlChar.DLE.value, ControlChar.EOT.value, ControlChar.EOT.value)
            }
        }
    }
}
