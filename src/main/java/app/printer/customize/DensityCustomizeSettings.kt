package app.printer.customize

import app.barcode.settings.HexDigitEntry
import app.barcode.settings.SettingItem
import app.barcode.settings.ValueBitSpec
import app.barcode.settings.Version
import capability.MountedInterfaces
import com.starmicronics.starquicksetuputility.R
import com.starmicronics.starquicksetuputility.model.FirmwareInfo.MultiByteFontType
import com.starmicronics.starquicksetuputility.model.net.UtilityCustomizeRequest.CustomizeSettings
import com.starmicronics.starquicksetuputility.model.printer.PrinterDetailModel
import com.starmicronics.starquicksetuputility.model.repository.UtilityCustomize

/**
 * Settings builder with a firmware-dependent print density item.
 */
internal class DensityCustomizeSettings(
    detailModel: PrinterDetailModel,
    override val firmwareVersion: Version?,
    private val hardwareVersion: Version?,
    protected val multiByteNames: String?
) : BaseCustomizer() {

    /**
     * Declared before interfaces because that property reads it through getDetailModel during
     * construction.
     */
    private val printerModel = detailModel

    override fun setCustomizeSettings(customizeSettings: CustomizeSettings?) {
        this.settings = customizeSettings
    }

    /**
     * Replaces all five groups with fresh lists, so calling it again rebuilds them rather than
     * appending. Each group opens with a title-only SettingItem.
     */
    fun buildSettingGroups() {
        regionItems = ArrayList()
        charItems = ArrayList()
        printerCtrlItems = ArrayList()
        statusItems = ArrayList()
        otherItems = ArrayList()

        regionItems.add(SettingItem(context.getString(R.string.MSWFunctionGroupRegion)))
        regionItems.add(itemFactory.characterSet)

        val fontTypeCandidates: MutableList<FontSearchEntry> = mutableListOf()
        fontTypeCandidates.add(
            FontSearchEntry(
                searchString = MultiByteFontType.JAPANESE.searchString,
                item = ValueBitSpec(0x100, context.getString(R.string.MSWFunction_Setting0_MultiByteCharacter_Japanese), "Japanese")
            )
        )
        fontTypeCandidates.add(
            FontSearchEntry(
                searchString = MultiByteFontType.BIG5.searchString,
                item = ValueBitSpec(0x200, context.getString(R.string.MSWFunction_Setting0_MultiByteCharacter_Big5), "TraditionalChineseBig5")
            )
        )
        // GB18030 is listed with two values, 0x000 and 0x300, under the 0x700 mask.
        fontTypeCandidates.add(
            FontSearchEntry(
                searchString = MultiByteFontType.GB18030.searchString,
                item = ValueBitSpec(intArrayOf(0x000, 0x300), context.getString(R.string.MSWFunction_Setting0_MultiByteCharacter_GB18030), "SimplifiedChineseGB18030")
            )
        )

        // Offer only the multi-byte fonts named in the reported font list
        val multiByteCandidates: MutableList<ValueBitSpec> = mutableListOf()
        for (e in fontTypeCandidates) {
            // A substring match against multiByteNames; a null list offers no multi-byte fonts at
            // all.
            if (multiByteNames != null && multiByteNames.contains(e.searchString)) {
                multiByteCandidates.add(e.item)
            }
        }

        // The item is omitted entirely when no font matched.
        if (multiByteCandidates.isNotEmpty()) {
            regionItems.add(
                SettingItem(
                    title = context.getString(R.string.MSWFunction_Setting0_MultiByteCharacter_Title),
                    startedBit = '0',
                    mask = 0x700,
                    items = multiByteCandidates,
                    radioLayoutGroup = "MbcsFontSet",
                    isBit = true
                )
            )
        }

        regionItems.add(itemFactory.specialRegion)

        charItems.add(SettingItem(context.getString(R.string.MSWFunctionGroupChar)))
        charItems.add(itemFactory.shiftJisKanjiMode)
        charItems.add(itemFactory.fontType)
        charItems.add(itemFactory.zeroCharacterFont)
        charItems.add(itemFactory.internationalCharacter)
        charItems.add(itemFactory.codePage)
        charItems.add(itemFactory.characterSizeKanji)
        charItems.add(itemFactory.characterSize)

        printerCtrlItems.add(SettingItem(context.getString(R.string.MSWFunctionGroupPrinterCtrl)))
        printerCtrlItems.add(itemFactory.rotation180)
        printerCtrlItems.add(itemFactory.blockPrintStartTiming)
        printerCtrlItems.add(itemFactory.printSpeedMiddle)
        // Options run from lightest to darkest over mask 0x7: 0x7, 0x6, 0x5, Standard, 0x1, 0x2,
        // then 0x3, and on firmware 3.0 or later also 0x4.
        val printDensityItems = mutableListOf<ValueBitSpec>()
        printDensityItems.add(ValueBitSpec(0x7, context.getString(R.string.MSWFunction_Setting2_PrintDensity_M3_Lightest), "Minus3"))
        printDensityItems.add(ValueBitSpec(0x6, context.getString(R.string.MSWFunction_Setting2_PrintDensity_M2), "Minus2"))
        printDensityItems.add(ValueBitSpec(0x5, context.getString(R.string.MSWFunction_Setting2_PrintDensity_M1), "Minus1"))
        // Before 3.0, or with no firmware version, raw 0x4 is also listed under Standard. From 3.0
        // on, 0x4 becomes its own Plus4 option and Standard keeps only 0x0.
        if (firmwareVersion != null && firmwareVersion.isAtLeast(Version("3.0"))) {
            printDensityItems.add(ValueBitSpec(0x0, context.getString(R.string.MSWFunction_Setting2_PrintDensity_Standard), "Standard"))
        } else {
            printDensityItems.add(ValueBitSpec(intArrayOf(0x0, 0x4), context.getString(R.string.MSWFunction_Setting2_PrintDensity_Standard), "Standard"))
        }
        printDensityItems.add(ValueBitSpec(0x1, context.getString(R.string.MSWFunction_Setting2_PrintDensity_P1), "Plus1"))
        printDensityItems.add(ValueBitSpec(0x2, context.getString(R.string.MSWFunction_Setting2_PrintDensity_P2), "Plus2"))
        // The darkest label depends on firmware: Plus3 is the darkest before 3.0, and Plus4 is the
        // darkest from 3.0 on.
        if (firmwareVersion != null && firmwareVersion.isAtLeast(Version("3.0"))) {
            printDensityItems.add(ValueBitSpec(0x3, context.getString(R.string.MSWFunction_Setting2_PrintDensity_P3), "Plus3"))
            printDensityItems.add(ValueBitSpec(0x4, context.getString(R.string.MSWFunction_Setting2_PrintDensity_P4_Darkest), "Plus4"))
        } else {
            printDensityItems.add(ValueBitSpec(0x3, context.getString(R.string.MSWFunction_Setting2_PrintDensity_P3_Darkest), "Plus3"))
        }
        printerCtrlItems.add(
            SettingItem(
                title = context.getString(R.string.MSWFunction_Setting2_PrintDensity_Title),
                startedBit = '2',
                mask = 0x7,
                items = printDensityItems,
                radioLayoutGroup = "PrintDensity",
                isBit = true
            )
        )
        printerCtrlItems.add(itemFactory.lineFeedAmount)
        printerCtrlItems.add(itemFactory.cutterOperation)
        printerCtrlItems.add(itemFactory.printableArea)
        printerCtrlItems.add(itemFactory.reducedSizeHorizontalAlt)
        printerCtrlItems.add(itemFactory.barcodePrintOperationUnderCompressMode)
        printerCtrlItems.add(itemFactory.paperReductionHorizontal)
        printerCtrlItems.add(itemFactory.paperReductionVertical)
        // MCP30 gets neither the near-end sensor item nor the top margin item below.
        if (getDetailModel() != PrinterDetailModel.MCP30) {
            printerCtrlItems.add(itemFactory.nearEndSensor)
        }
        if (getDetailModel() != PrinterDetailModel.MCP30) {
            printerCtrlItems.add(itemFactory.topMargin)
        }
        // A null firmwareVersion hides soundOnError, the same as a version below 1.3.
        if (firmwareVersion != null && firmwareVersion.isAtLeast(Version("1.3"))) {
            printerCtrlItems.add(itemFactory.soundOnError)
        }

        statusItems.add(SettingItem(context.getString(R.string.MSWFunctionGroupStatus)))
        statusItems.add(itemFactory.asbLan)
        // Either Bluetooth variant gets the same asbBluetooth item.
        if (interfaces.hasBluetooth() || interfaces.hasBluetoothNoMfi()) {
            statusItems.add(itemFactory.asbBluetooth)
        }
        if (interfaces.hasUsbAMfi()) {
            statusItems.add(itemFactory.asbUsbA)
        }
        if (interfaces.hasUsbB()) {
            statusItems.add(itemFactory.asbUsbB)
        }
        // USB-C adds its own ASB item alongside any USB-B one; the NSB items below follow the same
        // rule.
        if (interfaces.hasUsbC()) {
            statusItems.add(itemFactory.asbUsbC)
        }

        // nsbLan is always added, whatever interfaces are mounted.
        statusItems.add(itemFactory.nsbLan)
        if (interfaces.hasUsbB()) {
            statusItems.add(itemFactory.nsbUsbB)
        }
        if (interfaces.hasUsbC()) {
            statusItems.add(itemFactory.nsbUsbC)
        }

        otherItems.add(SettingItem(context.getString(R.string.MSWFunctionGroupOther)))
        otherItems.add(itemFactory.errorRecovery)
        otherItems.add(itemFactory.hardwareConnectionCheck)
        otherItems.add(itemFactory.usbSerialNumber)
        // Placed before ifSwitchWaitingTime, so with USB-C present it appears in that position.
        if (interfaces.hasUsbC()) {
            otherItems.add(itemFactory.usbCFunction)
        }
        otherItems.add(itemFactory.ifSwitchWaitingTime)
        // A null firmwareVersion hides both buttons, as it does for the Plus4 density choice.
        if (firmwareVersion != null && firmwareVersion.isAtLeast(Version("3.0"))) {
            otherItems.add(itemFactory.powerButton)
            otherItems.add(itemFactory.feedButton)
        }
    }

    /**
     * Sixteen hex digits 0 to F plus 'R', each with its label resource; a new list is returned on
     * every call.
     */
    override fun getBitOptions(): MutableList<HexDigitEntry> {
        return mutableListOf(
            HexDigitEntry(hexChar = '0'.code, labelResId = R.string.MSWBit_Setting0),
            HexDigitEntry(hexChar = '1'.code, labelResId = R.string.MSWBit_Setting1),
            HexDigitEntry(hexChar = '2'.code, labelResId = R.string.MSWBit_Setting2),
            HexDigitEntry(hexChar = '3'.code, labelResId = R.string.MSWBit_Setting3),
            HexDigitEntry(hexChar = '4'.code, labelResId = R.string.MSWBit_Setting4),
            HexDigitEntry(hexChar = '5'.code, labelResId = R.string.MSWBit_Setting5),
            HexDigitEntry(hexChar = '6'.code, labelResId = R.string.MSWBit_Setting6),
            HexDigitEntry(hexChar = '7'.code, labelResId = R.string.MSWBit_Setting7),
            HexDigitEntry(hexChar = '8'.code, labelResId = R.string.MSWBit_Setting8),
            HexDigitEntry(hexChar = '9'.code, labelResId = R.string.MSWBit_Setting9),
            HexDigitEntry(hexChar = 'A'.code, labelResId = R.string.MSWBit_SettingA),
            HexDigitEntry(hexChar = 'B'.code, labelResId = R.string.MSWBit_SettingB),
            HexDigitEntry(hexChar = 'C'.code, labelResId = R.string.MSWBit_SettingC),
            HexDigitEntry(hexChar = 'D'.code, labelResId = R.string.MSWBit_SettingD),
            HexDigitEntry(hexChar = 'E'.code, labelResId = R.string.MSWBit_SettingE),
            HexDigitEntry(hexChar = 'F'.code, labelResId = R.string.MSWBit_SettingF),
            HexDigitEntry(hexChar = 'R'.code, labelResId = R.string.MSWBit_SettingR)
        )
    }

    override fun getCustomizeSettings() = settings
    override fun getDetailModel() = printerModel
    /**
     * Groups are joined in the order region, char, printer control, status, other, and that order
     * fixes the order of the result.
     */
    override fun getAllItems(): MutableList<SettingItem> {
        val combined = mutableListOf<SettingItem>()
        combined.addAll(filterNamedItems(regionItems))
        combined.addAll(filterNamedItems(charItems))
        combined.addAll(filterNamedItems(printerCtrlItems))
        combined.addAll(filterNamedItems(statusItems))
        combined.addAll(filterNamedItems(otherItems))
        return combined
    }

    override fun getSupportedVersion() = supportedVersion
    /**
     * MCP30 reports no range; every other model reports 1 to 10.
     */
    override fun getRange(): Pair<Int, Int>? {
        return if (getDetailModel() == PrinterDetailModel.MCP30) {
            null
        } else {
            1 to 10
        }
    }
    override fun getCustomize() = utilityCustomize
    override fun getSelectableItems(): MutableList<SettingItem> {
        val combined = mutableListOf<SettingItem>()
        combined.addAll(filterSelectableItems(regionItems))
        combined.addAll(filterSelectableItems(charItems))
        combined.addAll(filterSelectableItems(printerCtrlItems))
        combined.addAll(filterSelectableItems(statusItems))
        combined.addAll(filterSelectableItems(otherItems))
        return combined
    }

    override fun isEnabled(): Boolean {
        return enabled
    }

    private var settings: CustomizeSettings? = null
    private val utilityCustomize = UtilityCustomize()
    private val supportedVersion = Version("1.0")
    private var enabled = false

    private val itemFactory = MswSettings()
    /**
     * Must stay below printerModel and above init, because buildSettingGroups reads it and Kotlin
     * initializes in source order.
     */
    private val interfaces: MountedInterfaces = getDetailModel().mountedInterfaces

    /**
     * Order matters: build the items, then take over the stored settings, then apply them. The
     * block sits after itemFactory and interfaces so both are set when it runs.
     */
    init {
        buildSettingGroups()
        setCustomizeSettings(getCustomize().customizeSettings)
        applyCustomizeSettings()
    }
}
