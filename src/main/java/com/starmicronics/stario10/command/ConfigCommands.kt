/*
 * Holds three pairs of fixed six-byte sequences, and in each pair primary and secondary differ
 * only in the fourth byte. ConfigSetting and StatusCommandPrefix return identical bytes for the
 * same method name. ConfigFsCommand starts with ESC FS NAK instead of ESC GS ETX.
 */
package com.starmicronics.stario10.command

import com.starmicronics.stario10.util.ControlChar

internal class ConfigCommands {
    internal class ConfigSetting {
        companion object {
            fun primary(): List<Byte> {
                return listOf(ControlChar.ESC.value, ControlChar.GS.value, ControlChar.ETX.value, 0x04.toByte(), 0x00.toByte(), 0x00.toByte())
            }

            fun secondary(): List<Byte> {
                return listOf(ControlChar.ESC.value, ControlChar.GS.value, ControlChar.ETX.value, 0x03.toByte(), 0x00.toByte(), 0x00.toByte())
            }
        }
    }

    internal class StatusCommandPrefix {
        companion object {
            fun primary(): List<Byte> {
                // These are the same six bytes as ConfigSetting.primary, but the two lists are
                // written out separately, so editing one does not change the other.
                return listOf(ControlChar.ESC.value, ControlChar.GS.value, ControlChar.ETX.value, 0x04.toByte(), 0x00.toByte(), 0x00.toByte())
            }

            fun secondary(): List<Byte> {
                return listOf(ControlChar.ESC.value, ControlChar.GS.value, ControlChar.ETX.value, 0x03.toByte(), 0x00.toByte(), 0x00.toByte())
            }
        }
    }

    internal class ConfigFsCommand {
        companion object {
            fun primary(): List<Byte> {
                return listOf(ControlChar.ESC.value, ControlChar.FS.value, ControlChar.NAK.value, 0x06.toByte(), 0x00.toByte(), 0x00.toByte())
            }

            fun secondary(): List<Byte> {
                return listOf(ControlChar.ESC.value, ControlChar.FS.value, ControlChar.NAK.value, 0x05.toByte(), 0x00.toByte(), 0x00.toByte())
            }
        }
    }
}
