package com.starmicronics.starquicksetuputility.communication

import android.content.Context
import app.connect.CommunicationSettings
import com.starmicronics.stario.GalsaRioStatus
import com.starmicronics.stario.StarIOPort
import com.starmicronics.stario.StarIOPortException
import io.reactivex.Emitter
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.util.concurrent.TimeoutException

/**
 * Legacy port I/O: each send runs one [PortOperation] on settings.port, or on a port opened for
 * that send and released after it, on an IO thread; replies are delivered on the main thread.
 */
object Communication {

    /** What the sender waits for after the command has been written. */
    enum class SendType {
        SendOnly,
        Standard,
        WaitQuickResponse,
        WaitSoftReset,
        WaitHardReset,
        WaitFwRewriteAckRequired,
        WaitFwRewriteNoAck
    }

    /** How one reply is delimited in the bytes read from the port. */
    enum class ReadType {
        Null,
        LfNull,
        pLpHLfNull,
        pLpH3ByteLfNull,
        NvLogoImage,
        H5ByteC1C2,
        H3ByteCalc4Byte,
        Specific5Byte,
        Specific10Byte,
        Specific12Byte
    }

    /** One write and the replies expected to it, in order. The reply list is copied. */
    open class CommandPacket(val data: ByteArray, val sendType: SendType, readTypes: List<ReadType>) {
        val readTypes: List<ReadType> = readTypes.toList()
    }

    class Request(data: ByteArray, sendType: SendType, readTypes: List<ReadType>) : CommandPacket(data, sendType, readTypes)

    interface PortOperation {
        fun perform(emitter: Emitter<ByteArray>, port: StarIOPort)
    }

    /**
     * A request and data exchange (see SendDataCommandOperation): header is written until
     * isDetected accepts the reply, footer follows, then command is written until parseResponse
     * reports the reply complete; payload is the result emitted.
     */
    interface ResponseHandler {
        val payload: ByteArray
        val header: ByteArray
        val command: ByteArray
        val footer: ByteArray
        fun isDetected(data: ByteArray): Boolean
        fun parseResponse(data: ByteArray): Pair<Boolean, Int>
    }

    interface PortCallback {
        fun onResult(result: Boolean, info: CommunicationSettings)
    }

    val shared: Communication get() = this

    private val scope = CoroutineScope(Dispatchers.IO)

    // region Sending

    fun sendCommand(
        settings: CommunicationSettings,
        command: ByteArray,
        sendType: SendType,
        readTypes: List<ReadType> = listOf()
    ): Observable<ByteArray> = sendCommandPackets(settings, listOf(CommandPacket(command, sendType, readTypes)))

    fun sendCommand(settings: CommunicationSettings, handler: ResponseHandler): Observable<ByteArray> =
        execute(settings, SendDataCommandOperation(settings, handler))

    fun sendCommandPackets(settings: CommunicationSettings, packets: List<CommandPacket>): Observable<ByteArray> =
        execute(settings, SendCommandListOperation(settings, packets))

    fun sendRequests(settings: CommunicationSettings, requests: List<Request>) = sendCommandPackets(settings, requests)

    fun send(settings: CommunicationSettings, command: ByteArray, sendType: SendType, readTypes: List<ReadType> = listOf()) =
        sendCommand(settings, command, sendType, readTypes)

    fun sendAndRead(settings: CommunicationSettings, command: ByteArray, sendType: SendType, readTypes: List<ReadType>) =
        sendCommand(settings, command, sendType, readTypes)

    fun sendQuickResponse(settings: CommunicationSettings, command: ByteArray, sendType: SendType, readTypes: List<ReadType>) =
        sendCommand(settings, command, sendType, readTypes)

    fun sendCommandWithResponses(settings: CommunicationSettings, command: ByteArray, sendType: SendType, readTypes: List<ReadType>) =
        sendCommand(settings, command, sendType, readTypes)

    fun sendCommandWithReadTypes(settings: CommunicationSettings, command: ByteArray, sendType: SendType, readTypes: List<ReadType>) =
        sendCommand(settings, command, sendType, readTypes)

    fun sendWithReadTypes(settings: CommunicationSettings, command: ByteArray, sendType: SendType, readTypes: List<ReadType>) =
        sendCommand(settings, command, sendType, readTypes)

    /** Expects count replies of the same read type. */
    fun sendWithReadType(settings: CommunicationSettings, command: ByteArray, sendType: SendType, readType: ReadType, count: Int) =
        sendCommand(settings, command, sendType, List(count) { readType })

    fun sendCommandRead(settings: CommunicationSettings, command: ByteArray, sendType: SendType, readType: ReadType, count: Int) =
        sendWithReadType(settings, command, sendType, readType, count)

    fun sendWithReset(settings: CommunicationSettings, command: ByteArray, sendType: SendType) = sendCommand(settings, command, sendType)

