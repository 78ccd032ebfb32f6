/*
 * Edits a string configuration item whose value may end in a fixed suffix held in stringValue.
 * Call updateItem first: it keeps that suffix in text and stores the item with the suffix removed.
 * Each text change checks the input with the item's validator and publishes the result. A valid
 * input is formatted, given the suffix again, and passed to the use case.
 */
package com.starmicronics.starquicksetuputility.viewmodel.advancedsettings

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.aldero.items.StarConfigurationStringItem
import app.garleza.SetStarConfigurationItemUseCase
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * A [ViewModel] for managing `StarConfigurationStringItem`.
 */
class StarConfigurationStringViewModel(
    private val setStarConfigurationItemUseCase: SetStarConfigurationItemUseCase
) : ViewModel() {

    private val mutableIsValid = MutableLiveData<Boolean>()
    val isValid: LiveData<Boolean> = mutableIsValid

    private val mutableItem = MutableLiveData<StarConfigurationStringItem>()
    val item: LiveData<StarConfigurationStringItem> = mutableItem

    /**
     * Starts empty, so an item with no stringValue gets nothing appended when the text is saved.
     */
    private val mutableText = MutableLiveData("")
    val text: LiveData<String> = mutableText

    fun updateItem(item: StarConfigurationStringItem) {
        // For example, a baseValue of "abcXYZ" with a stringValue of "XYZ" stores currentSetting
        // "abc" and sets text to "XYZ".
        val item2 = if (item.stringValue != null) {
            mutableText.value = item.stringValue
            // The suffix is kept separately, so it is stripped from the shown value
            item.copy(
                currentSetting = item.baseValue.removeSuffix(item.stringValue)
            )
        } else item

        mutableItem.value = item2
    }

    fun onAldeRoStringChanged(charSequence: CharSequence): Job = viewModelScope.launch {
        val text = charSequence.toString()
        mutableItem.value?.let { item1 ->
            val isValidValue = item1.validator(text)
            // The result is published even when the input is invalid, and in that case nothing is
            // saved.
            mutableIsValid.value = isValidValue
            if (isValidValue) {
                val newValue = item1.formatter(text)
                val newItem = item1.copy(
                    currentSetting = String.format("%s%s", newValue, mutableText.value)
                )
                // The item in mutableItem is not replaced, so later changes still start from the
                // value set by updateItem.
                setStarConfigurationItemUseCase(newItem)
            }
        }
    }
}
