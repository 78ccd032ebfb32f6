package com.starmicronics.stario10

/**
 * Base class of the exceptions thrown by this library.
 */
open class StarIO10Exception(message: String) : Exception(message) {

    /**
     * Detail of the error; subclasses set it from their (message, errorCode) constructors.
     */
    var errorCode: StarIO10ErrorCode = StarIO10ErrorCode.None
        protected set
}
