/*
 * Builds the printer setting items offered for customization, split into six groups whose items
 * pair a setting character with a bit mask and the values allowed inside that mask. The init block
 * fills the group lists once, copies the customize settings from its own UtilityCustomize, and
 * then applies them. allItems and selectableItems rebuild flat views on each read, always in the
 * group order Region, Character, Printer Control, Hold Print, Status, Other. Some items depend on
 * inputs: multi-byte fonts on multiByteNames, one control item on firmwareVersion, and two status
 * items on a mounted USB-C interface.
 */
package app.printer.customize

import app.barcode.settings.HexDigitEntry
import app.barcode.settings.SettingItem
import app.barcode.settings.ValueBitSpec
import app.barcode.settings.Version
import capability.MountedInterfaces
import com.starmicronics.starquicksetuputility.R
import com.starmicronics.starquicksetuputility.model.FirmwareInfo
import com.starmicronics.starquicksetuputility.model.net.UtilityCustomizeRequest
import com.starmicronics.starquicksetuputility.model.printer.PrinterDetailModel
import com.starmicronics.starquicksetuputility.model.repository.UtilityCustomize

/**
 * Organized catalog of printer settings grouped by functional category
 * (Region, Character, Printer Control, Hold Print, Status, Other).
 */
class PrinterSettingsCatalog(
    private val printerDetail: PrinterDetailModel,
    override val firmwareVersion: Version?,
    private val hardwareVersion: Version?,
    protected val multiByteNames: String?,
) : BaseCustomizer() {

    private var modified = false

    override val detailModel: PrinterDetailModel
        get() = printerDetail

    override val isEnabled: Boolean
        get() = modified

    /**
     * Builds a fresh list on every read, with one entry for each setting character '0' to 'F' plus
     * 'R', keyed by character code. The characters used by the items below ('0', 'A', 'R') are all
     * among these keys.
     */
    override val bitOptions: List<HexDigitEntry>
        get() = mutableListOf(
            HexDigitEntry('0'.code, R.string.MSWBit_Setting0), HexDigitEntry('1'.code, R.string.MSWBit_Setting1),
            HexDigitEntry('2'.code, R.string.MSWBit_Setting2), HexDigitEntry('3'.code, R.string.MSWBit_Setting3),
            HexDigitEntry('4'.code, R.string.MSWBit_Setting4), HexDigitEntry('5'.code, R.string.MSWBit_Setting5),
            HexDigitEntry('6'.code, R.string.MSWBit_Setting6), HexDigitEntry('7'.code, R.string.MSWBit_Setting7),
            HexDigitEntry('8'.code, R.string.MSWBit_Setting8), HexDigitEntry('9'.code, R.string.MSWBit_Setting9),
            HexDigitEntry('A'.code, R.string.MSWBit_SettingA), HexDigitEntry('B'.code, R.string.MSWBit_SettingB),
            HexDigitEntry('C'.code, R.string.MSWBit_SettingC), HexDigitEntry('D'.code, R.string.MSWBit_SettingD),
            HexDigitEntry('E'.code, R.string.MSWBit_SettingE), HexDigitEntry('F'.code, R.string.MSWBit_SettingF),
            HexDigitEntry('R'.code, R.string.MSWBit_SettingR),
        )

    /**
     * Declared above the init block so it already exists when buildSettingGroups reads its items,
     * because Kotlin runs initializers and init blocks in source order.
     */
    private val itemFactory = MswSettings()

    /**
     * Concatenates the filtered groups in a fixed order, so a group's position in the result
     * follows this expression, not the order in which the lists were filled.
     */
    override val allItems: List<SettingItem> get() = filterNamed(regionItems) + filterNamed(charItems) + filterNamed(printerCtrlItems) + filterNamed(extraItems) + filterNamed(statusItems) + filterNamed(otherItems)
    /**
     * No numeric range applies here, so every read returns null.
     */
    override val range: Pair<Int, Int>? get() = null
    override val customize: UtilityCustomize get() = utilityCustomize
    /**
     * Must stay above the init block, which reads its customizeSettings; placed below it, the
     * property would not yet be set when init runs.
     */
    private val utilityCustomize = UtilityCustomize()
    override var customizeSettings: UtilityCustomizeRequest.CustomizeSettings? = null
        private set
    /**
     * Lets callers replace the settings that init copied from utilityCustomize, since the
     * property's own setter is private.
     */
    override fun setCustomizeSettings(cs: UtilityCustomizeRequest.CustomizeSettings?) {
        customizeSettings = cs
    }
    override val supportedVersion: Version = Version("1.0")
    /**
     * Read from detailModel during construction, before init, so the USB-C checks in
     * buildSettingGroups can use it.
     */
    private val mountedInterfaces: MountedInterfaces = detailModel.mountedInterfaces

    /**
     * Uses the same group order as allItems, but passes each group through filterSelectable
     * instead of filterNamed, so the two lists can differ.
     */
    override val selectableItems: List<SettingItem>
        get() {
            val result = mutableListOf<SettingItem>()
            result.addAll(filterSelectable(regionItems)); result.addAll(filterSelectable(charItems))
            result.addAll(filterSelectable(printerCtrlItems)); result.addAll(filterSelectable(extraItems))
            result.addAll(filterSelectable(statusItems)); result.addAll(filterSelectable(otherItems))
            return result
        }

    init {
        buildSettingGroups()
        // Runs after buildSettingGroups so the items exist when applyCustomizeSettings runs next.
        // The value comes from the UtilityCustomize created here, not from the caller.
        customizeSettings = utilityCustomize.customizeSettings
        applyCustomizeSettings()
    }

    /**
     * Replaces the region, character, control, status and other lists with new ones. Each group
     * then starts with a title-only item followed by its settings.
     */
    fun buildSettingGroups() {
        regionItems = mutableListOf()
        charItems = mutableListOf()
        printerCtrlItems = mutableListOf()
        statusItems = mutableListOf()
        otherItems = mutableListOf()

        // === Region ===
        regionItems.add(SettingItem(context.getString(R.string.MSWFunctionGroupRegion)))
        // A multi-byte item, when one is added, lands between characterSet and specialRegion.
        regionItems.add(itemFactory.characterSet)

        // Multi-byte character set
        val multiByteItems = listOf(
            FontSearchEntry(FirmwareInfo.MultiByteFontType.JAPANESE.searchString, ValueBitSpec(0x01 shl 8, context.getString(R.string.MSWFunction_Setting0_MultiByteCharacter_Japanese), "Japanese")),
            FontSearchEntry(FirmwareInfo.MultiByteFontType.BIG5.searchString, ValueBitSpec(0x02 shl 8, context.getString(R.string.MSWFunction_Setting0_MultiByteCharacter_Big5), "TraditionalChineseBig5")),
            FontSearchEntry(FirmwareInfo.MultiByteFontType.GB18030.searchString, ValueBitSpec(intArrayOf(0x00 shl 8, 0x03 shl 8), context.getString(R.string.MSWFunction_Setting0_MultiByteCharacter_GB18030), "SimplifiedChineseGB18030")),
        )
        // An entry matches when multiByteNames contains its search string. A null multiByteNames
        // gives false for every entry, so no multi-byte item is added. For example, names
        // containing only the Big5 search string yield just the Big5 value.
        val matched = multiByteItems.filter { multiByteNames?.contains(it.searchString) == true }.map { it.item }
        if (matched.isNotEmpty()) {
            // The mask 0x07 shl 8 is 0x700 on setting '0'. Japanese is 0x100 and Big5 is 0x200,
            // while GB18030 accepts either 0x000 or 0x300.
            regionItems.add(SettingItem(context.getString(R.string.MSWFunction_Setting0_MultiByteCharacter_Title), '0', 0x07 shl 8, matched, visible = true, id = "MbcsFontSet"))
        }
        regionItems.add(itemFactory.specialRegion)

        // === Character Settings ===
        charItems.add(SettingItem(context.getString(R.string.MSWFunctionGroupChar)))
        charItems.add(itemFactory.shiftJisKanjiMode); charItems.add(itemFactory.fontType); charItems.add(itemFactory.zeroCharacterFont)
        charItems.add(itemFactory.internationalCharacter); charItems.add(itemFactory.codePage)
        charItems.add(itemFactory.characterSizeKanji); charItems.add(itemFactory.characterSize)

        // === Printer Control ===
        printerCtrlItems.add(SettingItem(context.getString(R.string.MSWFunctionGroupPrinterCtrl)))
        printerCtrlItems.add(itemFactory.rotation180); printerCtrlItems.add(itemFactory.blockPrintStartTiming)
        printerCtrlItems.add(itemFactory.printSpeedMiddle); printerCtrlItems.add(itemFactory.printDensity)
        printerCtrlItems.add(itemFactory.lineFeedAmount); printerCtrlItems.add(itemFactory.cutterOperation)
        printerCtrlItems.add(itemFactory.printableAreaAll); printerCtrlItems.add(itemFactory.reducedSizeHorizontalAlt)
        printerCtrlItems.add(itemFactory.reducedSizeVertical); printerCtrlItems.add(itemFactory.barcodePrintOperationUnderCompressMode)
        printerCtrlItems.add(itemFactory.paperReductionHorizontal); printerCtrlItems.add(itemFactory.paperReductionVertical)

        // Top margin
        printerCtrlItems.add(SettingItem(
            context.getString(R.string.MSWFunction_SettingR_TopMargin_Title), 'R', 0x0F shl 8,
            arrayListOf(
                ValueBitSpec(0x05 shl 8, context.getString(R.string.MSWFunction_SettingR_TopMargin_5), "5mm"),
                ValueBitSpec(intArrayOf(0x00 shl 8, 0x0B shl 8), context.getString(R.string.MSWFunction_SettingR_TopMargin_11), "11mm"),
            ), visible = true, id = "TopMargin"))

        // Comes after the top margin item, whose mask 0x0F shl 8 is 0xF00 on 'R'. In that item,
        // 5mm is 0x500 and 11mm accepts either 0x000 or 0xB00.
        printerCtrlItems.add(itemFactory.soundOnError)

        // Version-gated (2.2+)
        if (firmwareVersion?.isAtLeast(Version("2.2")) == true) {
            // A null firmwareVersion makes the check false, so this item is left out. It is added
            // only when isAtLeast accepts version 2.2.
            printerCtrlItems.add(itemFactory.automaticExternalDeviceDrive)
        }

        // === Hold Print ===
        extraItems.add(SettingItem(context.getString(R.string.MSWFunctionGroupHoldPrint)))
        // Uses bit 0 of setting 'A': a value of 0 enables hold print control and 1 disables it.
        extraItems.add(SettingItem(context.getString(R.string.MSWFunction_SettingA_HoldPrintControl_Title), 'A', 0x1 shl 0,
            arrayListOf(
                ValueBitSpec(0, context.getString(R.string.MSWFunction_SettingA_HoldPrintControl_Enable), "Enable"),
                ValueBitSpec(1, context.getString(R.string.MSWFunction_SettingA_HoldPrintControl_Disable), "Disable"),
            ), visible = true, id = "HoldPrintControl"))
        // The mask 7 shl 13 is 0xE000. 5min is 0x2000, 10min is 0x4000 and 30min is 0x6000.
        // Disable accepts 0 or 0x8000 (1 shl 15), which is pattern 4 in the three-bit field.
        extraItems.add(SettingItem(context.getString(R.string.MSWFunction_SettingA_HoldPrintTimeout_Title), 'A', 7 shl 13,
            arrayListOf(
                ValueBitSpec(intArrayOf(0 shl 12, 1 shl 15), context.getString(R.string.MSWFunction_SettingA_HoldPrintTimeout_Disable), "Disable"),
                ValueBitSpec(1 shl 13, context.getString(R.string.MSWFunction_SettingA_HoldPrintTimeout_5min), "5min"),
                ValueBitSpec(2 shl 13, context.getString(R.string.MSWFunction_SettingA_HoldPrintTimeout_10min), "10min"),
                ValueBitSpec(3 shl 13, context.getString(R.string.MSWFunction_SettingA_HoldPrintTimeout_30min), "30min"),
            ), visible = true, id = "HoldPrintTimeout"))
        // Uses bit 12 (0x1000) of 'A', which lies outside the timeout mask 0xE000, so the reminder
        // and timeout fields do not overlap.
        extraItems.add(SettingItem(context.getString(R.string.MSWFunction_SettingA_HoldPrintReminder_Title), 'A', 0x1 shl 12,
            arrayListOf(
                ValueBitSpec(0, context.getString(R.string.MSWFunction_SettingA_HoldPrintReminder_Disable), "Disable"),
                ValueBitSpec(1 shl 12, context.getString(R.string.MSWFunction_SettingA_HoldPrintReminder_Enable), "Enable"),
            ), visible = true, id = "HoldPrintReminder"))
        // Uses bit 1 (0x2) of 'A'. As with hold print control, a cleared bit means Enable.
        extraItems.add(SettingItem(context.getString(R.string.MSWFunction_SettingA_HoldPrintStatus_Title), 'A', 0x1 shl 1,
            arrayListOf(
                ValueBitSpec(0, context.getString(R.string.MSWFunction_SettingA_HoldPrintStatus_Enable), "Enable"),
                ValueBitSpec(1 shl 1, context.getString(R.string.MSWFunction_SettingA_HoldPrintStatus_Disable), "Disable"),
            ), visible = true, id = "HoldPrintStatus"))

        // === Status Settings ===
        statusItems.add(SettingItem(context.getString(R.string.MSWFunctionGroupStatus)))
        statusItems.add(itemFactory.asbLan)
        // This item and the later nsbUsbC appear only when a USB-C interface is mounted.
        if (mountedInterfaces.hasUsbC()) statusItems.add(itemFactory.asbUsbC)
        // With USB-C present, the status order is asbLan, asbUsbC, nsbLan, nsbUsbC. Without USB-C,
        // only the two LAN items follow the title.
        statusItems.add(itemFactory.nsbLan)
        if (mountedInterfaces.hasUsbC()) statusItems.add(itemFactory.nsbUsbC)

        // === Other Settings ===
        otherItems.add(SettingItem(context.getString(R.string.MSWFunctionGroupOther)))
        // These items depend on no input and are always added, closing the last group.
        otherItems.add(itemFactory.errorRecovery); otherItems.add(itemFactory.hardwareConnectionCheck)
        otherItems.add(itemFactory.usbSerialNumber); otherItems.add(itemFactory.ifSwitchWaitingTime)
        otherItems.add(itemFactory.feedButton)
    }
}
