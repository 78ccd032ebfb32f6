package com.starmicronics.stario10

/**
 * An abstract class to receive device status from an Input Device.
 */
abstract class InputDeviceDelegate {

    /**
     * Function for connection delegation.
     */
    open fun onConnected() {}

    /**
     * Function for disconnection delegation.
     */
    open fun onDisconnected() {}

    /**
     * Function for communication error delegation.
     * @param e type of exception with its error code
     */
    open fun onCommunicationError(e: StarIO10Exception) {}

    /**
     * Function for received data delegation.
     * @param data the received bytes
     */
    open fun onDataReceived(data: List<Byte>) {}
}
