/*
 * Provides a raw TCP port to a device, on port 9100 unless another is given. openPort resolves the
 * device's network information when none is set, connects a socket and starts a background
 * coroutine. That coroutine polls the input stream into receiveBuffer until streamState fires. The
 * read methods serve data only from that buffer, while writes go straight to the socket's output
 * stream in chunks. release drains the buffer, stops the receiver, closes the socket and clears
 * the buffer, so openPort must run before any read or write.
 */
package com.starmicronics.stario10.rawport

import android.system.ErrnoException
import android.system.OsConstants
import android.util.Range
import com.starmicronics.stario10.InterfaceType
import com.starmicronics.stario10.StarIO10ArgumentException
import com.starmicronics.stario10.StarIO10CommunicationException
import com.starmicronics.stario10.StarIO10ErrorCode
import com.starmicronics.stario10.StarIO10ErrorMessage
import com.starmicronics.stario10.StarIO10Exception
import com.starmicronics.stario10.StarIO10IllegalHostDeviceStateException
import com.starmicronics.stario10.StarIO10InUseException
import com.starmicronics.stario10.StarIO10UnknownException
import com.starmicronics.stario10.log.Logger
import com.starmicronics.stario10.printerinformation.StarNicInformation
import com.starmicronics.stario10.stardevicediscoverymanager.TcpStarDeviceDiscoveryManager
import com.starmicronics.stario10.util.AddressValidator
import com.starmicronics.stario10.util.DelayedFlag
import com.starmicronics.stario10.util.NetworkUtils
import com.starmicronics.stario10.util.Stopwatch
import com.starmicronics.stario10.util.WindowedQueue
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.net.InetSocketAddress
import java.net.Socket

internal class TcpPort(identifier: String, val port: Int = 9100) : AbstractRawPort(identifier) {

    /**
     * Reports the resolved IP address, so it stays empty until openPort or a caller sets
     * nicInformation.
     */
    override fun getIdentifier(): String {
            return this.nicInformation?.ipAddress ?: ""
        }

    override fun getInterfaceType(): InterfaceType {
            return InterfaceType.Lan
        }

    /**
     * When this is already set, openPort skips the discovery lookup and connects to its IP address
     * directly.
     */
    var nicInformation: StarNicInformation? = null

    private var socket: Socket? = null

    /**
     * Filled only by the receiving coroutine through appendReceived, read by the three read
     * methods, and cleared at the end of release.
     */
    private val receiveBuffer = WindowedQueue<Byte>()

    /**
     * Reset by openPort and fired by release; while it is unfired, the receive loop keeps polling
     * the socket.
     */
    private val streamState = DelayedFlag()

    override fun readRangeFromPort(range: Range<Int>): List<Byte> {
        return this.receiveBuffer.drainRange(range).toList()
    }

    override fun readChunkFromPort(count: Int): List<Byte> {
        return this.receiveBuffer.take(count).toList()
    }

    override fun readAvailableFromPort(count: Int): List<Byte> {
        return this.receiveBuffer.peek(count).toList()
    }

    /**
     * Sends data in 1024-byte chunks; 2500 bytes go out as 1024, 1024 and 452. The timeout is
     * checked only after each chunk, so one blocking write is not cut short. Inside the loop, any
     * failure, including the timeout, is reported as WriteFailed.
     */
    override fun writeBytesToPort(data: List<Byte>, timeout: Int) {
        val stopwatch = Stopwatch()
        stopwatch.startIfStopped()

        val socket = this.socket

        // A write before openPort, or after release, fails here rather than as a communication
        // error.
        if (socket == null) {
            val exception = StarIO10UnknownException(StarIO10ErrorMessage.Companion.unknownErrorMessage())
            Logger.createEntry(this).info {
                Logger.formatError(exception)
            }
            throw exception
        }

        val d = data.toByteArray()
        var offset = 0
        var length = 1024

        try {
            while (offset < data.size) {
                if (data.size - offset < length) {
                    length = data.size - offset
                }

                socket.getOutputStream().write(d, offset, length)
                Logger.createEntry(this).info {
                    Logger.formatWrite(d.toList().subList(offset, offset + length))
                }

                offset += length

                if (stopwatch.getElapsedMillis().toInt() > timeout) {
                    throw StarIO10Exception("")
                }
            }
        } catch (e: Exception) {
            val exception = StarIO10CommunicationException(StarIO10ErrorMessage.WriteFailed.message)
            Logger.createEntry(this).info {
                Logger.formatError(exception)
            }
            throw exception
        }
    }

    /**
     * Always includes the configured address; the IP and MAC addresses are added only when both
     * are known.
     */
    override fun getAvailableNames(): List<String> {
        val names = ArrayList<String>()

        names.add(this.address)

        val ipAddress = this.nicInformation?.ipAddress
        val macAddress = this.nicInformation?.macAddress

        if (ipAddress != null && macAddress != null) {
            names.add(ipAddress)
            names.add(macAddress)
        }

        return names
    }

