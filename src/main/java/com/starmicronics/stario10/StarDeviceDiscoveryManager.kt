package com.starmicronics.stario10

/**
 * Searches printers on the interfaces it was created for; see [StarDeviceDiscoveryManagerFactory].
 */
interface StarDeviceDiscoveryManager {

    /**
     * Search time in milliseconds.
     */
    var discoveryTime: Int

    var callback: Callback?

    fun startDiscovery()

    fun stopDiscovery()

    interface Callback {
        /**
         * Called on the main thread for each printer found.
         */
        fun onPrinterFound(printer: GalsaRio)

        /**
         * Called on the main thread when the search has ended.
         */
        fun onDiscoveryFinished()
    }
}
