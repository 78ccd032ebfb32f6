/*
 * Runs several discovery managers as one. Each child is started with a callback that forwards
 * found printers and, when the child finishes, removes it from a shared started list. This manager
 * waits for that list to empty before reporting its own finish. Children that throw on start are
 * retried every 10 ms until all have started or the finished flag fires.
 */
package com.starmicronics.stario10.stardevicediscoverymanager

import android.content.Context
import com.starmicronics.stario10.StarDeviceDiscoveryManager
import com.starmicronics.stario10.GalsaRio
import com.starmicronics.stario10.util.DelayedFlag
import kotlinx.coroutines.delay

internal class MultipleStarDeviceDiscoveryManager(private val managers: List<StarDeviceDiscoveryManager>, context: Context) :
    BaseStarDeviceDiscoveryManager(context) {
    /**
     * Guards startedManagers, which both the child callbacks and the waiting loop change.
     */
    private val lock = Any()

    override suspend fun runDiscovery(callback: StarDeviceDiscoveryManager.Callback, finished: DelayedFlag) {
        val remainingManagers = managers.toMutableList()
        val startedManagers = mutableListOf<StarDeviceDiscoveryManager>()

        while (true) {
            if (finished.isFired) {
                break
            }

            // Iterates over a copy because started managers are removed from remainingManagers
            // inside the loop.
            remainingManagers.toList().forEach {
                val discoveryCallback =
                    object : StarDeviceDiscoveryManager.Callback {
                        override fun onPrinterFound(printer: GalsaRio) {
                            callback.onPrinterFound(printer)
                        }

                        override fun onDiscoveryFinished() {
                            synchronized(lock) {
                                startedManagers.remove(it)
                            }
                        }
                    }

                // Each child gets its own wrapper callback, plus this manager's discoveryTime,
                // before it is started.
                it.callback = discoveryCallback
                it.discoveryTime = discoveryTime

                try {
                    it.startDiscovery()

                    // A child is added only after startDiscovery returns, so a child that threw
                    // never enters the waiting phase.
                    synchronized(lock) {
                        startedManagers.add(it)
                    }

                    remainingManagers.remove(it)
                } catch (e: Exception) {
                    // A manager that fails to start stays in the list and is tried again on the next pass.
                }
            }

            if (remainingManagers.isEmpty()) {
                break
            }

            delay(10L)
        }

        // Waits until every started child has called onDiscoveryFinished. Once the flag fires,
        // stopDiscovery is sent to the children still running, and only a single time.
        var stopRequested = false
        while (startedManagers.isNotEmpty()) {
            if (finished.isFired && !stopRequested) {
                synchronized(lock) {
                    startedManagers.forEach {
                        it.stopDiscovery()
                    }

                    stopRequested = true
                }
            }

            delay(10L)
        }

        callback.onDiscoveryFinished()
    }

    override fun release() {
        managers.forEach {
            if (it is BaseStarDeviceDiscoveryManager) {
                it.release()
            }
        }
    }
}
