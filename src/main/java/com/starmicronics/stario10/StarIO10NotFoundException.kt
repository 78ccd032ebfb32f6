package com.starmicronics.stario10

/**
 * An exception to notify that the device was not found.
 */
class StarIO10NotFoundException : StarIO10Exception {

    constructor(message: String) : super(message)
}
