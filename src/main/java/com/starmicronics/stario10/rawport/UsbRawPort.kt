/*
 * Connects to a USB printer through Android's USB host API and moves bytes over its bulk
 * endpoints. openPort finds the device, either the one already set or one found by discovery. It
 * then asks for permission, looks up the input and output endpoints, opens a connection and claims
 * interface 0, and only then stores the connection and device. The write and read methods throw
 * unless both are set. Every read goes through fillBuffer, which adds data from at most one
 * successful bulk transfer to a shared windowed queue; the read methods then take from that queue
 * or drain it. release undoes openPort and empties the queue.
 */
package com.starmicronics.stario10.rawport

import android.content.Context
import android.hardware.usb.UsbDevice
import android.hardware.usb.UsbDeviceConnection
import android.hardware.usb.UsbManager
import android.util.Range
import com.starmicronics.stario10.InterfaceType
import com.starmicronics.stario10.StarIO10CommunicationException
import com.starmicronics.stario10.StarIO10ErrorCode
import com.starmicronics.stario10.StarIO10ErrorMessage
import com.starmicronics.stario10.StarIO10IllegalHostDeviceStateException
import com.starmicronics.stario10.StarIO10NotFoundException
import com.starmicronics.stario10.StarIO10UnknownException
import com.starmicronics.stario10.extension.findInputEndpoint
import com.starmicronics.stario10.extension.findOutputEndpoint
import com.starmicronics.stario10.extension.validSerialNumber
import com.starmicronics.stario10.log.Logger
import com.starmicronics.stario10.stardevicediscoverymanager.UsbStarDeviceDiscoveryManager
import com.starmicronics.stario10.util.Stopwatch
import com.starmicronics.stario10.util.UsbPermissionHelper
import com.starmicronics.stario10.util.WindowedQueue
import kotlin.math.max
import kotlin.math.min

internal class UsbRawPort(identifier: String, private val context: Context) : AbstractRawPort(identifier) {

    companion object {
        /**
         * Smallest read request: a shortfall of 5 bytes still asks for 64 bytes.
         */
        private const val MIN_READ_SIZE = 64
        /**
         * Timeout for each read transfer, and the lower bound for each write chunk's timeout.
         */
        private const val TIMEOUT_MS = 100
        /**
         * 16384 bytes, so 40000 bytes go out as 16384, 16384 and 7232 when each transfer sends its
         * whole chunk.
         */
        private const val WRITE_CHUNK_SIZE = 1024 * 16
    }

    /**
     * If this is set before openPort, discovery is skipped and this device is used; a failed open
     * resets it to null.
     */
    var device: UsbDevice? = null

    private var connection: UsbDeviceConnection? = null

    /**
     * Holds received bytes that no read has returned yet; all three read methods share it.
     */
    private val buffer = WindowedQueue<Byte>()

    override fun getInterfaceType(): InterfaceType {
        return InterfaceType.Usb
    }

    /**
     * The address always comes first; the serial number is added only when a device name is
     * present too.
     */
    override fun getAvailableNames(): List<String> {
        return mutableListOf(address).apply {
            val deviceName = device?.deviceName
            val serialNumber = device?.validSerialNumber()

            if (deviceName != null) {
                add(deviceName)
                if (serialNumber != null) {
                    add(serialNumber)
                }
            }
        }
    }

    override fun prepare() {
        checkUsbService()
    }

    override fun openPort(timeout: Int) {
        // A SecurityException from discovery becomes UsbUnavailable, while a not-found error
        // propagates unchanged; both happen outside the try below, so the cached device is not
        // cleared here.
        val device = device ?: try {
            findUsbDevice(address)
        } catch (e: SecurityException) {
            throw StarIO10IllegalHostDeviceStateException(
                StarIO10ErrorMessage.UsbUnavailable.message(),
                StarIO10ErrorCode.UsbUnavailable
            )
        }

        try {
            val manager = context.getSystemService(Context.USB_SERVICE) as UsbManager
            val permissionHelper = UsbPermissionHelper(context)

            if (!permissionHelper.ensurePermission(device)) {
                throw StarIO10IllegalHostDeviceStateException(
                    StarIO10ErrorMessage.UsbUnavailable.message(),
                    StarIO10ErrorCode.UsbUnavailable
                )
            }

            val inEndpoint = device.findInputEndpoint()
            if (inEndpoint == null) {
                throw StarIO10CommunicationException(StarIO10ErrorMessage.OpenFailed.message())
            }

            val outEndpoint = device.findOutputEndpoint()
            if (outEndpoint == null) {
                throw StarIO10CommunicationException(StarIO10ErrorMessage.OpenFailed.message())
            }

            val connection = manager.openDevice(device)
            if (connection == null) {
                throw StarIO10CommunicationException(StarIO10ErrorMessage.OpenFailed.message())
            }

            // The second argument forces the claim, which detaches any kernel driver bound to the
            // interface. The connection is closed on failure so it does not stay open.
            if (!connection.claimInterface(device.getInterface(0), true)) {
                connection.close()
                throw StarIO10CommunicationException(StarIO10ErrorMessage.OpenFailed.message())
            }

            // Both fields are assigned only after every step above has succeeded.
            this.connection = connection
            this.device = device
        } catch (e: Exception) {
            // Clearing the device makes the next open run discovery again instead of reusing a
            // device that failed.
            this.device = null
            Logger.createEntry(this).info { Logger.formatError(e) }
            throw e
        }
    }

