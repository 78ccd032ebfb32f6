/*
 * Extracts network and device details from a printer's reply into a StarNicInformation. parse
 * waits until at least 302 bytes are buffered, finds the ASCII marker STR_BCAST, and reads the
 * total length stored after it. Once that many bytes are present, it copies the slice and passes
 * it to four block readers in turn. Each reader finds its block through a two-byte offset in the
 * slice header and fills fields in a fixed order until the block's size runs out. A result is
 * stored for getInformation only when the model is known and, for models with emulation support,
 * the name detail field was reached.
 */
package com.starmicronics.stario10.commandparser

import android.util.Range
import com.starmicronics.stario10.StarIO10ErrorMessage
import com.starmicronics.stario10.StarIO10UnknownException
import com.starmicronics.stario10.command.ProtocolHeader
import com.starmicronics.stario10.extension.removeChar
import com.starmicronics.stario10.extension.toUnsignedInt
import com.starmicronics.stario10.log.Logger
import com.starmicronics.stario10.printerinformation.StarNicInformation
import com.starmicronics.stario10.printerspec.ModelNameSource
import com.starmicronics.stario10.printerspec.findPrinterSpec
import com.starmicronics.stario10.printerspec.isEmulationSupported
import com.starmicronics.stario10.util.ControlChar
import com.starmicronics.stario10.util.HexUtils
import com.starmicronics.stario10.util.TextUtils
import java.math.BigInteger

internal class NicInformationParser : ResponseParser {

    /**
     * Holds the last parse that passed every check; it is null until then, and getInformation
     * throws while it is null.
     */
    private var information: StarNicInformation? = null

    /**
     * Rebuilt on every access from the protocol header builder for version V1_0_0.
     */
    override val header: List<Byte>
        get() {
            return ProtocolHeader.build(ProtocolHeader.Version.V1_0_0).toList()
        }

    override fun parse(data: List<Byte>, size: Int): ParseResult {
        // Below 302 bytes the reply is reported as still arriving, whatever it holds.
        if (size < 302) {
            return ParseResult(ParseState.Incomplete)
        }

        // US-ASCII decoding yields one character per byte, so indices found in this string are
        // also byte indices into data.
        val charArray = data.toByteArray().toString(Charsets.US_ASCII)

        val startIndex: Int = charArray.indexOf("STR_BCAST")
        if (startIndex == -1) {
            return ParseResult(ParseState.Incomplete)
        }

        // The first match anywhere in the buffer is taken, for example "RS1.2"; with no match the
        // reply counts as incomplete rather than failed.
        val responseVersion = Regex(pattern = VERSION_PATTERN)
            .find(charArray)?.value ?: return ParseResult(
            ParseState.Incomplete
        )

        // Bytes 24 and 25 after the marker hold the reply's total length counted from the marker,
        // read by BigInteger as a signed big-endian number: 0x01, 0x2C gives 300, so endIndex is
        // startIndex + 300.
        val allSize: Int =
            BigInteger(data.toByteArray().copyOfRange(startIndex + 24, startIndex + 26)).toInt()
        val endIndex = startIndex + allSize

        // Until endIndex bytes have arrived, Incomplete lets the caller retry with a longer
        // buffer.
        if (size >= endIndex) {
            // From here on every offset is relative to the marker, since subData starts at it.
            val subData: List<Byte> = data.toByteArray().copyOfRange(startIndex, endIndex).toList()
            // Any exception from the readers, such as an out-of-range copy when a stored offset
            // points past the slice, becomes Failure and leaves any earlier stored information
            // unchanged.
            try {
                val information = StarNicInformation().also {
                    // substring(2) drops the leading "RS", so "RS1.2" is stored as "1.2".
                    it.responseVersion = responseVersion.substring(2)
                }

                // The third and fourth readers set deviceModel and nameDetail, which are checked
                // below.
                parseNetworkInfo(information = information, data = subData)
                parseNetworkConfig(information = information, data = subData)
                parseDeviceIdentity(information = information, data = subData)
                parseHostAndStatus(information = information, data = subData)

                // A reply whose identity block ends before the model field is treated as failed,
                // not incomplete.
                val deviceModel = information.deviceModel ?: return ParseResult(ParseState.Failure)

                // For models whose spec reports emulation support, nameDetail must be present; if
                // the host and status block stopped short of it, Incomplete lets a longer buffer
                // be tried.
                if (findPrinterSpec(ModelNameSource.NicDeviceModel, deviceModel).model.isEmulationSupported && information.nameDetail == null) {
                    return ParseResult(ParseState.Incomplete)
                }
                // The result is stored only after both checks pass, so getInformation never
                // returns a result that failed them.
                setInformation(information)
            } catch (_: Exception) {
                return ParseResult(ParseState.Failure)
            }

            // The range covers only the slice from the marker to its end; bytes before startIndex
            // are not included.
            return ParseResult(ParseState.Success, Range(startIndex, endIndex))
        } else {
            return ParseResult(ParseState.Incomplete)
        }
    }

