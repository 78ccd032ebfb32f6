/*
 * Registers a fixed set of settings rows for a customizer reporting supported version 1.0, with
 * interface switch waiting time in the status group and target model in the other group. No row
 * depends on the firmware version passed in. The constructor builds the groups first, then takes
 * customizeSettings from its UtilityCustomize and calls applyCustomizeSettings. The item getters
 * then flatten the groups in printer control, status, other order.
 */
package app.printer.customize

import app.barcode.settings.HexDigitEntry
import app.barcode.settings.SettingItem
import app.barcode.settings.Version
import com.starmicronics.starquicksetuputility.R
import com.starmicronics.starquicksetuputility.model.net.UtilityCustomizeRequest.CustomizeSettings
import com.starmicronics.starquicksetuputility.model.printer.PrinterDetailModel
import com.starmicronics.starquicksetuputility.model.repository.UtilityCustomize

/**
 * Customizer whose supported version is 1.0, with the interface switch
 * waiting time and target model rows added.
 */
class FirmwareV1ExtendedCustomizer(
    detailModel: PrinterDetailModel,
    firmwareVersion: Version?,
    hardwareVersion: Version?,
    multiByteNames: String?,
) : BaseCustomizer() {

    private val printerDetail = detailModel
    override val firmwareVersion = firmwareVersion
    private val hardwareVersion = hardwareVersion
    private val multiByteNames = multiByteNames
    /**
     * Its customizeSettings seeds this class's own customizeSettings during init.
     */
    private val utilityCustomize = UtilityCustomize()
    /**
     * Constant 1.0, returned by supportedVersion.
     */
    private val defaultVersion = Version("1.0")

    private val commands = MswSettings()
    private val interfaces = detailModel.mountedInterfaces
    /**
     * Starts null and is filled in init; because the setter is private, later changes come only
     * through setCustomizeSettings.
     */
    override var customizeSettings: CustomizeSettings? = null
        private set
    private var enabled: Boolean = false

    /**
     * Kotlin runs initializers and init blocks top to bottom, so this block must stay below
     * commands and utilityCustomize, which buildFunctionGroups and customize read.
     */
    init {
        buildFunctionGroups()
        customizeSettings = customize.customizeSettings
        applyCustomizeSettings()
    }

    override val detailModel get() = printerDetail
    override val customize get() = utilityCustomize
    /**
     * Only replaces the stored reference; it does not rerun applyCustomizeSettings or rebuild the
     * groups.
     */
    override fun setCustomizeSettings(settings: CustomizeSettings?) {
        customizeSettings = settings
    }
    override val isEnabled get() = enabled
    override val supportedVersion get() = defaultVersion
    /**
     * Always null for this class.
     */
    override val range: Pair<Int, Int>? get() = null

    /**
     * Assigns new lists before adding, so a second call yields the same rows rather than doubled
     * ones. The status group holds asb and ifSwitchWaitingTime, with no nsb row.
     */
    fun buildFunctionGroups() {
        printerCtrlItems = ArrayList()
        statusItems = ArrayList()
        otherItems = ArrayList()

        // Group: Printer Control
        printerCtrlItems.add(SettingItem(context.getString(R.string.MSWFunctionGroupPrinterCtrl)))
        printerCtrlItems.add(commands.blockPrintStartTiming)
        printerCtrlItems.add(commands.printSpeedStandard)
        printerCtrlItems.add(commands.printDensity)
        printerCtrlItems.add(commands.printableAreaNarrow)
        printerCtrlItems.add(commands.reducedSizeVertical)
        printerCtrlItems.add(commands.cutterOperationAlt)

        // Group: Status
        statusItems.add(SettingItem(context.getString(R.string.MSWFunctionGroupStatus)))
        statusItems.add(commands.asb)
        statusItems.add(commands.ifSwitchWaitingTime)

        // Group: Other
        otherItems.add(SettingItem(context.getString(R.string.MSWFunctionGroupOther)))
        otherItems.add(commands.dataTimeout)
        otherItems.add(commands.hardwareConnectionCheck)
        otherItems.add(commands.usbSerialNumber)
        otherItems.add(commands.targetModel)
    }

    /**
     * Sixteen entries in ascending code order, with the codes jumping from 0x39 to 0x41; the list
     * is rebuilt on every access.
     */
    override val bitOptions: List<HexDigitEntry> get() {
        return arrayListOf(
            HexDigitEntry(0x30, R.string.MSWBit_Setting0),
            HexDigitEntry(0x31, R.string.MSWBit_Setting1),
            HexDigitEntry(0x32, R.string.MSWBit_Setting2),
            HexDigitEntry(0x33, R.string.MSWBit_Setting3),
            HexDigitEntry(0x34, R.string.MSWBit_Setting4),
            HexDigitEntry(0x35, R.string.MSWBit_Setting5),
            HexDigitEntry(0x36, R.string.MSWBit_Setting6),
            HexDigitEntry(0x37, R.string.MSWBit_Setting7),
            HexDigitEntry(0x38, R.string.MSWBit_Setting8),
            HexDigitEntry(0x39, R.string.MSWBit_Setting9),
            HexDigitEntry(0x41, R.string.MSWBit_SettingA),
            HexDigitEntry(0x42, R.string.MSWBit_SettingB),
            HexDigitEntry(0x43, R.string.MSWBit_SettingC),
            HexDigitEntry(0x44, R.string.MSWBit_SettingD),
            HexDigitEntry(0x45, R.string.MSWBit_SettingE),
            HexDigitEntry(0x46, R.string.MSWBit_SettingF),
        )
    }

    /**
     * Concatenates the three groups, each passed through filterNamed, into a new list in printer
     * control, status, other order.
     */
    override val allItems: List<SettingItem> get() {
        val all = ArrayList<SettingItem>()
        all.addAll(filterNamed(printerCtrlItems))
        all.addAll(filterNamed(statusItems))
        all.addAll(filterNamed(otherItems))
        return all
    }

    /**
     * Same traversal as allItems, but through filterSelectable.
     */
    override val selectableItems: List<SettingItem> get() {
        val all = ArrayList<SettingItem>()
        all.addAll(filterSelectable(printerCtrlItems))
        all.addAll(filterSelectable(statusItems))
        all.addAll(filterSelectable(otherItems))
        return all
    }
}