    override fun release() {
        val device = device
        if (device != null) {
            // The interface is released before the connection closes; without a device nothing is
            // released, but both fields are still nulled below.
            connection?.releaseInterface(device.getInterface(0))
            connection?.close()
        }
        this.device = null
        this.connection = null
        buffer.clear()
    }

    /**
     * Sends data in chunks, moving forward by the count each transfer reports rather than by the
     * chunk size, until every byte is sent. For example, with timeout 1000 and 950 ms elapsed, a
     * chunk gets max(50, 100) = 100 ms.
     */
    override fun writeBytesToPort(data: List<Byte>, timeout: Int) {
        val stopwatch = Stopwatch().also { it.startIfStopped() }
        var bytesSent = 0

        val device = device
        val connection = connection

        if (device == null || connection == null) {
            val exception = StarIO10UnknownException(StarIO10ErrorMessage.unknownErrorMessage())
            Logger.createEntry(this).info { Logger.formatError(exception) }
            throw exception
        }

        while (bytesSent < data.size) {
            val length = min(WRITE_CHUNK_SIZE, data.size - bytesSent)
            // Remaining time of the overall timeout, but never less than the minimum transfer timeout
            val timeoutMs = max(timeout - stopwatch.elapsedMillis.toInt(), TIMEOUT_MS)

            val bytesSentNow = connection.bulkTransfer(
                device.findOutputEndpoint(),
                data.subList(bytesSent, bytesSent + length).toByteArray(),
                length,
                timeoutMs
            )

            // A negative result means the transfer failed and ends the write; bytes already sent
            // are not rolled back.
            if (bytesSentNow < 0) {
                val exception = StarIO10CommunicationException(StarIO10ErrorMessage.WriteFailed.message())
                Logger.createEntry(this).info { Logger.formatError(exception) }
                throw exception
            }

            Logger.createEntry(this).info { Logger.formatWrite(data.subList(bytesSent, bytesSent + bytesSentNow)) }
            bytesSent += bytesSentNow
        }
    }

    /**
     * Identical to readChunkFromPort: it fills, then takes up to length bytes, which can be fewer
     * when the transfer returned less.
     */
    override fun readAvailableFromPort(length: Int): List<Byte> {
        fillBuffer(length)
        return buffer.take(length).toList()
    }

    override fun readChunkFromPort(length: Int): List<Byte> {
        fillBuffer(length)
        return buffer.take(length).toList()
    }

    /**
     * Fills toward the range's upper bound, then drains with the range so the queue decides how
     * many bytes to return.
     */
    override fun readRangeFromPort(range: Range<Int>): List<Byte> {
        fillBuffer(range.upper)
        return buffer.drainRange(range).toList()
    }

    private fun fillBuffer(size: Int) {
        if (buffer.size() < size) {
            // Read at least MIN_READ_SIZE bytes, at most 10 KiB per transfer
            val diff = size - buffer.size()
            // Example: 10 bytes buffered and 20 wanted gives diff 10, so 64 bytes are requested;
            // 50000 wanted with an empty buffer caps the request at 10240.
            val readBufferSize = if (diff >= MIN_READ_SIZE) min(diff, 1024 * 10) else MIN_READ_SIZE
            val buf = ByteArray(readBufferSize)

            val device = device
            val connection = connection

            if (device == null || connection == null) {
                val exception = StarIO10UnknownException(StarIO10ErrorMessage.unknownErrorMessage())
                Logger.createEntry(this).info { Logger.formatError(exception) }
                throw exception
            }

            // Try the transfer twice before giving up
            for (x in 0..1) {
                val bytesReceived =
                    connection.bulkTransfer(
                        device.findInputEndpoint(),
                        buf,
                        readBufferSize,
                        TIMEOUT_MS
                    )

                // Zero or negative results are not errors here; if both attempts get nothing, the
                // method returns quietly and callers get whatever the buffer already holds.
                if (bytesReceived > 0) {
                    val receivedBytes = buf.slice(0 until bytesReceived)

                    buffer.addAll(receivedBytes)
                    Logger.createEntry(this).info { Logger.formatReceived(receivedBytes) }
                    break
                }
            }
        }
    }

    private fun checkUsbService() {
        // Throws UsbUnavailable when the USB system service is unavailable.
        if (context.getSystemService(Context.USB_SERVICE) == null) {
            val exception =
                StarIO10IllegalHostDeviceStateException(
                    StarIO10ErrorMessage.UsbUnavailable.message(),
                    StarIO10ErrorCode.UsbUnavailable
                )
            Logger.createEntry(this).info { Logger.formatError(exception) }
            throw exception
        }
    }

    private fun findUsbDevice(identifier: String): UsbDevice {
        // A null result becomes DeviceNotFoundCallClose, which is logged before it is thrown.
        val device = UsbStarDeviceDiscoveryManager.findDevice(identifier, context)
        return device ?: run {
            val exception = StarIO10NotFoundException(StarIO10ErrorMessage.DeviceNotFoundCallClose.message())
            Logger.createEntry(this).info { Logger.formatError(exception) }
            throw exception
        }
    }
}
