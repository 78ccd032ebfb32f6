package com.starmicronics.stario10

/**
 * An exception to notify that incorrect arguments are set to a method.
 */
class StarIO10ArgumentException : StarIO10Exception {

    constructor(message: String) : super(message)

    /**
     * Runs the message constructor, then assigns errorCode over the base class value.
     */
    constructor(message: String, errorCode: StarIO10ErrorCode) : this(message) {
        this.errorCode = errorCode
    }
}
