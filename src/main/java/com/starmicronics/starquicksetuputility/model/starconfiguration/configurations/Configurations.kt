package com.starmicronics.starquicksetuputility.model.starconfiguration.configurations

import app.galmetia.BluetoothConfiguration
import com.starmicronics.starquicksetuputility.model.starconfiguration.configurations.character.CharacterSettings
import com.starmicronics.starquicksetuputility.model.starconfiguration.configurations.configurationinterface.Interface
import com.starmicronics.starquicksetuputility.model.starconfiguration.configurations.printerbutton.PrinterButton
import com.starmicronics.starquicksetuputility.model.starconfiguration.configurations.printercontrol.PrinterControl
import com.starmicronics.starquicksetuputility.model.starconfiguration.configurations.printersensor.PrinterSensor
import com.starmicronics.starquicksetuputility.model.starconfiguration.configurations.reducedprinting.ReducedPrinting
import com.starmicronics.starquicksetuputility.model.starconfiguration.configurations.steadylan.SteadyLan
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import maintenance.config.MaintenanceConfig
import printerstatus.PrinterStatus
import soundconfig.Sound

/**
 * The settings of one device of the printer. Every section defaults to null, so a section absent
 * from the JSON stays null and is not written back.
 */
@Serializable
data class Configurations(
    @SerialName("device_name")
    var deviceName: String? = null,
    @SerialName("selftest_after_writing")
    var selftestAfterWriting: ConfigurationSelftestAfterWriting? = null,
    @SerialName("printer_control")
    var printerControl: PrinterControl? = null,
    @SerialName("printer_status")
    var printerStatus: PrinterStatus? = null,
    @SerialName("printer_button")
    var printerButton: PrinterButton? = null,
    @SerialName("printer_sensor")
    var printerSensor: PrinterSensor? = null,
    @SerialName("reduced_printing")
    var reducedPrinting: ReducedPrinting? = null,
    @SerialName("interface")
    var configurationInterface: Interface? = null,
    @SerialName("character")
    var character: CharacterSettings? = null,
    @SerialName("sound")
    var sound: Sound? = null,
    @SerialName("steadylan")
    var steadylan: SteadyLan? = null,
    @SerialName("galmetia")
    var galmetia: BluetoothConfiguration? = null,
    @SerialName("maintenance")
    var maintenance: MaintenanceConfig? = null,
)
