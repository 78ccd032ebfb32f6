/*
 * Implements a raw port over a Bluetooth RFCOMM socket opened to the SERIAL_UUID service record.
 * prepare checks that the adapter is on. openPort resolves and caches the device, then retries
 * connecting until a socket connects or the timeout passes. The read methods share one
 * WindowedQueue, which fillBuffer tops up from the socket's input stream. Writes go out in
 * 1024-byte slices, and release closes the socket and empties the queue, so the next use needs a
 * new openPort.
 */
package com.starmicronics.stario10.rawport

import android.annotation.SuppressLint
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothSocket
import android.util.Range
import com.starmicronics.stario10.InterfaceType
import com.starmicronics.stario10.StarIO10CommunicationException
import com.starmicronics.stario10.StarIO10ErrorCode
import com.starmicronics.stario10.StarIO10ErrorMessage
import com.starmicronics.stario10.StarIO10Exception
import com.starmicronics.stario10.StarIO10IllegalHostDeviceStateException
import com.starmicronics.stario10.StarIO10NotFoundException
import com.starmicronics.stario10.StarIO10UnknownException
import com.starmicronics.stario10.log.Logger
import com.starmicronics.stario10.stardevicediscoverymanager.BluetoothStarDeviceDiscoveryManager
import com.starmicronics.stario10.util.Stopwatch
import com.starmicronics.stario10.util.TextUtils
import com.starmicronics.stario10.util.WindowedQueue
import java.io.IOException
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

internal class BluetoothPort(identifier: String) : AbstractRawPort(identifier) {

    private var device: BluetoothDevice? = null
    private var socket: BluetoothSocket? = null
    private val buffer: WindowedQueue<Byte> = WindowedQueue()

    override fun getInterfaceType(): InterfaceType = InterfaceType.Bluetooth

    /**
     * Streams are closed before the socket. An IOException from any close is ignored, and the
     * finally block still drops the socket and clears the queue, so stale bytes never reach the
     * next connection. The cached device is kept.
     */
    override fun release() {
        try {
            socket?.let { nonnullSocket ->
                nonnullSocket.outputStream?.close()
                nonnullSocket.inputStream?.close()
                nonnullSocket.close()
            }
        } catch (_: IOException) {
        } finally {
            socket = null
            buffer.clear()
        }
    }

    private fun checkAdapter() {
        // Without Bluetooth hardware the adapter is null, its state reads as null, and that also
        // fails this check.
        if (BluetoothAdapter.getDefaultAdapter()?.state != BluetoothAdapter.STATE_ON) {
            val error = StarIO10IllegalHostDeviceStateException(
                StarIO10ErrorMessage.BluetoothUnavailable.message,
                StarIO10ErrorCode.BluetoothUnavailable,
            )
            Logger.createEntry(this).info { Logger.formatError(error) }
            throw error
        }
    }

    @SuppressLint("MissingPermission")
    private fun findDevice(address: String): BluetoothDevice {
        // A null lookup result becomes a not-found error, so callers never receive a null device.
        return BluetoothStarDeviceDiscoveryManager.findByIdentifier(address)
            ?: run {
                val error = StarIO10NotFoundException(StarIO10ErrorMessage.DeviceNotFound.message)
                Logger.createEntry(this).info { Logger.formatError(error) }
                throw error
            }
    }

    override fun openPort(timeoutMillis: Int) {
        val stopwatch = Stopwatch().apply { startIfStopped() }
        // The device is looked up only on the first open; later opens reuse the cached one.
        val device = device ?: run {
            val foundDevice = findDevice(address)
            device = foundDevice
            foundDevice
        }

        var isTimeout = false
        // Retries with a new socket until one connects or the timeout closes it. A connect that
        // fails before the timeout is attempted again after a 10 ms pause.
        while (true) {
            val socket = device.createInsecureRfcommSocketToServiceRecord(SERIAL_UUID)
            // Connect in the background so that the wait below can close the socket on timeout
            val job = Job()
            CoroutineScope(Dispatchers.Default + job).launch {
                try {
                    socket.connect()
                    // Success is published to the field so that the polling loop below can see it;
                    // on failure the field is left as it was.
                    this@BluetoothPort.socket = socket
                } catch (_: Exception) {
                    runCatching { socket.close() }
                }
                job.complete()
            }

            // Closing the socket on timeout makes a blocked connect throw, which ends the job.
            // isTimeout is set on every poll until that happens.
            while (job.isActive) {
                if (timeoutMillis < stopwatch.elapsedMillis) {
                    socket.close()
                    isTimeout = true
                }
                Thread.sleep(10)
            }

            // A connect that finishes right as the timeout passes still counts as success, because
            // this check comes before the timeout check.
            if (this.socket != null) {
                break
            }

            if (isTimeout) {
                this.socket = null
                val error = StarIO10CommunicationException(StarIO10ErrorMessage.OpenFailed.message)
                Logger.createEntry(this).info { Logger.formatError(error) }
                throw error
            }

            Thread.sleep(10)
        }
    }

