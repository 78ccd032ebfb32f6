/*
 * Runs a step-by-step printer media setup wizard. The user picks a media type and a sensor type,
 * the setting is written to the printer, the code checks the cover and runs a test print, and on a
 * paper separator error it loops back through sensor position and sensitivity adjustment. Screen
 * changes go to the UI as OneShot ReplaceType events and errors as OneShot DialogType events, each
 * on its own replay-1 shared flow. LiveData carries the loading state, the current selections and
 * a (current step, total steps) pair. adjustStatus records how far the adjustment loop has gone
 * and decides where the next separator error leads.
 */
package com.starmicronics.starquicksetuputility.viewmodel.mediatype

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.starmicronics.stario10.StarIO10Exception
import com.starmicronics.starquicksetuputility.LoggerOperation
import com.starmicronics.starquicksetuputility.model.entities.SensorType
import com.starmicronics.starquicksetuputility.model.menu.MenuId
import com.starmicronics.starquicksetuputility.model.starconfiguration.configurations.printercontrol.PrinterControlMediaType
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch
import app.log.SendLogUseCase
import app.galsario.mediatype.AdjustSensorSensitivityUseCase
import app.galsario.mediatype.DetectCoverCloseNoPaperPresentUseCase
import app.galsario.mediatype.GetMediaTypeItemUseCase
import app.galsario.mediatype.MediaTypeItem
import app.galsario.mediatype.SendStatusCodeUseCase
import app.galsario.mediatype.SetMediaTypeUseCase
import app.print.PrintMediaTypeTestUseCase
import kotlinx.coroutines.flow.first
import app.util2.OneShot

/**
 * setInitializeStatusUseCase is a SendStatusCodeUseCase; every call in this class sends status
 * code 1 and ignores any failure.
 */
