package com.starmicronics.stario10

/**
 * Interface through which the printer received a spooled job.
 */
enum class SpoolJobReceivedInterface {
    UsbPrinterClass,
    UsbAOA,
    UsbiAP,
    Bluetooth,
    Lan,
    CloudPRNT,
    WebPRNT,
    SMCS,
    Unknown
}
