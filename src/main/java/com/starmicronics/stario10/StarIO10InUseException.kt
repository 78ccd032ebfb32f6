package com.starmicronics.stario10

/**
 * An exception to notify that the device is in use by another host.
 */
class StarIO10InUseException : StarIO10Exception {

    constructor(message: String) : super(message)
}
