package com.starmicronics.stario10

/**
 * An exception class for notifying that authentication error has occurred.
 */
class StarIO10AuthenticationException : StarIO10Exception {

    constructor(message: String) : super(message)

    /**
     * Calls the message constructor first, then sets errorCode to the given value.
     */
    constructor(message: String, errorCode: StarIO10ErrorCode) : this(message) {
        this.errorCode = errorCode
    }
}
