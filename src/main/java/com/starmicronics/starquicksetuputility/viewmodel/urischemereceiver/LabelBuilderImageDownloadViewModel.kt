/*
 * Decodes a code through LabelCodeDecoder and reports the result to the UI:
 * downloadLabelBuilderImage sets state to Loading, awaits decodeLabel, resets state to Ready, then
 * sends a decoded bitmap and file name on images and any other outcome, thrown exceptions
 * included, on events. Neither flow replays, so collectors must be active before the call.
 */
package com.starmicronics.starquicksetuputility.viewmodel.urischemereceiver

import android.graphics.Bitmap
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.starmicronics.starquicksetuputility.model.net.ImageResult
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch
import label.decoder.LabelCodeDecoder

class LabelBuilderImageDownloadViewModel(

    private val getLabelBuilderImageUseCase: LabelCodeDecoder,

    ) : ViewModel() {

    /**
     * Only UnexpectedError carries data, the code copied from ImageResult.UnexpectedError.
     */
    sealed class DownloadState() {

        object Unauthorized : DownloadState()

        object NotFound : DownloadState()

        object Failure : DownloadState()

        object Retry : DownloadState()

        data class UnexpectedError(val code: Int) : DownloadState()

    }

    enum class CommunicationState {
        Ready,
        Loading,
    }

    private val mutableState = MutableLiveData<CommunicationState>(CommunicationState.Ready)
    val state: LiveData<CommunicationState> = mutableState

    /**
     * With no replay or buffer, emit suspends until current collectors take the value, and a value
     * emitted with no collector is lost; images behaves the same.
     */
    private val mutableEvents = MutableSharedFlow<DownloadState>()
    val events: SharedFlow<DownloadState> = mutableEvents.asSharedFlow()

    private val mutableImages = MutableSharedFlow<Pair<Bitmap, String>>()
    val images: SharedFlow<Pair<Bitmap, String>> = mutableImages.asSharedFlow()

    /**
     * Downloads the Label Builder image for [code]. The image is published through [images],
     * any other outcome through [events].
     *
     * @param code The code identifying the image.
     */
    fun downloadLabelBuilderImage(code: String): Job = viewModelScope.launch {
        try {
            // LiveData.value must be set on the main thread, and viewModelScope dispatches on
            // Dispatchers.Main.immediate.
            mutableState.value = CommunicationState.Loading

            val x = getLabelBuilderImageUseCase.decodeLabel(code)

            // Reset before emitting, so observers see Ready even while an emit is suspended.
            mutableState.value = CommunicationState.Ready

            // Each ImageResult leads to exactly one emission; for example, UnexpectedError with
            // code 500 becomes DownloadState.UnexpectedError(500).
            when (x) {
                ImageResult.Cancelled -> {
                    mutableEvents.emit(DownloadState.Retry)
                }
                ImageResult.Idle -> {
                    mutableEvents.emit(DownloadState.Unauthorized)
                }
                ImageResult.Loading -> {
                    mutableEvents.emit(DownloadState.NotFound)
                }
                is ImageResult.Success -> {
                    mutableImages.emit(Pair(x.bitmap, x.fileName))
                }
                is ImageResult.UnexpectedError -> {
                    mutableEvents.emit(DownloadState.UnexpectedError(x.code))
                }
            }
        } catch (e: Exception) {
            // Reached when decodeLabel or an emit throws; the reset keeps the UI from staying in
            // Loading.
            mutableState.value = CommunicationState.Ready
            mutableEvents.emit(DownloadState.Failure)
        }
    }
}
