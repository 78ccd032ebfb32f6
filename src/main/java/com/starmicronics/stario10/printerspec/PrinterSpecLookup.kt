package com.starmicronics.stario10.printerspec

import com.starmicronics.stario10.GalsaRioEmulation
import com.starmicronics.stario10.GalsaRioModel
import com.starmicronics.stario10.printerinformation.ModelDetectionInformation

/**
 * Detects the model from a name read from the given source.
 */
internal fun findPrinterSpec(source: ModelNameSource, name: String?): ModelDetectionInformation {
    return when (source) {
        ModelNameSource.NicDeviceModel -> PrinterSpecMatcher.detectFromUsbInfo(name, PrinterSpec.buildSpecMap())
    }
}

/**
 * The version string a printer returns, e.g. "TSP100IV Ver1.0".
 */
internal fun PrinterSpec.Companion.toFirmwareInfo(versionString: String): ModelDetectionInformation {
    return PrinterSpecMatcher.detectFromFirmwareName(versionString, buildSpecMap())
}

/**
 * A null device name (Bluetooth off or no permission) is matched as an empty string.
 */
internal fun PrinterSpec.Companion.toBluetoothInfo(bluetoothDeviceName: String?): ModelDetectionInformation {
    return PrinterSpecMatcher.detectFromBluetoothDeviceName(bluetoothDeviceName ?: "", buildSpecMap())
}

fun getEmulation(model: GalsaRioModel): GalsaRioEmulation {
    return model.emulation
}

@JvmName("getEmulationOf")
fun GalsaRioModel.getEmulation(): GalsaRioEmulation {
    return getEmulation(this)
}

fun isUnknownModel(model: GalsaRioModel): Boolean {
    return model == GalsaRioModel.Unknown
}
