/*
 * Blocks the calling thread until Android grants USB permission for a device or accessory, asking
 * UsbManager at most once per retry window. ensurePermission calls awaitPermission, which returns
 * at once if permission is already held. Otherwise it may send a request and then polls
 * hasPermission every 100 ms until the permission is granted, the wait is cancelled or
 * interrupted, or the timeout passes. The last request time and the receiver map live in the
 * companion, so all instances share them and change them only under the lock on that map. The
 * cancelled flag belongs to each instance and can be set from another thread through cancel().
 */
package com.starmicronics.stario10.util

import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.hardware.usb.UsbAccessory
import android.hardware.usb.UsbDevice
import android.hardware.usb.UsbManager

class UsbPermissionHelper (context: Context, timeoutMs: Int = DefaultTimeoutMS){
    private val context: Context
    private val timeoutMs: Long

    @Volatile
    private var cancelled = false
    fun cancel() {
        cancelled = true
    }

    private fun getDeviceLabel(target: Any): String {
        return if (target is UsbAccessory) target.model else if (target is UsbDevice) target.deviceName else ""
    }

    private fun requestPermission(target: Any, intent: PendingIntent) {
        val manager: UsbManager = context.getSystemService(Context.USB_SERVICE) as UsbManager? ?: return
        if (target is UsbDevice) manager.requestPermission(target, intent) else if (target is UsbAccessory) manager.requestPermission(target, intent)
    }

    fun ensurePermission(accessory: UsbAccessory): Boolean {
        return awaitPermission(accessory)
    }

    fun ensurePermission(device: UsbDevice): Boolean {
        return awaitPermission(device)
    }

    private fun hasPermission(target: Any): Boolean {
        val manager: UsbManager = context.getSystemService(Context.USB_SERVICE) as UsbManager? ?: return false

        if (target is UsbDevice) {
            return manager.hasPermission(target)
        } else if (target is UsbAccessory) {
            return manager.hasPermission(target)
        }

        return false
    }

    private fun awaitPermission(target: Any): Boolean {
        var stop = false
        // The flag is cleared on entry, so a cancel() from an earlier wait does not end this one.
        cancelled = false
        if (!hasPermission(target)) {
            val deviceLabel = getDeviceLabel(target)

            synchronized(receivers) {
                val permissionIntent = PendingIntent.getBroadcast(context, 0, Intent(USB_PERMISSION_ACTION), PendingIntent.FLAG_IMMUTABLE)

                if (receivers[deviceLabel] == null) {
                    // Requests are throttled across all targets. A target asking within 3000 ms of
                    // the last request gets stop set, skips the wait and returns the current
                    // permission state.
                    if (PERMISSION_RETRY_MS < System.currentTimeMillis() - lastRequestTime) {
                        lastRequestTime = System.currentTimeMillis()
                        requestPermission(target, permissionIntent)
                    } else stop = true
                } else {
                    // When a receiver is already stored for this label, no request is sent. Once
                    // the window has passed, every stored receiver is unregistered, the map is
                    // cleared and the time is reset to 0, so the next call may request again.
                    if (PERMISSION_RETRY_MS < System.currentTimeMillis() - lastRequestTime) {
                        lastRequestTime = 0
                        for (oldReceiver in receivers.values) {
                            context.unregisterReceiver(oldReceiver)
                        }
                        receivers.clear()
                    }
                    stop = true
                }
            }

            val startTime = System.currentTimeMillis()
            while (!hasPermission(target) && !stop) {
                try {
                    Thread.sleep(100)
                } catch (t: InterruptedException) {
                    // An interrupt is treated as a cancel, which ends the loop at the check below.
                    cancelled = true
                }

                if (cancelled || hasPermission(target) || timeoutMs < System.currentTimeMillis() - startTime) {
                    synchronized(receivers) {
                        // Resetting the time after a grant lets the next target request without
                        // waiting out the window.
                        if (hasPermission(target)) lastRequestTime = 0
                        receivers.remove(deviceLabel)
                    }
                    break
                }
            }
        }

        // Permission is checked once more, so a grant that arrives just after the timeout is still
        // reported as true.
        return hasPermission(target)
    }

    companion object {
        private const val USB_PERMISSION_ACTION = "com.starmicronics.stario10.USB_PERMISSION"
        private const val PERMISSION_RETRY_MS = 3000
        private const val DefaultTimeoutMS = 5000

        private var lastRequestTime: Long = 0
        private val receivers: HashMap<String, BroadcastReceiver> = HashMap<String, BroadcastReceiver>()
    }

    init {
        this.context = context
        // A negative timeout becomes 0, so the wait ends after the first 100 ms sleep.
        this.timeoutMs = if (timeoutMs < 0) 0 else timeoutMs.toLong()
    }
}
