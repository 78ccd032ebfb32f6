/*
 * Encodes three spool requests that share the ESC GS 0x29 0x20 lead, followed by a little-endian
 * length and a parameter byte. length and pages each carry one 16-bit count, low byte first, and
 * pages caps its count at 2000. job puts a retry flag, a timeout and a JSON block built from the
 * settings and host details in front of the caller's print data. Nothing is kept between calls.
 */
package com.starmicronics.stario10.command

import com.starmicronics.stario10.StarSpoolJobSettings
import com.starmicronics.stario10.spooler.SpoolJobAdditionalInfo
import com.starmicronics.stario10.util.ControlChar
import com.starmicronics.stario10.util.ValueFormatter

internal class SpoolCommands {
    internal class SpoolCommand {
        companion object {
            fun length(numberOfPages: Int): List<Byte> {
                val list = mutableListOf<Byte>()
                val data1 = listOf(
                    ControlChar.ESC.value,
                    ControlChar.GS.value,
                    0x29.toByte(),
                    0x20.toByte()
                )
                // The length of 3 covers what follows: the 0x31 byte plus the two count bytes.
                val data2 = ValueFormatter.toLittleEndianBytes(3)
                val data3 = listOf(
                    0x31.toByte()
                )
                // Low byte first
                val data4 = listOf(
                    (numberOfPages % 256).toByte(),
                    (numberOfPages / 256).toByte()
                )

                list.addAll(data1 + data2 + data3 + data4)
                return list
            }

            fun pages(expectedCount: Int): List<Byte> {
                val list = mutableListOf<Byte>()
                val data1 = listOf(
                    ControlChar.ESC.value,
                    ControlChar.GS.value,
                    0x29.toByte(),
                    0x20.toByte()
                )
                val data2 = ValueFormatter.toLittleEndianBytes(3)
                val data3 = listOf(
                    0x32.toByte()
                )

                // Counts above 2000 are sent as 2000, so 2500 becomes 2000 and is encoded as 208
                // and 7.
                val expect = if (expectedCount > 2000) {
                    2000
                } else {
                    expectedCount
                }

                val data4 = listOf(
                    (expect % 256).toByte(),
                    (expect / 256).toByte()
                )

                list.addAll(data1 + data2 + data3 + data4)
                return list
            }

            fun job(
                data: List<Byte>,
                starSpoolJobSettings: StarSpoolJobSettings,
                additionalInfo: SpoolJobAdditionalInfo
            ): List<Byte> {
                val list = mutableListOf<Byte>()
                val useFirmUpInfo = listOf(
                    ControlChar.ESC.value,
                    ControlChar.GS.value,
                    0x29.toByte(),
                    0x20.toByte()
                )

                val paramTop = listOf(
                    0x30.toByte()
                )

                val retry = if (starSpoolJobSettings.isRetryEnabled) {
                    listOf(0x01.toByte())
                } else {
                    listOf(0x00.toByte())
                }

                // The timeout is split low byte first, so 1000 becomes 232 and 3.
                val timeout = listOf(
                    (starSpoolJobSettings.timeout % 256).toByte(),
                    (starSpoolJobSettings.timeout / 256).toByte()
                )

                // The note comes from starSpoolJobSettings, so any note in additionalInfo is
                // dropped, and the other four fields are copied from additionalInfo.
                val spoolJobAdditionalInfo = SpoolJobAdditionalInfo(note = starSpoolJobSettings.note, appInfo = additionalInfo.appInfo, hostModel = additionalInfo.hostModel, hostOS = additionalInfo.hostOS, hostIP = additionalInfo.hostIP)
                val jsonDataArray = spoolJobAdditionalInfo.toJson().toByteArray()
                // The JSON size is the UTF-8 byte count, not the string length, and is sent low
                // byte first.
                val length = listOf(
                    (jsonDataArray.size % 256).toByte(),
                    (jsonDataArray.size / 256).toByte()
                )

                // Size of everything following the length field
                val dataSize = paramTop.size + retry.size + timeout.size + length.size + jsonDataArray.size + data.size

                // dataSize is 6 plus the JSON and data sizes, because paramTop, retry, timeout and
                // length add 1, 1, 2 and 2 bytes, so 100 JSON bytes and 500 data bytes give 606.
                list.addAll(useFirmUpInfo + ValueFormatter.toLittleEndianBytes(dataSize) + paramTop + retry + timeout + length + jsonDataArray.toList() + data)
                return list
            }
        }
    }
}
