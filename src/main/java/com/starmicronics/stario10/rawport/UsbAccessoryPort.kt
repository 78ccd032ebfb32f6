/*
 * Reads and writes raw bytes over an Android USB accessory connection. openPort resolves the
 * accessory, ensures permission and opens a file descriptor, retrying once on older Android. It
 * then wraps the descriptor in input and output streams and starts a background coroutine that
 * copies incoming bytes into a shared WindowedQueue. The read methods work only on that queue,
 * while writes go straight to the output stream. release stops the reader through a DelayedFlag,
 * closes the streams and descriptor, and empties the queue. prepare checks only that the USB
 * system service exists.
 */
package com.starmicronics.stario10.rawport

import android.content.Context
import android.hardware.usb.UsbAccessory
import android.hardware.usb.UsbManager
import android.os.Build
import android.os.ParcelFileDescriptor
import android.util.Range
import com.starmicronics.stario10.InterfaceType
import com.starmicronics.stario10.StarIO10CommunicationException
import com.starmicronics.stario10.StarIO10ErrorCode
import com.starmicronics.stario10.StarIO10ErrorMessage
import com.starmicronics.stario10.StarIO10IllegalHostDeviceStateException
import com.starmicronics.stario10.StarIO10NotFoundException
import com.starmicronics.stario10.command.StatusCommands
import com.starmicronics.stario10.log.Logger
import com.starmicronics.stario10.stardevicediscoverymanager.UsbAccessoryStarDeviceDiscoveryManager
import com.starmicronics.stario10.util.DelayedFlag
import com.starmicronics.stario10.util.UsbPermissionHelper
import com.starmicronics.stario10.util.WindowedQueue
import java.io.FileInputStream
import java.io.FileOutputStream
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal class UsbAccessoryPort(
    address: String,
    private val context: Context,
) : AbstractRawPort(address) {
    /**
     * Filled by the receive coroutine and consumed by the read methods on other threads, so it is
     * the only hand-off point for incoming data.
     */
    private val buffer = WindowedQueue<Byte>()
    /**
     * Stop signal for the receive loop: reset in openPort before the loop starts and fired first
     * thing in release.
     */
    private val receiveControl = DelayedFlag()

    private var accessory: UsbAccessory? = null
    private var descriptor: ParcelFileDescriptor? = null
    private var inputStream: FileInputStream? = null
    private var outputStream: FileOutputStream? = null
    private var receiveJob: Job? = null

    /**
     * A non-null value lets openPort skip the discovery lookup by address; openPort sets it back
     * to null on any failure.
     */
    fun setAccessory(accessory: UsbAccessory?) {
        this.accessory = accessory
    }

    override fun readRangeFromPort(range: Range<Int>): List<Byte> {
        return buffer.drainRange(range).toList()
    }

    override fun getInterfaceType(): InterfaceType {
        return InterfaceType.Usb
    }

    /**
     * Before openPort succeeds or after release, outputStream is null and the safe call writes
     * nothing without error. Any exception from the stream is replaced by a
     * StarIO10CommunicationException with the write-failed message.
     */
    override fun writeBytesToPort(bytes: List<Byte>, timeout: Int) {
        val byteArray = bytes.toByteArray()
        try {
            outputStream?.write(byteArray, 0, byteArray.size)
        } catch (e: Exception) {
            val exception = StarIO10CommunicationException(StarIO10ErrorMessage.WriteFailed.message)
            Logger.createEntry(this).info { Logger.formatError(exception) }
            throw exception
        }
    }

    override fun readChunkFromPort(maxLength: Int): List<Byte> {
        return buffer.take(maxLength).toList()
    }

    /**
     * The flag is checked only between reads, so a read blocked on the IO dispatcher keeps the
     * loop running until it returns or throws. Read errors are swallowed and the loop retries
     * after the 10 ms pause.
     */
    private fun startReceiving(inputStream: FileInputStream, receiveControl: DelayedFlag) {
        val job = SupervisorJob()
        receiveJob = CoroutineScope(Dispatchers.Default + job)
            .launch {
                withContext(Dispatchers.IO) {
                    while (true) {
                        if (receiveControl.isFired()) break

                        try {
                            val receivedBuffer = ByteArray(1024)
                            val receivedCount = inputStream.read(receivedBuffer, 0, receivedBuffer.size)

                            // A negative count (end of stream) is skipped. A read of 300 bytes
                            // appends only the first 300 of the 1024-byte array.
                            if (receivedCount >= 0) {
                                val bufferList = receivedBuffer.slice(0 until receivedCount).toByteArray()
                                onDataReceived(bufferList)
                            }
                        } catch (e: Exception) {
                            // NOP
                        }

                        delay(10)
                    }
                }
            }
    }

    private fun onDataReceived(bytes: ByteArray) {
        buffer.addAll(bytes.asList())
        Logger.createEntry(this).info { Logger.formatReceived(bytes.asList()) }
    }

    /**
     * A null result from discovery becomes a StarIO10NotFoundException, which is logged before
     * being thrown.
     */
    private fun findAccessory(address: String): UsbAccessory {
        return UsbAccessoryStarDeviceDiscoveryManager.findByIdentifier(address, context)
            ?: run {
                val exception = StarIO10NotFoundException(StarIO10ErrorMessage.DeviceNotFound.message)
                Logger.createEntry(this).info { Logger.formatError(exception) }
                throw exception
            }
    }

    private fun verifyUsbService() {
        if (context.getSystemService(Context.USB_SERVICE) == null) {
            val exception = StarIO10IllegalHostDeviceStateException(StarIO10ErrorMessage.UsbUnavailable.message, StarIO10ErrorCode.UsbUnavailable)
            Logger.createEntry(this).info { Logger.formatError(exception) }
            throw exception
        }
    }

    override fun openPort(timeout: Int) {
        // A null accessory falls back to a lookup by address, and a failed lookup throws before
        // the try block, so its exception is not logged a second time.
        val targetAccessory = accessory ?: findAccessory(address)

        try {
            val manager = context.getSystemService(Context.USB_SERVICE) as UsbManager

            val permissionResult = UsbPermissionHelper(context).ensurePermission(targetAccessory)

            if (!permissionResult) {
                throw StarIO10IllegalHostDeviceStateException(StarIO10ErrorMessage.UsbUnavailable.message, StarIO10ErrorCode.UsbUnavailable)
            }

            // With openRetryLimit 1 (SDK 28 and lower), a null result gets one more attempt after
            // 500 ms. With limit 0 only the first attempt is made.
            var descriptor = manager.openAccessory(targetAccessory)
            var retry = 0
            val limit = openRetryLimit
            while (descriptor == null && retry < limit) {
                Thread.sleep(500)
                descriptor = manager.openAccessory(targetAccessory)
                retry++
            }

            val fileDescriptor = descriptor?.fileDescriptor

            if (fileDescriptor == null) {
                throw StarIO10CommunicationException(StarIO10ErrorMessage.OpenFailed.message)
            }

            val inputStream = FileInputStream(fileDescriptor)
            val outputStream = FileOutputStream(fileDescriptor)

            // The fields are assigned only after both streams exist, so an earlier failure leaves
            // the previous values untouched.
            this.descriptor = descriptor
            this.inputStream = inputStream
            this.outputStream = outputStream

            // Without this reset, a flag fired by an earlier release would end the new loop on its
            // first check.
            receiveControl.reset()

            startReceiving(inputStream, receiveControl)
        } catch (e: Exception) {
            // The cached accessory is dropped, so the next openPort looks the device up again by
            // address.
            accessory = null
            Logger.createEntry(this).info { Logger.formatError(e) }
            throw e
        }
    }

    /**
     * peek leaves the bytes queued, unlike readChunkFromPort, whose take removes them.
     */
    override fun readAvailableFromPort(maxLength: Int): List<Byte> {
        return buffer.peek(maxLength).toList()
    }

    /**
     * The address always comes first. Model and serial follow only when an accessory is set and
     * the value is non-null.
     */
    override fun getAvailableNames(): List<String> {
        return mutableListOf<String>().also { list ->
            list.add(address)

            accessory?.model?.let { list.add(it) }
            accessory?.serial?.let { list.add(it) }
        }
    }

    override fun prepare() {
        verifyUsbService()
    }

    override fun release() {
        receiveControl.fire()

        // On SDK 28 and lower, release waits 20 ms and then, if the receive job is still active,
        // writes the StatusHolderD command. Any failure of that write is ignored.
        if (Build.VERSION.SDK_INT <= 28) {
            val pauseMs = 20L
            Thread.sleep(pauseMs)

            val job = receiveJob
            if (job != null && job.isActive) {
                try {
                    writeBytesToPort(StatusCommands.StatusHolderD.getBytes(), 0)
                } catch (e: Exception) {
                    // NOP
                }
            }
        }

        // The fields are cleared after closing, so later writes are no-ops. The queue is emptied
        // so bytes from this session are not read after the next open.
        inputStream?.close()
        outputStream?.close()
        descriptor?.close()

        descriptor = null
        inputStream = null
        outputStream = null

        buffer.clear()
    }

    fun getAccessory(): UsbAccessory? {
        return accessory
    }

    /**
     * openRetryLimit counts attempts after the first, so 1 means at most two openAccessory calls.
     */
    companion object {
        // Extra attempts to open the accessory on Android 9 and lower
        private val openRetryLimit = when (Build.VERSION.SDK_INT <= 28) {
            true -> 1
            false -> 0
        }
    }
}
