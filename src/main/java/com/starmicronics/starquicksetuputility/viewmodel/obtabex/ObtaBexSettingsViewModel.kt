/*
 * Backs a settings screen for a printer button's ObtaBex mode and its one-touch labels. Settings
 * are loaded from a use-case flow into buttonSettings, and edits change the held printerButton
 * object in place before handing it to the setter use case. Applying takes two steps: onClickApply
 * only emits Confirm, and applySettings does the actual save. Loading state is exposed as
 * LiveData, while dialogs and label selections are sent as one-shot shared-flow events.
 */
package com.starmicronics.starquicksetuputility.viewmodel.obtabex

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.starmicronics.starquicksetuputility.R
import com.starmicronics.starquicksetuputility.model.starconfiguration.configurations.printerbutton.ObtaBex
import com.starmicronics.starquicksetuputility.model.starconfiguration.configurations.printerbutton.OneTouchLabelCutType
import com.starmicronics.starquicksetuputility.model.usecase.printerconfiguration.StarConfigurationSaveType
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch
import app.multifunction.domain.ObtaBexSettings
import app.multifunction.domain.ObtaBexSettingsUseCase
import obtabex.SetPrinterButtonSettingsUseCase
import app.garleza.SaveStarConfigurationUseCase
import kotlinx.coroutines.flow.first

class ObtaBexSettingsViewModel(
    private val getObtaBexSettingsUseCase: ObtaBexSettingsUseCase,
    private val setPrinterButtonSettingsUseCase: SetPrinterButtonSettingsUseCase,
    private val saveStarConfigurationUseCase: SaveStarConfigurationUseCase,
) : ViewModel() {

    enum class DialogType {
        Success,
        Confirm,
        CommunicationError,
        ApplyError,
    }

    enum class CommunicationState {
        Ready,
        Loading,
    }

    /**
     * Starts as Ready. Every path that sets Loading puts it back to Ready before emitting a dialog
     * event.
     */
    private val communicationStateMutable = MutableLiveData(
        CommunicationState.Ready
    )

    val communicationState: LiveData<CommunicationState> = communicationStateMutable

    /**
     * This flow has no replay or buffer, so an event emitted while nothing is collecting is
     * dropped.
     */
    private val dialogEventsMutable = MutableSharedFlow<DialogType>()
    val dialogEvents: SharedFlow<DialogType> = dialogEventsMutable

    private val labelIndexEventsMutable = MutableSharedFlow<Int>()
    val selectedLabelIndex: SharedFlow<Int> = labelIndexEventsMutable

    private val buttonSettingsMutable = MutableLiveData<ObtaBexSettings>()
    val buttonSettings: LiveData<ObtaBexSettings> = buttonSettingsMutable

    /**
     * Loading starts as soon as the view model is created.
     */
    init {
        setButtonSettingsFlow()
    }

    // Loads the settings once while showing the loading state, then keeps collecting updates.
    fun setButtonSettingsFlow() = viewModelScope.launch {
        communicationStateMutable.value = CommunicationState.Loading

        runCatching {
            // The value from this fetch is discarded. The screen stays in Loading until this fetch
            // yields one value, and the shown settings come from the collect below.
            getObtaBexSettingsUseCase.fetchSettings(true).first()
            communicationStateMutable.value = CommunicationState.Ready
            // The collect suspends for the life of the flow, so a failure in either fetch, even
            // after loading, ends in a CommunicationError dialog.
            getObtaBexSettingsUseCase.fetchSettings(false).collect { settings ->
                buttonSettingsMutable.value = settings
            }
        }.onFailure {
            communicationStateMutable.value = CommunicationState.Ready
            dialogEventsMutable.emit(DialogType.CommunicationError)
        }
    }

    fun applySettings() = viewModelScope.launch {
        communicationStateMutable.value = CommunicationState.Loading
        runCatching {
            saveStarConfigurationUseCase.save(StarConfigurationSaveType.Configuration)
        }.onSuccess {
            communicationStateMutable.value = CommunicationState.Ready
            dialogEventsMutable.emit(DialogType.Success)
        }.onFailure {
            communicationStateMutable.value = CommunicationState.Ready
            dialogEventsMutable.emit(DialogType.ApplyError)
        }
    }

    fun onClickApply() = viewModelScope.launch {
        dialogEventsMutable.emit(DialogType.Confirm)
    }

    fun onDeleteOneTouchLabel(label: Int) = viewModelScope.launch {
        // Does nothing while settings are not yet loaded. A label with no entry is skipped.
        buttonSettingsMutable.value?.run {
            printerButton.oneTouchLabel?.get(label)?.logoKeycode = "none"
            printerButton.oneTouchLabel?.get(label)?.cutType = OneTouchLabelCutType.Disabled
            setPrinterButtonSettingsUseCase(printerButton)
        }
    }

    fun onRadioButtonChecked(obtaBex: ObtaBex) = viewModelScope.launch {
        buttonSettingsMutable.value?.run {
            printerButton.obtaBex = obtaBex
            setPrinterButtonSettingsUseCase(printerButton)
        }
    }

    fun onSelectOneTouchLabel(label: Int) = viewModelScope.launch {
        labelIndexEventsMutable.emit(label)
    }

    /**
     * Returns three string resource ids, building a new list on each read.
     */
    val oneTouchLabelNames: List<Int>
        get() = listOf(
            R.string.ObtaBex_OneTouchLabel_ButtonName_1,
            R.string.ObtaBex_OneTouchLabel_ButtonName_2,
            R.string.ObtaBex_OneTouchLabel_ButtonName_3
        )
}
