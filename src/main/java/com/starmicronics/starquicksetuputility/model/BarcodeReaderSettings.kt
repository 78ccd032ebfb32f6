/*
 * Keeps a catalog of barcode-reader settings and the chosen option index for each, and syncs those
 * choices with the device. readFirmwareInfo starts the flow: FirmwareInfoCallback compares the
 * device firmware version with the USB capability's version to set the shared ready flag. When
 * ready, it reads the reader's settings memory through BcrResponseParser and turns the masked
 * bytes back into selections. sendSelections writes the current selections back through
 * SetSettingsRequest. Errors reach SettingsListener.onResult, with true only for a
 * BcrDetectException, and a finished exchange reaches onComplete.
 */
package com.starmicronics.starquicksetuputility.model

import capability.UsbCapability
import com.starmicronics.starquicksetuputility.communication.Communication
import device.command.RawFrameCommands
import app.connect.CommunicationSettings
import app.barcode.settings.BarcodeReaderValueItem
import app.barcode.settings.BcrSetting
import app.barcode.settings.BcrSettingCatalog
import app.barcode.settings.Version

class BarcodeReaderSettings {
    /**
     * Thrown by isDetected in both response handlers when the status bit is clear; it is the only
     * error that makes onResult report true.
     */
    class BcrDetectException(message: String) : Exception(message)
    interface SettingsListener {
        fun onResult(isBcrDetectException: Boolean)
        fun onComplete()
    }

    /**
     * The catalog supplies settings, their options and their memory layout; selections maps a
     * setting's index to a position in that setting's options list.
     */
    private val items = BcrSettingCatalog()
    private val selections = HashMap<Int, Int>()
    /**
     * Set only by FirmwareInfoCallback.onComplete, and gates whether the device memory is read.
     */
    private var ready = false

    /**
     * Seeds every setting that has options with its default before any device read.
     */
    init { loadSelections() }

    /**
     * The same index is used as the map key and as the list position, so this relies on each
     * setting's index matching its place in getAllSettings(); it returns null for no selection, no
     * options or a stale option position.
     */
    fun getSelectedOption(index: Int): BarcodeReaderValueItem? {
        val idx = selections[index] ?: return null
        val options = items.getAllSettings()[index].options ?: return null
        return if (options.size > idx) options[idx] else null
    }

    fun getItemList(): List<BcrSetting> = items.getAllSettings()

    fun getAlternateList(): List<BcrSetting> = items.getStandardSettings()

    /**
     * Requests only firmware information; the answer arrives asynchronously in
     * FirmwareInfoCallback, which decides whether to go on reading the reader's memory.
     */
    fun readFirmwareInfo(communicationSettings: CommunicationSettings, usbCapability: UsbCapability, listener: SettingsListener) {
        val firmwareInfo = FirmwareInfo()
        firmwareInfo.readFirmwareInfo(
            communicationSettings,
            listOf(FirmwareInfo.RequestType.FirmwareInformation),
            FirmwareInfoCallback(firmwareInfo, usbCapability, listener, communicationSettings)
        )
    }

    /**
     * Out-of-range setting or option positions are ignored silently and keep the previous
     * selection.
     */
    fun selectOption(index: Int, optionIndex: Int) {
        if (index >= items.getAllSettings().size) return
        val opts = items.getAllSettings()[index].options
        if (opts == null || optionIndex >= opts.size) return
        selections.remove(index)
        selections[index] = optionIndex
    }

    /**
     * Settings without options never get an entry, so getSelectedOption returns null for them and
     * sendSelections skips them.
     */
    private fun loadSelections() {
        for (item in items.getAllSettings()) {
            if (item.options != null) {
                selections[item.index] = item.defaultIndex
            }
        }
    }

    /**
     * Resets every selection to its catalog default and then writes those defaults to the device.
     */
    fun refreshAndSend(communicationSettings: CommunicationSettings, listener: SettingsListener) {
        loadSelections()
        sendSelections(communicationSettings, listener)
    }

    /**
     * The frame is 0x1B, then the command text of each selected option in catalog order, then 13;
     * for example, options with commands "A1" and "B2" give 1B 41 31 42 32 0D before header
     * wrapping.
     */
    fun sendSelections(communicationSettings: CommunicationSettings, listener: SettingsListener) {
        var cmd = byteArrayOf(0x1B)
        for (item in items.getAllSettings()) {
            getSelectedOption(item.index)?.let { cmd += it.command.toByteArray() }
        }
        cmd += byteArrayOf(13)
        val request = SetSettingsRequest()
        request.command = RawFrameCommands.wrapWithHeader(cmd)
        // Next values are ignored, since SetSettingsRequest yields an empty payload; only errors
        // and completion are reported.
        Communication.shared.sendCommand(communicationSettings, request).subscribe(
            { },
            { err -> listener.onResult(err is BcrDetectException) },
            { listener.onComplete() }
        )
    }

