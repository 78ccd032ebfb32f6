/*
 * Requests firmware, printer, font, interface and external-device details from a printer and
 * decodes the replies into state that callers read through properties. readFirmwareInfo joins one
 * command per requested type into a single send, lists one read type per command in the same
 * order, and subscribes to the result. Each received chunk goes to parseResponse, which finds each
 * reply by a four-byte marker and fills the version, detail and mounted-interface fields and two
 * key/value maps. The listener hears of completion or error afterwards, so the properties are
 * meant to be read after onComplete; missing values read as empty strings, false or null.
 */
package com.starmicronics.starquicksetuputility.model

import app.barcode.settings.Version
import app.connect.CommunicationSettings
import capability.MountedInterfaces
import com.starmicronics.starquicksetuputility.communication.Communication
import device.command.ControlCommands
import java.util.concurrent.TimeoutException

/// Models the firmware information obtained from the printer's responses to several commands
class FirmwareInfo {
    /**
     * Replaced whenever a version reply is parsed; stays null until one arrives.
     */
    private var versionInfo: Version? = null
    val version: Version? get() = versionInfo

    /**
     * Each of these three falls back to an empty string until a version reply has been parsed.
     */
    val firmwareName: String get() = versionInfo?.firmwareName ?: ""
    val versionNumber: String get() = versionInfo?.version ?: ""
    val versionInformation: String get() = versionInfo?.versionInformation ?: ""

    /**
     * Set from the mounted-interface reply; null until one is parsed.
     */
    private var mountedInterfacesInfo: MountedInterfaces? = null
    val mountedInterfaces: MountedInterfaces? get() = mountedInterfacesInfo

    /**
     * Set from the detail reply; null until one is parsed.
     */
    private var detailInfo: String? = null
    val detailText: String? get() = detailInfo

    /**
     * False until a version reply has been parsed.
     */
    val isSupported: Boolean get() = versionInfo?.isSupported() ?: false

    /**
     * Reflects only the most recent read, because readFirmwareInfo clears the map before sending.
     */
    val hasExternalDeviceInfo: Boolean get() = externalDeviceValues.isNotEmpty()

    /**
     * Returns an empty string when the key was absent from the reply or nothing has been parsed
     * yet.
     */
    fun externalDeviceValue(infoType: ExternalDeviceInformation): String {
        return externalDeviceValues[infoType] ?: ""
    }

    val hasPrinterInfo: Boolean get() = printerInfoValues.isNotEmpty()

    fun printerValue(infoType: PrinterInformation): String {
        return printerInfoValues[infoType] ?: ""
    }

    /**
     * Decodes the error-history value as consecutive two-character codes: "0001" gives [None,
     * CutterError], a pair not in errorCodes such as "1A" gives Unknown, a trailing odd character
     * is dropped, and an empty value gives an empty list.
     */
    val errorHistory: ArrayList<ErrorHistoryType>
        get() {
            val history = ArrayList<ErrorHistoryType>()
            val code = printerValue(PrinterInformation.PrinterErrorHistory)
            var i = 0
            while (i + 2 <= code.length) {
                val codeNumData = code.substring(i, i + 2)
                val errorHistoryType = errorCodes[codeNumData] ?: ErrorHistoryType.Unknown
                history.add(errorHistoryType)
                i += 2
            }
            return history
        }

