/*
 * Drives a screen that reads a printer's tethering LAN setting, passes a new choice on, and saves
 * the printer configuration. The UI observes communicationState and tetheringEnabled as LiveData,
 * and collects dialogEvents and replaceEvents for dialogs and screen changes.
 * fetchGalmeTiaSettings fills tetheringEnabled and three read-only flags, setGalmeTiaSettings
 * hands the chosen value to its use case, and saveGalmeTiaSettings picks the next screen from
 * tetheringEnabled, so it depends on an earlier fetch having set that value. All work runs in
 * viewModelScope, so it stops when the ViewModel is cleared.
 */
package com.starmicronics.starquicksetuputility.viewmodel.galmetia

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.garleza.SaveStarConfigurationUseCase
import app.galmetia.usecase.GetSteadyLanSettingsUseCase
import app.galmetia.usecase.GetGalmeTiaSettingsUseCase
import app.galmetia.usecase.Mcl3PrinterChecker
import app.galmetia.usecase.SetGalmeTiaSettingsUseCase
import app.usb.GetUsbSettingUseCase
import app.util2.OneShot
import com.starmicronics.starquicksetuputility.model.starconfiguration.SimpleSelection
import com.starmicronics.starquicksetuputility.model.starconfiguration.configurations.configurationinterface.UsbCFunction
import com.starmicronics.starquicksetuputility.model.usecase.printerconfiguration.StarConfigurationSaveType
import connection.ConnectionProvider
import app.galmetia.BluetoothConfiguration
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

