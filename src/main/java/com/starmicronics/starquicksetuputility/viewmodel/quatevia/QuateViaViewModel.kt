/*
 * Holds screen state for a list of interface log entries read from a printer, and lets the user
 * clear them. A read starts at construction and again on refresh. Clearing needs a RemoveConfirm
 * dialog event and then a positive click. Each operation sets communicationState to Loading, then
 * back to Ready, and then emits at most one DialogType chosen from the outcome.
 */
package com.starmicronics.starquicksetuputility.viewmodel.quatevia

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.printer2.QuateViaSender
import app.printer2.QuateViaUseCase
import com.starmicronics.stario10.StarIO10UnknownException
import com.starmicronics.starquicksetuputility.command.PrinterInfoJsonCommand
import com.starmicronics.starquicksetuputility.model.starlogdata.StarInterfaceLogData
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch

class QuateViaViewModel(
    private val getQuateViaUseCase: QuateViaUseCase,
    private val removeQuateViaUseCase: QuateViaSender
) : ViewModel() {

    enum class CommunicationState {
        Ready,
        Loading
    }

    enum class DialogType {
        CommunicationError,
        UnexpectedError,
        RemoveConfirm,
        RemoveSuccess
    }

    private val _communicationState = MutableLiveData(CommunicationState.Ready)
    val communicationState: LiveData<CommunicationState> = _communicationState

    /**
     * With no replay, a dialog emitted while nothing collects is never delivered later.
     */
    private val _dialogType = MutableSharedFlow<DialogType>()
    val dialogType: SharedFlow<DialogType> = _dialogType

    private val _quateVia = MutableLiveData<List<StarInterfaceLogData>>()
    val quateVia: LiveData<List<StarInterfaceLogData>> = _quateVia

    /**
     * Set from currentWorkingTime of the fetched log and reset to 0 after a successful removal; it
     * is not observable, so the UI must read it again after quateVia changes.
     */
    private var _logCount: Int = 0
    val logCount: Int
        get() = _logCount

    init {
        getQuateVia()
    }

    private fun getQuateVia(): Job = viewModelScope.launch {
        // The error is held rather than thrown so Ready is restored before any dialog is emitted,
        // whatever the outcome.
        var error: Throwable? = null
        _communicationState.value = CommunicationState.Loading
        try {
            val quateVia = getQuateViaUseCase.getLog(PrinterInfoJsonCommand.LogType.IfLogData)
            _logCount = quateVia.currentWorkingTime
            _quateVia.value = quateVia.interfaceLogDataList
        } catch (e: Throwable) {
            error = e
        }
        _communicationState.value = CommunicationState.Ready

        // StarIO10UnknownException maps to UnexpectedError and any other Throwable maps to
        // CommunicationError; a successful read shows no dialog.
        when (error) {
            null -> {

            }
            is StarIO10UnknownException -> {
                _dialogType.emit(DialogType.UnexpectedError)
            }
            else -> {
                _dialogType.emit(DialogType.CommunicationError)
            }
        }
    }

    private fun removeQuateVia(): Job = viewModelScope.launch {
        var error: Throwable? = null
        _communicationState.value = CommunicationState.Loading
        try {
            removeQuateViaUseCase.sendLog(PrinterInfoJsonCommand.LogType.IfLogData)
            // Local data is cleared only once sendLog returns; on failure the previous list and
            // count stay.
            _logCount = 0
            _quateVia.value = emptyList()
        } catch (e: Throwable) {
            error = e
        }
        _communicationState.value = CommunicationState.Ready

        when (error) {
            null -> {
                _dialogType.emit(DialogType.RemoveSuccess)
            }
            is StarIO10UnknownException -> {
                _dialogType.emit(DialogType.UnexpectedError)
            }
            else -> {
                _dialogType.emit(DialogType.CommunicationError)
            }
        }
    }

    /**
     * Reuses the init read, so the same Loading, Ready and dialog handling applies.
     */
    fun refreshQuateVia() {
        getQuateVia()
    }

    /**
     * Only asks the UI to confirm; nothing is sent until onClickRemoveConfirmPositive.
     */
    fun onClickRemoveAll(): Job = viewModelScope.launch {
        _dialogType.emit(DialogType.RemoveConfirm)
    }

    /**
     * removeQuateVia launches its own job in viewModelScope, so the Job returned here completes
     * without waiting for the removal.
     */
    fun onClickRemoveConfirmPositive(): Job = viewModelScope.launch {
        removeQuateVia()
    }
}