    /**
     * The if blocks below add the commands to commandData and the read types to requestedCommands
     * in step, one read type per command, in a fixed order regardless of the order of
     * requestTypeList. Only contains is tested, so a duplicated request type still adds its
     * command once.
     */
    fun readFirmwareInfo(
        communicationSettings: CommunicationSettings,
        requestTypeList: List<RequestType>,
        listener: FirmwareInfoListener
    ) {
        val modelCommandData = ControlCommands.getModelCommand()
        val modelReadType = Communication.ReadType.LfNull

        val multiByteFontCommand = ControlCommands.getMemoryCommand()
        val multiByteFontReadType = Communication.ReadType.pLpHLfNull

        val printerInfoCommand = ControlCommands.getHeaderCommand()
        // Every reply except the model reply uses the same read type.
        val printerInfoReadType = multiByteFontReadType

        val mountedInterfaceCommand = ControlCommands.getSerialCommand()
        val mountedInterfaceReadType = multiByteFontReadType

        val externalDeviceCommand = ControlCommands.getVersionCommand()
        val externalDeviceReadType = multiByteFontReadType

        // Gather up the commands and respective read types
        var commandData = ByteArray(0)
        val requestedCommands = ArrayList<Communication.ReadType>()

        if (requestTypeList.contains(RequestType.FirmwareInformation)) {
            commandData += modelCommandData
            requestedCommands.addAll(listOf(modelReadType))
        }
        if (requestTypeList.contains(RequestType.MultiByteFontInformation)) {
            commandData += multiByteFontCommand
            requestedCommands.addAll(listOf(multiByteFontReadType))
        }
        if (requestTypeList.contains(RequestType.PrinterInformation)) {
            commandData += printerInfoCommand
            requestedCommands.addAll(listOf(printerInfoReadType))
        }
        if (requestTypeList.contains(RequestType.MountedInterfaceInformation)) {
            commandData += mountedInterfaceCommand
            requestedCommands.addAll(listOf(mountedInterfaceReadType))
        }
        if (requestTypeList.contains(RequestType.ExternalDeviceInformation)) {
            commandData += externalDeviceCommand
            requestedCommands.addAll(listOf(externalDeviceReadType))
        }

        // Only the two maps are reset; version, detail and mounted-interface values from an
        // earlier read stay in place when their reply is absent this time.
        printerInfoValues.clear()
        externalDeviceValues.clear()

        val sendData = Communication.sendCommand(
            communicationSettings,
            commandData,
            Communication.SendType.WaitQuickResponse,
            requestedCommands
        )

        // Each emitted chunk is parsed as it arrives, any error goes to TimeoutErrorHandler, and
        // the listener's onComplete runs when the stream completes.
        sendData.subscribe(
            { data ->
                parseResponse(data)
            },
            TimeoutErrorHandler(listener),
            { listener.onComplete() }
        )
    }

