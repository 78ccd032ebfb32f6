package com.starmicronics.stario10

/**
 * Messages of the exceptions thrown by this library. Each entry is read as [message] or
 * [message]() and passed to an exception constructor; the companion holds the messages of
 * internal failures.
 */
enum class StarIO10ErrorMessage(val message: String) {
    InterfaceIsNotSpecified("No interface is specified."),
    NotSupportedInterface("The interface is not supported."),
    InvalidIdentifier("The identifier is invalid."),
    SpecifiedArgumentValueIsOutOfSpecification("The specified argument value is out of specification."),
    AlreadyOpened("The port is already opened."),
    NotOpened("The port is not opened."),
    AlreadyStarted("The operation has already started."),
    OpenFailed("Failed to open the port."),
    WriteFailed("Failed to write to the device."),
    RequestTimedOut("The request timed out."),
    BadResponseFromDevice("A bad response was received from the device."),
    DeviceNotFound("The device was not found."),
    DeviceNotFoundCallClose("The device was not found. Call close."),
    TheDeviceIsInUseByAnotherHost("The device is in use by another host."),
    NetworkUnavailable("The network is unavailable."),
    BluetoothUnavailable("Bluetooth is unavailable."),
    UsbUnavailable("USB is unavailable."),
    InitializeFailed("Failed to initialize the printer."),
    DeviceHasError("The device has an error."),
    PrinterIsHoldingPaper("The printer is holding paper."),
    PrintTimedOut("Printing timed out."),
    SpoolerIsDisabled("The spooler is disabled."),
    SpoolerBufferIsNotEnough("The spooler buffer is not enough."),
    JobIdNotExist("The job ID does not exist."),
    JsonFormatError("The JSON format is invalid."),
    AldeRoFormatError("The configuration format is invalid."),
    AldeRoParameterError("The configuration has an invalid parameter."),
    AldeRoSpecifiedFileError("The file specified in the configuration is invalid."),
    InvalidPassword("The password is invalid."),
    NeedToChangePassword("The password needs to be changed."),
    UnknownError("An unknown error has occurred.");

    fun message(): String = message

    companion object {
        /**
         * For a result read before its parser has succeeded.
         */
        const val internalLogicError: String = "An internal logic error has occurred."

        /**
         * For a branch that the code never reaches.
         */
        const val ThisMustBeUnreachableWarning: String = "This must be unreachable."

        val unknownErrorMessage: String
            get() = UnknownError.message

        fun unknownErrorMessage(): String = UnknownError.message

        fun unknownError(): String = UnknownError.message

        fun unexpectedErrorMessage(): String = "An unexpected error has occurred."

        fun unexpectedError(): String = unexpectedErrorMessage()

        /**
         * For a status read before any status was parsed.
         */
        fun message(): String = internalLogicError

        fun portNotSet(): String = "The port is not set."
    }
}
