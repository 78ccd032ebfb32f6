package com.starmicronics.starquicksetuputility.viewmodel.maintenancenotification

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import device.command.MaintenanceCommands
import com.starmicronics.starquicksetuputility.LoggerOperation
import com.starmicronics.starquicksetuputility.communication.Communication
import com.starmicronics.starquicksetuputility.model.entities.MaintenanceNotificationType
import com.starmicronics.starquicksetuputility.model.menu.MenuId
import connection.ConnectionProvider
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch
import app.log.SendLogUseCase
import app.util2.sendWaitQuickResponseAndAwait

class MaintenanceNotificationViewModel(
    private val connectionProvider: ConnectionProvider,
    private val sendLogUseCase: SendLogUseCase
) : ViewModel() {

    enum class CommunicationState {
        Ready,
        Loading,
    }

    enum class DialogType {
        Success,
        Failure
    }

    enum class ReplaceType {
        Pop
    }

    /**
     * Read when Apply is clicked; it selects both the command bytes and the log event name.
     */
    var notificationType = MaintenanceNotificationType.Cleaning

    private val mutableCommunicationState = MutableLiveData(CommunicationState.Ready)
    val communicationState: LiveData<CommunicationState> = mutableCommunicationState

    private val replyEvents = MutableSharedFlow<ReplaceType>()
    val replyEventsFlow: SharedFlow<ReplaceType> = replyEvents

    /**
     * No replay or buffer: if no collector is active when emit runs, the dialog event is dropped;
     * with a collector, emit waits until it is taken.
     */
    private val dialogEvents = MutableSharedFlow<DialogType>()
    val dialogEventsFlow: SharedFlow<DialogType> = dialogEvents

    val sending = MutableLiveData<Boolean>(false)

    fun onClickApplyButton() = viewModelScope.launch {
        mutableCommunicationState.value = CommunicationState.Loading

        val bytes = MaintenanceCommands.maintenanceCommand(notificationType = notificationType)
        try {
            Communication.sendWaitQuickResponseAndAwait(connectionProvider.communicationSettings, bytes)

            dialogEvents.emit(DialogType.Success)
        } catch (e: Exception) {
            dialogEvents.emit(DialogType.Failure)
        }

        // Reached on both paths because the catch above handles every Exception, so Loading always
        // ends after the dialog event is emitted.
        mutableCommunicationState.value = CommunicationState.Ready

        // Runs after success and failure alike, so ApplyYes is logged for the chosen type whether
        // or not the printer answered.
        when (notificationType) {
            MaintenanceNotificationType.Cleaning -> {
                sendLogUseCase.execute(MenuId.Cleaning.toLogEventName(), LoggerOperation.ApplyYes)
            }
            MaintenanceNotificationType.Replacing -> {
                sendLogUseCase.execute(MenuId.Replacing.toLogEventName(), LoggerOperation.ApplyYes)
            }
        }
    }
}
