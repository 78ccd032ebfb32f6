package com.starmicronics.stario10

/**
 * An exception class for notifying that a bad response is received from a device.
 */
class StarIO10BadResponseException : StarIO10Exception {

    constructor(message: String) : super(message)

    /**
     * After the message constructor runs, errorCode is replaced with the given code.
     */
    constructor(message: String, errorCode: StarIO10ErrorCode) : this(message) {
        this.errorCode = errorCode
    }
}
