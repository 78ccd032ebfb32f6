/*
 * Drives a printer firmware-update screen in three steps: it reads the connected device's firmware
 * information, fetches the list of downloadable firmware, then downloads a chosen file and streams
 * it to the device through the use case. Progress reaches the view as ViewState over LiveData.
 * Prompts are pushed as OneShot-wrapped DialogType values on a SharedFlow that replays the latest
 * one. targetVersion and selectedFileName carry state between the steps: fetchFirmwareList sets
 * the version, onSelectFile or the updateFirmware argument sets the file, and updateFirmware reads
 * both, so a list fetch must come before a download. All work runs in viewModelScope and is
 * cancelled when the ViewModel is cleared.
 */
package com.starmicronics.starquicksetuputility.viewmodel.firmwareupdate

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import app.util2.FirmwareDownloadException
import app.util2.OneShot
import app.util2.downloadFirmwareData
import app.util2.fetchFirmwareList
import app.util2.sendRequestTypes

import app.barcode.settings.Version

import com.starmicronics.starquicksetuputility.extension.RequestFirmwareErrorReason
import com.starmicronics.starquicksetuputility.model.FirmwareInfo
import com.starmicronics.starquicksetuputility.model.net.FirmwareDownloadRequest
import com.starmicronics.starquicksetuputility.model.net.FirmwareDownloadRequest.FirmwareInfoDetail
import com.starmicronics.starquicksetuputility.model.usecase.firmwareupdate.FirmwareUpdateStatus
import com.starmicronics.stario10.StarIO10Exception

import connection.ConnectionProvider

import firmwareupdate.FirmwareUpdateAldeRoUseCase

import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.launch

