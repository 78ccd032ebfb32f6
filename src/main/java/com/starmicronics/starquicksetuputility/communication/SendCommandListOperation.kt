/*
 * Sends a list of command packets to one port in order while holding settings.lock, emitting the
 * responses each packet expects. Each packet's sendType picks the steps before the write, either a
 * checked block start or a status read. It also picks the write path and the completion wait after
 * reading. The packet's readTypes are matched one after another against the buffered bytes with
 * Communication.findResponseLength, and each match is emitted before the next type is sought. Any
 * exception leaves perform and abandons the remaining packets.
 */
package com.starmicronics.starquicksetuputility.communication

import com.starmicronics.stario.StarIOPort
import com.starmicronics.stario.StarIOPortException
import com.starmicronics.stario.GalsaRioStatus
import com.starmicronics.starquicksetuputility.communication.Communication.CommandPacket
import com.starmicronics.starquicksetuputility.communication.Communication.PortOperation
import com.starmicronics.starquicksetuputility.communication.Communication.SendType
import app.connect.CommunicationSettings
import io.reactivex.Emitter
import java.util.concurrent.TimeoutException
import kotlin.reflect.full.functions
import kotlin.reflect.jvm.isAccessible

class SendCommandListOperation(
    val settings: CommunicationSettings,
    val packetSettings: List<CommandPacket>
) : PortOperation {
    override fun perform(emitter: Emitter<ByteArray>, port: StarIOPort) {
        synchronized(settings.lock) {
            for (packetSetting in packetSettings) {
                val dataBuffer = packetSetting.data
                val expectedResponseTypes = packetSetting.readTypes

                // The flags follow sendType values: isNone is set by SendOnly, and isSendOnly by
                // WaitQuickResponse. SendOnly skips the status read, the USB preparation and every
                // completion wait.
                val isNone = packetSetting.sendType == SendType.SendOnly
                val isBlock = packetSetting.sendType == SendType.Standard
                val isSendOnly = packetSetting.sendType == SendType.WaitQuickResponse
                val isSoftreset = packetSetting.sendType == SendType.WaitSoftReset
                val isHardReset = packetSetting.sendType == SendType.WaitHardReset
                val isFwRewrite =
                    packetSetting.sendType == SendType.WaitFwRewriteAckRequired || packetSetting.sendType == SendType.WaitFwRewriteNoAck

                // Set only from the status read, so it stays false for SendOnly and Standard
                // packets.
                var isHardReset_DrawerOrInterface = false

                if (isBlock) {
                    // Standard packets run inside a checked block that endCheckedBlock closes
                    // after the reads.
                    port.beginCheckedBlock()
                } else if (isSendOnly || isSoftreset || isHardReset || isFwRewrite) {
                    @Suppress("DEPRECATION")
                    val cStatus: GalsaRioStatus = port.retreiveStatus()
                    if (cStatus.rawLength == 0) {
                        throw StarIOPortException("Get Status Error")
                    }
                    // interfaceStatus values 6 and 8 are only considered when rawLength is at least 12; they select the
                    // Usb variants of the hard-reset and firmware-rewrite waits below.
                    if (cStatus.rawLength >= 12) {
                        if ((cStatus.interfaceStatus == 6) || (cStatus.interfaceStatus == 8)) {
                            isHardReset_DrawerOrInterface = true
                        }
                    }
                }

                // USB preparation applies to every sendType except SendOnly and Standard.
                if (!isNone && !isBlock) {
                    val portName = port.portName
                    if (portName.startsWith("usb", true)) {
                        Communication.prepareUsbPort(port)
                    }
                }

                // Send command
                if (isFwRewrite) {
                    val portName = port.portName
                    if (portName.startsWith("TCP", true)) {
                        // TCP ports are written through the port's internal write method, looked up by reflection
                        val writeMethodName = "internalWritePort"
                        val writeMethod = port::class.functions.firstOrNull { it.name == writeMethodName }
                        writeMethod?.let {
                            it.isAccessible = true
                            // isAccessible is set first so that a non-public member can be
                            // invoked; call takes the receiver as its first argument.
                            it.call(port, dataBuffer, 0, dataBuffer.size, 10000)
                        }
                    } else {
                        port.writePort(dataBuffer, 0, dataBuffer.size)
                    }
                } else {
                    port.writePort(dataBuffer, 0, dataBuffer.size)
                }

                // 160*1024*1024/1000 integer-divides to 167772 bytes, the read buffer size for
                // each packet.
                val maxReadBufSize = 160 * 1024 * 1024 / 1000
                // A new buffer per packet means unmatched bytes from one packet never carry into
                // the next.
                val readBuf = ByteArray(maxReadBufSize)
                // The timeout is counted per packet, from after its write.
                val commandStartTime = System.currentTimeMillis()
                var size = 0
                var expectIndex = 0
                // With no readTypes the loop is skipped and only the completion step runs. With
                // two readTypes, two responses are emitted in that order. A second response that
                // is already buffered is found on the next pass after the shift.
                while (expectIndex < expectedResponseTypes.size) {
                    val readLength1 = port.readPort(readBuf, size, maxReadBufSize - size)
                    size += readLength1

                    val expectType = expectedResponseTypes[expectIndex]
                    // Only the current expected type is searched for; other bytes stay buffered.
                    val responseLength = Communication.findResponseLength(
                        type = expectType,
                        readBuf = readBuf,
                        nLength = size
                    )

                    if (responseLength > 0) {
                        val responseData = readBuf.copyOf(responseLength)
                        emitter.onNext(responseData)

                        System.arraycopy(
                            readBuf,
                            responseLength,
                            readBuf,
                            0,
                            maxReadBufSize - responseLength
                        )
                        size -= responseLength
                        expectIndex++
                    }

                    // The sleep runs on every pass, even after a match, so each expected response
                    // costs at least 100 ms.
                    Thread.sleep(100)
                    // With the buffer full and no match, later reads would ask for zero bytes, so
                    // this throws rather than spinning until the timeout.
                    if (maxReadBufSize <= size) {
                        throw IndexOutOfBoundsException(
                            "It seemed required over ${maxReadBufSize} bytes data. " +
                                    "Current Max read block size is ${maxReadBufSize} Bytes."
                        )
                    }
                    val currentTicks = System.currentTimeMillis()
                    // Example: with sendTimeout 30000 and two readTypes, finding only one within
                    // 30 s throws with currently read block size 1.
                    if (settings.sendTimeout < currentTicks - commandStartTime) {
                        throw TimeoutException(
                            "Read timeout. Request read block size is ${expectedResponseTypes.size}" +
                                    ", but currently read block size is ${expectIndex}"
                        )
                    }
                }

                if (isBlock) {
                    // endCheckedBlock gets 30 s to report the block's outcome.
                    port.setEndCheckedBlockTimeoutMillis(30 * 1000)
                    val blockResp = port.endCheckedBlock()
                    // A true offline is reported as the printer being offline.
                    if (blockResp.offline) {
                        throw StarIOPortException("Printer is offline")
                    }
                } else if (isSendOnly) {
                    // For WaitQuickResponse packets, a non-empty status read is taken as
                    // confirmation that the data went out.
                    val cStatus: GalsaRioStatus = port.retreiveStatus()
                    if (cStatus.rawLength == 0) {
                        throw StarIOPortException("Cannot confirm send data complete.")
                    }
                } else if (isSoftreset) {
                    Communication.waitSoftReset(port, 30 * 1000)
                } else if (isHardReset && isHardReset_DrawerOrInterface) {
                    Communication.waitHardResetUsb(port, settings.context, 30 * 1000)
                } else if (isHardReset) {
                    Communication.waitHardReset(port, settings.context, 30 * 1000)
                } else if (isFwRewrite && isHardReset_DrawerOrInterface) {
                    Communication.waitFwRewriteUsb(port, settings.context, 300 * 1000, checkSuccess = (packetSetting.sendType == SendType.WaitFwRewriteAckRequired))
                } else if (isFwRewrite) {
                    Communication.waitFwRewrite(port, settings.context, 300 * 1000, checkSuccess = (packetSetting.sendType == SendType.WaitFwRewriteAckRequired))
                }
            }
        }
    }
}