    /// Unpacks the data received from the responses of the commands run
    /// Returns: true if any data was found, false otherwise
    private fun parseResponse(data: ByteArray): Boolean {
        var dataFound = false

        // Each marker is searched over the whole buffer, so the replies can be located in any
        // order within data.
        val versionInfoOffset = Communication.indexOfSequence(data, 0, data.size, byteArrayOf(0x1B, 0x23, 0x2A, 0x2C))
        val detailInfoOffset = Communication.indexOfSequence(data, 0, data.size, byteArrayOf(0x1B, 0x1D, 0x29, 0x4D))
        val printerInfoOffset = Communication.indexOfSequence(data, 0, data.size, byteArrayOf(0x1B, 0x1D, 0x29, 0x49))
        val mountedInterfacesInfoOffset = Communication.indexOfSequence(data, 0, data.size, byteArrayOf(0x1B, 0x1D, 0x29, 0x53))
        val externalDeviceInfoOffset = Communication.indexOfSequence(data, 0, data.size, byteArrayOf(0x1B, 0x1D, 0x29, 0x45))

        if (versionInfoOffset != 0) {
            // The text starts at the marker itself and ends two bytes before the end of the
            // buffer, so it spans everything after the marker except those last two bytes.
            val versionText = String(data, versionInfoOffset, data.size - versionInfoOffset - 2, Charsets.UTF_8)
            versionInfo = Version(versionText)
            dataFound = true
        }

        if (detailInfoOffset != 0) {
            // Unlike the version and printer texts, the detail and mounted-interface texts skip
            // the first two bytes of their marker.
            val detailInfoStart = detailInfoOffset + 2
            detailInfo = String(data, detailInfoStart, data.size - detailInfoStart - 2, Charsets.UTF_8)
            dataFound = true
        }

        if (printerInfoOffset != 0) {
            var printerInfo = String(data, printerInfoOffset, data.size - printerInfoOffset - 2, Charsets.UTF_8)
            // The appended comma lets the last key/value pair end at a comma like every other
            // pair.
            printerInfo += ","

            // Both Bluetooth name fields are read as fixed-width values and cut out of the text
            // first, and the loop below skips them, so only the remaining keys go through the
            // comma search.
            var parsedPrinterInfo = extractField(printerInfo, PrinterInformation.BluetoothDeviceName)
            parsedPrinterInfo = extractField(parsedPrinterInfo, PrinterInformation.BluetoothIOSPortName)

            for (enumCase in printerInfoKeys.keys) {
                if (enumCase == PrinterInformation.BluetoothDeviceName || enumCase == PrinterInformation.BluetoothIOSPortName) {
                    continue
                }

                val searchString = printerInfoKeys[enumCase] ?: continue
                if (!parsedPrinterInfo.contains(searchString)) {
                    continue
                }

                val start = parsedPrinterInfo.indexOf(searchString)

                // If no comma follows the key, indexOf returns -1, which is below start, so that
                // key is skipped.
                val end = parsedPrinterInfo.indexOf(",", start)
                if (start > end) {
                    continue
                }

                // Example: in "HW_VER=1.0,ERR_HISTORY=00," the HW_VER= key yields "1.0", taken
                // from just after the key up to the next comma.
                val value = parsedPrinterInfo.substring(start + searchString.length, end)
                printerInfoValues[enumCase] = trimControlChars(value)
            }

            dataFound = true
        }

        if (mountedInterfacesInfoOffset != 0) {
            val mountedInterfacesStart = mountedInterfacesInfoOffset + 2
            val mountedInterfacesText = String(
                data, mountedInterfacesStart, data.size - mountedInterfacesStart - 2, Charsets.UTF_8
            )

            mountedInterfacesInfo = MountedInterfaces(mountedInterfacesText)
            dataFound = true
        }

        if (externalDeviceInfoOffset != 0) {
            val externalDeviceInfo = String(
                data, externalDeviceInfoOffset, data.size - externalDeviceInfoOffset - 2,
                Charsets.UTF_8
            )

            // Same comma-delimited search as for the printer keys, but no comma is appended here,
            // so a value is kept only when a comma follows it in the reply.
            for (enumCase in externalDeviceKeys.keys) {
                val searchString = externalDeviceKeys[enumCase] ?: continue
                if (!externalDeviceInfo.contains(searchString)) {
                    continue
                }

                val start = externalDeviceInfo.indexOf(searchString)
                val end = externalDeviceInfo.indexOf(",", start)
                if (start > end) {
                    continue
                }

                val value = externalDeviceInfo.substring(start + searchString.length, end)
                externalDeviceValues[enumCase] = trimControlChars(value)
            }

            dataFound = true
        }

        return dataFound
    }

    /**
     * Filled by parseResponse and extractField, and cleared at the start of each readFirmwareInfo.
     */
    private val printerInfoValues: MutableMap<PrinterInformation, String> = mutableMapOf()

    private val externalDeviceValues: MutableMap<ExternalDeviceInformation, String> = mutableMapOf()

    /**
     * Takes the 16 characters right after the key as the value, trims it at control characters,
     * stores it, and returns infoStr with the key, those 16 characters and one more character
     * removed. For example, "BT_NAME=" followed by a 16-character name and a comma loses all of
     * that, comma included. A key missing from the map or the text returns the string unchanged.
     */
    private fun extractField(infoStr: String, printerInformation: PrinterInformation): String {
        var mutableInfoStr = infoStr
        val printerInformationString = printerInfoKeys[printerInformation] ?: return mutableInfoStr
        if (!mutableInfoStr.contains(printerInformationString)) return mutableInfoStr

        val infoIndex = mutableInfoStr.indexOf(printerInformationString)
        mutableInfoStr = mutableInfoStr.substring(infoIndex + printerInformationString.length, infoIndex + printerInformationString.length + 16)
        mutableInfoStr = trimControlChars(mutableInfoStr)
        printerInfoValues[printerInformation] = mutableInfoStr
        return infoStr.removeRange(infoIndex, infoIndex + printerInformationString.length + 16 + 1)
    }

    private fun trimControlChars(str: String): String {
        var mutableStr = str
        // Scanning backwards, each hit shortens the string again: for "AB\rC\n" the cut at index 4
        // gives "AB\rC" and the cut at index 2 gives "AB". The character at index 0 is never
        // tested, so a leading control character stays.
        for (i in mutableStr.length - 1 downTo 1) {
            if (mutableStr[i].code < 32) {
                // Ends up cut at the first control character after index 0
                mutableStr = mutableStr.substring(0, i)
            }
        }
        return mutableStr
    }

