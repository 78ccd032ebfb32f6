/*
 * Keeps a cached picture of a printer's logo storage: which key codes hold logos, the byte size of
 * each, and the total, used and free capacity. It changes that storage by sending StarPRNT
 * commands through Communication. readCapacity queries the total space, the free space and the
 * list of stored key codes, then chains into readLogos to fetch a size for each logo. Write,
 * delete and clear send one command each and, on completion, adjust the cached figures locally
 * rather than reading them back. Each send sets the shared isBusy flag and reports to a Listener.
 */
package com.starmicronics.starquicksetuputility.model

import android.graphics.Bitmap
import com.starmicronics.starquicksetuputility.communication.Communication
import app.barcode.settings.KeyCode
import commands.StarPRNTCommandCreator
import connection.PrinterInfo

class LogoManager {

    enum class Mode {
        All, Simple
    }

    interface Listener {
        fun onComplete()
        fun onError()
    }

    private val printerInfo: PrinterInfo
    private val mode: Mode
    /**
     * Key code to logo size in bytes. readCapacity adds each listed key with 0, and readLogos then
     * replaces that 0 with the number parsed from the printer's reply.
     */
    private val logoCapacities: MutableMap<KeyCode, Int>

    /**
     * A value of -1 means the capacity is not known yet; readCapacity or the four-argument
     * constructor fills these fields.
     */
    var usedCapacity: Int = -1
        private set
    var freeCapacity: Int = -1
        private set
    var totalCapacity: Int = -1
        private set

    /**
     * Set true when a send starts and false when it ends with an error or completes; during
     * readCapacity it stays true until readLogos finishes.
     */
    private var isBusy = false

    constructor(printerInfo: PrinterInfo, mMode: Mode, logoCapacities: MutableMap<KeyCode, Int>) {
        this.printerInfo = printerInfo
        this.mode = mMode
        this.logoCapacities = logoCapacities
    }

    constructor(info: PrinterInfo) : this(info, Mode.Simple, LinkedHashMap())

    constructor(
        info: PrinterInfo,
        logoCapacities: MutableMap<KeyCode, Int>,
        totalCapacity: Int,
        usedCapacity: Int
    ) : this(info, Mode.Simple, logoCapacities) {
        this.totalCapacity = totalCapacity
        this.usedCapacity = usedCapacity
        // Free space is derived from the other two figures, so a total of 1000 and a used value of
        // 300 give 700.
        this.freeCapacity = this.totalCapacity - this.usedCapacity
    }

    fun getKeyCodes(): Set<KeyCode> = logoCapacities.keys

    fun getLogoSizes(): Collection<Int> = logoCapacities.values

    /**
     * A key code with no logo counts as size 0, the same figure that updateLogoCapacity uses for a
     * new slot.
     */
    fun getLogoSize(keyCode: KeyCode): Int {
        return logoCapacities[keyCode] ?: 0
    }

    fun isBusy() = isBusy

    /**
     * On completion the stored size of this key is subtracted from the used capacity and the key
     * is dropped from the map; items emitted before that are ignored.
     */
    fun deleteLogo(keyCode: KeyCode, listener: Listener) {
        val command = StarPRNTCommandCreator.instance.deleteLogo(keyCode)

        isBusy = true
        Communication.sendCommand(printerInfo, command, Communication.SendType.WaitQuickResponse).subscribe(
            {},
            {
                isBusy = false
                listener.onError()
            },
            {
                isBusy = false
                updateLogoCapacity(keyCode, null)
                listener.onComplete()
            }
        )
    }

    /**
     * Unlike writeLogoBody, this sends a delete for the key code ahead of the download, so an
     * existing logo in that slot is replaced.
     */
    fun writeLogo(logo: Bitmap, logoKeyCode: KeyCode, listener: Listener) {
        sendLogo(logo, logoKeyCode, true, listener)
    }

    fun writeLogoBody(logo: Bitmap, logoKeyCode: KeyCode, listener: Listener) {
        sendLogo(logo, logoKeyCode, false, listener)
    }

    /**
     * Worked example: a 100×50 bitmap needs 664 bytes. With 1000 bytes free and 200 already stored
     * under this key, the result is 1000 + 200 − 664 = 536. A negative result means the logo would
     * not fit.
     */
    fun getRemainingCapacityAfter(logo: Bitmap, keyCode: KeyCode): Int {
        val newLogoSize = calculateLogoSize(logo)
        val currentLogoSize = logoCapacities[keyCode] ?: 0

        return freeCapacity + currentLogoSize - newLogoSize
    }