class GalmeTiaSettingViewModel(
    private val connectionProvider: ConnectionProvider,
    private val getUsbSettingUseCase: GetUsbSettingUseCase,
    private val getGalmeTiaSettingsUseCase: GetGalmeTiaSettingsUseCase,
    private val isGalmeTiaLimitationVersionUseCase: Mcl3PrinterChecker,
    private val getSteadyLanSettingsUseCase: GetSteadyLanSettingsUseCase,
    private val setGalmeTiaSettingsUseCase: SetGalmeTiaSettingsUseCase,
    private val saveStarConfigurationUseCase: SaveStarConfigurationUseCase
) : ViewModel() {

    /**
     * These three flags are set only by fetchGalmeTiaSettings, so they read false until a fetch
     * gets that far.
     */
    var powerCommunication = false
        private set
    var galmeTiaLimitationVersion = false
        private set
    var steadyLanEnabled = false
        private set

    /**
     * Starts as Ready, so no loading indicator shows before the first fetch or save.
     */
    private val _communicationState: MutableLiveData<CommunicationState> =
        MutableLiveData(CommunicationState.Ready)
    val communicationState: LiveData<CommunicationState> get() = _communicationState

    /**
     * With replay = 1 and DROP_OLDEST, emit never suspends and only the latest dialog request is
     * kept, so a collector that subscribes later, for example after a configuration change, still
     * receives the most recent one.
     */
    private val dialogRequests =
        MutableSharedFlow<OneShot<DialogType>>(
            replay = 1,
            extraBufferCapacity = 0,
            onBufferOverflow = BufferOverflow.DROP_OLDEST
        )
    val dialogEvents: SharedFlow<OneShot<DialogType>> = dialogRequests.asSharedFlow()

    /**
     * Buffered the same way as dialogRequests, so a screen change emitted before the UI starts
     * collecting, such as the one from init, is still delivered.
     */
    private val replaceRequests =
        MutableSharedFlow<OneShot<ReplaceType>>(
            replay = 1,
            extraBufferCapacity = 0,
            onBufferOverflow = BufferOverflow.DROP_OLDEST
        )
    val replaceEvents: SharedFlow<OneShot<ReplaceType>> = replaceRequests.asSharedFlow()

    private val _tetheringEnabled = MutableLiveData(false)
    val tetheringEnabled: LiveData<Boolean> get() = _tetheringEnabled

    /**
     * Requests printer selection as soon as the ViewModel is created, before any fetch.
     */
    init {
        selectPrinter()
    }

    private fun selectPrinter() = viewModelScope.launch {
        replaceRequests.emit(OneShot(ReplaceType.SelectPrinter))
    }

    /**
     * プリンターのテザリングLAN設定を取得
     */
    fun fetchGalmeTiaSettings() = viewModelScope.launch {
        // A model with no galmeTiaVersion gets the NotSupport dialog and returns before the state
        // becomes Loading, so nothing is read from the printer.
        if (connectionProvider.printerPreferences.printerModel.networkCapability.galmeTiaVersion == null) {
            // このプリンターはテザリングLANをサポートしない
            dialogRequests.emit(OneShot(DialogType.NotSupport))
            return@launch
        }
        _communicationState.value = CommunicationState.Loading
        try {
            // USB通信 Power & Communication が選択されているか
            val usbSetting = getUsbSettingUseCase()
            powerCommunication = usbSetting.selectedUsbCFunction != UsbCFunction.PowerCommunication
            // テザリングLAN制限バージョンか判定
            galmeTiaLimitationVersion = isGalmeTiaLimitationVersionUseCase.isMcl3()
            // Loading ends after the USB and model checks, so the Steady LAN and tethering reads
            // below run while the state already shows Ready.
            _communicationState.value = CommunicationState.Ready

            // Steady LAN 設定
            val steadyLan = getSteadyLanSettingsUseCase(false).first()
            // Only the first emission is read, and a null result counts as not enabled.
            steadyLanEnabled = steadyLan?.control == SimpleSelection.Enabled

            // テザリングLAN 設定読み取り
            getGalmeTiaSettingsUseCase(false).collect { setting ->
                when (setting?.selection()) {
                    SimpleSelection.Enabled -> _tetheringEnabled.value = true
                    SimpleSelection.Disabled -> _tetheringEnabled.value = false
                    else -> {
                        _tetheringEnabled.value = false
                        // Not supported
                        dialogRequests.emit(OneShot(DialogType.NotSupport))
                    }
                }
            }

        } catch (e: Exception) {
            _communicationState.value = CommunicationState.Ready
            // Communication Error
            dialogRequests.emit(OneShot(DialogType.FetchCommunicationError))
        }
    }

    /**
     * 確認ダイアログを表示
     */
    fun onClickApply() = viewModelScope.launch {
        dialogRequests.emit(OneShot(DialogType.Confirm))
    }

    /**
     * 設定アプリのテザリング画面を表示
     */
    fun onClickOpenSettingApp() = viewModelScope.launch {
        replaceRequests.emit(OneShot(ReplaceType.SettingAppTethering))
    }

    /**
     * テザリング設定完了
     */
    fun onClickTetheringSettingDone() = viewModelScope.launch {
        dialogRequests.emit(OneShot(DialogType.SuccessToastLan))
        // LANプリンター選択画面へ遷移する
        replaceRequests.emit(OneShot(ReplaceType.SelectLanPrinter))
    }

    /**
     * 保存処理
     */
    fun saveGalmeTiaSettings() = viewModelScope.launch {
        try {
            _communicationState.value = CommunicationState.Loading
            saveStarConfigurationUseCase.save(StarConfigurationSaveType.Configuration)
            // Waits a fixed 40000 ms, which is 40 seconds, after the save call before returning to
            // Ready and moving on.
            delay(40000)
            _communicationState.value = CommunicationState.Ready
            // If tethering is enabled, the UI is sent to the tethering setup screen; otherwise the
            // USB success toast is emitted before the switch to USB printer selection, so the
            // dialog request is queued first.
            if (tetheringEnabled.value!!) {
                replaceRequests.emit(OneShot(ReplaceType.TetheringSetting))
            } else {
                dialogRequests.emit(OneShot(DialogType.SuccessToastUsb))
                replaceRequests.emit(OneShot(ReplaceType.SelectUsbPrinter))
            }
        } catch (e: Exception) {
            _communicationState.value = CommunicationState.Ready
            // Communication Error
            dialogRequests.emit(OneShot(DialogType.SaveCommunicationError))
        }
    }

    /**
     * Sends only the chosen value to the printer through the use case; _tetheringEnabled is left
     * unchanged, so the branch in saveGalmeTiaSettings still uses the last fetched value.
     */
    fun setGalmeTiaSettings(isEnabled: Boolean) = viewModelScope.launch {
        val value = if (isEnabled) SimpleSelection.Enabled else SimpleSelection.Disabled
        setGalmeTiaSettingsUseCase(BluetoothConfiguration(value))
    }

    enum class DialogType {
        SuccessToastUsb,
        SuccessToastLan,
        Confirm,
        FetchCommunicationError,
        SaveCommunicationError,
        NotSupport
    }

    enum class ReplaceType {
        SelectPrinter,
        SelectUsbPrinter,
        SelectLanPrinter,
        TetheringSetting,
        SettingAppTethering
    }

    enum class CommunicationState {
        Ready,
        Loading
    }
}
