package com.starmicronics.stario10.printerspec

import com.starmicronics.stario10.GalsaRioModel
import com.starmicronics.stario10.printerinformation.ModelDetectionInformation

/**
 * Matches names a printer reports against the patterns of each spec. Every lookup returns Unknown
 * when no pattern matches.
 */
internal object PrinterSpecMatcher {
    /**
     * The specs of the models in [PrinterSpecRegistry], in its lookup order.
     */
    fun baseSpecMap(): Map<GalsaRioModel, PrinterSpec> {
        return PrinterSpecRegistry.specsByModel
    }

    fun detectFromFirmwareName(firmwareName: String, specMap: Map<GalsaRioModel, PrinterSpec>): ModelDetectionInformation {
        return PrinterSpecRegistry.findByFirmwareName(firmwareName, specMap)
    }

    /**
     * The device model of a LAN or USB interface, e.g. "TSP143IIIW (STR_T-001)".
     */
    fun detectFromUsbInfo(deviceModel: String?, specMap: Map<GalsaRioModel, PrinterSpec>): ModelDetectionInformation {
        return PrinterSpecRegistry.findBySerialNumber(deviceModel, specMap)
    }

    fun detectFromName(name: String?, specMap: Map<GalsaRioModel, PrinterSpec>): ModelDetectionInformation {
        return PrinterSpecRegistry.findByPrinterName(name, specMap)
    }

    fun detectFromModelName(modelName: String?, specMap: Map<GalsaRioModel, PrinterSpec>): ModelDetectionInformation {
        return PrinterSpecRegistry.findByModelName(modelName, specMap)
    }

    fun detectFromBluetoothDeviceName(bluetoothDeviceName: String, specMap: Map<GalsaRioModel, PrinterSpec>): ModelDetectionInformation {
        return PrinterSpecRegistry.findByBluetoothName(bluetoothDeviceName, specMap)
    }
}
