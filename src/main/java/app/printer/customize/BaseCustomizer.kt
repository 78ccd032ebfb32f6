/*
 * Holds a printer's MSW setting items in seven group lists and reconciles them with customization
 * settings taken from a UtilityCustomize repository. Subclasses supply the detail model,
 * repository, settings and versions, fill the group lists, then call applyCustomizeSettings. That
 * call finds the settings entry whose model key matches this printer and copies visibility, names
 * and recommendation ids onto items with matching ids. filterNamed and filterSelectable derive the
 * list views that subclasses expose, and create picks the subclass for a printer model.
 */
package app.printer.customize

import android.content.Context
import app.barcode.settings.HexDigitEntry
import app.barcode.settings.SettingItem
import app.barcode.settings.Version
import com.starmicronics.starquicksetuputility.MyApplication
import com.starmicronics.starquicksetuputility.model.net.UtilityCustomizeRequest
import com.starmicronics.starquicksetuputility.model.net.UtilityCustomizeRequest.CustomizePrinterSetting
import com.starmicronics.starquicksetuputility.model.printer.PrinterDetailModel
import com.starmicronics.starquicksetuputility.model.printer.PrinterModel
import com.starmicronics.starquicksetuputility.model.repository.UtilityCustomize

/**
 * The base class keeps no settings of its own: it reads them only through customizeSettings and
 * writes them only through setCustomizeSettings. A subclass must fill its group lists and set the
 * settings before it calls applyCustomizeSettings.
 */
abstract class BaseCustomizer {

    // ---- Subclass contract ----

    protected abstract val detailModel: PrinterDetailModel
    protected abstract val customize: UtilityCustomize
    /**
     * A null value counts as no customization: applyCustomizeSettings does nothing, hasMswSettings
     * is false and displayName is null.
     */
    protected abstract val customizeSettings: UtilityCustomizeRequest.CustomizeSettings?
    protected abstract val firmwareVersion: Version?
    protected abstract val supportedVersion: Version?

    abstract val isEnabled: Boolean
    abstract val range: Pair<Int, Int>?
    abstract val allItems: List<SettingItem>
    abstract val selectableItems: List<SettingItem>
    abstract val bitOptions: List<HexDigitEntry>

    /** Replaces the customization settings held by the subclass. */
    protected abstract fun setCustomizeSettings(cs: UtilityCustomizeRequest.CustomizeSettings?)

    // ---- Shared state ----

    protected var regionItems: MutableList<SettingItem> = mutableListOf()
    protected var charItems: MutableList<SettingItem> = mutableListOf()
    protected var printerCtrlItems: MutableList<SettingItem> = mutableListOf()
    protected var cashDrawerItems: MutableList<SettingItem> = mutableListOf()
    /**
     * Subclasses can change the contents of this list but cannot assign a new one; only the base
     * class reassigns it, in applyCustomizeSettings.
     */
    protected var extraItems: MutableList<SettingItem> = mutableListOf()
        private set
    protected var statusItems: MutableList<SettingItem> = mutableListOf()
    protected var otherItems: MutableList<SettingItem> = mutableListOf()

    /** Display name from the customization settings, or null when unset or empty. */
    val displayName: String?
        get() {
            // Each read first reloads the held settings from the repository, so this getter has a
            // side effect and reflects the repository's current value.
            setCustomizeSettings(customize.customizeSettings)
            return if (customizeSettings?.display_name != null &&
                customizeSettings?.display_name != ""
            ) customizeSettings?.display_name else null
        }

    /** Application context. */
    val context: Context
        get() = MyApplication.instance!!.applicationContext

    /**
     * True whenever an msw_settings list is present, even an empty one.
     */
    val hasMswSettings: Boolean
        get() = customizeSettings?.msw_settings != null

    val isSupportedByFirmware: Boolean
        get() {
            val supported = supportedVersion
            // A null firmware version gives false before the supported version is looked at.
            val firmware = firmwareVersion ?: return false
            // Example: supported 1.0 and firmware 1.2 gives true; firmware 0.9 gives false.
            return supported != null && supported <= firmware
        }

    /**
     * Nothing changes when there are no msw_settings or when no entry matches this model.
     * Otherwise every group, extraItems included, is updated in place.
     */
    protected fun applyCustomizeSettings() {
        if (customizeSettings?.msw_settings != null) {
            val settings = findPrinterSettings() ?: return
            regionItems = applyPrinterSettings(regionItems, settings)
            charItems = applyPrinterSettings(charItems, settings)
            printerCtrlItems = applyPrinterSettings(printerCtrlItems, settings)
            cashDrawerItems = applyPrinterSettings(cashDrawerItems, settings)
            extraItems = applyPrinterSettings(extraItems, settings)
            statusItems = applyPrinterSettings(statusItems, settings)
            otherItems = applyPrinterSettings(otherItems, settings)
        }
    }

