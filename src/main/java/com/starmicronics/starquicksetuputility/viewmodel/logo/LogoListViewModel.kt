/*
 * Backs the logo list screen with LiveData state and one-shot events. From construction, four
 * flows from the injected PrinterService are collected into LiveData: the dataset list and the
 * total, used and free capacities. Button callbacks run suspend work in viewModelScope. Each long
 * operation sets communicationState to Loading, awaits cancelCommunication, and then sets Ready
 * again. Outcomes go out as DialogType and ReplaceType events on SharedFlows with no replay, so an
 * event emitted while nothing collects is dropped.
 */
package com.starmicronics.starquicksetuputility.viewmodel.logo

import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch
import app.barcode.settings.KeyCode
import app.barcode.settings.LogoDataset
import app.print.PrintCommandListUseCase
import app.logo.PrinterService
import setting.GetSupportLogoSettingUseCase

/**
 * ロゴ一覧画面のViewModel
 */
class LogoListViewModel(
    private val logoRepository: PrinterService,
    private val printAllLogoUseCase: PrintCommandListUseCase,
    private val getSupportLogoSettingUseCase: GetSupportLogoSettingUseCase
) : ViewModel() {
    /**
     * Loading is set at the start of each long-running callback, and Ready is set again on both
     * the success and the failure paths.
     */
    enum class CommunicationState {
        Ready,
        Loading
    }

    /**
     * Logo512 and FetchLogoDatasetFailure come from fetchLogoDataset. Success and the two error
     * values come from printAllLogo and removeAllLogo. The two confirm values only ask the user;
     * printing or clearing starts only when printAllLogo or removeAllLogo is called.
     */
    enum class DialogType {
        Success,
        Logo512,
        FetchLogoDatasetFailure,
        AllPrintConfirm,
        AllPrintError,
        AllClearConfirm,
        AllClearError
    }

    /**
     * LogoSelected comes from onDatasetSelected, AppendLogo from the logoUri setter, and
     * SelectPicture from onClickAppend.
     */
    enum class ReplaceType {
        LogoSelected,
        AppendLogo,
        SelectPicture
    }

    /**
     * ダイアログ表示イベント
     */
    private val _dialogEvents = MutableSharedFlow<DialogType>()
    val dialogEvents: SharedFlow<DialogType> = _dialogEvents

    /**
     * ロゴ選択・追加イベント
     */
    private val _replaceEvents = MutableSharedFlow<ReplaceType>()
    val replaceEvents: SharedFlow<ReplaceType> = _replaceEvents

    /**
     * 通信状態
     */
    private val _communicationState = MutableLiveData(CommunicationState.Ready)
    val communicationState: LiveData<CommunicationState> = _communicationState

    /**
     * ロゴデータセットリスト
     */
    private val _logoDatasets = MutableLiveData<List<LogoDataset>>()
    val logoDatasets: LiveData<List<LogoDataset>> = _logoDatasets

    /**
     * 総容量
     */
    private val _totalCapacity = MutableLiveData(0)
    val totalCapacity: LiveData<Int> = _totalCapacity

    /**
     * 空き容量
     */
    private val _freeCapacity = MutableLiveData(0)
    val freeCapacity: LiveData<Int> = _freeCapacity

    /**
     * 使用容量
     */
    private val _usedCapacity = MutableLiveData(0)
    val usedCapacity: LiveData<Int> = _usedCapacity

    /**
     * ロゴ設定がサポートされているか
     */
    private val _enabled = MutableLiveData(false)
    val enabled: LiveData<Boolean> = _enabled

    /**
     * 選択されたロゴ画像のUri
     * 設定すると追加イベントを通知します。
     */
    var logoUri: Uri? = null
        set(value) {
            // The field is written inside the coroutine just before the AppendLogo emit, so the
            // new Uri is in place when collectors react to the event.
            viewModelScope.launch {
                field = value
                _replaceEvents.emit(ReplaceType.AppendLogo)
            }
        }

    /**
     * ユーザーが選択したロゴの情報
     */
    private var _selectedLogo: KeyCode? = null
    val selectedLogo: KeyCode?
        get() = _selectedLogo

    /**
     * Holds the reset() job launched by fetchLogoDataset, which cancelCommunication waits on.
     */
    private var logoJob: Job? = null

    /**
     * The Jobs returned here are discarded, so these collectors stop only when viewModelScope is
     * cleared.
     */
    init {
        // Flowを受け取る
        setLogoDatasetFlow()
        setTotalCapacityFlow()
        setUsedCapacityFlow()
        setFreeCapacityFlow()
    }

    /**
     * 通信に時間がかかる操作をキャンセルする。
     */
    private suspend fun cancelCommunication() {
        logoRepository.connect()
        // Polls every 200 ms until the reset job is no longer active. The loop does not cancel the
        // job itself. A null logoJob ends the loop at once, because null == true is false.
        while (logoJob?.isActive == true) {
            delay(200L)
        }
    }

    /**
     * 便利関数
     * 空き容量のFlowを受け取ります。
     * @return Job
     */
    private fun setFreeCapacityFlow(): Job {
        // Each value from observeWarningCodes is written directly to freeCapacity on
        // viewModelScope's main dispatcher, replacing the previous value.
        return viewModelScope.launch {
            logoRepository.observeWarningCodes().collect {
                _freeCapacity.value = it
            }
        }
    }

    /**
     * 便利関数
     * ロゴデータセットのFlowを受け取ります。
     * @return Job
     */
    private fun setLogoDatasetFlow(): Job {
        return viewModelScope.launch {
            // Each emitted list replaces the whole dataset list; fetchLogoDataset and the
            // selection and print callbacks read it back later.
            logoRepository.observeDevices().collect {
                _logoDatasets.value = it
            }
        }
    }

    /**
     * 便利関数
     * 総容量のFlowを受け取ります。
     * @return Job
     */
    private fun setTotalCapacityFlow(): Job {
        return viewModelScope.launch {
            // Values from observeStatusCodes become the total capacity.
            logoRepository.observeStatusCodes().collect {
                _totalCapacity.value = it
            }
        }
    }

    /**
     * 便利関数
     * 使用容量のFlowを受け取ります。
     * @return Job
     */
    private fun setUsedCapacityFlow(): Job {
        return viewModelScope.launch {
            // Values from observeErrorCodes become the used capacity.
            logoRepository.observeErrorCodes().collect {
                _usedCapacity.value = it
            }
        }
    }

    /**
     * ロゴデータセットを取得します。
     * @return Job
     */
    fun fetchLogoDataset(): Job {
        return viewModelScope.launch {
            _communicationState.value = CommunicationState.Loading
            val result: Result<Any>
            cancelCommunication()
            var getSupportLogoSetting = false
            // Any Throwable from the use case or from the three repository calls makes the result
            // a failure. _enabled keeps whatever was set before the throw.
            result = runCatching {
                getSupportLogoSetting = getSupportLogoSettingUseCase().isEnabled
                _enabled.value = getSupportLogoSetting
                logoRepository.stopPrinting()
                logoRepository.startPrinting()
                logoRepository.disconnect()
            }

            if (result.isSuccess) {
                _communicationState.value = CommunicationState.Ready
                // Reads the list last written by the observeDevices collector. For example, 512
                // entries emit Logo512, while 511 do not.
                val logoDatasets = _logoDatasets.value
                if (512 <= logoDatasets!!.size) {
                    // 登録数が512以上の場合はダイアログを表示
                    _dialogEvents.emit(DialogType.Logo512)
                }

                if (getSupportLogoSetting) {
                    try {
                        // coroutineScope returns only after reset() finishes, and rethrows its
                        // exception so it is printed here. Ready has already been set by this
                        // point, so other callbacks issued during the reset wait in
                        // cancelCommunication.
                        coroutineScope {
                            logoJob = launch { logoRepository.reset() }
                        }
                    } catch (e: Exception) {
                        // エラーの処理
                        e.printStackTrace()
                    }
                }
            } else {
                // ロゴ読込みエラーダイアログ開く
                _communicationState.value = CommunicationState.Ready
                _dialogEvents.emit(DialogType.FetchLogoDatasetFailure)
            }
        }
    }

    /**
     * 全印刷ボタン押下のコールバック
     * 全印刷を確認するダイアログを表示します。
     * @return Job
     */
    fun onClickAllPrint(): Job {
        // Only asks for confirmation; the printing itself happens in printAllLogo.
        return viewModelScope.launch {
            _dialogEvents.emit(DialogType.AllPrintConfirm)
        }
    }

    /**
     * 追加ボタン押下のコールバック
     * 画面遷移を行うイベントを通知します。
     * @return Job
     */
    fun onClickAppend(): Job {
        return viewModelScope.launch {
            // Loading stays shown while any pending reset is awaited, and only then is
            // SelectPicture emitted.
            _communicationState.value = CommunicationState.Loading
            cancelCommunication()
            _communicationState.value = CommunicationState.Ready
            _replaceEvents.emit(ReplaceType.SelectPicture)
        }
    }

    /**
     * 更新ボタン押下のコールバック
     * LogoListViewModelのfetchLogoDatasetを呼び出します。
     * @return Job
     */
    fun onClickReloadIcon(): Job {
        return viewModelScope.launch {
            // fetchLogoDataset starts its own coroutine in viewModelScope, so the Job returned
            // here completes without waiting for the reload.
            fetchLogoDataset()
        }
    }

    /**
     * 全消去ボタン押下のコールバック
     * 全消去を確認するダイアログを表示します。
     * @return Job
     */
    fun onClickRemoveAll(): Job {
        return viewModelScope.launch {
            _dialogEvents.emit(DialogType.AllClearConfirm)
        }
    }

    /**
     * ユーザーがデータセットをクリックしたときに呼び出されます。
     * @param index 選択したデータセットのインデックス
     * @return Job
     */
    fun onDatasetSelected(index: Int): Job {
        return viewModelScope.launch {
            _communicationState.value = CommunicationState.Loading
            cancelCommunication()
            // The index refers to the current dataset list and must lie within its bounds. The key
            // is stored before LogoSelected is emitted, so collectors read the new selectedLogo.
            val logoDatasets = this@LogoListViewModel.logoDatasets.value
            setSelectedLogo(logoDatasets!![index].logoKeyCode)
            _communicationState.value = CommunicationState.Ready
            _replaceEvents.emit(ReplaceType.LogoSelected)
        }
    }

    /**
     * 登録されている全ロゴを印刷します。
     * @return Job
     */
    fun printAllLogo(): Job {
        return viewModelScope.launch {
            _communicationState.value = CommunicationState.Loading
            cancelCommunication()
            try {
                try {
                    // Key codes keep the list's order, for example datasets [A, B] give
                    // [A.logoKeyCode, B.logoKeyCode]. Any Exception from the use case turns
                    // Success into AllPrintError.
                    val keyCodes = logoDatasets.value!!.map { it.logoKeyCode }.toMutableList()
                    printAllLogoUseCase(keyCodes)
                    _dialogEvents.emit(DialogType.Success)
                } catch (e: Exception) {
                    _dialogEvents.emit(DialogType.AllPrintError)
                }
            } finally {
                // Runs on success, on a caught error and on cancellation, so the screen never
                // stays in Loading after this callback.
                _communicationState.value = CommunicationState.Ready
            }
        }
    }

    /**
     * 全ロゴを消去します。
     * @return Job
     */
    fun removeAllLogo(): Job {
        return viewModelScope.launch {
            _communicationState.value = CommunicationState.Loading
            cancelCommunication()
            try {
                try {
                    // Success is emitted only if scanDevices returns without throwing; any
                    // Exception emits AllClearError instead.
                    logoRepository.scanDevices()
                    _dialogEvents.emit(DialogType.Success)
                } catch (e: Exception) {
                    _dialogEvents.emit(DialogType.AllClearError)
                }
            } finally {
                _communicationState.value = CommunicationState.Ready
            }
        }
    }

    /**
     * ユーザーが選択したロゴを設定します。
     *
     * @param keyCode 設定するロゴのキーコード
     */
    fun setSelectedLogo(keyCode: KeyCode?) {
        // Plain assignment with no event. onDatasetSelected pairs it with a LogoSelected emit.
        _selectedLogo = keyCode
    }
}
