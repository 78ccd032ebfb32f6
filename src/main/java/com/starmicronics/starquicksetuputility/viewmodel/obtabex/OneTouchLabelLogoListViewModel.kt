/*
 * Drives a screen where the user picks a logo and then a cut type for one entry of the printer's
 * one-touch label button settings. At start it mirrors the repository's logo list into logoList
 * and launches a retried reset whose job is kept in logoJob. Each user action sets Loading,
 * cancels that job if it is still running, waits two seconds, then talks to the printer. Outcomes
 * reach the UI as replaceEvents for the next step or one-shot dialogEvents for errors.
 * onDatasetSelected sets selectedLogo, which onSelectCutType later writes into the entry at
 * selectedIndex.
 */
package com.starmicronics.starquicksetuputility.viewmodel.obtabex

import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.barcode.settings.KeyCode
import app.barcode.settings.LogoDataset
import app.logo.PrinterService
import app.multifunction.domain.ObtaBexSettingsUseCase
import usecase.SetPrinterButtonSettingsUseCase
import app.util2.OneShot
import app.util2.retryIO
import com.starmicronics.starquicksetuputility.model.starconfiguration.configurations.printerbutton.OneTouchLabelCutType
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

class OneTouchLabelLogoListViewModel(
    private val logoRepository: PrinterService,
    private val getObtaBexSettingsUseCase: ObtaBexSettingsUseCase,
    private val setPrinterButtonSettingsUseCase: SetPrinterButtonSettingsUseCase
) : ViewModel(){
    enum class CommunicationState{
        //何もしてない状態
        Ready,
        //通信中
        Loading
    }
    enum class DialogType{
        Logo512,
        CommunicationError
    }

    enum class ReplaceType{
        SelectCutType,
        SelectPicture,
        ObtaBexSettings,
    }

    private val _communicationState = MutableLiveData<CommunicationState>(CommunicationState.Ready)
    val communicationState : LiveData<CommunicationState> = _communicationState

    /**
     * Replay of one with DROP_OLDEST keeps only the newest dialog for a collector that subscribes
     * late, and emit never suspends.
     */
    private val _dialogEvents = MutableSharedFlow<OneShot<DialogType>>(1, 0, BufferOverflow.DROP_OLDEST)
    val dialogEvents = _dialogEvents as SharedFlow<OneShot<DialogType>>

    /**
     * With no replay or buffer, emit waits until current collectors take the value, and an event
     * sent while nobody collects is lost.
     */
    private val _replaceEvents = MutableSharedFlow<ReplaceType>()
    val replaceEvents = _replaceEvents as SharedFlow<ReplaceType>

    private val _logoUri = MutableSharedFlow<Uri>()
    val logoUri = _logoUri as SharedFlow<Uri>

    private val _logoList = MutableLiveData<List<LogoDataset>>()
    val logoList = _logoList as LiveData<List<LogoDataset>>

    /**
     * Builds a new list on each read, and its order defines the index passed to onSelectCutType:
     * index 1 gives FullCut.
     */
    val cutTypes : List<OneTouchLabelCutType> get() = listOf(
        OneTouchLabelCutType.PartialCut,
        OneTouchLabelCutType.FullCut,
        OneTouchLabelCutType.Disabled,
        OneTouchLabelCutType.TearBar,
    )

    //ロゴとして選択されたもの
    private var _selectedLogo : KeyCode? = null
    val selectedLogo : KeyCode? get() = _selectedLogo

    //ボタンの設定からきたときのindex
    var selectedIndex = 0

    /**
     * Set by fetchLogoDataset and only read by cancelLogoJobAndDelay.
     */
    private var logoJob : Job? = null

    /**
     * The collector is launched before the fetch, so list updates caused by the reset are mirrored
     * into logoList.
     */
    init{
        setLogoDatasetFlow()
        fetchLogoDataset()
    }

    private fun fetchLogoDataset(): Job{
        return viewModelScope.launch{
            // Reads the current list size once; at 512 or more the Logo512 dialog is shown, but
            // the reset still runs.
            if (logoRepository.observeDevices().value.size >= 512){
                _dialogEvents.emit(OneShot(DialogType.Logo512))
            }

            // The reset is launched as a named child so that later actions can cancel it, and
            // coroutineScope waits for it to finish.
            coroutineScope{
                logoJob = launch{
                    retryIO(10){ logoRepository.reset() }
                }
            }
        }
    }

    private fun setLogoDatasetFlow() : Job{
        return viewModelScope.launch{
            logoRepository.observeDevices().collect{
                _logoList.value = it
            }
        }
    }

    /**
     * Returns at once if there is no reset or it has already finished; otherwise cancels it and
     * pauses 2000 ms before the caller talks to the printer.
     */
    private suspend fun cancelLogoJobAndDelay(){
        val job = logoJob
        if (job != null && job.isActive){
            job.cancel()
            delay(2000L)
        }
    }

    fun onClickAppend() : Job{
        return viewModelScope.launch {
            _communicationState.value = CommunicationState.Loading

            cancelLogoJobAndDelay()

            _communicationState.value = CommunicationState.Ready

            _replaceEvents.emit(ReplaceType.SelectPicture)
        }
    }

    fun onDatasetSelected(index: Int): Job {
        return viewModelScope.launch{
            _communicationState.value = CommunicationState.Loading

            cancelLogoJobAndDelay()

            runCatching {
                // A null list skips the block and still counts as success, while an index outside
                // the list throws and is reported as a CommunicationError.
                logoList.value?.get(index)?.let{ logoDataSet ->
                    _selectedLogo = logoDataSet.logoKeyCode
                    //送信されていなかった場合送信する
                    if (logoDataSet.bitmap == null){
                        logoRepository.sendKeyCode(logoDataSet.logoKeyCode)
                    }
                }
            }.onSuccess {
                _communicationState.value = CommunicationState.Ready
                _replaceEvents.emit(ReplaceType.SelectCutType)
            }.onFailure {
                _communicationState.value = CommunicationState.Ready
                _dialogEvents.emit(OneShot(DialogType.CommunicationError))
            }
        }
    }

    fun onSelectCutType(index: Int) : Job{
        return viewModelScope.launch{
            _communicationState.value = CommunicationState.Loading

            cancelLogoJobAndDelay()

            // Maps the index to the order of cutTypes, e.g. 0 gives PartialCut.
            val cutType = cutTypes[index]

            runCatching {
                // Takes the first settings emission and edits the entry at selectedIndex in place,
                // then writes back the whole printerButton. If oneTouchLabel is null, the
                // unchanged settings are still sent.
                val printerButton = getObtaBexSettingsUseCase.fetchSettings(false).first().printerButton
                printerButton.oneTouchLabel?.get(selectedIndex)?.apply {
                    logoKeycode = selectedLogo.toString()
                    this.cutType = cutType
                }

                setPrinterButtonSettingsUseCase.set(printerButton)
            }.onSuccess {
                _communicationState.value = CommunicationState.Ready
                _replaceEvents.emit(ReplaceType.ObtaBexSettings)
            }.onFailure {
                _communicationState.value = CommunicationState.Ready
                _dialogEvents.emit(OneShot(DialogType.CommunicationError))
            }
        }
    }

    /**
     * Forwards the picked image to whoever collects logoUri, and it is lost if no one is
     * collecting.
     */
    fun setLogoUri(uri : Uri) : Job{
        return viewModelScope.launch{
            _logoUri.emit(uri)
        }
    }
}
