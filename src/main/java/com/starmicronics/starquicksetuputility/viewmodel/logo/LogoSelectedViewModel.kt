/*
 * Holds the state of a screen for one printer logo picked by key code. It keeps the latest logo
 * list from the repository and shows the matching logo, downloading its image first if it has
 * none, and it can print or remove that logo. Loading state, the selected logo, the cut choices
 * and the copies text are LiveData, while one-shot dialogs and navigation are sent through shared
 * flows. Print and remove set Loading before they call the printer and Ready afterwards, on both
 * success and failure.
 */
package com.starmicronics.starquicksetuputility.viewmodel.logo

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.barcode.settings.KeyCode
import app.barcode.settings.LogoDataset
import app.logo.PrinterService
import app.log.SendLogUseCase
import app.print.PrintKeyCodeUseCase
import app.printer3.CommandBuilder2.CutMode
import com.starmicronics.starquicksetuputility.LoggerOperation
import com.starmicronics.starquicksetuputility.model.menu.MenuId
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch

class LogoSelectedViewModel(
    private val logoRepository: PrinterService,
    private val printMultipleLogosUseCase: PrintKeyCodeUseCase,
    private val sendLogUseCase: SendLogUseCase,
) : ViewModel() {

    // dialog event
    private val dialogChannel = MutableSharedFlow<DialogType>()
    /**
     * The flow has no replay, so a dialog event emitted while nothing collects is lost, and a
     * later collector never sees it.
     */
    val dialogFlow = dialogChannel as SharedFlow<DialogType>

    enum class DialogType {
        Success,
        SelectedLogoPrintError,
        SelectedLogoRemoveConfirm,
        SelectedLogoRemoveError,
    }

    // replace event
    private val replaceChannel = MutableSharedFlow<ReplaceType>()
    val replaceFlow = replaceChannel as SharedFlow<ReplaceType>

    enum class ReplaceType {
        Pop,
    }

    // observe printer logo dataset
    private var logos = listOf<LogoDataset>()

    init {

        observeLogoDataset()

    }

    /**
     * Collects for the ViewModel's lifetime, and each emission replaces the whole list.
     */
    private fun observeLogoDataset() = viewModelScope.launch {
        logoRepository.observeDevices()
            .collect {
                logos = it
            }
    }

    // Loading
    private val communicationState = MutableLiveData(
        CommunicationState.Ready
    )
    val communicationStateFlow = communicationState as LiveData<CommunicationState>

    enum class CommunicationState {
        Ready,
        Loading,
    }

    // selected logo
    private val selectedLogoState = MutableLiveData<LogoDataset?>(
        null
    )
    val selectedLogoFlow = selectedLogoState as LiveData<LogoDataset?>

    //  屑カットの種類
    enum class CutType(val cutPaperAction: CutMode?) {
        No(null),
        Partial(CutMode.PartialCutWithFeed),
        Full(CutMode.FullCutWithFeed),
    }

    // カットの種類 真ん中
    private val middleCutState = MutableLiveData(
        CutType.Partial
    )
    val middleCutFlow = middleCutState as LiveData<CutType>

    // カットの種類 終わり
    private val endCutState = MutableLiveData(
        CutType.Partial
    )
    val endCutFlow = endCutState as LiveData<CutType>

    // 部数 text
    val copiesText = MutableLiveData(
        "1"
    )

    // **************************************************
    // Event
    // *************************************************

    fun setSelectedLogo(keyCode: KeyCode) = viewModelScope.launch {
        // Uses the first logo with a matching key code; if none matches, the selection stays
        // unchanged.
        val logo = logos.find {
            it.logoKeyCode == keyCode
        } ?: return@launch

        if (logo.bitmap != null) {
            // 画像ダウンロード済み
            selectedLogoState.value = logo
        } else {
            // 画像未ダウンロード
            communicationState.value = CommunicationState.Loading
            // Any failure here is swallowed. The result is taken from the logo list again below,
            // which the observer may have replaced with one holding the downloaded bitmap.
            try {
                logoRepository.sendKeyCode(keyCode)
            } catch (e: Exception) {
                // ignored; the logo is looked up again below
            } finally {
                communicationState.value = CommunicationState.Ready
            }
            // The result can be null if the logo is no longer in the list, or a logo still without
            // a bitmap if nothing new arrived.
            selectedLogoState.value = logos.find {
                it.logoKeyCode == keyCode
            }
        }
    }

    fun onCutInTheMiddleSelected(cutType: CutType) = viewModelScope.launch {
        middleCutState.value = cutType
    }

    fun onEndCuttingSelected(cutType: CutType) = viewModelScope.launch {
        endCutState.value = cutType
    }

    fun onClickDeleteIcon() = viewModelScope.launch {
        dialogChannel.emit(
            DialogType.SelectedLogoRemoveConfirm
        )
    }

    fun removeSelectedLogo() = viewModelScope.launch {
        communicationState.value = CommunicationState.Loading
        try {
            // With no selected logo, !! throws here; the catch below reports it as a remove error.
            val selectedLogo = selectedLogoFlow.value!!
            logoRepository.sendKey(selectedLogo.logoKeyCode)
            communicationState.value = CommunicationState.Ready
            // Success is emitted before Pop, so the dialog event goes out before the request to
            // leave the screen.
            dialogChannel.emit(
                DialogType.Success
            )
            replaceChannel.emit(
                ReplaceType.Pop
            )
        } catch (e: Exception) {
            communicationState.value = CommunicationState.Ready
            dialogChannel.emit(
                DialogType.SelectedLogoRemoveError
            )
        }
    }

    fun printSelectedLogos() = viewModelScope.launch {
        communicationState.value = CommunicationState.Loading
        try {
            val selectedLogo = selectedLogoFlow.value!!
            // For example, "3" gives three copies. A value of null throws and is reported as a
            // print error.
            val copies = copiesText.value!!.toInt()
            val middleCutPaperAction = middleCutState.value!!.cutPaperAction
            val endCutPaperAction = endCutState.value!!.cutPaperAction
            printMultipleLogosUseCase(
                keyCode = selectedLogo.logoKeyCode,
                numberOfPrinting = copies,
                endCutting = endCutPaperAction,
                cutInTheMiddle = middleCutPaperAction,
            )
            communicationState.value = CommunicationState.Ready
            dialogChannel.emit(
                DialogType.Success,
            )
        } catch (e: Exception) {
            communicationState.value = CommunicationState.Ready
            dialogChannel.emit(
                DialogType.SelectedLogoPrintError
            )
        }
        // Runs after either branch, so the log entry is sent whether printing succeeded or failed.
        sendLogUseCase.log(
            menuId = MenuId.LogoSettings.toLogEventName(),
            operation = LoggerOperation.LogoSelectedPrint,
        )
    }
}
