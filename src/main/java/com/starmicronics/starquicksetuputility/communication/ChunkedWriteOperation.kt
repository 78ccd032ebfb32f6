/*
 * Sends one command packet's data to the port in blocks of up to 128000 bytes while holding
 * settings.lock, reading the port between writes. Each pass writes the next block, or sleeps 100
 * ms once every block is out. It then appends what the port returns to a 25000-byte buffer and
 * asks Communication.findResponseLength for a complete H5ByteC1C2 response. Each response is
 * emitted and then parsed by FileTransferCommands.parseReceivingStatus. Success, CapacityError and
 * InvalidParameterError end the operation after one more status read, and any other status keeps
 * the loop going.
 */
package com.starmicronics.starquicksetuputility.communication

import com.starmicronics.stario.StarIOPort
import com.starmicronics.stario.StarIOPortException
import com.starmicronics.stario.GalsaRioStatus
import com.starmicronics.starquicksetuputility.communication.Communication.CommandPacket
import com.starmicronics.starquicksetuputility.communication.Communication.PortOperation
import com.starmicronics.starquicksetuputility.communication.Communication.ReadType
import com.starmicronics.starquicksetuputility.model.entities.ReceivingDataStatus
import device.command.FileTransferCommands
import app.connect.CommunicationSettings
import io.reactivex.Emitter
import java.util.concurrent.TimeoutException

class ChunkedWriteOperation(
    val settings: CommunicationSettings,
    val packetSettings: CommandPacket
) : PortOperation {
    override fun perform(emitter: Emitter<ByteArray>, port: StarIOPort) {
        // getPortCoroutine, releasePortCoroutine and the other operations lock the same object, so
        // the port cannot be opened, released or used by them during the transfer.
        synchronized(settings.lock) {
            @Suppress("DEPRECATION")
            val status: GalsaRioStatus = port.retreiveStatus()
            // A zero rawLength is treated as a failed status read and aborts before any data is written.
            if (status.rawLength == 0) {
                throw StarIOPortException("Get Status Error")
            }

            val portName = port.portName
            // The prefix match ignores case; USB ports are prepared before the first block is
            // written.
            if (portName.startsWith("usb", true)) {
                Communication.prepareUsbPort(port)
            }

            val dataBuffer = packetSettings.data
            // tryDataSayisi counts blocks already written; block n covers bytes n*dWriteBlockSize
            // up to the next multiple or the end of the data.
            var tryDataSayisi = 0
            var dWriteBlockSize = 128 * 1000
            val bufferSize = 25 * 1000
            val readBuf = ByteArray(bufferSize)
            var size = 0
            // Stays null until the first pass that finds nothing left to write; the timeout check
            // below runs only on such passes, so its !! never meets null.
            var blockTimer: Long? = null
            while (true) {
                // Data is written in blocks; null once every block has been sent
                val chunk: ByteArray? =
                    if (tryDataSayisi == 0 && dataBuffer.size < dWriteBlockSize) {
                        dataBuffer
                    } else if (dataBuffer.size <= dWriteBlockSize * tryDataSayisi) {
                        if (null == blockTimer) {
                            blockTimer = System.currentTimeMillis()
                        }
                        null
                    } else if (dataBuffer.size < dWriteBlockSize * (tryDataSayisi + 1)) {
                        dataBuffer.slice((dWriteBlockSize * tryDataSayisi) until dataBuffer.size)
                            .toByteArray()
                    } else {
                        dataBuffer.slice(
                            (dWriteBlockSize * tryDataSayisi) until (dWriteBlockSize * (tryDataSayisi + 1))
                        ).toByteArray()
                    }

                if (null != chunk) {
                    val chunkLength = chunk.size
                    // An exception from writePort propagates out of perform; the counter only
                    // advances after a completed write.
                    port.writePort(chunk, 0, chunkLength)
                    tryDataSayisi++
                } else {
                    // The pause applies only once all blocks are out; while blocks remain, writes
                    // follow each other with just the read in between.
                    Thread.sleep(100)
                }

                // Reads append after bytes kept from earlier passes, and size tracks how much of
                // readBuf is filled.
                val readLength1 = port.readPort(readBuf, size, bufferSize - size)
                size += readLength1

                val length = Communication.findResponseLength(
                    type = ReadType.H5ByteC1C2,
                    readBuf = readBuf,
                    nLength = size
                )

                if (length > 0) {
                    val responseData = readBuf.copyOf(length)
                    // Shifting the tail down puts any bytes of a following response at index 0 for
                    // the next search.
                    System.arraycopy(readBuf, length, readBuf, 0, bufferSize - length)
                    size -= length

                    // The raw response is emitted before its status is interpreted, so subscribers
                    // see it even when the operation then ends.
                    emitter.onNext(responseData)

                    val response = FileTransferCommands.parseReceivingStatus(responseData).status
                    // Any status other than the three below restarts the loop at once, skipping
                    // the timeout check for that pass.
                    when (response) {
                        ReceivingDataStatus.Success -> {
                            val cState = port.retreiveStatus()
                            if (cState.rawLength == 0) {
                                throw StarIOPortException("Get Status Error")
                            }
                            return
                        }
                        ReceivingDataStatus.CapacityError -> {
                            val cState = port.retreiveStatus()
                            if (cState.rawLength == 0) {
                                throw StarIOPortException("Get Status Error")
                            }
                            return
                        }
                        ReceivingDataStatus.InvalidParameterError -> {
                            val cState = port.retreiveStatus()
                            if (cState.rawLength == 0) {
                                throw StarIOPortException("Get Status Error")
                            }
                            return
                        }
                        else -> continue
                    }
                }

                if (null == chunk) {
                    // The wait is measured from the first pass with nothing left to send, not from
                    // the start of the transfer. With sendTimeout 10000, the loop throws once more
                    // than 10 s have passed after the last block without a final status.
                    if (settings.sendTimeout < System.currentTimeMillis() - blockTimer!!) {
                        throw TimeoutException("Read timeout")
                    }
                }
            }
        }
    }
}
