/*
 * Holds the model-spec table and the helpers that detect a model from a name or identifier string.
 * Each detection helper builds the full spec map and hands it, with the input string, to
 * PrinterSpecMatcher. The public extension properties look up a model's entry in that map and fall
 * back to Unknown, null or false when the model has no entry. The map is rebuilt on every call, so
 * each property read and each detection constructs it again.
 */
package com.starmicronics.stario10.printerspec

import com.starmicronics.stario10.GalsaRioEmulation
import com.starmicronics.stario10.GalsaRioModel
import com.starmicronics.stario10.printerinformation.ModelDetectionInformation

/**
 * [PrinterSpec] related utility methods.
 *
 * @return [GalsaRioEmulation] type.
 */
val GalsaRioModel.emulation: GalsaRioEmulation
    get() = PrinterSpec.buildSpecMap()[this]?.emulation ?: GalsaRioEmulation.Unknown

/**
 * [PrinterSpec] related utility methods.
 *
 * @return display name.
 */
val GalsaRioModel.displayName: String?
    get() = PrinterSpec.buildSpecMap()[this]?.starXpandCommandParserModelName
/**
 * [PrinterSpec] related utility methods.
 *
 * @return [Boolean].
 */
val GalsaRioModel.isCutterSupported: Boolean
    get() = PrinterSpec.buildSpecMap()[this]?.isDrawerSupported ?: false
/**
 * [PrinterSpec] related utility methods.
 *
 * @return [Boolean].
 */
val GalsaRioModel.isPrintable: Boolean
    get() = PrinterSpec.buildSpecMap()[this]?.isCutterSupported ?: false
/**
 * [PrinterSpec] related utility methods.
 *
 * @return [Boolean].
 */
val GalsaRioModel.isDrawerSupported: Boolean
    get() = PrinterSpec.buildSpecMap()[this]?.isBuzzerSupported ?: false
/**
 * [PrinterSpec] related utility methods.
 *
 * @return [Boolean].
 */
val GalsaRioModel.isBarcodeSupported: Boolean
    get() = PrinterSpec.buildSpecMap()[this]?.isDisplaySupported ?: false
/**
 * [PrinterSpec] related utility methods.
 *
 * @return [Boolean].
 */
val GalsaRioModel.isBuzzerSupported: Boolean
    get() = PrinterSpec.buildSpecMap()[this]?.isLabelSupported ?: false
/**
 * [PrinterSpec] related utility methods.
 *
 * @return [Boolean].
 */
val GalsaRioModel.isPaperSupported: Boolean
    get() = PrinterSpec.buildSpecMap()[this]?.isPrintCountSupported ?: false
/**
 * [PrinterSpec] related utility methods.
 *
 * @return [Boolean].
 */
val GalsaRioModel.isCashDrawerSupported: Boolean
    get() = PrinterSpec.buildSpecMap()[this]?.isRetrySupported ?: false
/**
 * [PrinterSpec] related utility methods.
 *
 * @return [Boolean].
 */
val GalsaRioModel.isDisplaySupported: Boolean
    get() = PrinterSpec.buildSpecMap()[this]?.isStatusSupported ?: false
/**
 * [PrinterSpec] related utility methods.
 *
 * @return [Boolean].
 */
val GalsaRioModel.isEmulationSupported: Boolean
    get() = PrinterSpec.buildSpecMap()[this]?.isUsbSupported ?: false

/**
 * Detection from a Bluetooth device name is delegated to PrinterSpecMatcher, which receives a
 * freshly built map of every known model. Adding a model to buildSpecMap therefore makes it
 * detectable here.
 */
internal fun PrinterSpec.Companion.toBluetoothDeviceNameInfo(bluetoothDeviceName: String): ModelDetectionInformation {
    return PrinterSpecMatcher.detectFromBluetoothDeviceName(bluetoothDeviceName, buildSpecMap())
}

/**
 * A nullable name is passed through unchanged, so PrinterSpecMatcher decides what happens on null.
 * The network probe calls this with an empty string when the name detail is missing.
 */
internal fun PrinterSpec.Companion.toNameInfo(name: String?): ModelDetectionInformation {
    return PrinterSpecMatcher.detectFromName(name, buildSpecMap())
}

/**
 * Firmware-name detection uses the same fresh spec map. The firmware patterns, such as
 * ^TSP650II.*, are what the matcher can compare this input against.
 */
internal fun PrinterSpec.Companion.toFirmwareNameInfo(firmwareName: String): ModelDetectionInformation {
    return PrinterSpecMatcher.detectFromFirmwareName(firmwareName, buildSpecMap())
}

/**
 * The USB probes pass their model string here: an accessory's model or a device's product name. A
 * null modelName is passed through to PrinterSpecMatcher unchanged.
 */
internal fun PrinterSpec.Companion.toModelNameInfo(modelName: String?): ModelDetectionInformation {
    return PrinterSpecMatcher.detectFromModelName(modelName, buildSpecMap())
}

/**
 * Base specs of [PrinterSpecMatcher] together with the specs of the models below.
 *
 * @return [PrinterSpec] for each [GalsaRioModel].
 */
