package com.starmicronics.starquicksetuputility.model.printer

import capability.BluetoothCapability
import capability.CloudPrntCapability
import capability.FirmwareUpdateCapability
import capability.MaintenanceCounterCapability
import capability.McSoundCapability
import capability.MediaSettingsCapability
import capability.MountedInterfaces
import capability.NetworkCapability
import capability.SmcsCapability
import capability.StatusCapability
import capability.UsbCapability
import java.io.Serializable

/**
 * The variant of a registered printer: its model, the detail model name the printer reports
 * (such as MCP31CI) and the interfaces it has. Two detail models are equal when model and name are
 * equal, whatever their interfaces, so the constants below match a registered printer of that
 * variant. Serializable, so menu entries can keep lists of them.
 */
class PrinterDetailModel private constructor(
    val displayName: String,
    val model: PrinterModel,
    private val interfaceString: String
) : Serializable {

    /** The interfaces the printer reported, or the model's fixed ones when it cannot report them. */
    val mountedInterfaces: MountedInterfaces
        get() = MountedInterfaces(interfaceString)

    /** The same interfaces, for the callers that ask for them as a function. */
    @JvmName("mountedInterfacesOf")
    fun getMountedInterfaces(): MountedInterfaces = mountedInterfaces

    val networkCapability: NetworkCapability
        get() = model.networkCapability

    val cloudPrntCapability: CloudPrntCapability
        get() = model.cloudPrntCapability

    val smcsCapability: SmcsCapability
        get() = model.smcsCapability

    val mcSoundCapability: McSoundCapability
        get() = model.mcSoundCapability

    val firmwareUpdateCapability: FirmwareUpdateCapability
        get() = model.firmwareUpdateCapability

    val mediaSettingsCapability: MediaSettingsCapability
        get() = model.mediaSettingsCapability

    val statusCapability: StatusCapability
        get() = model.statusCapability

    val usbCapability: UsbCapability
        get() = model.usbCapability

    /** No Bluetooth function of any model is known to depend on its firmware version. */
    val bluetoothSettingsCompatibility: BluetoothCapability
        get() = BluetoothCapability()

    /** No maintenance counter of any model is known to depend on its firmware version. */
    val maintenanceCounterCapability: MaintenanceCounterCapability
        get() = MaintenanceCounterCapability()

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PrinterDetailModel) return false
        return model == other.model && displayName == other.displayName
    }

    override fun hashCode(): Int {
        return 31 * model.hashCode() + displayName.hashCode()
    }

    override fun toString(): String {
        return displayName
    }

    companion object {
        private const val serialVersionUID = 1L

        val UNKNOWN = PrinterDetailModel(PrinterModel.UNKNOWN.displayName, PrinterModel.UNKNOWN, "")
        val MCP30 = PrinterDetailModel("MCP30", PrinterModel.MCP3, "")
        val MCP31CI = PrinterDetailModel("MCP31CI", PrinterModel.MCP3, "")
        val MCP31CBI = PrinterDetailModel("MCP31CBI", PrinterModel.MCP3, "")

        /**
         * The detail model of a registered printer. An empty detail name falls back to the model's
         * name, and interfaces that were never reported fall back to the model's fixed ones.
         */
        fun create(model: PrinterModel, modelName: String, mountedInterfaces: MountedInterfaces): PrinterDetailModel {
            if (model == PrinterModel.UNKNOWN) {
                return UNKNOWN
            }
            val interfaceString = if (mountedInterfaces.isAnyInterfaceSet()) {
                mountedInterfaces.toInterfaceString()
            } else {
                model.fixedInterfaces
            }
            return PrinterDetailModel(modelName.ifEmpty { model.displayName }, model, interfaceString)
        }
    }
}