internal class SelectMediaTypeViewModel(
    private val getMediaTypeItemUseCase: GetMediaTypeItemUseCase,
    private val setMediaTypeUseCase: SetMediaTypeUseCase,
    private val detectCoverCloseNoPaperPresentUseCase: DetectCoverCloseNoPaperPresentUseCase,
    private val printMediaTypeTestUseCase: PrintMediaTypeTestUseCase,
    private val adjustSensorSensitivityUseCase: AdjustSensorSensitivityUseCase,
    private val setInitializeStatusUseCase: SendStatusCodeUseCase,
    private val sendLogUseCase: SendLogUseCase,
    ) : ViewModel() {

    /**
     * Loading is set around printer and cloud calls; each error path here returns it to Ready.
     */
    enum class CommunicationState {
        Ready,
        Loading,
    }

    /**
     * Pop is emitted by the back button, Terminate by the complete and skip buttons, and Complete
     * after a successful test print or status send.
     */
    enum class ReplaceType {
        SelectNoneBm,
        SelectGapBm,
        SetPaperGuide,
        SetRoll,
        AdjustSensorPosition,
        AdjustSensorSensitivity,
        CloseCover,
        TestPrint,
        CheckPrintout,
        Complete,
        Pop,
        Terminate,
    }

    enum class DialogType {
        CommunicationError,
        ContactSupport,
    }

    /**
     * None is the start; CheckedPosition is set once the setting is written, ReCheckedPosition
     * after the user redoes the position, and CheckedSensitivity when sensitivity adjustment
     * begins.
     */
    enum class AdjustSensorStatus {
        None,
        CheckedPosition,
        ReCheckedPosition,
        CheckedSensitivity,
    }

    private val communicationState = MutableLiveData(CommunicationState.Ready)
    internal val communicationStateLiveData: LiveData<CommunicationState> = communicationState

    /**
     * With replay 1, no extra buffer and DROP_OLDEST, emit never suspends: a newer dialog
     * displaces one not yet taken, and the latest is replayed to a new collector.
     */
    private val dialogs =
        MutableSharedFlow<OneShot<DialogType>>(
            1,
            0,
            BufferOverflow.DROP_OLDEST,
        )
    internal val dialogsFlow: SharedFlow<OneShot<DialogType>> = dialogs

    /**
     * Same buffering as dialogs, so a screen change emitted before the UI collects is still
     * delivered, but only the newest one.
     */
    private val replaces =
        MutableSharedFlow<OneShot<ReplaceType>>(
            1,
            0,
            BufferOverflow.DROP_OLDEST,
        )
    internal val replacesFlow: SharedFlow<OneShot<ReplaceType>> = replaces

    /**
     * Starts at 1 and changes only through setCurrentStep.
     */
    private val currentStep = MutableLiveData<Int>(1)
    /**
     * Holds (current step, total steps) and is rebuilt from currentStep and sensorType.
     */
    private val stepState = MediatorLiveData<Pair<Int, Int>>()
    private val mediaType = MutableLiveData<PrinterControlMediaType?>(null)
    internal val mediaTypeLiveData: LiveData<PrinterControlMediaType?> = mediaType
    private val sensorType = MutableLiveData(SensorType.None)
    internal val sensorTypeLiveData: LiveData<SensorType> = sensorType
    private val mediaTypeItem = MutableLiveData(MediaTypeItem(PrinterControlMediaType.LinerlessLabel, SensorType.None))
    internal val mediaTypeItemLiveData: LiveData<MediaTypeItem> = mediaTypeItem
    internal val stepStateLiveData get() = stepState
    internal var adjustStatus = AdjustSensorStatus.None
        private set

    /**
     * setMediaTypeItem runs in its own coroutine. stepState gets a value before its sources are
     * added, so the !! in both observers finds a pair. Example: sensorType Gap and step 3 give (3,
     * 7).
     */
    init {
        setMediaTypeItem()
        stepState.value = Pair(1, 6)
        // Total is 6 steps when no sensor is used and 7 for any other sensor type.
        stepState.addSource(sensorType) { type ->
            stepState.value = stepState.value!!.copy(second = if (type == SensorType.None) 6 else 7)
        }
        stepState.addSource(currentStep) { step ->
            stepState.value = stepState.value!!.copy(first = step)
        }
    }

    /**
     * Emits the sensitivity screen first, then marks CheckedSensitivity, so a separator error in
     * the following test print ends at ContactSupport rather than looping. Only StarIO10Exception
     * is caught here.
     */
    internal fun adjustSensorSensitivity() {
        viewModelScope.launch {
            replaces.emit(OneShot(ReplaceType.AdjustSensorSensitivity))

            adjustStatus = AdjustSensorStatus.CheckedSensitivity

            try {
                sensorType.value!!
                    .let { adjustSensorSensitivityUseCase(it) }
                    .let {
                        // A result of 0 from the adjustment goes to support. Any other value goes
                        // on to a test print.
                        if (it != 0) {
                            printTestPage()
                        } else {
                            dialogs.emit(OneShot(DialogType.ContactSupport))
                        }
                    }
            } catch (e: StarIO10Exception) {
                dialogs.emit(OneShot(DialogType.CommunicationError))
            }
        }
    }

    /**
     * Returns the launched Job. Because the flag is compared with == true, a null
     * paperSeparatorError counts as no error and leads to the test print. Any Exception becomes a
     * CommunicationError dialog.
     */
    internal fun detectCoverClose() =
        viewModelScope.launch {
            replaces.emit(OneShot(ReplaceType.CloseCover))
            try {
                detectCoverCloseNoPaperPresentUseCase()
                    .let { status ->
                        if (status.detail.paperSeparatorError == true) {
                            // Paper separator error: the sensor has to be adjusted
                            when (adjustStatus) {
                                // A separator error after the user has redone the position moves
                                // to sensitivity adjustment. At any other status it returns to the
                                // position screen.
                                AdjustSensorStatus.ReCheckedPosition -> adjustSensorSensitivity()
                                else -> replaces.emit(OneShot(ReplaceType.AdjustSensorPosition))
                            }
                        } else {
                            printTestPage()
                        }
                    }
            } catch (e: Exception) {
                dialogs.emit(OneShot(DialogType.CommunicationError))
            }
        }

    fun onClickBackButton() =
        viewModelScope.launch {
            replaces.emit(OneShot(ReplaceType.Pop))
        }

    fun onClickComplete() =
        viewModelScope.launch {
            replaces.emit(OneShot(ReplaceType.Terminate))
        }

    /**
     * Example: Receipt gives SensorType.None and 6 steps, while DieCutLabel falls into else,
     * giving Gap and 7 steps.
     */
    fun onClickMediaTypeCard(type: PrinterControlMediaType) =
        viewModelScope.launch {
            this@SelectMediaTypeViewModel.mediaType.value = type
            sensorType.value =
                when (type) {
                    PrinterControlMediaType.LinerlessLabel,
                    PrinterControlMediaType.ContinuousLabel,
                    PrinterControlMediaType.Receipt,
                    -> SensorType.None
                    else -> SensorType.Gap
                }
        }

    /**
     * mediaType starts null and is filled by onClickMediaTypeCard. The 500 ms delay runs before
     * Ready is restored and cover detection starts. Unlike onClickNextFromSetRoll, only
     * StarIO10Exception is caught.
     */
    fun onClickNextFromAdjustSensorPosition() =
        viewModelScope.launch {
            try {
                communicationState.value = CommunicationState.Loading
                setMediaTypeUseCase(mediaType.value!!, sensorType.value!!)
                delay(500)
                communicationState.value = CommunicationState.Ready

                adjustStatus = AdjustSensorStatus.CheckedPosition
                detectCoverClose()
            } catch (e: StarIO10Exception) {
                communicationState.value = CommunicationState.Ready
                dialogs.emit(OneShot(DialogType.CommunicationError))
            }
        }

    /**
     * Does not write the setting again. It only marks ReCheckedPosition so the next separator
     * error leads to sensitivity adjustment.
     */
    fun onClickNextFromReAdjustSensorPosition() =
        viewModelScope.launch {
            adjustStatus = AdjustSensorStatus.ReCheckedPosition
            detectCoverClose()
        }

    fun onClickNextFromSelectMediaType() =
        viewModelScope.launch {
            // Only die-cut labels go on to the gap / black mark selection
            if (mediaType.value == PrinterControlMediaType.DieCutLabel) {
                replaces.emit(OneShot(ReplaceType.SelectGapBm))
            } else {
                replaces.emit(OneShot(ReplaceType.SelectNoneBm))
            }
        }

    fun onClickNextFromSelectSensorType() =
        viewModelScope.launch {
            replaces.emit(OneShot(ReplaceType.SetPaperGuide))
        }

    fun onClickNextFromSetPaperGuide() =
        viewModelScope.launch {
            replaces.emit(OneShot(ReplaceType.SetRoll))
        }

    /**
     * Gap and BlackMark lead to the manual position step. With None the setting is written right
     * away and the position step is skipped. A null or other value does nothing.
     */
    fun onClickNextFromSetRoll() =
        viewModelScope.launch {
            when (sensorType.value) {
                SensorType.BlackMark,
                SensorType.Gap,
                -> {
                    replaces.emit(OneShot(ReplaceType.AdjustSensorPosition))
                }
                SensorType.None -> {
                    try {
                        communicationState.value = CommunicationState.Loading
                        setMediaTypeUseCase(mediaType.value!!, sensorType.value!!)
                        delay(500)
                        communicationState.value = CommunicationState.Ready

                        // Marked as checked so a later separator error sends the user to the
                        // position screen rather than to sensitivity adjustment.
                        adjustStatus = AdjustSensorStatus.CheckedPosition
                        detectCoverClose()
                    } catch (e: Exception) {
                        communicationState.value = CommunicationState.Ready
                        dialogs.emit(OneShot(DialogType.CommunicationError))
                    }
                }
                else -> {
                    /* ignore */
                }
            }
        }

    /**
     * After a first failed printout the user tries sensitivity adjustment. After a second, the
     * support dialog is shown.
     */
    fun onClickPrintTestFailureFirst() =
        viewModelScope.launch {
            adjustSensorSensitivity()
        }

    fun onClickPrintTestFailureSecond() =
        viewModelScope.launch {
            dialogs.emit(OneShot(DialogType.ContactSupport))
        }

    /**
     * Complete is emitted even if sending the status code fails.
     */
    fun onClickPrintTestSuccess() =
        viewModelScope.launch {
            communicationState.value = CommunicationState.Loading
            try {
                setInitializeStatusUseCase.sendStatusCode(1)
            } catch (e: Exception) {
                // A failure to send the status is ignored
            }
            communicationState.value = CommunicationState.Ready

            replaces.emit(OneShot(ReplaceType.Complete))
        }

    fun onClickSensorType(type: SensorType) =
        viewModelScope.launch {
            this@SelectMediaTypeViewModel.sensorType.value = type
        }

    /**
     * The skip log is sent after Terminate is emitted, and sendLog is outside any try block.
     */
    fun onClickSkipButton() =
        viewModelScope.launch {
            communicationState.value = CommunicationState.Loading
            try {
                setInitializeStatusUseCase.sendStatusCode(1)
            } catch (e: Exception) {
                // A failure to send the status is ignored
            }
            communicationState.value = CommunicationState.Ready
            replaces.emit(OneShot(ReplaceType.Terminate))
            sendLogUseCase.sendLog(MenuId.MediaSettings.toLogEventName(), LoggerOperation.Skip)
        }

    /**
     * printMediaTypeTest runs as a separate coroutine, so this Job finishes before the print does.
     */
    internal fun printTestPage() =
        viewModelScope.launch {
            replaces.emit(OneShot(ReplaceType.TestPrint))
            printMediaTypeTest()
        }

    internal fun setCurrentStep(step: Int) =
        viewModelScope.launch {
            this@SelectMediaTypeViewModel.currentStep.value = step
        }

    /**
     * The cloud flow is read for its first value only, and that value is discarded. The local flow
     * is then collected into mediaTypeItem for as long as it emits, with Ready already restored.
     * On error the dialog is emitted before Ready.
     */
    internal fun setMediaTypeItem() =
        viewModelScope.launch {
            try {
                communicationState.value = CommunicationState.Loading
                getMediaTypeItemUseCase(fromCloud = true).first()
                communicationState.value = CommunicationState.Ready
                getMediaTypeItemUseCase(fromCloud = false)
                    .collect(StatusCollector())
            } catch (e: Exception) {
                dialogs.emit(OneShot(DialogType.CommunicationError))
                communicationState.value = CommunicationState.Ready
            }
        }

    /**
     * The separator-error branch picks its target from adjustStatus. CheckedPosition leads to the
     * position screen, ReCheckedPosition to sensitivity adjustment and CheckedSensitivity to
     * ContactSupport. Any other failed print leads to a CommunicationError dialog.
     */
    private fun printMediaTypeTest() =
        viewModelScope.launch {
            try {
                val result = printMediaTypeTestUseCase(sensorType.value!!)

                if (!result.isPrintSuccess) {
                    val printStatus = result.status.detail
                    // return@launch ends the coroutine, so the success handling below runs only
                    // when isPrintSuccess is true.
                    return@launch if (printStatus.paperSeparatorError == true) {
                        when {
                            adjustStatus == AdjustSensorStatus.ReCheckedPosition ->  adjustSensorSensitivity()
                            adjustStatus == AdjustSensorStatus.CheckedSensitivity ->  dialogs.emit(OneShot(DialogType.ContactSupport))
                            else -> replaces.emit(OneShot(ReplaceType.AdjustSensorPosition))
                        }
                    } else {
                        dialogs.emit(OneShot(DialogType.CommunicationError))
                    }
                }

                // With a sensor, the user confirms the printout on the CheckPrintout screen.
                // Without one, status code 1 is sent and the wizard goes straight to Complete.
                if (sensorType.value != SensorType.None) {
                    replaces.emit(OneShot(ReplaceType.CheckPrintout))
                } else {
                    communicationState.value = CommunicationState.Loading
                    try {
                        setInitializeStatusUseCase.sendStatusCode(1)
                    } catch (e: Exception) {
                        // A failure to send the status is ignored
                    }
                    communicationState.value = CommunicationState.Ready
                    replaces.emit(OneShot(ReplaceType.Complete))
                }
            } catch (e: Exception) {
                dialogs.emit(OneShot(DialogType.CommunicationError))
            }
        }

    /**
     * An inner class so it can write each emitted item into the view model's mediaTypeItem.
     */
    private inner class StatusCollector: FlowCollector<MediaTypeItem> {
        override suspend fun emit(value: MediaTypeItem) {
            mediaTypeItem.value = value
        }
    }
}