    /**
     * Reads the reader's settings memory and exposes the decoded bytes as payload, which
     * FirmwareInfoCallback maps to options.
     */
    private class BcrResponseParser : Communication.ResponseHandler {
        private var buffer = ByteArray(0)
        private val values = ArrayList<Byte>()

        override val payload: ByteArray get() = values.toByteArray()
        override val header: ByteArray get() = RawFrameCommands.getFeedCommand()
        override val command: ByteArray get() = RawFrameCommands.getDefaultHeaderCommand()
        override val footer: ByteArray get() = RawFrameCommands.getOpenDrawerCommand() + RawFrameCommands.getResetCommand()

        /**
         * Counts as detected only when the marker search gives a position other than 0 inside
         * data; if the byte there lacks bit value 2, the exchange ends with BcrDetectException.
         */
        override fun isDetected(data: ByteArray): Boolean {
            var index = Communication.shared.findMarker(data, data.size, byteArrayOf(0x1B, 0x1D, 0x42, 0x31))
            if (index != 0 && index < data.size) {
                if ((data[index].toInt() and 2) == 0) throw BcrDetectException("Not Detect BCR")
                return true
            }
            return false
        }

        /**
         * Returns whether the reply is finished, plus the frame length, or -1 when no length field
         * is available yet.
         */
        override fun parseResponse(data: ByteArray): Pair<Boolean, Int> {
            var completed = false
            var length = -1
            var index = Communication.shared.findMarker(data, data.size, byteArrayOf(0x1B, 0x1D, 0x42, 0x32))
            if (index > 0 && index + 2 <= data.size) {
                val lenStart = index
                index += 2
                // Body length is stored little-endian right after the marker
                val bodyLen = (data[lenStart].toInt() and 0xFF) + (data[lenStart + 1].toInt() and 0xFF) * 256
                if (bodyLen <= data.size) {
                    // For example, length bytes 0x0C 0x00 give bodyLen 12 and a reported frame
                    // length of 18.
                    val totalLen = bodyLen + 6
                    if (bodyLen > 0) {
                        // Bodies are appended across calls, so a reply split over several frames
                        // builds up in buffer.
                        buffer += data.copyOfRange(index, index + bodyLen)
                    }
                    // The reply counts as finished only when its last 10 bytes form an ACK or NAK
                    // frame.
                    if (ResponsePatterns.isAckAt(buffer, buffer.size - 10)) {
                        var i = Communication.shared.findMarker(buffer, buffer.size, byteArrayOf(0x1B, 0x52, 0x4D, 0x30, 0x30))
                        if (i > 0) {
                            // Reply holds comma-separated hex byte pairs ending with CR
                            while (i < buffer.size - 10) {
                                // The loop stops 10 bytes before the end, which keeps the trailing
                                // ACK frame out of the values; for example, "1A,FF" then 13 yields
                                // 0x1A and 0xFF.
                                if (buffer[i] == 13.toByte()) break
                                if (buffer[i] == 44.toByte()) { i++; continue }
                                val pairStr = buffer.copyOfRange(i, i + 2).toString(Charsets.UTF_8)
                                try {
                                    values.add(pairStr.toInt(16).toByte())
                                } catch (e: NumberFormatException) {
                                    // A non-hex pair empties values, so the caller gets an empty
                                    // payload and falls back to defaults.
                                    values.clear()
                                    break
                                }
                                i += 2
                            }
                            completed = true
                        }
                    } else if (ResponsePatterns.isNakAt(buffer, buffer.size - 10)) {
                        // A NAK ends the exchange with no values, which also leads to defaults.
                        completed = true
                    }
                    return Pair(completed, totalLen)
                }
            }
            return Pair(completed, length)
        }
    }