    enum class MultiByteFontType(val searchString: String) {
        JAPANESE("KANJI JAPANESE"),
        GB2312("CHINA GB2312"),
        GB18030("CHINA GB18030"),
        BIG5("TAIWAN BIG-5"),
        KOREA("KOREA C-5601C");
    }

    enum class PrinterInformation {
        PrinterHardwareVersion,
        PrinterErrorHistory,
        PrinterSerialNumber,
        BluetoothDeviceName,
        BluetoothAutoConnection,
        BluetoothNewPairingPermission,
        BluetoothIOSPortName,
        BluetoothLeAdvertisement,
        BluetoothDiscoveryPermission,
        UsbSerialNumber,
        DetailModelName;
    }

    enum class ExternalDeviceInformation {
        ExternalDeviceModel,
        ExternalDeviceVersion;
    }

    /**
     * Selects which commands readFirmwareInfo sends; the order of the commands comes from
     * readFirmwareInfo, not from the order of this enum.
     */
    enum class RequestType {
        FirmwareInformation,
        PrinterInformation,
        MultiByteFontInformation,
        MountedInterfaceInformation,
        ExternalDeviceInformation;
    }

    enum class ErrorHistoryType {
        Unknown,
        None,
        CutterError,
        VoltageError,
        HeadThermistorError,
        BluetoothCommunicateError,
        FlashRomError,
        EEPROMError,
        SRAMError,
        FWRewriteError,
        FWError;
    }

    /**
     * Each key includes its equals sign, so a matched value starts right after it.
     */
    private val printerInfoKeys = mapOf(
        PrinterInformation.PrinterHardwareVersion to "HW_VER=",
        PrinterInformation.PrinterErrorHistory to "ERR_HISTORY=",
        PrinterInformation.PrinterSerialNumber to "PRINTER_SN=",
        PrinterInformation.BluetoothDeviceName to "BT_NAME=",
        PrinterInformation.BluetoothAutoConnection to "BT_AUTO_CONNECT=",
        PrinterInformation.BluetoothIOSPortName to "BT_IOS_PORT_NAME=",
        PrinterInformation.BluetoothNewPairingPermission to "BT_NEW_PAIRING=",
        PrinterInformation.BluetoothLeAdvertisement to "BT_LE_ADV=",
        PrinterInformation.BluetoothDiscoveryPermission to "BT_DISCOVERY=",
        PrinterInformation.UsbSerialNumber to "USB_SN=",
        PrinterInformation.DetailModelName to "MODEL="
    )

    /**
     * Two-digit codes read by errorHistory; any other pair maps to Unknown there.
     */
    private val errorCodes = mapOf(
        "00" to ErrorHistoryType.None,
        "01" to ErrorHistoryType.CutterError,
        "02" to ErrorHistoryType.VoltageError,
        "03" to ErrorHistoryType.HeadThermistorError,
        "04" to ErrorHistoryType.BluetoothCommunicateError,
        "05" to ErrorHistoryType.FlashRomError,
        "06" to ErrorHistoryType.EEPROMError,
        "07" to ErrorHistoryType.SRAMError,
        "08" to ErrorHistoryType.FWRewriteError,
        "09" to ErrorHistoryType.FWError
    )

    private val externalDeviceKeys = mapOf(
        ExternalDeviceInformation.ExternalDeviceModel to "EXT_MODEL=",
        ExternalDeviceInformation.ExternalDeviceVersion to "EXT_VERSION="
    )

    /**
     * Passes true only when the error is a TimeoutException; any other error still calls
     * onTimeout, with false.
     */
    private class TimeoutErrorHandler(private val handler: FirmwareInfoListener): (Throwable)->Unit {
        override fun invoke(error: Throwable) {
            handler.onTimeout(error is TimeoutException)
        }
    }

    /**
     * onTimeout runs for any error from the send stream, and onComplete when the stream completes.
     */
    interface FirmwareInfoListener {
        fun onTimeout(timedOut: Boolean)
        fun onComplete()
    }
}
