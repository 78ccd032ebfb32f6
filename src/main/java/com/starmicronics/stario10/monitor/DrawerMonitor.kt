/*
 * Reports the drawer's open/close signal from status updates only, sending no data and accepting
 * every response. Each status is compared with the previous one, and the delegate hears the signal
 * whenever it changes.
 */
package com.starmicronics.stario10.monitor

import com.starmicronics.stario10.DrawerDelegate
import com.starmicronics.stario10.GalsaRioStatus
import com.starmicronics.stario10.log.Logger

internal class DrawerMonitor(private val drawerDelegate: DrawerDelegate?) : DeviceMonitor {

    private var lastStatus: GalsaRioStatus? = null

    override val isStatusOnly: Boolean
        get() = true

    override val data: List<Byte> = emptyList()

    override fun onStatusChanged(status: GalsaRioStatus) {
        checkDrawerChange(this.lastStatus, status)

        this.lastStatus = status
    }

    private fun checkDrawerChange(previous: GalsaRioStatus?, next: GalsaRioStatus) {
        // With no earlier status the first update always notifies; for example, a first status
        // with the signal false still calls the delegate with false.
        if (previous == null || previous.drawerOpenCloseSignal != next.drawerOpenCloseSignal) {
            notifyOpenCloseSignal(next.drawerOpenCloseSignal)
        }
    }

    private fun notifyOpenCloseSignal(switched: Boolean) {
        if (drawerDelegate != null) {
            val logEntry = Logger.createEntry(this)
            logEntry.info { Logger.formatParameters(switched) }
        }

        drawerDelegate?.onOpenCloseSignalSwitched(switched)
    }

    override fun onResponse(data: List<Byte>): Boolean {
        return true
    }

}
