/*
 * Models a printer's control settings as one kotlinx.serialization data class, mapping each Kotlin
 * property to a snake_case key through @SerialName, so renaming a property leaves its serialized
 * key unchanged. Two settings reuse SimpleSelection and the other ten use their own PrinterControl
 * types.
 */
package com.starmicronics.starquicksetuputility.model.starconfiguration.configurations.printercontrol

import com.starmicronics.starquicksetuputility.model.starconfiguration.SimpleSelection
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * All twelve properties default to null, so any key missing from decoded input leaves its field
 * null; being var, each can also be changed after decoding.
 */
@Serializable
data class PrinterControl(
    @SerialName("spooler")
    var spooler: SimpleSelection? = null,

    @SerialName("print_width")
    var printWidth: PrinterControlPrintWidth? = null,

    @SerialName("reverse_printing")
    var reversePrinting: SimpleSelection? = null,

    @SerialName("print_startup_control")
    var printStartupControl: PrinterControlPrinterStartupControl? = null,

    @SerialName("print_speed")
    var printSpeed: PrinterControlPrintSpeed? = null,

    @SerialName("print_density")
    var printDensity: PrinterControlPrintDensity? = null,

    @SerialName("line_feed_amount")
    var lineFeedAmount: PrinterControlLineFeed? = null,

    @SerialName("top_margin")
    var topMargin: PrinterControlTopMargin? = null,

    @SerialName("processing_after_error_recovery")
    var processingAfterErrorRecovery: PrinterControlErrorRecovery? = null,

    @SerialName("media_type")
    var mediaType: PrinterControlMediaType? = null,
    @SerialName("cutter_operation")
    var cutterOperation: PrinterControlCutterOperation? = null,
    @SerialName("cut_type")
    var cutType: PrinterControlCutType? = null
)
