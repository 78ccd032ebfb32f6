/*
 * Drives a printer configuration list screen. On creation it runs the customizer use case, then
 * collects the item list flow, filters and renames each emission using the customized item list,
 * and publishes the result to LiveData. It also derives selected indices from the unfiltered
 * items. Remote operations set communicationState to Loading and restore Ready on both success and
 * failure. One-shot outcomes and click events go out through the actions SharedFlow, while
 * selectedItem carries tapped rows.
 */
package com.starmicronics.starquicksetuputility.viewmodel.advancedsettings

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import app.aldero.items.StarConfigurationItem
import app.aldero.items.StarConfigurationStringItem
import app.aldero.items.StarConfigurationNumberItem
import app.aldero.items.StarConfigurationSelectableItem

import app.garleza.SaveStarConfigurationUseCase
import app.garleza.SetStarConfigurationCustomizerUseCase
import app.garleza.SetStarConfigurationDefaultUseCase
import app.garleza.StarConfigurationItemListUseCase

import com.starmicronics.starquicksetuputility.model.starconfiguration.SelectType
import com.starmicronics.starquicksetuputility.model.usecase.printerconfiguration.StarConfigurationSaveType

import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow

import aldero.validation.PrinterConfigProvider

class StarConfigurationListViewModel(
    private val getStarConfigurationItemListUseCase: StarConfigurationItemListUseCase,
    private val setStarConfigurationCustomizerUseCase: SetStarConfigurationCustomizerUseCase,
    private val setStarConfigurationDefaultUseCase: SetStarConfigurationDefaultUseCase,
    private val saveStarConfigurationUseCase: SaveStarConfigurationUseCase,
    private val starConfigurationModel: PrinterConfigProvider
) : ViewModel() {

    /**
     * One-shot events for the screen; HasRecommend carries the display name returned by the
     * customizer use case.
     */
    sealed class ListAction {
        object ConfigLoadFailed : ListAction()
        object ReadFailed : ListAction()
        object ApplyFailed : ListAction()
        object FactoryDefaultFailed : ListAction()
        object ApplyCompleted : ListAction()
        object ApplyClicked : ListAction()
        object FactoryDefaultClicked : ListAction()
        data class HasRecommend(val displayName: String) : ListAction()
    }

    /**
     * Every remote operation below sets Loading first and sets Ready again in both its success and
     * catch paths.
     */
    enum class CommunicationState {
        Ready,
        Loading
    }

    /**
     * With default MutableSharedFlow settings there is no replay, so an event emitted while nobody
     * is collecting is dropped rather than queued.
     */
    private val mutableActions = MutableSharedFlow<ListAction>()
    val actions: SharedFlow<ListAction> = mutableActions

    private val mutableSelectedItem = MutableSharedFlow<StarConfigurationItem>()
    val selectedItem: SharedFlow<StarConfigurationItem> = mutableSelectedItem

    private val mutableCommunicationState = MutableLiveData(CommunicationState.Ready)
    val communicationState: LiveData<CommunicationState> = mutableCommunicationState

    /**
     * Starts as an empty list, so observers always receive a non-null value before loading
     * finishes.
     */
    private val mutableConfigItems = MutableLiveData(emptyList<StarConfigurationItem>())
    val configItems: LiveData<List<StarConfigurationItem>> = mutableConfigItems

    private val mutableSelectedIndices = MutableLiveData(emptyList<Int>())
    val selectedIndices: LiveData<List<Int>> = mutableSelectedIndices

    /**
     * Loading begins as soon as the ViewModel is created, with no call needed from the screen.
     */
    init {
        setStarConfigurationFlow()
    }

    /**
     * Ready is restored right after the customizer returns and before collecting, because the item
     * collection keeps running for as long as the upstream flow emits.
     */
    private fun setStarConfigurationFlow() = viewModelScope.launch {

        mutableCommunicationState.value = CommunicationState.Loading
        try {
            val starRemoteConfigurationModel =
                setStarConfigurationCustomizerUseCase.invoke()
            mutableCommunicationState.value = CommunicationState.Ready

            // A recommendation is reported once per load, before any items are published.
            if (starRemoteConfigurationModel.hasRecommend) {
                val action = ListAction.HasRecommend(starRemoteConfigurationModel.displayName)
                mutableActions.emit(action)
            }

            // Each emission recomputes both configItems and selectedIndices, so later emissions
            // replace what the screen shows.
            getStarConfigurationItemListUseCase
                .loadItems(false)
                .collect { items: List<StarConfigurationItem> ->

                    // Customized items, when present, decide visibility and may override display names
                    mutableConfigItems.value = items
                        .filter { model ->
                            if (starRemoteConfigurationModel.customizedItemList.isNotEmpty()) {
                                // For example, with a customized list of A visible and B hidden,
                                // items A, B and C reduce to A alone; C is dropped because it has
                                // no customized entry. When the customized list is empty, each
                                // item's own isVisible decides instead.
                                starRemoteConfigurationModel.customizedItemList.any {
                                    it.key == model.key && it.isVisible
                                }
                            } else {
                                model.isVisible
                            }
                        }
                        .map { model ->
                            if (starRemoteConfigurationModel.customizedItemList.isNotEmpty()) {
                                // If several customized entries share a key, the first one's
                                // display name is used.
                                val displayName = starRemoteConfigurationModel.customizedItemList.firstOrNull {
                                    it.key == model.key
                                }?.customizedDisplayName

                                if (displayName != null) {
                                    // The concrete item type is chosen from the key's selectType,
                                    // and copy returns a new item with only customizedDisplayName
                                    // changed.
                                    when (model.key.selectType) {
                                        SelectType.Selection -> {
                                            (model as StarConfigurationSelectableItem).copy(
                                                customizedDisplayName = displayName
                                            )
                                        }

                                        SelectType.InputString -> {
                                            (model as StarConfigurationStringItem).copy(
                                                customizedDisplayName = displayName
                                            )
                                        }

                                        SelectType.InputNumber -> {
                                            (model as StarConfigurationNumberItem).copy(
                                                customizedDisplayName = displayName
                                            )
                                        }
                                    }
                                } else {
                                    model
                                }
                            } else {
                                model
                            }
                        }

                    // Indices are computed from the full emitted list, not the filtered list
                    // assigned just above.
                    mutableSelectedIndices.value = starConfigurationModel.toSelectedIndices(items)
                }

        } catch (e: Exception) {
            // Any exception from the customizer call or from the collection, including the
            // filtering and mapping, ends up here.
            mutableCommunicationState.value = CommunicationState.Ready
            mutableActions.emit(ListAction.ConfigLoadFailed)
        }
    }

    /**
     * Defaults are set first, then saved as a Configuration, then the customizer is re-run. A
     * failure at any step skips the rest and reports FactoryDefaultFailed.
     */
    fun applyFactoryDefault() = viewModelScope.launch {
        mutableCommunicationState.value = CommunicationState.Loading

        try {
            setStarConfigurationDefaultUseCase.setDefault()
            saveStarConfigurationUseCase.save(StarConfigurationSaveType.Configuration)
            // The returned model is ignored here, so this path emits no HasRecommend event and
            // does not update configItems.
            setStarConfigurationCustomizerUseCase.invoke()
            mutableCommunicationState.value = CommunicationState.Ready
            mutableActions.emit(ListAction.ApplyCompleted)
        } catch (e: Exception) {
            mutableCommunicationState.value = CommunicationState.Ready
            mutableActions.emit(ListAction.FactoryDefaultFailed)
        }
    }

    /**
     * Only saves; it does not re-read the configuration or refresh the item list.
     */
    fun applyStarConfiguration() = viewModelScope.launch {
        mutableCommunicationState.value = CommunicationState.Loading

        try {
            saveStarConfigurationUseCase.save(StarConfigurationSaveType.Configuration)
            mutableCommunicationState.value = CommunicationState.Ready
            mutableActions.emit(ListAction.ApplyCompleted)
        } catch (e: Exception) {
            mutableCommunicationState.value = CommunicationState.Ready
            mutableActions.emit(ListAction.ApplyFailed)
        }
    }

    /**
     * Only emits the click event; it does not call applyStarConfiguration.
     */
    fun onClickApplyButton() = viewModelScope.launch {
        mutableActions.emit(ListAction.ApplyClicked)
    }

    fun onClickFactoryDefault() = viewModelScope.launch {
        mutableActions.emit(ListAction.FactoryDefaultClicked)
    }

    /**
     * Restarts the whole load, including a new collection of the item list flow.
     */
    fun onClickInitialRetryButton() = viewModelScope.launch {
        setStarConfigurationFlow()
    }

    /**
     * Re-reads only the customizer result; the displayed items come solely from the item list
     * flow.
     */
    fun onClickReloadButton() = viewModelScope.launch {
        readStarConfiguration()
    }

    /**
     * The index refers to the filtered list in configItems, not the raw items, and must lie within
     * its bounds.
     */
    fun onSelectAldeRoItem(index: Int) = viewModelScope.launch {
        mutableConfigItems.value?.let {
            val model = it[index]
            mutableSelectedItem.emit(model)
        }
    }

    /**
     * Shares its first half with setStarConfigurationFlow but does not load items, and it reports
     * failure as ReadFailed instead of ConfigLoadFailed.
     */
    fun readStarConfiguration() = viewModelScope.launch {
        mutableCommunicationState.value = CommunicationState.Loading
        try {
            val starRemoteConfigurationModel =
                setStarConfigurationCustomizerUseCase.invoke()
            mutableCommunicationState.value = CommunicationState.Ready

            if (starRemoteConfigurationModel.hasRecommend) {
                val action = ListAction.HasRecommend(starRemoteConfigurationModel.displayName)
                mutableActions.emit(action)
            }
        } catch (e: Exception) {
            mutableCommunicationState.value = CommunicationState.Ready
            mutableActions.emit(ListAction.ReadFailed)
        }
    }
}
