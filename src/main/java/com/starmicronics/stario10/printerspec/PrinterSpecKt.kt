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
    get() = PrinterSpec.buildSpecMap()[this]?.modelName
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

fun PrinterSpec.Companion.toBluetoothDeviceNameInfo(bluetoothDeviceName: String): ModelDetectionInformation {
    return PrinterSpecMatcher.detectFromBluetoothDeviceName(bluetoothDeviceName, buildSpecMap())
}

fun PrinterSpec.Companion.toNameInfo(name: String?): ModelDetectionInformation {
    return PrinterSpecMatcher.detectFromName(name, buildSpecMap())
}

fun PrinterSpec.Companion.toFirmwareNameInfo(firmwareName: String): ModelDetectionInformation {
    return PrinterSpecMatcher.detectFromFirmwareName(firmwareName, buildSpecMap())
}

fun PrinterSpec.Companion.toModelNameInfo(modelName: String?): ModelDetectionInformation {
    return PrinterSpecMatcher.detectFromModelName(modelName, buildSpecMap())
}

/**
 * Base specs of [PrinterSpecMatcher] together with the specs of the models below.
 *
 * @return [PrinterSpec] for each [GalsaRioModel].
 */
fun PrinterSpec.Companion.buildSpecMap(): Map<GalsaRioModel, PrinterSpec> {
    return PrinterSpecMatcher.baseSpecMap() + mapOf(
        GalsaRioModel.TSP650II to PrinterSpec(
            emulation = GalsaRioEmulation.StarLine,
            modelName = "TSP650II",
            usbModelNameRegex = Pair("^TSP650II.*", null),
            usbNicnameRegex = Pair("^TSP65[0-9] \\(STR_T-001\\)$", null),
            usbNicnameType = 1,
            nameRegex = Pair("^TSP65[0-9] \\(STR.*\\).*", null),
            discoverableFuzzyDetection = true
        ),
        GalsaRioModel.TSP700II to PrinterSpec(
            emulation = GalsaRioEmulation.StarLine,
            modelName = "TSP700II",
            usbModelNameRegex = Pair("^TSP700II.*", null),
            usbNicnameRegex = Pair("^TSP7[0-9]{2}II \\(STR_T-001\\)$", null),
            usbNicnameType = 1,
            nameRegex = Pair("^TSP7[0-9]{2}II \\(STR.*\\).*", null),
            discoverableFuzzyDetection = true
        ),
        GalsaRioModel.TSP800II to PrinterSpec(
            emulation = GalsaRioEmulation.StarLine,
            modelName = "TSP800II",
            usbModelNameRegex = Pair("^TSP800II.*", null),
            usbNicnameRegex = Pair("^TSP8[0-9]{2}II \\(STR_T-001\\)$", null),
            usbNicnameType = 1,
            nameRegex = Pair("^TSP8[0-9]{2}II \\(STR.*\\).*", null),
            discoverableFuzzyDetection = true
        ),
        GalsaRioModel.SM_S230i to PrinterSpec(
            emulation = GalsaRioEmulation.StarPRNT,
            modelName = "SM_S230i",
            usbModelNameRegex = Pair("^SM-S23[0-9]I.*", null),
            usbNicnameType = 67,
            nameRegex = Pair("^Star SM-S23[0-9]i.*", null)
        ),
        GalsaRioModel.SP700 to PrinterSpec(
            emulation = GalsaRioEmulation.StarDot,
            modelName = "SP700",
            usbModelNameRegex = Pair("^S7.*", null),
            usbNicnameRegex = Pair("^SP7[0-9]{2} \\(STR-001\\)$", null),
            usbNicnameType = 1,
            nameRegex = Pair("^SP7[0-9]{2}.*", null),
            discoverableFuzzyDetection = true
        ),
        GalsaRioModel.FVP10 to PrinterSpec(
            emulation = GalsaRioEmulation.StarLine,
            modelName = "FVP10",
            usbModelNameRegex = Pair("^FVP10.*", null),
            usbNicnameRegex = Pair("^FVP10 \\(STR_T-001\\)$", null),
            usbNicnameType = 9,
            nameRegex = Pair("^Star FVP10", null),
            discoverableFuzzyDetection = true,
            isExtendedFeatureSupported = false
        ),
        GalsaRioModel.BSC10 to PrinterSpec(
            emulation = GalsaRioEmulation.EscPos,
            modelName = "BSC10",
            usbModelNameRegex = Pair("^BSC10(BR| LAN| LAN BR)?(B1N|B4N)?Ver.*", null),
            usbNicnameRegex = Pair("^BSC[0-9]{2}.*\\(ESP-001\\)$", null),
            usbNicnameType = 11,
            nameRegex = Pair("^Star BSC[0-9]{2}.*", null)
        ),
        GalsaRioModel.TSP043 to PrinterSpec(
            emulation = GalsaRioEmulation.EscPos,
            modelName = "TSP043",
            usbModelNameRegex = Pair("^TSP043.*", null),
            usbNicnameRegex = Pair("^TSP043 \\(ESP-001\\)$", null),
            usbNicnameType = 11,
            nameRegex = Pair("^Star TSP043.*", null)
        ),
        GalsaRioModel.TUP500 to PrinterSpec(
            emulation = GalsaRioEmulation.StarLine,
            modelName = "TUP500",
            usbModelNameRegex = Pair("^TUP500.*", null),
            usbNicnameRegex = Pair("^TUP5[0-9]{2} \\(STR_T-001\\)$", null),
            usbNicnameType = 1,
            nameRegex = Pair("^TUP5[0-9]{2} \\(STR_T-001\\)$", null),
            discoverableFuzzyDetection = true
        )
    )
}

fun PrinterSpec.Companion.toUsbInfo(deviceModel: String?): ModelDetectionInformation {
    return PrinterSpecMatcher.detectFromUsbInfo(deviceModel, buildSpecMap())
}