    fun sendCommandWithResponse(settings: CommunicationSettings, command: ByteArray, sendType: SendType) =
        sendCommand(settings, command, sendType)

    fun createResponse(settings: CommunicationSettings, command: ByteArray, sendType: SendType) = sendCommand(settings, command, sendType)

    fun sendCommands(settings: CommunicationSettings, command: ByteArray) = sendCommand(settings, command, SendType.WaitQuickResponse)

    /** Reads the printer status once; a zero rawLength is a failed read. */
    fun getPrinterStatus(settings: CommunicationSettings): Single<GalsaRioStatus> = Single.fromCallable {
        withPort(settings) { port ->
            synchronized(settings.lock) {
                val status = port.retreiveStatus()
                if (status.rawLength == 0) {
                    throw StarIOPortException("Get Status Error")
                }
                status
            }
        }
    }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

    fun connect(settings: CommunicationSettings) = getPrinterStatus(settings)

    /** Opens settings.port (see getPortCoroutine). */
    fun findPort(settings: CommunicationSettings, callback: PortCallback) {
        scope.launch { getPortCoroutine(this, settings, callback) }
    }

    /** Releases settings.port (see releasePortCoroutine). */
    fun monitorPort(settings: CommunicationSettings, callback: PortCallback?) {
        scope.launch { releasePortCoroutine(this, settings, callback) }
    }

    /** Runs block on the port the settings hold, or on one opened for it and released after. */
    internal fun <T> withPort(settings: CommunicationSettings, block: (StarIOPort) -> T): T {
        val opened = settings.port
        val port = opened ?: StarIOPort.getPort(settings.portName, settings.portSetting, settings.ioTimeout, settings.context)
        try {
            return block(port)
        } finally {
            if (opened == null) {
                StarIOPort.releasePort(port)
            }
        }
    }

    private fun execute(settings: CommunicationSettings, operation: PortOperation): Observable<ByteArray> =
        Observable.create<ByteArray> { emitter ->
            try {
                withPort(settings) { port -> operation.perform(emitter, port) }
                emitter.onComplete()
            } catch (e: Exception) {
                emitter.tryOnError(e)
            }
        }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

    // endregion

    // region Replies

    /**
     * Length of the first reply of the given type at the start of readBuf, or 0 while it is
     * incomplete. Binary parts are skipped by their declared length, so a terminator inside them
     * does not end the reply.
     */
    fun findResponseLength(type: ReadType, readBuf: ByteArray, nLength: Int): Int {
        fun u(i: Int) = readBuf[i].toInt() and 0xFF
        return when (type) {
            ReadType.Null -> terminatorEnd(readBuf, 0, nLength, byteArrayOf(0))
            ReadType.LfNull -> terminatorEnd(readBuf, 0, nLength, byteArrayOf(0x0A, 0))
            // 4-byte header, pL pH, the pL + pH * 256 bytes they count, then LF NUL (counted or not)
            ReadType.pLpHLfNull -> if (nLength < 6) 0
                else terminatorEnd(readBuf, maxOf(6, 6 + u(4) + u(5) * 256 - 2), nLength, byteArrayOf(0x0A, 0))
            // 4-byte header, pL pH, a function byte and a 2-byte data length, the data, then LF NUL
            ReadType.pLpH3ByteLfNull -> if (nLength < 9) 0
                else terminatorEnd(readBuf, maxOf(9, 9 + u(7) + u(8) * 256 - 2), nLength, byteArrayOf(0x0A, 0))
            // 7-byte header, 2-byte key code, then LF NUL when there is no image, or a mode byte,
            // 2-byte width in dots, 2-byte height in lines, a byte, the 1-bit rows and LF NUL
            ReadType.NvLogoImage -> when {
                nLength < 11 -> 0
                readBuf[9].toInt() == 0x0A -> terminatorEnd(readBuf, 9, nLength, byteArrayOf(0x0A, 0))
                nLength < 15 -> 0
                else -> fixedLength(15 + (u(10) + u(11) * 256 + 7) / 8 * (u(12) + u(13) * 256) + 2, nLength)
            }
            // 5-byte header, then c1 c2: the length of the rest
            ReadType.H5ByteC1C2 -> if (nLength < 7) 0 else fixedLength(7 + u(5) + u(6) * 256, nLength)
            // 3-byte header, then 4 bytes giving the length of the rest
            ReadType.H3ByteCalc4Byte -> if (nLength < 7) 0
                else fixedLength(7 + u(3) + (u(4) shl 8) + (u(5) shl 16) + (u(6) shl 24), nLength)
            ReadType.Specific5Byte -> fixedLength(5, nLength)
            ReadType.Specific10Byte -> fixedLength(10, nLength)
            ReadType.Specific12Byte -> fixedLength(12, nLength)
        }
    }