    override fun openPort(timeout: Int) {
        val stopwatch = Stopwatch()
        stopwatch.startIfStopped()

        // Lookup and connect share one time budget; with timeout 5000 and a 1200 ms lookup,
        // connect gets 3800 ms. Lookup errors are thrown outside the try, so they propagate
        // unchanged.
        val nicInfo = this.nicInformation ?: findNicInformation(this.address, timeout - stopwatch.getElapsedMillis().toInt()).also {
            this.nicInformation = it
        }

        try {
            val socketAddress = InetSocketAddress(nicInfo.ipAddress, this.port)

            val socket = Socket()
            socket.connect(socketAddress, timeout - stopwatch.getElapsedMillis().toInt())

            this.socket = socket

            // Must come before startReceiving; a flag left fired by an earlier release would
            // otherwise end the new loop at once.
            this.streamState.reset()
            startReceiving(socket, this.streamState)
        } catch (e: Exception) {

            // A refused connection means another host holds the device; every other failure
            // becomes OpenFailed.
            val exception = if (e.cause is ErrnoException && (e.cause as ErrnoException).errno == OsConstants.ECONNREFUSED) {
                StarIO10InUseException(StarIO10ErrorMessage.TheDeviceIsInUseByAnotherHost.message)
            } else {
                StarIO10CommunicationException(StarIO10ErrorMessage.OpenFailed.message)
            }

            Logger.createEntry(this).info {
                Logger.formatError(exception)
            }
            throw exception
        }
    }

    override fun prepare() {
        checkNetworkAvailable()
    }

    /**
     * Order matters: half-close output, drain what is still arriving, then fire the flag to stop
     * the receiver, and only then close the streams and socket. Each close failure is ignored so
     * cleanup always reaches the end.
     */
    override fun release() {
        try {
            this.socket?.outputStream?.flush()

            try {
                this.socket?.shutdownOutput()
            } catch (e: Exception) {

            }

            // 残りのデータを受信
            while (this.readChunkFromPort(1024).isNotEmpty()) {
                // Gives the receiving coroutine time to append more data before the next chunk
                // read; the loop ends once a read returns nothing.
                Thread.sleep(10)
            }

            this.socket?.shutdownInput()
        } catch (e: Exception) {

        }

        this.streamState.fire()

        try {
            this.socket?.inputStream?.close()
        } catch (e: Exception) {

        }

        try {
            this.socket?.outputStream?.close()
        } catch (e: Exception) {

        }

        try {
            this.socket?.close()
        } catch (e: Exception) {

        }

        this.socket = null

        // Drops anything received between the drain and the stop, so a later open starts with an
        // empty buffer.
        this.receiveBuffer.clear()
    }

    private fun findNicInformation(identifier: String, timeout: Int): StarNicInformation {
        // Only a default identifier, an IP address or a hostname reaches discovery; anything else
        // is rejected as an argument error.
        if (!isDefaultIdentifier(identifier) && !AddressValidator.isIpAddress(identifier) && !AddressValidator.isHostname(identifier)) {
            val exception = StarIO10ArgumentException(StarIO10ErrorMessage.InvalidIdentifier.message)
            Logger.createEntry(this).info {
                Logger.formatError(exception)
            }
            throw exception
        }

        return TcpStarDeviceDiscoveryManager.findDevice(identifier, timeout)
    }

    private fun appendReceived(data: ByteArray) {
        this.receiveBuffer.addAll(data.toList())
        Logger.createEntry(this).info {
            Logger.formatReceived(data.toList())
        }
    }

    /**
     * Runs on its own Job and scope, and nothing keeps a reference to them; the loop ends only
     * through streamState.
     */
    private fun startReceiving(socket: Socket, streamState: DelayedFlag) {
        val job = Job()
        val scope = CoroutineScope(Dispatchers.Default + job)

        // The short read timeout makes each read return regularly, so the loop can notice the
        // fired flag.
        socket.soTimeout = READ_TIMEOUT_MILLIS

        scope.launch {
            withContext(Dispatchers.IO) {
                while (!streamState.isFired()) {
                    try {
                        val bytes = ByteArray(READ_BUFFER_SIZE)
                        val read = socket.getInputStream().read(bytes, 0, bytes.size)

                        // A -1 result at end of stream appends nothing, and the loop keeps going
                        // until the flag fires.
                        if (read >= 0) {
                            this@TcpPort.appendReceived(bytes.sliceArray(0 until read))
                        }
                    } catch (e: Exception) {
                        // 読み取りタイムアウトを含む例外は無視
                    }

                    // Waits about RECEIVE_INTERVAL ms after every attempt, including after read
                    // timeouts.
                    delay(RECEIVE_INTERVAL.toLong())
                }
            }
        }
    }

    private fun checkNetworkAvailable() {
        // Called from prepare, so a missing network is reported before any connection attempt.
        if (!NetworkUtils.isNetworkAvailable()) {
            val exception = StarIO10IllegalHostDeviceStateException(
                StarIO10ErrorMessage.NetworkUnavailable.message,
                StarIO10ErrorCode.NetworkUnavailable
            )
            Logger.createEntry(this).info {
                Logger.formatError(exception)
            }
            throw exception
        }
    }

    companion object {

        private const val READ_BUFFER_SIZE = 1024
        private const val READ_TIMEOUT_MILLIS = 10
        private const val RECEIVE_INTERVAL = 10
    }
}