    /**
     * Must follow a Success from parse; otherwise it logs and throws StarIO10UnknownException.
     */
    fun getInformation(): StarNicInformation {
        val information = this.information
        if (information == null) {
            val e = StarIO10UnknownException(
                StarIO10ErrorMessage.unknownError()
            )
            Logger.createEntry(this).info { Logger.formatError(e) }

            throw e
        }

        return information
    }

    private fun setInformation(information: StarNicInformation) {
        this.information = information
    }

    // Each block begins at the offset stored at a fixed header position;
    // the first two bytes of the block hold its size.
    private fun parseNetworkInfo(
        information: StarNicInformation,
        data: List<Byte>,
    ) {
        // Bytes 26 and 27 of the slice give this block's offset; like the other offsets and sizes
        // here, they are read as signed big-endian through BigInteger.
        val blockOffset =
            BigInteger(data.toByteArray().copyOfRange(26, 28)).toInt()
        var startPos = blockOffset + 2
        // The block size counts these two size bytes, which is why bytes consumed are measured as
        // startPos - blockOffset from the block start.
        var allSize = BigInteger(data.toByteArray().copyOfRange(blockOffset, startPos)).toInt()

        // A field is read only while the block size exceeds the bytes consumed so far. With size
        // 26, name is read (consumed 18), then firmwareVersionMain (consumed 26), and then the
        // next check returns, leaving the later fields unset by this reader.
        if (allSize <= startPos - blockOffset) {
            return
        }

        // NUL characters are stripped from fixed-width text fields so that only the remaining
        // characters are stored.
        information.name = data.toByteArray().copyOfRange(startPos, startPos + 16).toString(Charsets.UTF_8)
            .removeChar(ControlChar.NULL.code)


        startPos += 16
        if (allSize <= startPos - blockOffset) {
            return
        }

        information.firmwareVersionMain = data.toByteArray().copyOfRange(startPos, startPos + 8).toString(Charsets.UTF_8)
            .removeChar(ControlChar.NULL.code)


        startPos += 8
        if (allSize <= startPos - blockOffset) {
            return
        }

        information.firmwareVersionBoot = data.toByteArray().copyOfRange(startPos, startPos + 8).toString(Charsets.UTF_8)
            .removeChar(ControlChar.NULL.code)


        startPos += 8
        if (allSize <= startPos - blockOffset) {
            return
        }

        information.pldRevision = data.toByteArray().copyOfRange(startPos, startPos + 8).toString(Charsets.UTF_8)
            .removeChar(ControlChar.NULL.code)

        startPos += 8
        if (allSize <= startPos - blockOffset) {
            return
        }

        try {
            // Two characters hold the version number; text that does not parse as an integer
            // leaves ipVersion as it was.
            information.ipVersion = data.toByteArray().copyOfRange(startPos, startPos + 2).toString(Charsets.UTF_8)
                .removeChar(ControlChar.NULL.code).toInt()
        } catch (_: NumberFormatException) {
        }

        startPos += 2
        if (allSize <= startPos - blockOffset) {
            return
        }

        // Six bytes become hex text, which normalizeAddress then reformats.
        information.macAddress = HexUtils.toHex(data.toByteArray().copyOfRange(startPos, startPos + 6))
        information.macAddress = TextUtils.normalizeAddress(information.macAddress)

        // The cursor moves ten bytes: past the six address bytes and four more that are not read.
        startPos += 10
        if (allSize <= startPos - blockOffset) {
            return
        }

        information.ipAddress =
            "${data[startPos].toUnsignedInt()}.${data[startPos + 1].toUnsignedInt()}.${data[startPos + 2].toUnsignedInt()}.${data[startPos + 3].toUnsignedInt()}"

        startPos += 4
        if (allSize <= startPos - blockOffset) {
            return
        }

        information.ipAddressProtocol = data.toByteArray().copyOfRange(startPos, startPos + 16).toString(Charsets.UTF_8)
            .removeChar(ControlChar.NULL.code)

        startPos += 16
        if (allSize <= startPos - blockOffset) {
            return
        }

        information.subnetMask =
            "${data[startPos].toUnsignedInt()}.${data[startPos + 1].toUnsignedInt()}.${data[startPos + 2].toUnsignedInt()}.${data[startPos + 3].toUnsignedInt()}"

        startPos += 4
        if (allSize <= startPos - blockOffset) {
            return
        }

        information.gateway =
            "${data[startPos].toUnsignedInt()}.${data[startPos + 1].toUnsignedInt()}.${data[startPos + 2].toUnsignedInt()}.${data[startPos + 3].toUnsignedInt()}"
    }

