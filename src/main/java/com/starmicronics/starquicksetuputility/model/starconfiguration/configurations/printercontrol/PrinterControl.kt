package com.starmicronics.starquicksetuputility.model.starconfiguration.configurations.printercontrol

import com.starmicronics.starquicksetuputility.model.starconfiguration.SimpleSelection
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class PrinterControl(
    @SerialName("spooler")
    var spooler: SimpleSelection? = null,

    @SerialName("print_width")
    var print_width: PrinterControlPrintWidth? = null,

    @SerialName("reverse_printing")
    var reverse_printing: SimpleSelection? = null,

    @SerialName("print_startup_control")
    var print_startup_control: PrinterControlPrinterStartupControl? = null,

    @SerialName("print_speed")
    var print_speed: PrinterControlPrintSpeed? = null,

    @SerialName("print_density")
    var print_density: PrinterControlPrintDensity? = null,

    @SerialName("line_feed_amount")
    var line_feed_amount: PrinterControlLineFeed? = null,

    @SerialName("top_margin")
    var top_margin: PrinterControlTopMargin? = null,

    @SerialName("processing_after_error_recovery")
    var processing_after_error_recovery: PrinterControlErrorRecovery? = null,

    @SerialName("media_type")
    var media_type: PrinterControlMediaType? = null,
    @SerialName("cutter_operation")
    var cutter_operation: PrinterControlCutterOperation? = null,
    @SerialName("cut_type")
    var cut_type: PrinterControlCutType? = null
)