    private fun fixedLength(length: Int, nLength: Int) = if (length <= nLength) length else 0

    private fun terminatorEnd(data: ByteArray, from: Int, nLength: Int, terminator: ByteArray): Int {
        val index = findMarker(data, from, nLength - from, terminator)
        return if (index > 0) index else 0
    }

    /**
     * Index just past the first marker found in data[start, start + length), or 0 when there is
     * none. For example, ESC # in 1B 23 31 3F gives 2, where the bank character is.
     */
    fun findMarker(data: ByteArray, start: Int, length: Int, marker: ByteArray): Int {
        var i = start
        while (i + marker.size <= start + length) {
            var match = true
            for (j in marker.indices) {
                if (data[i + j] != marker[j]) {
                    match = false
                    break
                }
            }
            if (match) {
                return i + marker.size
            }
            i++
        }
        return 0
    }

    fun findMarker(data: ByteArray, length: Int, marker: ByteArray) = findMarker(data, 0, length, marker)

    fun findPosition(data: ByteArray, start: Int, length: Int, marker: ByteArray) = findMarker(data, start, length, marker)

    fun indexOfSequence(data: ByteArray, start: Int, length: Int, marker: ByteArray) = findMarker(data, start, length, marker)

    fun indexOfBytes(data: ByteArray, start: Int, length: Int, marker: ByteArray) = findMarker(data, start, length, marker)

    fun indexOf(data: ByteArray, start: Int, length: Int, marker: ByteArray) = findMarker(data, start, length, marker)

    fun extractCommandManager(data: ByteArray, start: Int, length: Int, marker: ByteArray) = findMarker(data, start, length, marker)

    fun findHeaderIndex(data: ByteArray, length: Int, marker: ByteArray) = findMarker(data, 0, length, marker)

    fun indexOfPattern(data: ByteArray, length: Int, marker: ByteArray) = findMarker(data, 0, length, marker)

    // endregion

    // region Port state

    /** Drops bytes left unread on a USB port, so the next reply search starts clean. */
    fun prepareUsbPort(port: StarIOPort) {
        val buffer = ByteArray(1024)
        while (port.readPort(buffer, 0, buffer.size) > 0) {
        }
    }

    /** Waits until the printer answers a status request online again on the same port. */
    fun waitSoftReset(port: StarIOPort, timeoutMillis: Int) {
        val start = System.currentTimeMillis()
        while (System.currentTimeMillis() - start < timeoutMillis) {
            Thread.sleep(500)
            try {
                val status = port.retreiveStatus()
                if (status.rawLength != 0 && !status.offline) {
                    return
                }
            } catch (e: StarIOPortException) {
            }
        }
        throw TimeoutException("Soft reset timeout")
    }

    fun waitHardReset(port: StarIOPort, context: Context?, timeoutMillis: Int) {
        waitReconnect(port, context, timeoutMillis)
    }

    /** A USB printer leaves the bus while it resets, so the old port is released first. */
    fun waitHardResetUsb(port: StarIOPort, context: Context?, timeoutMillis: Int) {
        releaseQuietly(port)
        waitReconnect(port, context, timeoutMillis)
    }

    fun waitFwRewrite(port: StarIOPort, context: Context?, timeoutMillis: Int, checkSuccess: Boolean) {
        checkRewrite(waitReconnect(port, context, timeoutMillis), checkSuccess)
    }

    fun waitFwRewriteUsb(port: StarIOPort, context: Context?, timeoutMillis: Int, checkSuccess: Boolean) {
        releaseQuietly(port)
        checkRewrite(waitReconnect(port, context, timeoutMillis), checkSuccess)
    }

    private fun checkRewrite(status: GalsaRioStatus, checkSuccess: Boolean) {
        if (checkSuccess && status.offline) {
            throw StarIOPortException("Firmware rewrite failed")
        }
    }

    private fun releaseQuietly(port: StarIOPort) {
        try {
            StarIOPort.releasePort(port)
        } catch (e: StarIOPortException) {
        }
    }

    /** Opens the port again by name until the printer answers a status request. */
    private fun waitReconnect(port: StarIOPort, context: Context?, timeoutMillis: Int): GalsaRioStatus {
        val start = System.currentTimeMillis()
        while (System.currentTimeMillis() - start < timeoutMillis) {
            Thread.sleep(1000)
            try {
                val newPort = StarIOPort.getPort(port.portName, port.portSettings, 10000, context)
                try {
                    val status = newPort.retreiveStatus()
                    if (status.rawLength != 0) {
                        return status
                    }
                } finally {
                    StarIOPort.releasePort(newPort)
                }
            } catch (e: StarIOPortException) {
            }
        }
        throw TimeoutException("Reset timeout")
    }

    // endregion
}
