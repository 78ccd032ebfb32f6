/*
 * Runs the export and import of a Star Config and tells the UI what to show. Export calls the
 * export use case with an optional password and publishes either the JSON or a dialog. Import
 * gathers a JSON file and passwords one step at a time, and re-runs the import use case after each
 * new input. The three nullable import fields are shared across these calls: the import button
 * clears them, and each later send sets one of them and retries with all three. Progress goes out
 * through LiveData, while dialogs, replace requests and exported JSON go out through SharedFlows.
 */
package com.starmicronics.starquicksetuputility.viewmodel.vellaza

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.aldero.ExportStarConfigurationUseCase
import app.aldero.ImportStarConfigurationUseCase
import app.aldero.AldeRoResult
import com.starmicronics.starquicksetuputility.LoggerOperation
import com.starmicronics.starquicksetuputility.model.menu.MenuId
import com.starmicronics.starquicksetuputility.model.usecase.starconfigurationexim.ImportResult
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch
import app.log.SendLogUseCase

class StarConfigurationEximViewModel(
    private val exportStarConfigurationUseCase: ExportStarConfigurationUseCase,
    private val importStarConfigurationUseCase: ImportStarConfigurationUseCase,
    private val sendLogUseCase: SendLogUseCase
) : ViewModel() {

    /**
     * Set to Loading just before a use case is awaited and back to Ready once it returns, whatever
     * the result.
     */
    private val communicationState = MutableLiveData(
        CommunicationState.Ready
    )

    /**
     * Current communication state.
     */
    val communicationStateLive: LiveData<CommunicationState> = communicationState

    /**
     * These SharedFlows use default settings, so they have no replay and no buffer: emit suspends
     * until every current collector takes the value, and the value is dropped if no collector is
     * subscribed.
     */
    private val dialogChannel = MutableSharedFlow<DialogType>()

    /**
     * Dialog to be displayed.
     */
    val dialogFlow: SharedFlow<DialogType> = dialogChannel.asSharedFlow()

    private val replaceChannel = MutableSharedFlow<ReplaceType>()

    /**
     * Replace request to be handled.
     */
    val replaceFlow: SharedFlow<ReplaceType> = replaceChannel.asSharedFlow()

    private val exportedJsonChannel = MutableSharedFlow<String>()

    /**
     * Exported Star Config JSON.
     */
    val exportedJsonFlow: SharedFlow<String> = exportedJsonChannel.asSharedFlow()

    /**
     * TRUE if a password is required to export.
     */
    val passwordRequired: MutableLiveData<Boolean> = MutableLiveData(false)

    /**
     * Import inputs gathered across separate callbacks and read together by retryImportAldeRo;
     * onClickImportButton resets all three to null.
     */
    private var importJson: String? = null

    private var currentPassword: String? = null

    private var newPassword: String? = null

    /**
     * Export the Star Config.
     */
    fun exportAldeRo(password: String?): Job {
        return viewModelScope.launch {
            communicationState.value = CommunicationState.Loading
            val result = exportStarConfigurationUseCase(password)
            communicationState.value = CommunicationState.Ready
            // Ready is restored before emitting, so the UI has left the loading state when the
            // dialog or JSON arrives.
            when (result) {
                is AldeRoResult.Success -> exportedJsonChannel.emit(result.aldeRoJson)
                is AldeRoResult.WrongPassword -> dialogChannel.emit(DialogType.ExportWrongPassword)
                is AldeRoResult.PasswordUnchanged -> dialogChannel.emit(DialogType.ExportPasswordUnchanged)
                is AldeRoResult.Failure -> dialogChannel.emit(DialogType.ExportCommunicationError)
            }
        }
    }

    /**
     * Import the Star Config.
     */
    private fun retryImportAldeRo(): Job {
        // importJson must already be set by onSendImportJson, or the !! below throws; either
        // password may still be null.
        return viewModelScope.launch {
            communicationState.value = CommunicationState.Loading
            val result = importStarConfigurationUseCase(importJson!!, currentPassword, newPassword)
            communicationState.value = CommunicationState.Ready
            when (result) {
                ImportResult.Success -> dialogChannel.emit(DialogType.ImportSuccess)
                ImportResult.Failure -> dialogChannel.emit(DialogType.ImportCommunicationError)
                ImportResult.JsonFormatError -> dialogChannel.emit(DialogType.ImportJsonFormatError)
                ImportResult.AldeRoFormatError -> dialogChannel.emit(DialogType.ImportAldeRoFormatError)
                ImportResult.AldeRoParameterError -> dialogChannel.emit(DialogType.ImportAldeRoParameterError)
                ImportResult.AldeRoSpecifiedFileError -> dialogChannel.emit(DialogType.ImportAldeRoSpecifiedFileError)
                // An invalid password results in a password prompt; the entered value returns
                // through onSendImportCurrentPassword, which retries with the stored JSON.
                ImportResult.InvalidPassword -> dialogChannel.emit(DialogType.ImportRequirePassword)
                ImportResult.PasswordUnchanged -> dialogChannel.emit(DialogType.ImportRequireChangePassword)
                else -> {}
            }
        }
    }

    /**
     * Called when the export button is clicked.
     */
    fun onClickExportButton(): Job {
        return viewModelScope.launch {
            // passwordRequired starts as false, so this only asks for a password after something
            // sets it to true; it must never hold null.
            if (passwordRequired.value!!) dialogChannel.emit(DialogType.ExportRequirePassword)
            else exportAldeRo(null)
            // exportAldeRo runs in its own job, so this log is sent in both branches without
            // waiting for the export to finish.
            sendLogUseCase.log(MenuId.StarConfigurationExim.toLogEventName(), LoggerOperation.Export)
        }
    }

    /**
     * Called when the import button is clicked.
     */
    fun onClickImportButton(): Job {
        return viewModelScope.launch {
            // Cleared first so a new import does not reuse the file or passwords from an earlier
            // attempt.
            importJson = null
            currentPassword = null
            newPassword = null
            replaceChannel.emit(ReplaceType.ImportFileSelect)
            sendLogUseCase.log(MenuId.StarConfigurationExim.toLogEventName(), LoggerOperation.Import)
        }
    }

    /**
     * Called when the retry button is clicked.
     */
    fun onClickRetry(): Job {
        return viewModelScope.launch {
            // retryImportAldeRo starts its own coroutine, so this job finishes without waiting for
            // the import result.
            retryImportAldeRo()
        }
    }

    /**
     * Called when a JSON file is selected.
     */
    fun onSendImportJson(json: String): Job {
        return viewModelScope.launch {
            // The field is set before the retry is launched, so the new coroutine reads this JSON
            // along with any passwords stored earlier.
            importJson = json
            retryImportAldeRo()
        }
    }

    /**
     * Called when the password is entered.
     */
    fun onSendImportCurrentPassword(password: String): Job {
        return viewModelScope.launch {
            currentPassword = password
            retryImportAldeRo()
        }
    }

    /**
     * Called when a new password is entered when the password has not been changed.
     */
    fun onSendImportNewPassword(password: String): Job {
        return viewModelScope.launch {
            // The retry also sends the stored current password. For example, after an
            // InvalidPassword and then a PasswordUnchanged result, both passwords are passed
            // together.
            newPassword = password
            retryImportAldeRo()
        }
    }

    enum class CommunicationState {
        Ready, Loading
    }

    enum class DialogType {
        ExportRequirePassword,
        ExportWrongPassword,
        ExportPasswordUnchanged,
        ExportCommunicationError,
        ImportSuccess,
        ImportRequirePassword,
        ImportRequireChangePassword,
        ImportJsonFormatError,
        ImportAldeRoFormatError,
        ImportAldeRoParameterError,
        ImportAldeRoSpecifiedFileError,
        ImportCommunicationError
    }

    enum class ReplaceType {
        ImportFileSelect
    }
}
