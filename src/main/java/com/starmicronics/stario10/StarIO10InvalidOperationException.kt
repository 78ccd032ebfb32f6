package com.starmicronics.stario10

/**
 * An exception to notify that the operation cannot be called in the current state.
 */
class StarIO10InvalidOperationException : StarIO10Exception {

    constructor(message: String) : super(message)

    /**
     * Calls the message constructor, then sets errorCode to the given value.
     */
    constructor(message: String, errorCode: StarIO10ErrorCode) : this(message) {
        this.errorCode = errorCode
    }
}
