/*
 * Detects the model of a network-connected printer. It reads the device-model string from the
 * printer's network information and may redetect the model from the name detail. It then stores
 * the result and that model's emulation.
 */
package com.starmicronics.stario10.printerspec

import com.starmicronics.stario10.printerinformation.ModelDetectionInformation
import com.starmicronics.stario10.rawport.TcpPort
import com.starmicronics.stario10.stardevicediscoverymanager.TcpStarDeviceDiscoveryManager

internal class NicPrinterSpec(private val rawPort: TcpPort) : AbstractPrinterSpec(rawPort) {

    override fun probe(timeoutMillis: Int) {
        // The network information cached on the port is used first. A discovery search by the port
        // address, bounded by timeoutMillis, runs only when that information is null.
        val info = rawPort.nicInformation
            ?: TcpStarDeviceDiscoveryManager.findDevice(rawPort.address, timeoutMillis)

        var detectionInfo: ModelDetectionInformation = PrinterSpec.toUsbInfo(info.deviceModel)

        // If the model found from the device-model string reports isEmulationSupported, detection
        // is redone from the name detail, and a null name detail is passed as an empty string.
        if (detectionInfo.model.isEmulationSupported) {
            detectionInfo = PrinterSpec.toNameInfo(info.nameDetail ?: "")
        }

        setPrinterInfo(detectionInfo)
        setEmulation(printerInformation.model.emulation)
    }
}
