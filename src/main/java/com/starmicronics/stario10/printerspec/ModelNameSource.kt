package com.starmicronics.stario10.printerspec

/**
 * Where a model name passed to [findPrinterSpec] was read from.
 */
internal enum class ModelNameSource {
    /**
     * The device model field of the LAN discovery reply, e.g. "TSP143IIIW (STR_T-001)".
     */
    NicDeviceModel
}
