package com.starmicronics.stario10

/**
 * An abstract class to receive device status from a display.
 */
abstract class DisplayDelegate {

    /**
     * Called when the display is connected.
     */
    open fun onConnected() {}

    /**
     * Called when the display is disconnected.
     */
    open fun onDisconnected() {}

    /**
     * Called when a [communication error][StarIO10Exception] occurs in a display.
     * @param e a type of exception with its error code
     */
    open fun onCommunicationError(e: StarIO10Exception) {}
}
