/*
 * Holds a printer's USB settings for editing, reads them when created and writes either the edited
 * copy or the factory defaults back. Each read or write sets the communication state to Loading
 * around the use-case call and back to Ready afterwards, on failure as well. Outcomes go out as
 * one-shot dialog or screen-replace events. The apply and factory-default buttons only ask for
 * confirmation, and the UI must then call writeSetting or writeDefaultSetting. Setters replace the
 * held UsbSetting with an edited copy.
 */
package com.starmicronics.starquicksetuputility.viewmodel.usb

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.galmetia.usecase.GetGalmeTiaSettingsUseCase
import app.usb.GetUsbSettingUseCase
import app.usb.SetUsbSettingDefaultUseCase
import app.usb.SetUsbSettingUseCase
import app.usb.UsbSetting
import com.starmicronics.starquicksetuputility.model.starconfiguration.SimpleSelection
import com.starmicronics.starquicksetuputility.model.starconfiguration.configurations.configurationinterface.UsbCFunction
import com.starmicronics.starquicksetuputility.model.usecase.usb.UsbSettingResult
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.launch
import usb.MultipleUsbPortException

class UsbSettingViewModel(
    private val getUsbSettingUseCase: GetUsbSettingUseCase,
    private val getGalmeTiaSettingsUseCase: GetGalmeTiaSettingsUseCase,
    private val setUsbSettingUseCase: SetUsbSettingUseCase,
    private val setUsbSettingDefaultUseCase: SetUsbSettingDefaultUseCase,
) : ViewModel() {
    /**
     * Ready/Loading flag the UI observes while a read or write is running.
     */
    private val _communicationState = MutableLiveData(CommunicationState.Ready)
    val communicationStateView: LiveData<CommunicationState> = _communicationState

    /**
     * Default MutableSharedFlow has no replay, so an event emitted while nothing collects is
     * dropped and is not shown to a later collector.
     */
    private val _dialogEvents = MutableSharedFlow<DialogType>()
    val dialogEventsView: SharedFlow<DialogType> = _dialogEvents

    private val _replaceEvents = MutableSharedFlow<ReplaceType>()
    val replaceEventsView: SharedFlow<ReplaceType> = _replaceEvents

    /**
     * Starts from a default UsbSetting so the non-null assertions in the setters hold even before
     * the first read completes.
     */
    private var _usbSettingState = MutableLiveData(UsbSetting())
    val usbSettingStateView: LiveData<UsbSetting> = _usbSettingState

    private var _serialNumberValid = MutableLiveData(true)
    val serialNumberValidView: LiveData<Boolean> = _serialNumberValid

    init {
        readSetting()
    }

    /**
     * The GalmeTia check runs after Ready is set but inside the same try, so a failure there is
     * also reported as ReadError.
     */
    private fun readSetting() = viewModelScope.launch {
        try {
            _communicationState.value = CommunicationState.Loading

            val result = getUsbSettingUseCase()
            _usbSettingState.value = result

            _communicationState.value = CommunicationState.Ready

            // Only the first emitted value is used; an empty flow gives null, which skips the
            // dialog.
            val galmeTiaResult = getGalmeTiaSettingsUseCase(false).firstOrNull()
            if (galmeTiaResult?.galmeTia == SimpleSelection.Enabled) {
                _dialogEvents.emit(DialogType.IsGalmeTiaEnabled)
            }
        } catch (e: Exception) {
            _communicationState.value = CommunicationState.Ready
            _dialogEvents.emit(DialogType.ReadError)
        }
    }

    /**
     * Starts readSetting's own coroutine without waiting for it to finish.
     */
    fun onClickReload() = viewModelScope.launch {
        readSetting()
    }

    fun setSerialNumber(serialNumber: String) = viewModelScope.launch {
        _usbSettingState.value = _usbSettingState.value!!.copy(serialNumber = serialNumber)
        // An empty serial number is treated as valid
        _serialNumberValid.value = if (serialNumber.isNotEmpty()) {
            // serialNumberDigits comes from the state just copied, which keeps the earlier digit
            // list unchanged.
            _usbSettingState.value!!.serialNumberDigits.contains(serialNumber.length)
        } else true
    }

    fun setSerialNumberEnabled(enabled: Boolean) = viewModelScope.launch {
        _usbSettingState.value = _usbSettingState.value!!.copy(isSerialNumberEnabled = enabled)
    }

    fun setSelectedUsbCFunction(usbCFunction: UsbCFunction) = viewModelScope.launch {
        val beforeUsbCFunction = _usbSettingState.value!!.selectedUsbCFunction
        // Skipping an unchanged selection avoids notifying observers with an identical value.
        if (beforeUsbCFunction != usbCFunction) {
            _usbSettingState.value = _usbSettingState.value!!.copy(selectedUsbCFunction = usbCFunction)
        }
    }

    fun writeDefaultSetting() = viewModelScope.launch {
        try {
            _communicationState.value = CommunicationState.Loading

            val result = setUsbSettingDefaultUseCase.setUsbSettingDefault()

            _communicationState.value = CommunicationState.Ready


            // NeedReselectReload sends the user back to printer selection; other results open a
            // dialog; any value not listed here emits nothing.
            when(result) {
                UsbSettingResult.NeedReselectReload -> {
                    _replaceEvents.emit(ReplaceType.SelectPrinter)
                }
                UsbSettingResult.NeedReload -> {
                    _dialogEvents.emit(DialogType.SuccessReload)
                }
                UsbSettingResult.NeedReset -> {
                    _dialogEvents.emit(DialogType.NeedReset)
                }
                UsbSettingResult.NoNeed -> {
                    _dialogEvents.emit(DialogType.SuccessNoReload)
                }
                else -> {}
            }
        } catch (e: MultipleUsbPortException) {
            _communicationState.value = CommunicationState.Ready
            _dialogEvents.emit(DialogType.DetectMultipleUsbWriteDefaultError)
        } catch (e: Exception) {
            _communicationState.value = CommunicationState.Ready
            _dialogEvents.emit(DialogType.WriteDefaultError)
        }
    }

    fun writeSetting() = viewModelScope.launch {
        try {
            _communicationState.value = CommunicationState.Loading

            // Writes the whole setting currently held, as built up by the setters.
            val result = setUsbSettingUseCase.setUsbSetting(_usbSettingState.value!!)

            _communicationState.value = CommunicationState.Ready

            // Same result mapping as the default write, so both paths lead the UI to identical
            // follow-up steps.
            when(result) {
                UsbSettingResult.NeedReselectReload -> {
                    _replaceEvents.emit(ReplaceType.SelectPrinter)
                }
                UsbSettingResult.NeedReload -> {
                    _dialogEvents.emit(DialogType.SuccessReload)
                }
                UsbSettingResult.NeedReset -> {
                    _dialogEvents.emit(DialogType.NeedReset)
                }
                UsbSettingResult.NoNeed -> {
                    _dialogEvents.emit(DialogType.SuccessNoReload)
                }
                else -> {}
            }
        } catch (e: MultipleUsbPortException) {
            _communicationState.value = CommunicationState.Ready
            _dialogEvents.emit(DialogType.DetectMultipleUsbWriteError)
        } catch (e: Exception) {
            _communicationState.value = CommunicationState.Ready
            _dialogEvents.emit(DialogType.WriteError)
        }
    }

    /**
     * Only asks for confirmation; nothing is written until the UI calls writeSetting.
     */
    fun onClickApplyButton() = viewModelScope.launch {
        _dialogEvents.emit(DialogType.ConfirmWrite)
    }

    fun onClickFactoryDefaultButton() = viewModelScope.launch {
        _dialogEvents.emit(DialogType.ConfirmDefault)
    }

    enum class CommunicationState {
        Ready, Loading
    }

    /**
     * Each value names a dialog the UI shows in response to an event from dialogEventsView.
     */
    enum class DialogType {
        ConfirmWrite, ConfirmDefault, SuccessReload, SuccessNoReload, NeedReset, ReadError, WriteError, WriteDefaultError, DetectMultipleUsbWriteError, DetectMultipleUsbWriteDefaultError, IsGalmeTiaEnabled
    }

    enum class ReplaceType {
        SelectPrinter, Pop
    }


}
