package com.starmicronics.stario10

/**
 * An abstract class to receive device status from a Cash Drawer.
 */
abstract class DrawerDelegate {

    /**
     * Called when the drawer open/close signal changes.
     * @param isOpen the new state of the signal
     */
    open fun onOpenCloseSignalSwitched(isOpen: Boolean) {}

    /**
     * Called when a [communication error][StarIO10Exception] occurs in a Cash Drawer.
     * @param e a type of exception with its error code
     */
    open fun onCommunicationError(e: StarIO10Exception) {}
}