    private fun fillBuffer() {
        val _socket = socket ?: run {
            val error = StarIO10UnknownException(StarIO10ErrorMessage.ThisMustBeUnreachableWarning)
            Logger.createEntry(this).info { Logger.formatError(error) }
            throw error
        }

        // One call reads at most 10240 bytes.
        val partialBuffer = ByteArray(10240)

        try {
            // Reading only when bytes are available keeps read from blocking. With nothing
            // available, the caller gets whatever is already queued, which may be fewer bytes than
            // asked for.
            if (1 <= _socket.inputStream.available()) {
                val read = _socket.inputStream.read(partialBuffer, 0, 10240)
                if (read >= 0) {
                    // If read returns 300, only the first 300 bytes of the scratch array are
                    // queued.
                    val receivedData = partialBuffer.toList().subList(0, read)
                    buffer.addAll(receivedData)
                    Logger.createEntry(this).info { Logger.formatReceived(receivedData) }
                }
            }
        } catch (_: IOException) {
        }
    }

    override fun readChunkFromPort(size: Int): List<Byte> {
        // The socket is read only when the queue is short. Asking for 512 bytes with 600 queued
        // reads nothing new.
        if (buffer.size() < size) {
            fillBuffer()
        }
        return buffer.take(size).toList()
    }

    override fun readRangeFromPort(range: Range<Int>): List<Byte> {
        // The upper bound of the range decides whether a read is needed.
        if (buffer.size() < range.upper) {
            fillBuffer()
        }
        return buffer.drainRange(range).toList()
    }

    override fun readAvailableFromPort(size: Int): List<Byte> {
        if (buffer.size() < size) {
            fillBuffer()
        }
        return buffer.peek(size).toList()
    }

    override fun writeBytesToPort(bytes: List<Byte>, timeoutMillis: Int) {
        val stopwatch = Stopwatch().apply { startIfStopped() }
        val _socket = socket ?: run {
            val error = StarIO10UnknownException(StarIO10ErrorMessage.ThisMustBeUnreachableWarning)
            Logger.createEntry(this).info { Logger.formatError(error) }
            throw error
        }

        // This is the size of the write slice. For 2500 bytes the slices are 1024, 1024 and 452.
        var readLength = 1024

        try {
            val byteArray = bytes.toByteArray()
            var offset = 0

            while (offset < bytes.size) {
                if (bytes.size - offset < readLength) {
                    readLength = bytes.size - offset
                }

                _socket.outputStream.write(byteArray, offset, readLength)
                Logger.createEntry(this).info { Logger.formatWrite(byteArray.toList().subList(offset, offset + readLength)) }
                offset += readLength

                // The timeout is checked only after each slice, so a single blocking write is not
                // cut short.
                if (timeoutMillis < stopwatch.elapsedMillis.toInt()) {
                    throw StarIO10Exception("") // Intended to be caught
                }
            }
        } catch (_: Exception) {
            // Every failure, including the timeout marker above and any stream IOException, is
            // reported as WriteFailed.
            val error = StarIO10CommunicationException(StarIO10ErrorMessage.WriteFailed.message)
            Logger.createEntry(this).info { Logger.formatError(error) }
            throw error
        }
    }

    override fun getAvailableNames(): List<String> {
        @Suppress("SpellCheckingInspection")
        return mutableListOf<String>().apply {
            // The address is always first. The device name and normalized address are added only
            // once openPort has cached the device.
            add(address)

            device?.let { nonnullDevice ->
                @SuppressLint("MissingPermission")
                val name = nonnullDevice.name
                add(name)

                add(TextUtils.normalizeAddress(nonnullDevice.address))
            }
        }
    }

    override fun prepare() {
        // Preparation only checks that the adapter is on. Device lookup waits until openPort.
        checkAdapter()
    }

    companion object {
        @Suppress("SpellCheckingInspection")
        private const val SERIAL_UUID_TEXT = "00001101-0000-1000-8000-00805F9B34FB"
        private val SERIAL_UUID: UUID = UUID.fromString(SERIAL_UUID_TEXT)
    }
}
