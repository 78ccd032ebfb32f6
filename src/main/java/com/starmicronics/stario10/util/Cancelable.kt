/*
 * Runs one background operation at a time on a default-dispatcher coroutine, started by start()
 * and cut short by stop(). Both calls share one lock and one DelayedFlag: start resets the flag
 * and may schedule it to fire after timeout, stop fires it, and runOperation receives the flag to
 * watch. The running field is cleared once runOperation returns.
 */
package com.starmicronics.stario10.util

import com.starmicronics.stario10.StarIO10ErrorMessage
import com.starmicronics.stario10.StarIO10InvalidOperationException
import com.starmicronics.stario10.StarIO10UnknownException
import com.starmicronics.stario10.log.Logger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

abstract class Cancelable {

    protected var timeout = -1
    protected var running = false

    protected val job = Job()
    protected val scope = CoroutineScope(Dispatchers.Default + job)
    private val lock = Any()
    private val state = DelayedFlag()

    /** @suppress */
    protected fun isActive(): Boolean {
        return running && state.isFired()
    }

    private fun waitForIdle(timeout: Int) {
        val timer = Stopwatch()
        timer.startIfStopped()

        // Waits while an earlier run is still going after its flag fired, polling every 10 ms and
        // failing after timeout ms, so start can follow stop without an AlreadyStarted error once
        // that run ends.
        while (isActive()) {
            if (timer.getElapsedMillis() >= timeout) {
                val exception = StarIO10UnknownException("Unknown error.")

                Logger.createEntry(this).info { Logger.formatError(exception) }

                throw exception
            }

            Thread.sleep(10)
        }
    }

    protected abstract suspend fun runOperation(state: DelayedFlag)
    protected abstract fun prepare()

    protected fun start() {
        synchronized(lock) {
            waitForIdle(10000)

            if (running) {
                val exception = StarIO10InvalidOperationException(StarIO10ErrorMessage.AlreadyStarted.message)

                Logger.createEntry(this).info { Logger.formatError(exception) }

                throw exception
            }

            prepare()

            running = true
            state.reset()

            // A negative timeout, the default, schedules nothing.
            if (timeout >= 0) {
                state.scheduleFire(timeout.toLong())
            }

            scope.launch {
                runOperation(state)
                running = false
            }
        }
    }

    protected fun stop() {
        synchronized(lock) {
            state.fire()
        }
    }

}
