/*
 * Builds the grouped MSW setting items for a printer whose print density choices are built here,
 * and exposes them through the BaseCustomizer contract. On construction it fills five group lists
 * from the shared MswSettings factory, then stores settings read from a fresh UtilityCustomize and
 * calls applyCustomizeSettings. The print density item on MSW 2 gets a value table chosen by
 * firmware version. Other items are added or dropped by firmware version, by the MCP30 model and
 * by the mounted interfaces, including USB-C. Every read of allItems and selectableItems flattens
 * the groups anew, and range depends on the model.
 */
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
     * Keeps the constructor's model as a property so the overridden detailModel getter can return
     * it after construction.
     */
    private val printerModel = detailModel

    /**
     * Only stores the value, which is read back through customizeSettings; the init block sets it
     * once.
     */
    override fun setCustomizeSettings(customizeSettings: CustomizeSettings?) {
        this.settings = customizeSettings
    }

    /**
     * Assigning new lists first means a repeat call rebuilds every group instead of appending
     * duplicates. Each group opens with a SettingItem built from only its localized title.
     */
    fun buildSettingGroups() {
        regionItems = ArrayList()
        charItems = ArrayList()
        printerCtrlItems = ArrayList()
        statusItems = ArrayList()
        otherItems = ArrayList()

        regionItems.add(SettingItem(context.getString(R.string.MSWFunctionGroupRegion)))
        regionItems.add(itemFactory.characterSet)

        // Each candidate pairs a search string with the value it sets inside the 0x700 mask of MSW
        // 0: 0x100 for Japanese and 0x200 for Big5.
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
        // The single GB18030 choice is given two bit patterns, 0x000 and 0x300.
        fontTypeCandidates.add(
            FontSearchEntry(
                searchString = MultiByteFontType.GB18030.searchString,
                item = ValueBitSpec(intArrayOf(0x000, 0x300), context.getString(R.string.MSWFunction_Setting0_MultiByteCharacter_GB18030), "SimplifiedChineseGB18030")
            )
        )

        // Offer only the multi-byte fonts named in the reported font list
        val multiByteCandidates: MutableList<ValueBitSpec> = mutableListOf()
        // A null multiByteNames yields no candidates. Otherwise matching is a substring test, so a
        // font list naming only the Big5 search string yields exactly one choice.
        for (e in fontTypeCandidates) {
            if (multiByteNames != null && multiByteNames.contains(e.searchString)) {
                multiByteCandidates.add(e.item)
            }
        }

        // With no match, the multi-byte item is left out of the region group rather than shown
        // with no choices.
        if (multiByteCandidates.isNotEmpty()) {
            regionItems.add(
                SettingItem(
                    itemName = context.getString(R.string.MSWFunction_Setting0_MultiByteCharacter_Title),
                    msw = '0',
                    bitMask = 0x700,
                    valueList = multiByteCandidates,
                    id = "MbcsFontSet",
                    visible = true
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
        // Adds the factory's printSpeedMiddle item, then builds the density item below instead of
        // taking a shared one.
        printerCtrlItems.add(itemFactory.printSpeedMiddle)
        // Choices map raw values inside mask 0x7 of MSW 2: 0x7, 0x6 and 0x5 are the three lighter
        // steps, 0x0 is Standard, and 0x1 upward are darker.
        val printDensityItems = mutableListOf<ValueBitSpec>()
        printDensityItems.add(ValueBitSpec(0x7, context.getString(R.string.MSWFunction_Setting2_PrintDensity_M3_Lightest), "Minus3"))
        printDensityItems.add(ValueBitSpec(0x6, context.getString(R.string.MSWFunction_Setting2_PrintDensity_M2), "Minus2"))
        printDensityItems.add(ValueBitSpec(0x5, context.getString(R.string.MSWFunction_Setting2_PrintDensity_M1), "Minus1"))
        // A null firmware counts as older than 3.0. Below 3.0, raw 0x4 is listed under Standard
        // alongside 0x0; from 3.0 it becomes its own Plus4 choice. For example, stored bits of 0x4
        // map to Standard on firmware 2.5 and to Plus4 on 3.0.
        if (firmwareVersion != null && firmwareVersion.isAtLeast(Version("3.0"))) {
            printDensityItems.add(ValueBitSpec(0x0, context.getString(R.string.MSWFunction_Setting2_PrintDensity_Standard), "Standard"))
        } else {
            printDensityItems.add(ValueBitSpec(intArrayOf(0x0, 0x4), context.getString(R.string.MSWFunction_Setting2_PrintDensity_Standard), "Standard"))
        }
        printDensityItems.add(ValueBitSpec(0x1, context.getString(R.string.MSWFunction_Setting2_PrintDensity_P1), "Plus1"))
        printDensityItems.add(ValueBitSpec(0x2, context.getString(R.string.MSWFunction_Setting2_PrintDensity_P2), "Plus2"))
        // The darkest label moves with the firmware: below 3.0 the list ends at Plus3, labelled
        // darkest; from 3.0 Plus3 loses that label, and Plus4 at 0x4 follows it as the darkest.
        if (firmwareVersion != null && firmwareVersion.isAtLeast(Version("3.0"))) {
            printDensityItems.add(ValueBitSpec(0x3, context.getString(R.string.MSWFunction_Setting2_PrintDensity_P3), "Plus3"))
            printDensityItems.add(ValueBitSpec(0x4, context.getString(R.string.MSWFunction_Setting2_PrintDensity_P4_Darkest), "Plus4"))
        } else {
            printDensityItems.add(ValueBitSpec(0x3, context.getString(R.string.MSWFunction_Setting2_PrintDensity_P3_Darkest), "Plus3"))
        }
        // The list is ordered lightest to darkest, and that is the order of choices handed to the
        // item.
        printerCtrlItems.add(
            SettingItem(
                itemName = context.getString(R.string.MSWFunction_Setting2_PrintDensity_Title),
                msw = '2',
                bitMask = 0x7,
                valueList = printDensityItems,
                id = "PrintDensity",
                visible = true
            )
        )
        printerCtrlItems.add(itemFactory.lineFeedAmount)
        printerCtrlItems.add(itemFactory.cutterOperation)
        // Uses the factory's printableArea and reducedSizeHorizontalAlt items for this builder.
        printerCtrlItems.add(itemFactory.printableArea)
        printerCtrlItems.add(itemFactory.reducedSizeHorizontalAlt)
        printerCtrlItems.add(itemFactory.barcodePrintOperationUnderCompressMode)
        printerCtrlItems.add(itemFactory.paperReductionHorizontal)
        printerCtrlItems.add(itemFactory.paperReductionVertical)
        // Inside this method, detailModel reads the overridden property, which returns the
        // constructor's model; MCP30 gets neither the nearEndSensor nor the topMargin item.
        if (detailModel != PrinterDetailModel.MCP30) {
            printerCtrlItems.add(itemFactory.nearEndSensor)
        }
        if (detailModel != PrinterDetailModel.MCP30) {
            printerCtrlItems.add(itemFactory.topMargin)
        }
        // soundOnError needs a known firmware version of at least 1.3; a null version leaves it
        // out.
        if (firmwareVersion != null && firmwareVersion.isAtLeast(Version("1.3"))) {
            printerCtrlItems.add(itemFactory.soundOnError)
        }

        statusItems.add(SettingItem(context.getString(R.string.MSWFunctionGroupStatus)))
        statusItems.add(itemFactory.asbLan)
        // Status items follow the mounted interfaces: asbLan is always added, Bluetooth needs
        // either Bluetooth flag, and USB-A needs hasUsbAMfi.
        if (interfaces.hasBluetooth() || interfaces.hasBluetoothNoMfi()) {
            statusItems.add(itemFactory.asbBluetooth)
        }
        if (interfaces.hasUsbAMfi()) {
            statusItems.add(itemFactory.asbUsbA)
        }
        if (interfaces.hasUsbB()) {
            statusItems.add(itemFactory.asbUsbB)
        }
        // USB-C adds asbUsbC here, nsbUsbC below and usbCFunction in the other group, so one
        // interface check controls three items.
        if (interfaces.hasUsbC()) {
            statusItems.add(itemFactory.asbUsbC)
        }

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
        // usbCFunction sits between usbSerialNumber and ifSwitchWaitingTime only when USB-C is
        // mounted.
        if (interfaces.hasUsbC()) {
            otherItems.add(itemFactory.usbCFunction)
        }
        otherItems.add(itemFactory.ifSwitchWaitingTime)
        // The power and feed button items need a known firmware version of 3.0 or later.
        if (firmwareVersion != null && firmwareVersion.isAtLeast(Version("3.0"))) {
            otherItems.add(itemFactory.powerButton)
            otherItems.add(itemFactory.feedButton)
        }
    }

    /**
     * Returns a new list on every read with seventeen entries (digits 0 to 9, A to F, and R), each
     * keyed by the character code of its MSW name.
     */
    override val bitOptions: MutableList<HexDigitEntry> get() {
        return mutableListOf(
            HexDigitEntry(mswNumber = '0'.code, resourceID = R.string.MSWBit_Setting0),
            HexDigitEntry(mswNumber = '1'.code, resourceID = R.string.MSWBit_Setting1),
            HexDigitEntry(mswNumber = '2'.code, resourceID = R.string.MSWBit_Setting2),
            HexDigitEntry(mswNumber = '3'.code, resourceID = R.string.MSWBit_Setting3),
            HexDigitEntry(mswNumber = '4'.code, resourceID = R.string.MSWBit_Setting4),
            HexDigitEntry(mswNumber = '5'.code, resourceID = R.string.MSWBit_Setting5),
            HexDigitEntry(mswNumber = '6'.code, resourceID = R.string.MSWBit_Setting6),
            HexDigitEntry(mswNumber = '7'.code, resourceID = R.string.MSWBit_Setting7),
            HexDigitEntry(mswNumber = '8'.code, resourceID = R.string.MSWBit_Setting8),
            HexDigitEntry(mswNumber = '9'.code, resourceID = R.string.MSWBit_Setting9),
            HexDigitEntry(mswNumber = 'A'.code, resourceID = R.string.MSWBit_SettingA),
            HexDigitEntry(mswNumber = 'B'.code, resourceID = R.string.MSWBit_SettingB),
            HexDigitEntry(mswNumber = 'C'.code, resourceID = R.string.MSWBit_SettingC),
            HexDigitEntry(mswNumber = 'D'.code, resourceID = R.string.MSWBit_SettingD),
            HexDigitEntry(mswNumber = 'E'.code, resourceID = R.string.MSWBit_SettingE),
            HexDigitEntry(mswNumber = 'F'.code, resourceID = R.string.MSWBit_SettingF),
            HexDigitEntry(mswNumber = 'R'.code, resourceID = R.string.MSWBit_SettingR)
        )
    }

    override val customizeSettings get() = settings
    override val detailModel get() = printerModel
    /**
     * Rebuilt on every read: each group passes through filterNamed, and the results are joined in
     * region, character, printer control, status, other order.
     */
    override val allItems: MutableList<SettingItem> get() {
        val combined = mutableListOf<SettingItem>()
        combined.addAll(filterNamed(regionItems))
        combined.addAll(filterNamed(charItems))
        combined.addAll(filterNamed(printerCtrlItems))
        combined.addAll(filterNamed(statusItems))
        combined.addAll(filterNamed(otherItems))
        return combined
    }

    /**
     * Returns the pair 1 to 10 for every model except MCP30, which gets null.
     */
    override val range: Pair<Int, Int>? get() {
        return if (detailModel == PrinterDetailModel.MCP30) {
            null
        } else {
            1 to 10
        }
    }
    override val customize get() = utilityCustomize
    /**
     * Uses the same group order as allItems, but passes each group through filterSelectable.
     */
    override val selectableItems: MutableList<SettingItem> get() {
        val combined = mutableListOf<SettingItem>()
        combined.addAll(filterSelectable(regionItems))
        combined.addAll(filterSelectable(charItems))
        combined.addAll(filterSelectable(printerCtrlItems))
        combined.addAll(filterSelectable(statusItems))
        combined.addAll(filterSelectable(otherItems))
        return combined
    }

    /**
     * Reports the private enabled flag, which starts false.
     */
    override val isEnabled: Boolean get() {
        return enabled
    }

    private var settings: CustomizeSettings? = null
    private val utilityCustomize = UtilityCustomize()
    override val supportedVersion = Version("1.0")
    private var enabled = false

    /**
     * Must stay above init. Kotlin runs initializers in source order, so itemFactory and
     * interfaces have to be set before buildSettingGroups reads them.
     */
    private val itemFactory = MswSettings()
    private val interfaces: MountedInterfaces = detailModel.mountedInterfaces

    /**
     * The groups are built before the settings from the new UtilityCustomize are stored, and
     * applyCustomizeSettings runs last, with both in place.
     */
    init {
        buildSettingGroups()
        setCustomizeSettings(customize.customizeSettings)
        applyCustomizeSettings()
    }
}
