/*
 * Builds the basic set of printer settings for one printer, placing items from a shared
 * MswSettings factory into printer-control, status and other groups according to the firmware
 * version. Construction first builds the groups, then copies the settings held by its own
 * UtilityCustomize into currentSettings, then calls the inherited applyCustomizeSettings. The
 * group lists are read back through allItems and selectableItems, which join them in
 * printer-control, status, other order. bitOptions supplies the character-code entries with their
 * label resources.
 */
package app.printer.customize

import app.barcode.settings.HexDigitEntry
import app.barcode.settings.SettingItem
import app.barcode.settings.Version
import capability.MountedInterfaces
import com.starmicronics.starquicksetuputility.R
import com.starmicronics.starquicksetuputility.model.net.UtilityCustomizeRequest
import com.starmicronics.starquicksetuputility.model.printer.PrinterDetailModel
import com.starmicronics.starquicksetuputility.model.repository.UtilityCustomize

class WindowsCustomizeBasic(
    private val printerDetail: PrinterDetailModel,
    override val firmwareVersion: Version?,
    private val hardwareVersion: Version?,
    private val multiByteNames: String?,
) : BaseCustomizer() {

    private val utilityCustomize: UtilityCustomize =
        UtilityCustomize()

    private val baseVersion: Version = Version("2.0")
    /**
     * Must stay above the init block: Kotlin runs property initializers and init blocks in source
     * order, and buildGroups reads this factory.
     */
    private val itemFactory: MswSettings = MswSettings()

    private var currentSettings: UtilityCustomizeRequest.CustomizeSettings? = null
    /**
     * Read through the detailModel override, which returns printerDetail; constructor properties
     * are assigned before this initializer runs, so the value is ready here.
     */
    private val mountedInterfaces: MountedInterfaces = detailModel.mountedInterfaces
    private var enabled: Boolean = false

    /**
     * The groups are built before the stored settings are copied in and applyCustomizeSettings is
     * called, so the lists are filled by then.
     */
    init {
        buildGroups()
        setCustomizeSettings(customize.customizeSettings)
        applyCustomizeSettings()
    }

    override val isEnabled: Boolean
        get() = enabled
    override val detailModel: PrinterDetailModel
        get() = printerDetail
    override val customizeSettings: UtilityCustomizeRequest.CustomizeSettings?
        get() = currentSettings

    override fun setCustomizeSettings(settings: UtilityCustomizeRequest.CustomizeSettings?) {
        currentSettings = settings
    }

    override val customize: UtilityCustomize
        get() = utilityCustomize

    override val supportedVersion: Version
        get() = baseVersion

    override val range: Pair<Int, Int>?
        get() = null

    /**
     * Replaces all three group lists with new ones, so a second call rebuilds them rather than
     * appending. Every version test turns a null firmwareVersion into -1, which fails the >= 0
     * check. With no version, only the printer-control title item and its three unconditional
     * items are added.
     */
    fun buildGroups() {
        printerCtrlItems = ArrayList()
        statusItems = ArrayList()
        otherItems = ArrayList()

        printerCtrlItems.add(SettingItem(context.getString(R.string.MSWFunctionGroupPrinterCtrl)))

        if ((firmwareVersion?.compareTo(Version("1.4")) ?: -1) >= 0) {
            printerCtrlItems.add(itemFactory.blockPrintStartTiming)
        }

        printerCtrlItems.add(itemFactory.printSpeedStandard)
        printerCtrlItems.add(itemFactory.printDensity)
        printerCtrlItems.add(itemFactory.printableAreaNarrow)

        // Gates the two extra printer-control items; a version passing the 1.4 test but not this
        // one gets blockPrintStartTiming without them.
        if ((firmwareVersion?.compareTo(Version("2.0")) ?: -1) >= 0) {
            printerCtrlItems.add(itemFactory.reducedSizeVertical)
            printerCtrlItems.add(itemFactory.cutterOperationAlt)
        }

        // When this test fails, the status list stays empty, without even its title item, and the
        // same holds for the other group below.
        if ((firmwareVersion?.compareTo(Version("1.4")) ?: -1) >= 0) {
            statusItems.add(SettingItem(context.getString(R.string.MSWFunctionGroupStatus)))
            statusItems.add(itemFactory.asb)
            statusItems.add(itemFactory.nsb)
        }

        if ((firmwareVersion?.compareTo(Version("1.4")) ?: -1) >= 0) {
            otherItems.add(SettingItem(context.getString(R.string.MSWFunctionGroupOther)))
            otherItems.add(itemFactory.dataTimeout)
            otherItems.add(itemFactory.hardwareConnectionCheck)
        }
    }

    /**
     * Builds a fresh list on each read: sixteen entries pairing the character codes of 0 to 9 and
     * A to F with their label resources.
     */
    override val bitOptions: List<HexDigitEntry>
        get() {
            val options = ArrayList<HexDigitEntry>()
            options.add(HexDigitEntry('0'.code, R.string.MSWBit_Setting0))
            options.add(HexDigitEntry('1'.code, R.string.MSWBit_Setting1))
            options.add(HexDigitEntry('2'.code, R.string.MSWBit_Setting2))
            options.add(HexDigitEntry('3'.code, R.string.MSWBit_Setting3))
            options.add(HexDigitEntry('4'.code, R.string.MSWBit_Setting4))
            options.add(HexDigitEntry('5'.code, R.string.MSWBit_Setting5))
            options.add(HexDigitEntry('6'.code, R.string.MSWBit_Setting6))
            options.add(HexDigitEntry('7'.code, R.string.MSWBit_Setting7))
            options.add(HexDigitEntry('8'.code, R.string.MSWBit_Setting8))
            options.add(HexDigitEntry('9'.code, R.string.MSWBit_Setting9))
            options.add(HexDigitEntry('A'.code, R.string.MSWBit_SettingA))
            options.add(HexDigitEntry('B'.code, R.string.MSWBit_SettingB))
            options.add(HexDigitEntry('C'.code, R.string.MSWBit_SettingC))
            options.add(HexDigitEntry('D'.code, R.string.MSWBit_SettingD))
            options.add(HexDigitEntry('E'.code, R.string.MSWBit_SettingE))
            options.add(HexDigitEntry('F'.code, R.string.MSWBit_SettingF))
            return options
        }

    /**
     * Passes each group through the inherited filterNamed in a fixed order; selectableItems does
     * the same with filterSelectable, so both keep that group order.
     */
    override val allItems: List<SettingItem>
        get() {
            val items = ArrayList<SettingItem>()
            items.addAll(filterNamed(printerCtrlItems))
            items.addAll(filterNamed(statusItems))
            items.addAll(filterNamed(otherItems))
            return items
        }

    override val selectableItems: List<SettingItem>
        get() {
            val items = ArrayList<SettingItem>()
            items.addAll(filterSelectable(printerCtrlItems))
            items.addAll(filterSelectable(statusItems))
            items.addAll(filterSelectable(otherItems))
            return items
        }
}