    private fun parseNetworkConfig(
        information: StarNicInformation,
        data: List<Byte>,
    ) {
        // Bytes 28 and 29 of the slice locate the configuration block.
        val blockOffset =
            BigInteger(data.toByteArray().copyOfRange(28, 30)).toInt()
        var startPos = blockOffset + 2
        val allSize = BigInteger(data.toByteArray().copyOfRange(blockOffset, startPos)).toInt()

        if (allSize <= startPos - blockOffset) {
            return
        }

        try {
            // These two-character numeric flags map 0 to true, 1 to false and any other number to
            // null, while non-numeric text leaves the field untouched; dhcp, rarp and multiSession
            // follow the same rule.
            information.configPrint = when (data.toByteArray().copyOfRange(startPos, startPos + 2).toString(Charsets.UTF_8)
                .removeChar(ControlChar.NULL.code).toInt()) {
                0 -> true
                1 -> false
                else -> null
            }
        } catch (_: NumberFormatException) {
        }

        startPos += 2
        if (allSize <= startPos - blockOffset) {
            return
        }

        information.configIPAddress =
            "${data[startPos].toUnsignedInt()}.${data[startPos + 1].toUnsignedInt()}.${data[startPos + 2].toUnsignedInt()}.${data[startPos + 3].toUnsignedInt()}"

        startPos += 4
        if (allSize <= startPos - blockOffset) {
            return
        }

        information.configSubnetMask =
            "${data[startPos].toUnsignedInt()}.${data[startPos + 1].toUnsignedInt()}.${data[startPos + 2].toUnsignedInt()}.${data[startPos + 3].toUnsignedInt()}"

        startPos += 4
        if (allSize <= startPos - blockOffset) {
            return
        }

        information.configGateway =
            "${data[startPos].toUnsignedInt()}.${data[startPos + 1].toUnsignedInt()}.${data[startPos + 2].toUnsignedInt()}.${data[startPos + 3].toUnsignedInt()}"

        startPos += 4
        if (allSize <= startPos - blockOffset) {
            return
        }

        try {
            information.dhcp = when (data.toByteArray().copyOfRange(startPos, startPos + 2).toString(Charsets.UTF_8)
                .removeChar(ControlChar.NULL.code).toInt()) {
                0 -> true
                1 -> false
                else -> null
            }
        } catch (_: NumberFormatException) {
        }

        startPos += 2
        if (allSize <= startPos - blockOffset) {
            return
        }

        try {
            information.rarp = when (data.toByteArray().copyOfRange(startPos, startPos + 2).toString(Charsets.UTF_8)
                .removeChar(ControlChar.NULL.code).toInt()) {
                0 -> true
                1 -> false
                else -> null
            }
        } catch (_: NumberFormatException) {
        }

        startPos += 2
        if (allSize <= startPos - blockOffset) {
            return
        }

        try {
            information.multiSession = when (data.toByteArray().copyOfRange(startPos, startPos + 2).toString(Charsets.UTF_8)
                .removeChar(ControlChar.NULL.code).toInt()) {
                0 -> true
                1 -> false
                else -> null
            }
        } catch (_: NumberFormatException) {
        }
    }

