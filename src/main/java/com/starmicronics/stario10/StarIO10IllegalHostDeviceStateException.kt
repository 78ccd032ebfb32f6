package com.starmicronics.stario10

/**
 * An exception to notify that the host device cannot be used for the operation, for example its network, Bluetooth or USB is unavailable.
 */
class StarIO10IllegalHostDeviceStateException : StarIO10Exception {

    constructor(message: String) : super(message)

    /**
     * Calls the message constructor, then sets errorCode to the given value.
     */
    constructor(message: String, errorCode: StarIO10ErrorCode) : this(message) {
        this.errorCode = errorCode
    }
}
