/*
 * Turns printer status snapshots into delegate events by comparing each new status with the one
 * from the previous round. It sends no request bytes but asks for the status, so MasterMonitor
 * queries the status and calls onStatusChanged. Reply bytes are accepted at once. On the first
 * status, each condition fires its current state, with near-empty firing only when true; after
 * that, only changes fire.
 */
package com.starmicronics.stario10.monitor

import com.starmicronics.stario10.PrinterDelegate
import com.starmicronics.stario10.GalsaRioStatus
import com.starmicronics.stario10.log.Logger

internal class PrinterMonitor(private val printerDelegate: PrinterDelegate?) : DeviceMonitor {

    /**
     * Null until the first status arrives, which makes every handler treat that first status as a
     * change.
     */
    private var lastStatus: GalsaRioStatus? = null
    private val buffer: List<Byte> = listOf()

    override val data: List<Byte>
        get() = buffer

    override val isStatusOnly: Boolean
        get() = true

    override fun onStatusChanged(status: GalsaRioStatus) {
        val oStatus = lastStatus

        // Handlers run in the order error, paper empty, near empty, cover, and all compare against
        // the old status before it is replaced.
        handleErrorChange(oStatus, status)
        handlePaperEmptyChange(oStatus, status)
        handlePaperNearEmptyChange(oStatus, status)
        handleCoverChange(oStatus, status)

        lastStatus = status
    }

    /**
     * The monitor sends nothing, so it has no reply to wait for and is satisfied at once.
     */
    override fun onResponse(response: List<Byte>): Boolean {
        return true
    }

    private fun handleCoverChange(oStatus: GalsaRioStatus?, status: GalsaRioStatus) {
        // Fires only on a transition: an old coverOpen of false and a new one of true calls
        // onCoverOpened, and equal values fire nothing.
        if (oStatus == null || oStatus.coverOpen != status.coverOpen) {
            if (status.coverOpen) {
                fireCoverOpened()
            }
            else {
                fireCoverClosed()
            }
        }
    }

    private fun handleErrorChange(oStatus: GalsaRioStatus?, status: GalsaRioStatus) {
        if (oStatus == null || oStatus.hasError != status.hasError) {
            if (status.hasError) {
                fireError()
            }
            else {
                fireReady()
            }
        }
    }

    private fun handlePaperEmptyChange(oStatus: GalsaRioStatus?, status: GalsaRioStatus) {
        if (oStatus == null || oStatus.paperEmpty != status.paperEmpty) {
            if (status.paperEmpty) {
                firePaperEmpty()
            }
            else {
                firePaperReady()
            }
        }
    }

    private fun handlePaperNearEmptyChange(oStatus: GalsaRioStatus?, status: GalsaRioStatus) {
        // Only becoming near empty is reported; a return to false fires no event.
        if (oStatus == null || oStatus.paperNearEmpty != status.paperNearEmpty) {
            if (status.paperNearEmpty) {
                firePaperNearEmpty()
            }
        }
    }

    private fun fireCoverClosed() {
        printerDelegate?.let { Logger.createEntry(this).info { Logger.formatParameters() } }
        printerDelegate?.onCoverClosed()
    }

    private fun fireCoverOpened() {
        printerDelegate?.let { Logger.createEntry(this).info { Logger.formatParameters() } }
        printerDelegate?.onCoverOpened()
    }

    private fun fireError() {
        printerDelegate?.let { Logger.createEntry(this).info { Logger.formatParameters() } }
        printerDelegate?.onError()
    }

    private fun firePaperEmpty() {
        printerDelegate?.let { Logger.createEntry(this).info { Logger.formatParameters() } }
        printerDelegate?.onPaperEmpty()
    }

    private fun firePaperNearEmpty() {
        printerDelegate?.let { Logger.createEntry(this).info { Logger.formatParameters() } }
        printerDelegate?.onPaperNearEmpty()
    }

    private fun firePaperReady() {
        printerDelegate?.let { Logger.createEntry(this).info { Logger.formatParameters() } }
        printerDelegate?.onPaperReady()
    }

    private fun fireReady() {
        printerDelegate?.let { Logger.createEntry(this).info { Logger.formatParameters() } }
        printerDelegate?.onReady()
    }
}