    private fun parseDeviceIdentity(
        information: StarNicInformation,
        data: List<Byte>,
    ) {
        // Bytes 30 and 31 of the slice locate the identity block, whose text fields are 32, 32, 64
        // and 32 bytes wide.
        val blockOffset =
            BigInteger(data.toByteArray().copyOfRange(30, 32)).toInt()
        var startPos = blockOffset + 2
        val allSize = BigInteger(data.toByteArray().copyOfRange(blockOffset, startPos)).toInt()

        if (allSize <= startPos - blockOffset) {
            return
        }

        information.deviceManufacture = data.toByteArray().copyOfRange(startPos, startPos + 32).toString(Charsets.UTF_8)
            .removeChar(ControlChar.NULL.code)

        startPos += 32
        if (allSize <= startPos - blockOffset) {
            return
        }

        information.deviceCommandSet = data.toByteArray().copyOfRange(startPos, startPos + 32).toString(Charsets.UTF_8)
            .removeChar(ControlChar.NULL.code)

        startPos += 32
        if (allSize <= startPos - blockOffset) {
            return
        }

        // parse requires this model; a block too short to reach it leaves deviceModel unset, and
        // parse then returns Failure if it is null.
        information.deviceModel = data.toByteArray().copyOfRange(startPos, startPos + 64).toString(Charsets.UTF_8)
            .removeChar(ControlChar.NULL.code)

        startPos += 64
        if (allSize <= startPos - blockOffset) {
            return
        }

        information.deviceClass = data.toByteArray().copyOfRange(startPos, startPos + 32).toString(Charsets.UTF_8)
            .removeChar(ControlChar.NULL.code)
    }

    private fun parseHostAndStatus(
        information: StarNicInformation,
        data: List<Byte>,
    ) {
        // Bytes 32 and 33 of the slice locate the last block.
        val blockOffset =
            BigInteger(data.toByteArray().copyOfRange(32, 34)).toInt()
        var startPos = blockOffset + 2
        val allSize = BigInteger(data.toByteArray().copyOfRange(blockOffset, startPos)).toInt()

        if (allSize <= startPos - blockOffset) {
            return
        }

        information.hostName = data.toByteArray().copyOfRange(startPos, startPos + 64).toString(Charsets.UTF_8)
            .removeChar(ControlChar.NULL.code)

        startPos += 64
        if (allSize <= startPos - blockOffset) {
            return
        }

        // Unlike the text fields, the port is binary: two bytes read as signed big-endian, so
        // 0x01, 0x00 gives 256.
        information.usedPort = BigInteger(data.toByteArray().copyOfRange(startPos, startPos + 2)).toInt()

        startPos += 2
        if (allSize <= startPos - blockOffset) {
            return
        }

        information.usedIPAddress =
            "${data[startPos].toUnsignedInt()}.${data[startPos + 1].toUnsignedInt()}.${data[startPos + 2].toUnsignedInt()}.${data[startPos + 3].toUnsignedInt()}"

        startPos += 4
        if (allSize <= startPos - blockOffset) {
            return
        }

        // The status is kept as 32 raw bytes without decoding.
        information.deviceStatus = data.toByteArray().copyOfRange(startPos, startPos + 32).toList()

        startPos += 32
        if (allSize <= startPos - blockOffset) {
            return
        }

        // When the block ends before this point, nameDetail is not set here, and parse treats a
        // null value as Incomplete for models with emulation support.
        information.nameDetail = data.toByteArray().copyOfRange(startPos, startPos + 64).toString(Charsets.UTF_8)
            .removeChar(ControlChar.NULL.code)

        startPos += 64
        if (allSize <= startPos - blockOffset) {
            return
        }

        information.productSerialNumber = data.toByteArray().copyOfRange(startPos, startPos + 32).toString(Charsets.UTF_8)
            .removeChar(ControlChar.NULL.code)
    }

    companion object {
        /**
         * Matches "RS" followed by digits and at least one dot-separated group of digits, such as
         * "RS1.2" or "RS10.0.3".
         */
        const val VERSION_PATTERN = "RS[0-9]+(\\.[0-9]+)+"
    }
}
