/*
 * Builds the grouped list of MSW setting items for a printer and exposes it through the
 * BaseCustomizer contract. On construction, buildSettingGroups fills five group lists (region,
 * character, printer control, status, other) from the shared MswSettings factory. It adds a
 * multi-byte font item only for fonts found in multiByteNames, status items only for mounted
 * interfaces, and button items only from firmware 3.0. The constructor then stores the settings
 * read from a fresh UtilityCustomize and calls applyCustomizeSettings. Every read of allItems and
 * selectableItems builds a new flat list from the five groups, always in the same group order.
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
 * Settings builder without a model-specific print density item.
 */
internal class BasicCustomizeSettings(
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
     * Assigning new lists first means a repeat call rebuilds every group from scratch instead of
     * appending duplicates. Each group opens with a SettingItem built from only its localized
     * title, followed by its items in display order.
     */
    fun buildSettingGroups() {
        regionItems = ArrayList()
        charItems = ArrayList()
        printerCtrlItems = ArrayList()
        statusItems = ArrayList()
        otherItems = ArrayList()

        regionItems.add(SettingItem(context.getString(R.string.MSWFunctionGroupRegion)))
        regionItems.add(itemFactory.characterSet)

        // Collects the multi-byte choices that pass the font-list filter below; it stays empty
        // when multiByteNames is null.
        val multiByteCandidates: MutableList<ValueBitSpec> = mutableListOf()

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
        for (e in fontTypeCandidates) {
            // Matching is a substring test. For example, a font list that names only the Japanese
            // and GB18030 search strings yields two choices, Japanese then GB18030, in candidate
            // order.
            if (multiByteNames != null && multiByteNames.contains(e.searchString)) {
                multiByteCandidates.add(e.item)
            }
        }

        // With no match, the multi-byte item is left out of the region group entirely rather than
        // shown with no choices.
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
        // This builder takes the factory's shared print density item, which has no
        // firmware-dependent choices.
        printerCtrlItems.add(itemFactory.printDensity)
        printerCtrlItems.add(itemFactory.lineFeedAmount)
        printerCtrlItems.add(itemFactory.cutterOperation)
        printerCtrlItems.add(itemFactory.printableAreaCompact)
        printerCtrlItems.add(itemFactory.reducedSizeHorizontal)
        printerCtrlItems.add(itemFactory.barcodePrintOperationUnderCompressMode)
        printerCtrlItems.add(itemFactory.paperReductionHorizontal)
        printerCtrlItems.add(itemFactory.paperReductionVertical)

        statusItems.add(SettingItem(context.getString(R.string.MSWFunctionGroupStatus)))
        statusItems.add(itemFactory.asbLan)
        // Status items follow the mounted interfaces: LAN items are always added, Bluetooth needs
        // either Bluetooth flag, USB-A needs hasUsbAMfi, and both USB-B items need hasUsbB.
        if (interfaces.hasBluetooth() || interfaces.hasBluetoothNoMfi()) {
            statusItems.add(itemFactory.asbBluetooth)
        }
        if (interfaces.hasUsbAMfi()) {
            statusItems.add(itemFactory.asbUsbA)
        }
        if (interfaces.hasUsbB()) {
            statusItems.add(itemFactory.asbUsbB)
        }

        statusItems.add(itemFactory.nsbLan)
        if (interfaces.hasUsbB()) {
            statusItems.add(itemFactory.nsbUsbB)
        }

        otherItems.add(SettingItem(context.getString(R.string.MSWFunctionGroupOther)))
        otherItems.add(itemFactory.errorRecovery)
        otherItems.add(itemFactory.hardwareConnectionCheck)
        otherItems.add(itemFactory.usbSerialNumber)
        otherItems.add(itemFactory.ifSwitchWaitingTime)
        // A null firmware version falls back to -1, so the power and feed button items appear only
        // for a known version of 3.0 or later; a version of 2.9 compares below and is skipped.
        if ((firmwareVersion?.compareTo(Version("3.0")) ?: -1) >= 0) {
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
     * region, character, printer control, status, other order, so changes to a group show up on
     * the next read.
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
     * Always null for this builder.
     */
    override val range: Pair<Int, Int>? get() = null
    override val customize get() = utilityCustomize
    /**
     * Uses the same group order as allItems, but passes each group through filterSelectable
     * instead.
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
     * Must stay above init. Kotlin runs property initializers and init blocks in source order, so
     * itemFactory and interfaces have to be set before buildSettingGroups reads them; moving init
     * above these lines would leave them null at that point.
     */
    private val itemFactory = MswSettings()
    private val interfaces: MountedInterfaces = detailModel.mountedInterfaces

    /**
     * Order matters here: the groups are built first, then the settings read from the new
     * UtilityCustomize are stored, and only then does applyCustomizeSettings run, with both
     * already in place.
     */
    init {
        buildSettingGroups()
        setCustomizeSettings(customize.customizeSettings)
        applyCustomizeSettings()
    }
}