class FirmwareUpdateAldeRoViewModel(
    private val firmwareUpdateAldeRoUseCase: FirmwareUpdateAldeRoUseCase,
    private val firmwareDownloadRequest: FirmwareDownloadRequest,
    private val firmwareInfoRepository: FirmwareInfo,
    private val connectionProvider: ConnectionProvider
) : ViewModel() {

    /**
     * Screen progress states; Sending carries the percentage reported by the use case, and
     * Completed is posted only on SendingFileSuccess.
     */
    sealed class ViewState {
        object Idle : ViewState()
        object Loading : ViewState()
        object Updating : ViewState()
        data class Sending(val percent: Int) : ViewState()
        object Completed : ViewState()
    }

    /**
     * Prompts the view can show; some outcomes share one entry, e.g. StartUpdatingFailure,
     * InvalidParameterError and CapacityError all become SendFirmwareError.
     */
    enum class DialogType {
        ConfirmUpdate,
        UpdateRecommend,
        NotNeedUpdate,
        StartUpdating,
        CustomFirmware,
        PasswordError,
        InitialCommunicationError,
        DownloadFirmwareListError,
        DownloadFirmwareDataError,
        SendFirmwareError,
        AldeRoParseError
    }

    private val mutableState = MutableLiveData<ViewState>(ViewState.Idle)
    val state: LiveData<ViewState> get() = mutableState

    // Keeps the most recent dialog event for late subscribers
    private val mutableDialogEvents = MutableSharedFlow<OneShot<DialogType>>(
        replay = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )
    /**
     * With one replay slot and DROP_OLDEST, emit never suspends, and a newer dialog replaces one
     * not yet seen.
     */
    val dialogEvents: SharedFlow<OneShot<DialogType>> get() = mutableDialogEvents

    /**
     * Receives the device's reported version string on both the supported and the unsupported
     * path.
     */
    private val mutableCustomFirmwareName = MutableLiveData("")
    val customFirmwareName: LiveData<String> get() = mutableCustomFirmwareName

    private val mutableFirmwareList = MutableLiveData<List<FirmwareInfoDetail>>(emptyList())
    val firmwareList: LiveData<List<FirmwareInfoDetail>> get() = mutableFirmwareList

    /**
     * "latest" is both the default and the only target for which the update recommendation check
     * runs; other values come from the caller of fetchFirmwareList.
     */
    private var targetVersion: String = "latest"
    /**
     * Written by onSelectFile or by the updateFirmware argument, and read when the file is
     * downloaded and sent.
     */
    var selectedFileName: String = ""
        private set

    init {
        fetchInitialFirmwareInformation()
    }

    fun fetchInitialFirmwareInformation() = viewModelScope.launch {
        mutableState.postValue(ViewState.Loading)
        try {
            firmwareInfoRepository.sendRequestTypes(
                connectionProvider.connection(),
                listOf(FirmwareInfo.RequestType.FirmwareInformation)
            )
            // An empty version string is handled like a failed exchange and ends in the
            // initial-communication dialog.
            if (firmwareInfoRepository.versionInformation.isEmpty()) {
                mutableState.postValue(ViewState.Idle)
                mutableDialogEvents.emit(OneShot(DialogType.InitialCommunicationError))
            } else {
                if (firmwareInfoRepository.isSupported) {
                    mutableCustomFirmwareName.postValue(firmwareInfoRepository.versionInformation)
                    // Passing "" hits the "latest" branch in fetchFirmwareList because the device
                    // is supported here, and that call posts its own states.
                    fetchFirmwareList("")
                } else {
                    mutableState.postValue(ViewState.Idle)
                    mutableCustomFirmwareName.postValue(firmwareInfoRepository.versionInformation)
                    mutableDialogEvents.emit(OneShot(DialogType.CustomFirmware))
                }
            }
        } catch (e: Exception) {
            mutableState.postValue(ViewState.Idle)
            mutableDialogEvents.emit(OneShot(DialogType.InitialCommunicationError))
        }
    }

    fun fetchFirmwareList(version: String? = null) = viewModelScope.launch {
        mutableState.postValue(ViewState.Loading)
        // A null version reuses the previous target; a blank one is treated as a wrong password
        targetVersion = when {
            // Worked cases: a supported device with "" gives "latest"; null keeps the previous
            // target; "" on an unsupported device, or "   ", stops with PasswordError before the
            // list is touched; "abc" becomes the target.
            firmwareInfoRepository.isSupported && version != null && version.isEmpty() -> "latest"
            version == null -> targetVersion
            version.isBlank() -> {
                mutableState.postValue(ViewState.Idle)
                mutableDialogEvents.emit(OneShot(DialogType.PasswordError))
                return@launch
            }
            else -> version
        }
        // Cleared before the request so no entries from a previous target stay visible; setValue
        // is allowed because viewModelScope runs on the main thread.
        mutableFirmwareList.value = emptyList()
        try {
            val firmwareList = firmwareDownloadRequest.fetchFirmwareList(
                connectionProvider.printerPreferences.getPrinterDetailModel().firmwareUpdateCapability.requestName,
                targetVersion
            )
            mutableFirmwareList.value = firmwareList
            // The recommendation is only computed when exactly one entry comes back for "latest"
            // and it has a MainVersion.
            if (firmwareList.size == 1) {
                val latestVersion = firmwareList.first().MainVersion
                if (targetVersion == "latest" && latestVersion != null) {
                    val currentVersion = firmwareInfoRepository.version
                    // A null current version makes the comparison 1, giving NotNeedUpdate. A
                    // current version ordering below MainVersion gives a negative result and
                    // UpdateRecommend.
                    if ((currentVersion?.compareTo(Version(latestVersion)) ?: 1) < 0) {
                        mutableDialogEvents.emit(OneShot(DialogType.UpdateRecommend))
                    } else {
                        mutableDialogEvents.emit(OneShot(DialogType.NotNeedUpdate))
                    }
                }
            }
        } catch (e: FirmwareDownloadException) {
            // Other reasons show no dialog. Other exception types are not caught here, but the
            // finally block still resets the state to Idle.
            when (e.requestResult) {
                RequestFirmwareErrorReason.InvalidPassword -> mutableDialogEvents.emit(OneShot(DialogType.PasswordError))
                RequestFirmwareErrorReason.CommunicationError -> mutableDialogEvents.emit(OneShot(DialogType.DownloadFirmwareListError))
                else -> Unit
            }
        } finally {
            mutableState.postValue(ViewState.Idle)
        }
    }

    fun onSelectFile(index: Int) = viewModelScope.launch {
        // A null list does nothing. The name is stored before ConfirmUpdate so that a later
        // updateFirmware call with no argument sends this file.
        val firmware = mutableFirmwareList.value?.get(index)
        firmware?.let {
            selectedFileName = it.FileName
            mutableDialogEvents.emit(OneShot(DialogType.ConfirmUpdate))
        }
    }

    /**
     * The download uses the targetVersion left by the most recent list fetch.
     */
    fun updateFirmware(fileName: String? = null) = viewModelScope.launch {
        mutableState.postValue(ViewState.Updating)
        fileName?.let {
            selectedFileName = it
        }
        val firmwareData = try {
            firmwareDownloadRequest.downloadFirmwareData(
                connectionProvider.printerPreferences.getPrinterDetailModel().firmwareUpdateCapability.requestName,
                targetVersion,
                selectedFileName
            )
        } catch (e: FirmwareDownloadException) {
            // Both reasons show the same dialog; any other reason shows none, but the state still
            // returns to Idle.
            when (e.requestResult) {
                RequestFirmwareErrorReason.InvalidPassword -> mutableDialogEvents.emit(OneShot(DialogType.DownloadFirmwareDataError))
                RequestFirmwareErrorReason.CommunicationError -> mutableDialogEvents.emit(OneShot(DialogType.DownloadFirmwareDataError))
            }
            mutableState.postValue(ViewState.Idle)
            return@launch
        }
        firmwareUpdateAldeRoUseCase.execute(selectedFileName, firmwareData)
            .catch { throwable ->
                if (throwable is StarIO10Exception || throwable is com.starmicronics.stario.StarIOPortException) {
                    mutableDialogEvents.emit(OneShot(DialogType.SendFirmwareError))
                } else {
                    mutableDialogEvents.emit(OneShot(DialogType.AldeRoParseError))
                }
                mutableState.postValue(ViewState.Idle)
            }
            .collect {
                // Idle is posted for every status. postValue keeps only the latest pending value
                // until the main thread runs, so a Sending or Completed post in the same pass
                // replaces it. Statuses that only emit a dialog leave the screen Idle.
                mutableState.postValue(ViewState.Idle)
                when (it.status) {
                    FirmwareUpdateStatus.Sending -> {
                        mutableState.postValue(ViewState.Sending(it.sendingPercentage))
                    }
                    FirmwareUpdateStatus.StartUpdatingSuccess -> {
                        mutableDialogEvents.emit(OneShot(DialogType.StartUpdating))
                    }
                    FirmwareUpdateStatus.SendingFileSuccess -> {
                        mutableState.postValue(ViewState.Completed)
                    }
                    FirmwareUpdateStatus.StartUpdatingFailure -> {
                        mutableDialogEvents.emit(OneShot(DialogType.SendFirmwareError))
                    }
                    FirmwareUpdateStatus.InvalidParameterError -> {
                        mutableDialogEvents.emit(OneShot(DialogType.SendFirmwareError))
                    }
                    FirmwareUpdateStatus.CapacityError -> {
                        mutableDialogEvents.emit(OneShot(DialogType.SendFirmwareError))
                    }
                    else -> Unit
                }
            }
    }
}
