package com.starmicronics.stario10.monitor

import com.starmicronics.stario10.GalsaRioStatus

/**
 * One device polled by [MasterMonitor]: data holds the query bytes it adds to each poll, and
 * isStatusOnly asks for the printer status to be read and passed to onStatusChanged.
 */
interface DeviceMonitor {
    val isStatusOnly: Boolean

    val data: List<Byte>

    fun onStatusChanged(status: GalsaRioStatus)

    /**
     * Returns true once the reply for this monitor has been handled.
     */
    fun onResponse(data: List<Byte>): Boolean
}
