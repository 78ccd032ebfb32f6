/*
 * Holds the selectable configuration item being edited and saves the user's new choice. Call
 * selectItem first, because onAldeRoValueSelected does nothing while no item is set. Otherwise it
 * copies the item with the chosen setting, passes the copy to the use case inside viewModelScope,
 * and then publishes it as the selected item.
 */
package com.starmicronics.starquicksetuputility.viewmodel.advancedsettings

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.aldero.items.StarConfigurationSelectableItem
import app.garleza.SetStarConfigurationItemUseCase
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch

/**
 * A [ViewModel] for managing `StarConfigurationSelectableItem`.
 */
class StarConfigurationSelectableViewModel(
    private val setStarConfigurationItemUseCase: SetStarConfigurationItemUseCase
) : ViewModel() {
    private val mutableReplaceType = MutableSharedFlow<ReplaceType>()
    val replaceType: SharedFlow<ReplaceType> = mutableReplaceType

    private val mutableSelectedItem = MutableLiveData<StarConfigurationSelectableItem>()
    val selectedItem: LiveData<StarConfigurationSelectableItem> = mutableSelectedItem

    enum class ReplaceType {
        Pop
    }

    fun selectItem(item: StarConfigurationSelectableItem) {
        mutableSelectedItem.value = item
    }

    /**
     * The index must lie within selectableSettings, or the lookup throws; for example, index 2
     * picks the third setting.
     */
    fun onAldeRoValueSelected(index: Int): Job = viewModelScope.launch {
        mutableSelectedItem.value?.let {
            val newItem = it.copy(currentSetting = it.selectableSettings[index])
            setStarConfigurationItemUseCase(newItem)
            // The new item is published only after the use case call returns, so observers see the
            // value that was handed on to be saved.
            mutableSelectedItem.value = newItem
        }
    }
}
