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

    internal class InitCommands {
        companion object {
            val instance = InitCommands()
        }

        /**
         * The 51-byte request of the status port (9101): 0x32 and 50 zero bytes.
         */
        fun bytes(): List<Byte> {
            return PaddedCommand.command()
        }
    }

    internal class ProbeCommands {
        companion object {
            val instance = ProbeCommands()
        }

        /**
         * GS 'a' 0 turns automatic status off before the probe requests.
         */
        fun prefix(): List<Byte> {
            return StatusBitCommandPrefix.command()
        }

        /**
         * GS 'a' 0xff turns automatic status on after them; a printer that supports it answers
         * with one more status.
         */
        fun suffix(): List<Byte> {
            return StatusBitCommandPrefix.secondary()
        }
    }

    internal class LogoGridAdapter {
        companion object {
            /**
             * ESC ACK SOH asks for the automatic status at once.
             */
            fun commands(): List<Byte> {
                return StatusRequest.secondary()
            }
        }
    }

    internal class StatusHolderD {
        companion object {
            /**
             * ESC ACK SOH; the reply is a full status read after the ready commands.
             */
            fun createReadyCommand(): List<Byte> {
                return StatusRequest.secondary()
            }

            /**
             * ESC RS 'a' n with the two drawer levels as the bits of n.
             */
            fun createInitializeCommand(drawerOpenLevel1: Boolean, drawerOpenLevel2: Boolean): List<Byte> {
                return StatusRequest.command(drawerOpenLevel1, drawerOpenLevel2)
            }
        }
    }

    internal class Status {
        companion object {
            /**
             * ESC 'v' asks for the one-byte paper sensor status.
             */
            fun createRequest(): List<Byte> {
                return StatusPrinterCommand.command()
            }
        }
    }

    internal class SingleByteStatus {
        companion object {
            /**
             * DLE EOT 4 asks for the one-byte paper roll status.
             */
            fun bytes(): List<Byte> {
                return StatusPrinterCommand.secondary()
            }
        }
    }
}
