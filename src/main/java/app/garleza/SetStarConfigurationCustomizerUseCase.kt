/*
 * Applies a per-model customization to the printer configuration items. It resets the items to
 * defaults, then loads a cached item list and a freshly reloaded one, and finds the customize
 * settings whose model key matches the connected printer. It then walks each reloaded item: an
 * item matched by id takes its visibility, display name and recommended current value from its
 * setting, and an unmatched item is hidden using the cached copy. Each resulting item is stored
 * through the item-setting use case and collected. The result carries that list, whether any
 * recommended value differs from the reloaded value, and the settings' display name.
 */
package app.garleza

import connection.ConnectionProvider
import app.aldero.items.StarConfigurationItem
import app.aldero.items.StarConfigurationNumberItem
import app.aldero.items.StarConfigurationSelectableItem
import app.aldero.items.StarConfigurationStringItem
import com.starmicronics.starquicksetuputility.model.repository.UtilityCustomize
import com.starmicronics.starquicksetuputility.model.starconfiguration.SelectType
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first

/**
 * Holds no state of its own; each call of invoke reads the item lists, the customize settings and
 * the printer model afresh through the injected collaborators.
 */
class SetStarConfigurationCustomizerUseCase(private val getStarConfigurationItemListUseCase: StarConfigurationItemListUseCase,
                                            private val setStarConfigurationItemUseCase: SetStarConfigurationItemUseCase,
                                            private val setStarConfigurationDefaultUseCase: SetStarConfigurationDefaultUseCase,
                                            private val utilityCustomize: UtilityCustomize,
                                            private val connectionProvider: ConnectionProvider) {

    /**
     * Set the customized AldeRo. in the settings, set the value description specified for each item,
     * the visible,
     * and the default value (Default: the default value is set, Recommended: the recommendation (recommend) value defined in the settings is set as the current value).
     */
    suspend operator fun invoke(): AldeRoCustomizeResult {
        // Defaults are applied first, so the reloaded list below reflects them before any
        // customization is layered on top.
        setStarConfigurationDefaultUseCase.setDefault()

        // The cached list (reload = false) supplies the hidden copies of items, while the changed
        // checks compare against the reloaded items.
        val starConfigurationItemList = getStarConfigurationItemListUseCase.loadItems(reload = false).first()
        delay(200)
        // Only the first emission of each flow is taken, so invoke works on one snapshot of each
        // list.
        val sendItems = getStarConfigurationItemListUseCase.loadItems(reload = true).first()

        val newItemList = ArrayList<StarConfigurationItem>()
        var changed = false

        // customizeSettings may be null; the safe-call chain below then falls through to the empty
        // result.
        val customizeSettings = utilityCustomize.customizeSettings

        // no settings for the connected model: return an empty result
        val modelSetting = customizeSettings?.star_configuration_settings?.find{
            // Compares each model entry against the customizeKey of the connected printer's model;
            // if several entries share the key, find takes the first.
            it.model == connectionProvider.printerPreferences.getPrinterModel().aldeRoMswCapability.customizeKey
        } ?: return AldeRoCustomizeResult(listOf(), false, "")

        // A model entry without a settings list also yields an empty list, changed = false and an
        // empty message head.
        val settings = modelSetting.settings ?: return AldeRoCustomizeResult(listOf(), false, "")

        val messageHead = customizeSettings.display_name


        // Items whose select type is not Selection, InputString or InputNumber are skipped and do
        // not appear in the result.
        sendItems.forEach { item ->
            when(item.starConfigurationKey.selectType){
                SelectType.Selection -> {
                    item as StarConfigurationSelectableItem
                    // isSet records whether any setting carries this item's id; if two settings
                    // share an id, the item is stored and listed once per match.
                    var isSet = false
                    settings?.forEach { setting ->
                        if (item.starConfigurationKey.id == setting.id) {
                            // A setting that is not visible and has no recommend yields the cached
                            // copy with isVisible = false, looked up by key identity (===);
                            // otherwise the reloaded item is kept as it is.
                            isSet = true

                            // change the visible.
                            var newItem = if (!setting.visible && setting.recommend.isEmpty()) {
                                (starConfigurationItemList.find { it.starConfigurationKey === item.starConfigurationKey } as StarConfigurationSelectableItem).copy(isVisible = false)
                            }else item


                            // change the display_name.
                            if (setting.name.isNotEmpty()) {
                                newItem = newItem.copy(customizedDisplayName = setting.name)
                            }
                            // change the selectable Items and recommend setting.
                            if (setting.recommend.isNotEmpty()) {
                                // The recommend string must equal the id of one selectable
                                // setting; first throws NoSuchElementException otherwise.
                                val recommendSetting = newItem.selectableSettings.first { it.id == setting.recommend }
                                // A recommended value hides the item whatever setting.visible
                                // says.
                                newItem = newItem.copy(isVisible = false, currentSetting = recommendSetting)

                                // Compares against the reloaded item: a reloaded current id "A"
                                // with recommend "A" leaves changed false, while "B" sets it true.
                                if (item.currentSetting != recommendSetting) {
                                    changed = true
                                }
                            }

                            // Each customized item is stored immediately inside the loop, so an
                            // exception later in the walk leaves the earlier items already stored.
                            setStarConfigurationItemUseCase(newItem)
                            newItemList.add(newItem)
                        }
                    }

                    // With no matching setting the item is hidden; if the cached list has no entry
                    // with the identical key, nothing is stored or added.
                    if (!isSet) {
                        (starConfigurationItemList.find { it.starConfigurationKey === item.starConfigurationKey } as StarConfigurationSelectableItem?)?.let { originItem ->
                            val hiddenItem = originItem.copy(isVisible = false)
                            setStarConfigurationItemUseCase(hiddenItem)
                            newItemList.add(hiddenItem)
                        }

                    }

                }

                SelectType.InputString -> {
                    item as StarConfigurationStringItem
                    var isSet = false
                    settings?.forEach { setting ->
                        if (item.starConfigurationKey.id == setting.id) {
                            isSet = true
                            // change the visible.
                            var setItem = if (!setting.visible && setting.recommend.isEmpty()) {
                                (starConfigurationItemList.find { it.starConfigurationKey === item.starConfigurationKey } as StarConfigurationStringItem).copy(isVisible = false)
                            }else item

                            // change the display_name.
                            if (setting.name.isNotEmpty()) {
                                setItem = setItem.copy(customizedDisplayName = setting.name)
                            }

                            if (setting.recommend.isNotEmpty()) {
                                val recommend = setting.recommend
                                // String items take the recommend text directly as their current
                                // value.
                                setItem = setItem.copy(isVisible = false, currentSetting = recommend)

                                if (item.currentSetting != recommend) {
                                    changed = true
                                }
                            }
                            setStarConfigurationItemUseCase(setItem)
                            newItemList.add(setItem)
                        }
                    }

                    if (!isSet) {
                        (starConfigurationItemList.find { it.starConfigurationKey === item.starConfigurationKey } as StarConfigurationStringItem?)?.let { originItem ->
                            val hiddenItem = originItem.copy(isVisible = false)
                            setStarConfigurationItemUseCase(hiddenItem)
                            newItemList.add(hiddenItem)
                        }
                    }
                }

                SelectType.InputNumber -> {
                    item as StarConfigurationNumberItem
                    var isSet = false
                    settings?.forEach { setting ->
                        if (item.starConfigurationKey.id == setting.id) {
                            isSet = true
                            // change the visible.
                            var setItem = if (!setting.visible && setting.recommend.isEmpty()) {
                                (starConfigurationItemList.find { it.starConfigurationKey === item.starConfigurationKey } as StarConfigurationNumberItem).copy(isVisible = false)
                            }else item

                            // change the display_name.
                            if (setting.name.isNotEmpty()) {
                                setItem = setItem.copy(customizedDisplayName = setting.name)
                            }

                            if (setting.recommend.isNotEmpty()) {
                                // toInt turns "9600" into 9600; a non-numeric recommend such as
                                // "abc" throws NumberFormatException.
                                val recommend = setting.recommend.toInt()
                                setItem = setItem.copy(isVisible = false, currentSetting = recommend)

                                // Compares numbers, so a reloaded 0 with recommend "0" leaves
                                // changed false.
                                if (item.currentSetting != recommend) {
                                    changed = true
                                }
                            }

                            setStarConfigurationItemUseCase(setItem)
                            newItemList.add(setItem)
                        }
                    }
                    if (!isSet) {
                        (starConfigurationItemList.find { it.starConfigurationKey === item.starConfigurationKey } as StarConfigurationNumberItem?)?.let { originItem ->
                            val hiddenItem = originItem.copy(isVisible = false)
                            setStarConfigurationItemUseCase(hiddenItem)
                            newItemList.add(hiddenItem)
                        }
                    }
                }
                else -> Unit
            }

        }

        // changed is true only if some recommend differed; hiding or renaming an item alone never
        // sets it.
        return AldeRoCustomizeResult(newItemList, changed, messageHead)
    }
}
