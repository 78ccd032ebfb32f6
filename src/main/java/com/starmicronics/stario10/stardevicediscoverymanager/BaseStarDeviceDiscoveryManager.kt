/*
 * Shared base for device discovery, where subclasses supply runDiscovery and release. runOperation
 * wraps the subclass's callback so that each printer identifier is reported at most once per run,
 * and nothing is reported after the flag fires. Accepted results are forwarded to the user
 * callback on the main thread. prepare resets the found set, startDiscovery calls the inherited
 * start, and stopDiscovery calls stop while holding the same lock used when printers are found.
 */
package com.starmicronics.stario10.stardevicediscoverymanager

import android.content.Context
import com.starmicronics.stario10.StarDeviceDiscoveryManager
import com.starmicronics.stario10.GalsaRio
import com.starmicronics.stario10.log.Logger
import com.starmicronics.stario10.util.Cancelable
import com.starmicronics.stario10.util.DelayedFlag
import com.starmicronics.stario10.util.WindowedQueue
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal abstract class BaseStarDeviceDiscoveryManager(val context: Context) : StarDeviceDiscoveryManager,
    Cancelable() {
    internal companion object DiscoveryUtils {
        /**
         * Compares the identifier with the fixed marker string. A null identifier becomes "",
         * which never equals the marker, so null returns false.
         */
        fun isFirstFoundDevice(identifier: String?): Boolean {
            return "FirstFoundDevice__DefinedByStar".compareTo(
                identifier ?: ""
            ) == 0
        }
    }

    override var callback: StarDeviceDiscoveryManager.Callback? = null

    /**
     * Acts as an alias for the inherited timeout, so reading or writing discoveryTime reads or
     * writes that same value.
     */
    override var discoveryTime: Int
        get() = timeout
        set(value) {
            timeout = value
        }

    /**
     * Guards printerSet and the flag check in onPrinterFound. stopDiscovery also holds it.
     */
    private val lock2 = Any()
    private val printerSet = WindowedQueue<GalsaRio>()

    abstract fun release()

    /**
     * Calls release first so the subclass can drop resources from an earlier run. It then clears
     * printerSet, so printers reported before can be reported again.
     */
    override fun prepare() {
        release()

        printerSet.clear()
    }

    abstract suspend fun runDiscovery(callback: StarDeviceDiscoveryManager.Callback, flag: DelayedFlag)

    override suspend fun runOperation(flag: DelayedFlag) {
        runDiscovery(object : StarDeviceDiscoveryManager.Callback {
            override fun onPrinterFound(printer: GalsaRio) {
                synchronized(lock2) {
                    // A duplicate identifier or a fired flag drops the result. For example, two
                    // results with identifier "A" produce one onPrinterFound call.
                    if (isPrinterKnown(printer) || flag.isFired()) {
                        return
                    }
                    printerSet.add(printer)

                    // Callbacks are delivered on the main thread.
                    scope.launch {
                        withContext(Dispatchers.Main) {
                            notifyPrinterFound(printer)
                        }
                    }
                }
            }

            // Unlike onPrinterFound, this path takes no lock and performs no duplicate or flag
            // check.
            override fun onDiscoveryFinished() {
                scope.launch {
                    withContext(Dispatchers.Main) {
                        notifyDiscoveryFinished()
                    }
                }
            }
        }, flag)
    }

    /**
     * Matches on connectionSettings.identifier only, not on object identity.
     */
    private fun isPrinterKnown(printer: GalsaRio): Boolean {
        return this.knownPrinters.any { it.connectionSettings.identifier == printer.connectionSettings.identifier }
    }

    private fun notifyPrinterFound(printer: GalsaRio) {
        if (callback != null) {
            Logger.createEntry(this).info { Logger.formatParameters(printer) }
        }

        callback?.onPrinterFound(printer)
    }

    private fun notifyDiscoveryFinished() {
        if (callback != null) {
            Logger.createEntry(this).info { Logger.formatParameters() }
        }

        callback?.onDiscoveryFinished()
    }

    private val knownPrinters: Collection<GalsaRio>
        get() {
            return printerSet.peekAll()
        }

    override fun startDiscovery() {
        Logger.createEntry(this).info { Logger.formatParameters() }

        this.start()
    }

    override fun stopDiscovery() {
        Logger.createEntry(this).info { Logger.formatParameters() }

        // Holding lock2 means stop cannot run while onPrinterFound is between its check and its
        // add.
        synchronized(lock2) {
            this.stop()
        }
    }
}