    /**
     * After completion, free capacity is set to totalCapacity, which is still -1 if readCapacity
     * never ran.
     */
    fun clearLogos(listener: Listener) {
        val command = StarPRNTCommandCreator.instance.clearLogos()
        isBusy = true
        Communication.sendCommand(printerInfo, command, Communication.SendType.WaitQuickResponse).subscribe(
            {},
            {
                isBusy = false
                listener.onError()
            },
            {
                isBusy = false
                logoCapacities.clear()
                usedCapacity = 0
                freeCapacity = totalCapacity
                listener.onComplete()
            }
        )
    }

    /**
     * The three queries go out as one byte array. The reply is read as three responses in order,
     * and index tells the handler which one it is parsing.
     */
    fun readCapacity(listener: Listener) {
        val queries = listOf(
            StarPRNTCommandCreator.instance.checkTotalLogoCapacity(),
            StarPRNTCommandCreator.instance.checkFreeLogoCapacity(),
            StarPRNTCommandCreator.instance.checkUsedLogoList()
        )
        val command = queries.reduce { acc: ByteArray, bytes: ByteArray -> acc + bytes }

        val expectedResponses = listOf<Communication.ReadType>(
            Communication.ReadType.Null,
            Communication.ReadType.Null,
            Communication.ReadType.pLpH3ByteLfNull
        )

        var index = 0
        isBusy = true
        Communication.sendCommandWithReadTypes(printerInfo, command, Communication.SendType.WaitQuickResponse, expectedResponses).subscribe(
            {
                when (index) {
                    0 -> {
                        val startIndex = indexOfBytes(it, byteArrayOf(0x37, 0x30))
                        // The text from just after the marker up to, but not including, the last
                        // byte is parsed as the total capacity.
                        totalCapacity = String(it.sliceArray(startIndex..it.size - 2), Charsets.UTF_8).toInt()
                    }
                    1 -> {
                        val startIndex = indexOfBytes(it, byteArrayOf(0x37, 0x31))
                        freeCapacity = String(it.sliceArray(startIndex..it.size - 2), Charsets.UTF_8).toInt()
                    }
                    2 -> {
                        val headerSize = 1
                        // indexOfBytes returns the position just after the marker, and the three
                        // bytes after that are skipped before the length field.
                        val startIndex = (indexOfBytes(it, byteArrayOf(0x1B, 0x1D, 0x29, 0x4C)) + 2) + headerSize
                        // two-byte little-endian length, followed by key code pairs
                        val size1 = (0x00ff and it[startIndex].toInt()) + ((0x00ff and it[startIndex + 1].toInt()) * 0x100)
                        val offset = startIndex + 2
                        if (offset + size1 <= it.size) {
                            var i = 0
                            // The loop stops 2 short of the length. A length of 6 reads two key
                            // code pairs, at i = 0 and i = 2, and a length field that runs past
                            // the buffer skips the list entirely.
                            while (i < size1 - 2) {
                                val keyCode = KeyCode(it[offset + i++], it[offset + i++])
                                logoCapacities[keyCode] = 0
                            }
                        }
                    }
                }

                ++index
            },
            {
                isBusy = false
                listener.onError()
            },
            {
                // Used capacity is derived rather than read. isBusy stays set because readLogos
                // continues the operation.
                usedCapacity = totalCapacity - freeCapacity
                readLogos(listener)
            }
        )
    }

    /**
     * The command is built entirely before isBusy is set, so the flag only marks the time the send
     * itself is in flight.
     */
    private fun sendLogo(bitmap: Bitmap, keyCode: KeyCode, isIncludeLogoKey: Boolean, listener: Listener) {
        val command: ByteArray

        if (isIncludeLogoKey) {
            val deleteCommand = StarPRNTCommandCreator.instance.deleteLogo(keyCode)
            val downloadCommand = StarPRNTCommandCreator.instance.downloadLogoFromBitmap(bitmap, keyCode)
            command = deleteCommand + downloadCommand
        } else {
            command = StarPRNTCommandCreator.instance.downloadLogoFromBitmap(bitmap, keyCode)
        }

        isBusy = true
        Communication.sendCommand(printerInfo, command, Communication.SendType.WaitQuickResponse).subscribe(
            {},
            {
                isBusy = false
                listener.onError()
            },
            {
                isBusy = false
                updateLogoCapacity(keyCode, bitmap)
                listener.onComplete()
            }
        )
    }

