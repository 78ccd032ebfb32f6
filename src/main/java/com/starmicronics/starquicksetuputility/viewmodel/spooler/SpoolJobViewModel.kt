/*
 * Loads the spooler's job list when the view model is created and publishes it to the screen as
 * LiveData, along with a loading flag. The use case's flow is collected in viewModelScope, and
 * every list it emits clears the loading flag. A failure ends the collection, resets the flag and
 * sends one dialog event, chosen by the exception type. A selected job is held separately and is
 * cleared when the screen goes back, which also sends a Pop navigation event.
 */
package com.starmicronics.starquicksetuputility.viewmodel.spooler

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.starmicronics.stario10.StarIO10InvalidOperationException
import com.starmicronics.stario10.StarIO10UnknownException
import com.starmicronics.stario10.StarSpoolJobStatus
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch
import app.spooler2.SpoolJobListUseCase

class SpoolJobViewModel(private val getSpoolJobListUseCase: SpoolJobListUseCase) : ViewModel() {

    enum class CommunicationState { Ready, Loading }
    enum class DialogType { IsDisabled, CommunicationError, UnexpectedError }
    enum class ReplaceType { Pop }

    private val communicationStateSource = MutableLiveData(CommunicationState.Ready)
    val communicationState: LiveData<CommunicationState> = communicationStateSource

    /**
     * No replay is set, so a dialog event emitted while nothing collects it is never delivered to
     * collectors that subscribe later.
     */
    private val dialogTypeSource = MutableSharedFlow<DialogType>()
    val dialogTypes: SharedFlow<DialogType> = dialogTypeSource

    private val replaceTypeSource = MutableSharedFlow<ReplaceType>()
    val replaceTypes: SharedFlow<ReplaceType> = replaceTypeSource

    private val spoolJobListSource = MutableLiveData<List<StarSpoolJobStatus>>()
    val spoolJobList: LiveData<List<StarSpoolJobStatus>> = spoolJobListSource

    private val spoolJobSource = MutableLiveData<StarSpoolJobStatus?>()
    val spoolJob: LiveData<StarSpoolJobStatus?> = spoolJobSource

    init {
        setSpoolJobFlow()
    }

    private fun setSpoolJobFlow() = viewModelScope.launch {
        // Loading stays set until the first list arrives or the flow fails.
        communicationStateSource.value = CommunicationState.Loading
        runCatching {
            // コルーチンのキャンセルの対策を行っておりません。各自の実装に従い対応してください。
            getSpoolJobListUseCase.getSpoolJobList()
                .collect { list ->
                    communicationStateSource.value = CommunicationState.Ready
                    // Each emitted list replaces the previous one whole.
                    spoolJobListSource.value = list
                }
        }.onFailure { throwable ->
            communicationStateSource.value = CommunicationState.Ready
            // An invalid-operation error maps to IsDisabled, an unknown error to UnexpectedError,
            // and any other throwable to CommunicationError.
            when (throwable) {
                is StarIO10InvalidOperationException -> {
                    // The spooler is disabled.
                    dialogTypeSource.emit(DialogType.IsDisabled)
                }
                is StarIO10UnknownException -> {
                    dialogTypeSource.emit(DialogType.UnexpectedError)
                }
                else -> {
                    dialogTypeSource.emit(DialogType.CommunicationError)
                }
            }
        }
    }

    /**
     * viewModelScope runs on the main dispatcher, so the value can be set directly rather than
     * posted.
     */
    fun onSelectSpoolJob(spoolJob: StarSpoolJobStatus) = viewModelScope.launch {
        spoolJobSource.value = spoolJob
    }

    fun onPopBackStack() = viewModelScope.launch {
        // The selection is cleared before Pop is emitted, so collectors that react to Pop already
        // find spoolJob null.
        spoolJobSource.value = null
        replaceTypeSource.emit(ReplaceType.Pop)
    }
}
