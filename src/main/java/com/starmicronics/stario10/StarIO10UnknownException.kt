package com.starmicronics.stario10

/**
 * An exception to notify that an unknown error has occurred.
 */
class StarIO10UnknownException : StarIO10Exception {

    constructor(message: String) : super(message)
}
