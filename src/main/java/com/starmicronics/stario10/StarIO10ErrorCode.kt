package com.starmicronics.stario10

/**
 * Detail code of a [StarIO10Exception]. None when the exception carries no detail.
 */
enum class StarIO10ErrorCode {
    None,
    NetworkUnavailable,
    BluetoothUnavailable,
    UsbUnavailable,
    DeviceHasError,
    PrinterHoldingPaper,
    PrintingTimeout,
    SpoolerIsDisabled,
    SpoolerBufferIsNotEnough,
    SpoolerJobIdNotExists,
    JsonFormatError,
    StarConfigurationFormatError,
    StarConfigurationParameterError,
    StarConfigurationSpecifiedFileError,
    InvalidPassword,
    NeedToChangePassword
}