    /**
     * Inner, so it can set ready and update selections on the enclosing object.
     */
    private inner class FirmwareInfoCallback(
        private val firmwareInfo: FirmwareInfo,
        private val usbCapability: UsbCapability,
        private val listener: SettingsListener,
        private val settings: CommunicationSettings
    ) : FirmwareInfo.FirmwareInfoListener {

        /**
         * Reports false whatever the timeout argument says.
         */
        override fun onTimeout(isBcrDetectException: Boolean) { listener.onResult(false) }

        override fun onComplete() {
            val baseVer = usbCapability.firmware
            if (firmwareInfo.version != null) {
                val modelVersion = firmwareInfo.version
                // Ready only when the capability has firmware and the version read is at least the
                // capability's version.
                ready = baseVer != null && (modelVersion != null && modelVersion.compareTo(Version(baseVer.versionInformation)) >= 0)
            } else {
                val lowestVer = listOfNotNull(baseVer).minOrNull()
                // When the capability has no firmware, ready keeps its previous value.
                if (lowestVer != null) {
                    ready = if (baseVer != null) Version(baseVer.versionInformation).compareTo(lowestVer) <= 0 else false
                }
            }

            if (ready) {
                Communication.shared.sendCommand(settings, BcrResponseParser()).subscribe(
                    { data ->
                        if (data.isEmpty()) loadSelections()
                        // An empty payload restores defaults, and the loop then leaves them
                        // unchanged because no offset fits.
                        for (item in items.getAllSettings()) {
                            val info = item.memoryInfo ?: continue
                            if (info.memoryOffset < data.size) {
                                // For example, byte 0x36 with mask 0x0F gives 0x06, which selects
                                // the option whose memoryValue is 6; if several options match, the
                                // last match wins.
                                val memValue = (data[info.memoryOffset].toInt() and info.memoryMask.toInt()).toByte()
                                val options = item.options ?: continue
                                for (option in options) {
                                    if (option.memoryValue == memValue) {
                                        selectOption(item.index, options.indexOf(option))
                                    }
                                }
                            }
                        }
                    },
                    { err -> listener.onResult(err is BcrDetectException) },
                    { listener.onComplete() }
                )
            } else {
                // Reports false without touching the device.
                listener.onResult(false)
            }
        }
    }

    // Matches the 10-byte "ESC ACK " / "ESC NAK " reply frames ending with CR
    private object ResponsePatterns {
        /**
         * Checks bytes 0 to 4 and byte 9 only; bytes 5 to 8 may hold anything, and a buffer
         * shorter than 10 bytes gives false.
         */
        fun isAckAt(data: ByteArray, index: Int): Boolean {
            if (index < 0 || index + 10 > data.size) return false
            return data[index].toInt() == 0x1B && data[index + 1].toInt() == 0x41 && data[index + 2].toInt() == 0x43 && data[index + 3].toInt() == 0x4B && data[index + 4].toInt() == 0x20 && data[index + 9].toInt() == 0x0D
        }

        fun isNakAt(data: ByteArray, index: Int): Boolean {
            if (index < 0 || index + 10 > data.size) return false
            return data[index].toInt() == 0x1B && data[index + 1].toInt() == 0x4E && data[index + 2].toInt() == 0x41 && data[index + 3].toInt() == 0x4B && data[index + 4].toInt() == 0x20 && data[index + 9].toInt() == 0x0D
        }
    }

    /**
     * Carries the settings frame set by sendSelections, finishes on ACK and fails on NAK.
     */
    private class SetSettingsRequest : Communication.ResponseHandler {
        private var pending = ByteArray(0)

        override val payload: ByteArray get() = ByteArray(0)
        override val header: ByteArray get() = RawFrameCommands.getFeedCommand()
        /**
         * Mutable so sendSelections can assign the header-wrapped frame before sending.
         */
        override var command: ByteArray = ByteArray(0)
        override val footer: ByteArray get() = RawFrameCommands.getOpenDrawerCommand() + RawFrameCommands.getResetCommand()

        override fun isDetected(data: ByteArray): Boolean {
            var index = Communication.shared.findMarker(data, data.size, byteArrayOf(0x1B, 0x1D, 0x42, 0x31))
            if (index != 0 && index < data.size) {
                if ((data[index].toInt() and 2) == 0) throw BcrDetectException("Not Detect BCR")
                return true
            }
            return false
        }

        override fun parseResponse(data: ByteArray): Pair<Boolean, Int> {
            var completed = false
            var length = -1
            val index = Communication.shared.findMarker(data, data.size, byteArrayOf(0x1B, 0x1D, 0x42, 0x32))
            if (index > 0 && index + 2 <= data.size) {
                val markerStart = index
                val headerStart = markerStart + 2
                val bodyLen = (data[markerStart].toInt() and 0xFF) + (data[markerStart + 1].toInt() and 0xFF) * 256
                if (bodyLen <= data.size) {
                    length = bodyLen + 6
                    if (bodyLen > 0) {
                        // Bodies are appended across calls, as in BcrResponseParser.
                        pending += data.copyOfRange(headerStart, headerStart + bodyLen)
                    }
                    if (ResponsePatterns.isAckAt(pending, pending.size - 10)) {
                        completed = true
                    } else if (ResponsePatterns.isNakAt(pending, pending.size - 10)) {
                        // The NAK becomes an error, so the listener gets onResult(false).
                        throw com.starmicronics.stario.StarIOPortException("BCR Error")
                    }
                }
            }
            return Pair(completed, length)
        }
    }
}