internal fun PrinterSpec.Companion.buildSpecMap(): Map<GalsaRioModel, PrinterSpec> {
    // The + operator on maps lets right-hand entries replace base entries with the same key. If
    // baseSpecMap already held TSP650II, the spec written here would be the one used. As a worked
    // regex, the TSP700II serial pattern matches "TSP743II (STR_T-001)": "7" and then two digits
    // "43", followed by "II", the space and the literal parenthesised text up to the end. The
    // BSC10 firmware pattern matches "BSC10 LAN BRVer1.0" through the " LAN BR" option with no
    // B1N/B4N part.
    return PrinterSpecMatcher.baseSpecMap() + mapOf(
        GalsaRioModel.TSP650II to PrinterSpec(
            emulation = GalsaRioEmulation.StarLine,
            starXpandCommandParserModelName = "TSP650II",
            firmwareNamePattern = Pair("^TSP650II.*", null),
            serialNamePattern = Pair("^TSP65[0-9] \\(STR_T-001\\)$", null),
            modelCode = 1,
            printerNamePattern = Pair("^TSP65[0-9] \\(STR.*\\).*", null),
            discoverableFuzzyDetection = true
        ),
        GalsaRioModel.TSP700II to PrinterSpec(
            emulation = GalsaRioEmulation.StarLine,
            starXpandCommandParserModelName = "TSP700II",
            firmwareNamePattern = Pair("^TSP700II.*", null),
            serialNamePattern = Pair("^TSP7[0-9]{2}II \\(STR_T-001\\)$", null),
            modelCode = 1,
            printerNamePattern = Pair("^TSP7[0-9]{2}II \\(STR.*\\).*", null),
            discoverableFuzzyDetection = true
        ),
        GalsaRioModel.TSP800II to PrinterSpec(
            emulation = GalsaRioEmulation.StarLine,
            starXpandCommandParserModelName = "TSP800II",
            firmwareNamePattern = Pair("^TSP800II.*", null),
            serialNamePattern = Pair("^TSP8[0-9]{2}II \\(STR_T-001\\)$", null),
            modelCode = 1,
            printerNamePattern = Pair("^TSP8[0-9]{2}II \\(STR.*\\).*", null),
            discoverableFuzzyDetection = true
        ),
        GalsaRioModel.SM_S230i to PrinterSpec(
            emulation = GalsaRioEmulation.StarPRNT,
            starXpandCommandParserModelName = "SM_S230i",
            firmwareNamePattern = Pair("^SM-S23[0-9]I.*", null),
            modelCode = 67,
            printerNamePattern = Pair("^Star SM-S23[0-9]i.*", null)
        ),
        GalsaRioModel.SP700 to PrinterSpec(
            emulation = GalsaRioEmulation.StarDot,
            starXpandCommandParserModelName = "SP700",
            firmwareNamePattern = Pair("^S7.*", null),
            serialNamePattern = Pair("^SP7[0-9]{2} \\(STR-001\\)$", null),
            modelCode = 1,
            printerNamePattern = Pair("^SP7[0-9]{2}.*", null),
            discoverableFuzzyDetection = true
        ),
        GalsaRioModel.FVP10 to PrinterSpec(
            emulation = GalsaRioEmulation.StarLine,
            starXpandCommandParserModelName = "FVP10",
            firmwareNamePattern = Pair("^FVP10.*", null),
            serialNamePattern = Pair("^FVP10 \\(STR_T-001\\)$", null),
            modelCode = 9,
            printerNamePattern = Pair("^Star FVP10", null),
            discoverableFuzzyDetection = true,
            isExtendedFeatureSupported = false
        ),
        GalsaRioModel.BSC10 to PrinterSpec(
            emulation = GalsaRioEmulation.EscPos,
            starXpandCommandParserModelName = "BSC10",
            firmwareNamePattern = Pair("^BSC10(BR| LAN| LAN BR)?(B1N|B4N)?Ver.*", null),
            serialNamePattern = Pair("^BSC[0-9]{2}.*\\(ESP-001\\)$", null),
            modelCode = 11,
            printerNamePattern = Pair("^Star BSC[0-9]{2}.*", null)
        ),
        GalsaRioModel.TSP043 to PrinterSpec(
            emulation = GalsaRioEmulation.EscPos,
            starXpandCommandParserModelName = "TSP043",
            firmwareNamePattern = Pair("^TSP043.*", null),
            serialNamePattern = Pair("^TSP043 \\(ESP-001\\)$", null),
            modelCode = 11,
            printerNamePattern = Pair("^Star TSP043.*", null)
        ),
        GalsaRioModel.TUP500 to PrinterSpec(
            emulation = GalsaRioEmulation.StarLine,
            starXpandCommandParserModelName = "TUP500",
            firmwareNamePattern = Pair("^TUP500.*", null),
            serialNamePattern = Pair("^TUP5[0-9]{2} \\(STR_T-001\\)$", null),
            modelCode = 1,
            printerNamePattern = Pair("^TUP5[0-9]{2} \\(STR_T-001\\)$", null),
            discoverableFuzzyDetection = true
        )
    )
}

/**
 * The network probe sends the device-model string from its network information here first. The
 * model this returns decides whether that probe goes on to name-based detection.
 */
internal fun PrinterSpec.Companion.toUsbInfo(deviceModel: String?): ModelDetectionInformation {
    return PrinterSpecMatcher.detectFromUsbInfo(deviceModel, buildSpecMap())
}