    /**
     * Worked example: a slot holding 200 bytes that gets a 664-byte logo adds 464 to the used
     * capacity. A null bitmap counts as size 0, which subtracts the old size and removes the key.
     */
    private fun updateLogoCapacity(keyCode: KeyCode, bitmap: Bitmap?) {
        val logoLength = logoCapacities[keyCode] ?: 0
        val newLogoLength = if (bitmap != null) {
            calculateLogoSize(bitmap)
        } else {
            0
        }

        this.usedCapacity += newLogoLength - logoLength
        this.freeCapacity = this.totalCapacity - this.usedCapacity

        if (newLogoLength != 0) {
            this.logoCapacities[keyCode] = newLogoLength
        } else {
            this.logoCapacities.remove(keyCode)
        }
    }

    /**
     * Each row is rounded up to whole bytes at 8 pixels per byte, times the row count, plus 14. A
     * 100×50 bitmap gives (107 / 8) × 50 + 14 = 13 × 50 + 14 = 664.
     */
    private fun calculateLogoSize(bitmap: Bitmap): Int = ((bitmap.width + 7) / 8 * bitmap.height) + 14

    /**
     * Groups the size queries into requests of up to 32 queries each. Simple mode queries only the
     * keys found by readCapacity, while All mode queries 95 × 95 = 9025 key codes, which makes 282
     * full requests and one more holding a single query.
     */
    private fun readLogos(listener: Listener) {
        val keyCodes = logoCapacities.keys
        val command = mutableListOf<Byte>()
        val expectedResponses = mutableListOf<Communication.ReadType>()
        val commands = mutableListOf<Communication.Request>()
        var sendType = Communication.SendType.WaitQuickResponse

        var count = 0
        when (mode) {
            Mode.Simple -> for (keyCode in keyCodes) {
                command.addAll(StarPRNTCommandCreator.instance.checkFirmwareVersionForLogo(keyCode).toList())
                expectedResponses.add(Communication.ReadType.pLpHLfNull)

                if (++count < 32) continue

                commands.add(Communication.Request(command.toByteArray(), sendType, expectedResponses))
                command.clear()
                expectedResponses.clear()
                sendType = Communication.SendType.WaitQuickResponse

                count = 0
            }
            // queries every printable two-character key code
            Mode.All -> for (first in 32 until 127) for (second in 32 until 127) {
                command.addAll(StarPRNTCommandCreator.instance.checkFirmwareVersionForLogo(KeyCode(first.toByte(), second.toByte())).toList())
                expectedResponses.add(Communication.ReadType.pLpHLfNull)

                count++
                if (count < 32) continue

                commands.add(Communication.Request(command.toByteArray(), sendType, expectedResponses))
                command.clear()
                expectedResponses.clear()
                sendType = Communication.SendType.WaitQuickResponse

                count = 0
            }
        }

        // Queries left over after the last full group of 32 go out as one smaller request.
        if (count != 0) {
            commands.add(Communication.Request(command.toByteArray(), sendType, expectedResponses))
        }

        isBusy = true
        Communication.sendRequests(printerInfo, commands).subscribe(
            {
                val headerSize = 2
                // The key code starts 3 bytes after the end of the marker, and the number text
                // runs from after the key code up to the last two bytes.
                val offset = indexOfBytes(it, byteArrayOf(0x1B, 0x1D, 0x29, 0x4C)) + 1 + headerSize
                val keyCode = KeyCode(
                    it[offset + 0],
                    it[offset + 1]
                )
                val version = String(it.sliceArray(offset + 2..it.size - 3), Charsets.UTF_8)

                // Only all-digit text is stored. In All mode this can add keys that readCapacity
                // did not list, and a reply that is not all digits leaves an existing entry
                // unchanged.
                if (Regex("[0-9]+").matches(version)) {
                    logoCapacities.put(keyCode, version.toInt())
                }
            },
            {
                isBusy = false
                listener.onError()
            },
            {
                isBusy = false
                listener.onComplete()
            }
        )
    }

    /**
     * Returns the index just after the first match, so a 4-byte marker found at index 5 gives 9.
     * It returns -1 when there is no match, and also when inputs is shorter than values, because
     * the range is then empty.
     */
    private fun indexOfBytes(inputs: ByteArray, values: ByteArray): Int {
        for (index in 0..inputs.size-values.size) {
            var contain = true

            for (i in values.indices) {
                if (inputs[index + i] != values[i]) {
                    contain = false
                    break
                }
            }

            if (contain) {
                return index + values.size
            }
        }
        return -1
    }
}
