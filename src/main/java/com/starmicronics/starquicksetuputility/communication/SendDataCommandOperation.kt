/*
 * Runs a request and response exchange driven by a ResponseHandler while holding settings.lock. It
 * writes the header, reads until isDetected accepts the gathered bytes, then writes the footer.
 * Next it writes the command and reads until parseResponse reports a response, then emits
 * responseHandler.payload. One 4096-byte buffer and one start time serve both phases. Bytes left
 * from the header phase are therefore still buffered when the command response is parsed, and
 * sendTimeout covers the whole exchange.
 */
package com.starmicronics.starquicksetuputility.communication

import com.starmicronics.stario.StarIOPort
import com.starmicronics.starquicksetuputility.communication.Communication.PortOperation
import com.starmicronics.starquicksetuputility.communication.Communication.ResponseHandler
import app.connect.CommunicationSettings
import io.reactivex.Emitter
import java.util.Locale
import java.util.concurrent.TimeoutException

class SendDataCommandOperation(
    private val settings: CommunicationSettings,
    private val responseHandler: ResponseHandler
) : PortOperation {
    override fun perform(emitter: Emitter<ByteArray>, port: StarIOPort) {
        // Counts answered commands; the outer loop ends after the first.
        var tryDataSayisi = 0
        // Taken before waiting for the lock, so time spent blocked on settings.lock counts toward
        // sendTimeout.
        val timeForTimeOut = System.currentTimeMillis()
        synchronized(settings.lock) {

            val portName = port.portName
            // Unlike the other operations, this matches usb anywhere in the lowercased name, not
            // only as a prefix.
            if (portName.lowercase(Locale.getDefault()).contains("usb")) {
                Communication.prepareUsbPort(port)
            }

            val requestData = responseHandler.header
            val requestBufSize = 4096
            val requestBuf = ByteArray(requestBufSize)
            var sizeFirst = 0
            port.writePort(requestData, 0, requestData.size)

            var emptyData = false
            while (!emptyData) {
                // isDetected is tested before each read, starting with an empty buffer; a read
                // that returns no bytes adds a 100 ms pause.
                val responseData = requestBuf.copyOf(sizeFirst)

                if (responseHandler.isDetected(responseData)) {
                    emptyData = true
                    continue
                }

                val readLength =
                    port.readPort(requestBuf, sizeFirst, requestBufSize - sizeFirst)
                if (readLength == 0) {
                    // sleep 100 ms
                    Thread.sleep(100)
                }
                sizeFirst += readLength
                val currentTime = System.currentTimeMillis()
                if (
                    settings.sendTimeout < currentTime - timeForTimeOut
                ) {
                    throw TimeoutException(
                        "Read timeout."
                    )
                }
            }
            val followUpData = responseHandler.footer
            port.writePort(followUpData, 0, followUpData.size)

            val dataRead: ByteArray = responseHandler.command

            while (tryDataSayisi < 1) {
                port.writePort(dataRead, 0, dataRead.size)
                var getDataCommandString = "getDataCommand "
                for (byteElement in dataRead) {
                    getDataCommandString += "${byteElement.toString(16)} "
                }

                var receivedAllData = false

                while (!receivedAllData) {
                    // The inner loop sleeps before every read, so each poll costs at least 100 ms.
                    Thread.sleep(100)
                    val readLength: Int = port.readPort(
                        requestBuf,
                        sizeFirst,
                        requestBufSize - sizeFirst
                    )
                    sizeFirst += readLength

                    val currentTime = System.currentTimeMillis()
                    if (settings.sendTimeout < currentTime - timeForTimeOut) {
                        throw TimeoutException("Read timeout.")
                    }

                    val responseData = requestBuf.copyOf(sizeFirst)

                    // parseResponse returns a found flag and a byte count; the count is used only
                    // when nothing was found.
                    val checkResponse = responseHandler.parseResponse(responseData)
                    val responseReceived = checkResponse.first
                    val responseReadSize = checkResponse.second
                    // What is emitted is the handler's payload, not the raw bytes read.
                    if (responseReceived) {
                        // if got a response exit while loop
                        receivedAllData = true
                        tryDataSayisi++

                        emitter.onNext(responseHandler.payload)
                    } else {
                        // Drop the consumed bytes and send the data command again
                        if (0 <= responseReadSize) {
                            // Example: a count of 10 with sizeFirst 25 moves 15 bytes to the front
                            // and sets sizeFirst to 15. It then ends the inner loop so that the
                            // command is written again. A negative count keeps reading without
                            // resending.
                            System.arraycopy(
                                requestBuf,
                                responseReadSize,
                                requestBuf,
                                0,
                                requestBufSize - responseReadSize
                            )
                            sizeFirst -= responseReadSize
                            receivedAllData = true
                        }
                    }
                }
            }
        }
    }
}
