/*
 * Fetches a firmware list and a firmware file from a download server, converts the file from
 * S-records and sends the result to a device, reporting progress through listener callbacks.
 * requestFirmwareList stores the password that update later passes to the file request, so the
 * list is requested first. Converted data is cached under the file name, request name and send
 * type, so a repeat update with the same three values skips both the download and the conversion.
 * List and download outcomes are posted to the main dispatcher, while send outcomes are called
 * from whatever thread the send subscription reports on.
 */
package com.starmicronics.starquicksetuputility.model

import app.connect.CommunicationSettings
import capability.FirmwareUpdateCapability
import com.starmicronics.starquicksetuputility.communication.Communication
import device.command.SRecordConverter
import com.starmicronics.starquicksetuputility.model.entities.FirmwareDownloadErrorType
import com.starmicronics.starquicksetuputility.model.net.FirmwareDownloadRequest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class FirmwareUpdateManager {
    var password: String = ""
        private set
    private val downloadRequest = FirmwareDownloadRequest()
    private var lastFileName = ""
    private var lastRequestName = ""
    /**
     * Together with lastFileName and lastRequestName, this forms the key for cachedFirmwareData,
     * which counts as present only when it is non-empty.
     */
    private var lastSendType: Communication.SendType? = null
    /**
     * Holds the most recent accepted download, so launchUpdate can tell by identity whether the
     * data it converted is still current.
     */
    private var latestFirmwareData: ByteArray? = null
    private var cachedFirmwareData: ByteArray = byteArrayOf()

    interface FirmwareListListener {
        fun onFirmwareList(list: List<FirmwareDownloadRequest.FirmwareInfoDetail>)
        fun onError(error: FirmwareDownloadErrorType)
    }

    fun requestFirmwareList(model: String, password: String, listener: FirmwareListListener) {
        this@FirmwareUpdateManager.password = password
        downloadRequest.requestFirmwareList(model, password, object: FirmwareDownloadRequest.Listener {
            // The server's answer comes on the HTTP client's thread; the listeners touch views.
            override fun onComplete() {
                GlobalScope.launch(Dispatchers.Main) { listener.onFirmwareList(downloadRequest.firmwareList) }
            }

            override fun onError(result: FirmwareDownloadErrorType) {
                GlobalScope.launch(Dispatchers.Main) { listener.onError(result) }
            }
        })
    }

    enum class UpdateStep {
        GETTING_FILE,
        WRITING
    }

    enum class ErrorType {
        GET_FILE_ERROR,
        CONVERT_ERROR,
        SEND_ERROR
    }

    interface UpdateListener {
        fun onStep(step: UpdateStep)
        fun onError2(error: ErrorType)
        fun onComplete()
    }

    /**
     * The download path reports GETTING_FILE and then WRITING, while a cache hit reports only
     * WRITING; a null download result or a failed request both end in GET_FILE_ERROR.
     */
    fun update(communicationSettings: CommunicationSettings, firmwareUpdateCapability: FirmwareUpdateCapability, fileName: String, listener: UpdateListener) {
        // Reuse the cached converted data when the same file was already downloaded
        if (lastFileName == fileName && lastRequestName == firmwareUpdateCapability.requestName &&
            lastSendType == firmwareUpdateCapability.sendType && cachedFirmwareData.isNotEmpty()) {
            launchUpdate(communicationSettings, firmwareUpdateCapability, null, listener)
        } else {
            listener.onStep(UpdateStep.GETTING_FILE)
            downloadRequest.requestFirmwareData(firmwareUpdateCapability.requestName, password, fileName, object: FirmwareDownloadRequest.Listener {
                override fun onComplete() {
                    val data = downloadRequest.firmwareData
                    if (data == null) {
                        GlobalScope.launch(Dispatchers.Main) { listener.onError2(ErrorType.GET_FILE_ERROR) }
                    } else {
                        lastFileName = fileName
                        lastRequestName = firmwareUpdateCapability.requestName
                        lastSendType = firmwareUpdateCapability.sendType
                        latestFirmwareData = data
                        // Clears the old cache at once, so a repeat call made before this
                        // conversion finishes downloads again instead of sending data converted
                        // from the previous file.
                        cachedFirmwareData = byteArrayOf()
                        launchUpdate(communicationSettings, firmwareUpdateCapability, data, listener)
                    }
                }

                override fun onError(result: FirmwareDownloadErrorType) {
                    GlobalScope.launch(Dispatchers.Main) { listener.onError2(ErrorType.GET_FILE_ERROR) }
                }
            })
        }
    }

    private fun launchUpdate(communicationSettings: CommunicationSettings, firmwareUpdateCapability: FirmwareUpdateCapability, fileData: ByteArray?, listener: UpdateListener): Boolean {
        GlobalScope.launch(Dispatchers.Default) {
            // When fileData is null, the cached converted bytes are sent unchanged.
            val data = fileData?.let {
                // The flag is true only for the WaitFwRewriteAckRequired send type.
                SRecordConverter.convertSRecords(it, (firmwareUpdateCapability.sendType == Communication.SendType.WaitFwRewriteAckRequired))
            } ?: run {
                cachedFirmwareData
            }
            // Fills the cache only when this conversion came from the latest download, so a slower
            // conversion of an older file cannot replace newer data.
            if (fileData != null && fileData === latestFirmwareData) cachedFirmwareData = data

            // Runs as a child coroutine on Main, so the step is reported while the send continues
            // on the default dispatcher.
            launch(Dispatchers.Main) { listener.onStep(UpdateStep.WRITING) }

            // Emitted items are ignored; only the error and completion callbacks reach the
            // listener.
            Communication.send(communicationSettings, data, firmwareUpdateCapability.sendType).subscribe(
                {},
                { listener.onError2(ErrorType.SEND_ERROR) },
                { listener.onComplete() }
            )
        }
        // Returns true on every path, so the real outcome arrives only through the listener.
        return true
    }
}
