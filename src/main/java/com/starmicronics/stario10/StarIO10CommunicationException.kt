package com.starmicronics.stario10

/**
 * An exception class for notifying that a communication error has occurred.
 */
class StarIO10CommunicationException : StarIO10Exception {

    constructor(message: String) : super(message)

    /**
     * Chains to the message constructor, then overwrites errorCode with the given code.
     */
    constructor(message: String, errorCode: StarIO10ErrorCode) : this(message) {
        this.errorCode = errorCode
    }
}
