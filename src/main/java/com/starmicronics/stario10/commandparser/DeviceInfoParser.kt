/*
 * Extracts device addresses from a device-information reply. parse looks for an ESC GS ')' 'I' 1 0
 * '1' header and takes the ASCII text from there up to an LF NUL terminator. It splits that text
 * on commas and maps each recognised prefix to an address type. The resulting map is kept for
 * getAddress, which throws if no parse has succeeded yet.
 */
package com.starmicronics.stario10.commandparser

import android.util.Range
import com.starmicronics.stario10.StarIO10ErrorMessage
import com.starmicronics.stario10.StarIO10UnknownException
import com.starmicronics.stario10.command.DeviceInfoCommand
import com.starmicronics.stario10.log.Logger
import com.starmicronics.stario10.util.AddressValidator
import com.starmicronics.stario10.util.ControlChar
import com.starmicronics.stario10.util.TextUtils

internal class DeviceInfoParser : ResponseParser {
    companion object {
        /**
         * Prefix matching is case-sensitive and only these three prefixes count. Any other
         * comma-separated entry is skipped, and a repeated prefix overwrites the earlier value.
         */
        private val addressPrefixes = mapOf(
            "BtAdS=" to AddressType.BluetoothAddress,
            "LaNmA=" to AddressType.MacAddress,
            "UsSrN=" to AddressType.UsbSerialNumber
        )

        /**
         * Bluetooth and MAC values must pass AddressValidator before they are normalized; an
         * invalid value is stored as null. USB serial numbers are kept exactly as received.
         */
        private fun decodeAddressValue(type: AddressType, value: String): String? {
            return when (type) {
                AddressType.BluetoothAddress, AddressType.MacAddress -> formatAddress(value)
                else -> value
            }
        }

        private fun formatAddress(value: String): String? {
            return when (AddressValidator.isValidAddress(value)) {
                true -> TextUtils.normalizeAddress(value)
                else -> null
            }
        }
    }

    private var parsedAddresses: Map<AddressType, String?>? = null
    override val header: MutableList<Byte> = DeviceInfoCommand.Factory.createRequest().toMutableList()

    override fun parse(data: List<Byte>, length: Int): ParseResult {
        if (length < 9) return ParseResult(ParseState.Incomplete)

        var startIndex = 0
        var endIndex = 0
        // The header is seven bytes and at least two more are needed to see LF NUL, so nine bytes
        // is the minimum. If a header's value has no terminator yet, the scan moves on to later
        // offsets and the method finally returns Incomplete.
        val maxIndex = length - 9
        var foundValue: String? = null

        if (maxIndex >= 0) {
            for (i in 0..maxIndex) {
                if (data[i] == ControlChar.ESC.value && data[i + 1] == ControlChar.GS.value &&
                    data[i + 2] == ')'.code.toByte() && data[i + 3] == 'I'.code.toByte() &&
                    data[i + 4] == 1.toByte() && data[i + 5] == 0.toByte() &&
                    data[i + 6] == '1'.code.toByte()
                ) {
                    startIndex = i + 7
                    for (j in startIndex until length) {
                        if (data[j - 1] == ControlChar.LF.value && data[j] == ControlChar.NULL.value) {
                            // endIndex points at the byte just before LF, so the value excludes
                            // both LF and NUL. If LF comes straight after the header, the copy is
                            // empty and the value is an empty string.
                            endIndex = j - 2
                            foundValue = String(
                                data.toByteArray().copyOfRange(startIndex, endIndex + 1),
                                Charsets.US_ASCII
                            )
                            break
                        }
                    }
                }
                if (foundValue != null) break
            }
        }

        foundValue ?: return ParseResult(ParseState.Incomplete)

        val addresses = mutableMapOf<AddressType, String?>()
        // For example, the text "UsSrN=ABC123,Other=1" stores only UsbSerialNumber -> "ABC123".
        for (entry in foundValue.split(',')) {
            for ((prefix, type) in addressPrefixes) {
                if (entry.startsWith(prefix)) {
                    addresses[type] = decodeAddressValue(type, entry.substring(prefix.length))
                    break
                }
            }
        }

        parsedAddresses = addresses
        // The range spans the value text only, from just after the header to the byte before LF.
        return ParseResult(ParseState.Success, Range(startIndex, endIndex + 1))
    }

    /**
     * Returns null both when the type was absent from the reply and when its address failed
     * validation. It throws StarIO10UnknownException, after logging it, if parse never reached
     * Success.
     */
    fun getAddress(type: AddressType): String? {
        val addresses = parsedAddresses ?: run {
            StarIO10UnknownException(StarIO10ErrorMessage.unknownErrorMessage()).also { exception ->
                Logger.createEntry(this).info {
                    Logger.formatError(exception)
                }
            }.let {
                throw it
            }
        }
        return if (addresses.containsKey(type)) addresses[type] else null
    }
}