    /**
     * Keeps only items whose recommendId is not the empty string and returns them as a new list;
     * the input list is not changed.
     */
    protected fun filterNamed(items: List<SettingItem>): MutableList<SettingItem> =
        items.filter { it.recommendId != "" }.toMutableList()

    protected fun filterSelectable(items: List<SettingItem>): List<SettingItem> {
        // Keeps items with no bitMask and masked items that are visible.
        val filtered = items.filter { (it.bitMask == null) || it.visible }
        // A group left with fewer than two items is dropped entirely. Example: [item without mask,
        // hidden masked item] filters to one item, so the result is empty.
        return if (filtered.size < 2) ArrayList() else filtered
    }

    private fun applyPrinterSettings(
        items: MutableList<SettingItem>,
        settings: List<CustomizePrinterSetting>
    ): MutableList<SettingItem> {
        for (item in items) {
            // Items without a bitMask are never changed, so their visibility stays as built.
            if (item.bitMask == null) continue
            var hasMatch = false
            // Every settings entry is checked, so when two entries share an id the later one wins.
            for (cs in settings) {
                if (item.id == cs.id) {
                    item.visible = cs.visible
                    // An empty name keeps the item's existing name, but recommendId is always
                    // overwritten, even with an empty value.
                    if (cs.name != "") item.itemName = cs.name
                    item.recommendId = cs.recommend
                    hasMatch = true
                }
            }
            // A masked item with no matching entry is hidden.
            if (!hasMatch) item.visible = false
        }
        // Returns the same list instance it received, now updated.
        return items
    }

    private fun findPrinterSettings(): List<CustomizePrinterSetting>? {
        val cs = customizeSettings ?: return null
        // Returns the settings of the first entry whose model equals this printer's customizeKey,
        // or null when no entry matches.
        cs.msw_settings?.forEach { ms ->
            if (ms.model == detailModel.model.aldeRoMswCapability.customizeKey) {
                return ms.settings
            }
        }
        return null
    }

    companion object {

        /** Picks the right MSW customizer for the printer model. */
        fun create(
            detailModel: PrinterDetailModel,
            firmwareVersion: Version?,
            hardwareVersion: Version?,
            multiByteNames: String?
        ): BaseCustomizer {
            val model = detailModel.model
            // Every branch receives the same four arguments; any model not listed falls back to
            // DensityCustomizeSettings, the same class used for MCP3.
            return when (model) {
                PrinterModel.MCP2 -> BasicCustomizeSettings(
                    detailModel,
                    firmwareVersion,
                    hardwareVersion,
                    multiByteNames
                )

                PrinterModel.MCP3 -> DensityCustomizeSettings(
                    detailModel,
                    firmwareVersion,
                    hardwareVersion,
                    multiByteNames
                )

                PrinterModel.POP10 -> Pop10Functions(
                    detailModel,
                    firmwareVersion,
                    hardwareVersion,
                    multiByteNames
                )

                PrinterModel.TSP100IIUPLUS -> FirmwareV1Customizer(
                    detailModel,
                    firmwareVersion,
                    hardwareVersion,
                    multiByteNames
                )

                PrinterModel.TSP100IIIU -> FirmwareV1ExtendedCustomizer(
                    detailModel,
                    firmwareVersion,
                    hardwareVersion,
                    multiByteNames
                )

                PrinterModel.TSP100IIIBI -> FirmwareV2Customizer(
                    detailModel,
                    firmwareVersion,
                    hardwareVersion,
                    multiByteNames
                )

                PrinterModel.TSP100IIIW -> WindowsCustomizeBasic(
                    detailModel,
                    firmwareVersion,
                    hardwareVersion,
                    multiByteNames
                )

                PrinterModel.TSP100IIILAN -> FirmwareGatedCustomizer(
                    detailModel,
                    firmwareVersion,
                    hardwareVersion,
                    multiByteNames
                )

                PrinterModel.TSP100IV -> WindowsCustomizeFull(
                    detailModel,
                    firmwareVersion,
                    hardwareVersion,
                    multiByteNames
                )

                PrinterModel.TSP100IVSK -> PrinterSettingsCatalog(
                    detailModel,
                    firmwareVersion,
                    hardwareVersion,
                    multiByteNames
                )

                PrinterModel.BSC10II -> MswFunctionSettings(
                    detailModel,
                    firmwareVersion,
                    hardwareVersion,
                    multiByteNames
                )

                else -> DensityCustomizeSettings(
                    detailModel,
                    firmwareVersion,
                    hardwareVersion,
                    multiByteNames
                )
            }
        }
    }
}
