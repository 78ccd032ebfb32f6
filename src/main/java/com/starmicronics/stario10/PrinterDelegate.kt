package com.starmicronics.stario10

/**
 * An abstract class to receive device statuses from a printer.
 */
abstract class PrinterDelegate {

    /**
     * The printer is ready for printing.
     */
    open fun onReady() {}

    /**
     * A printer error occurred.
     */
    open fun onError() {}

    /**
     * The printer cover opened.
     */
    open fun onCoverOpened() {}

    /**
     * The printer cover is not opened.
     */
    open fun onCoverClosed() {}

    /**
     * The paper is near empty.
     */
    open fun onPaperNearEmpty() {}

    /**
     * The paper is empty.
     */
    open fun onPaperEmpty() {}

    /**
     * The paper is ready.
     */
    open fun onPaperReady() {}

    /**
     * A [communication error][StarIO10Exception] has occurred.
     * @param e a type of exception with its error code
     */
    open fun onCommunicationError(e: StarIO10Exception) {}
}
