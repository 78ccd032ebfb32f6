/*
 * Supplies per-setting rules for a printer configuration screen: which choices each
 * StarConfigurationKey offers, how typed text is filtered, checked and rewritten, which unit and
 * notice string go with a key, and which warning strings a combination of current selections
 * raises. PrinterConfigRules answers each question with a `when` over the key, and the nested
 * function objects do the actual text handling. Only
 * PrinterSensorTopSearchBlackMarkStopPositionAdjust gets its own filter, validator, converter,
 * unit and notice; every other key gets the pass-through objects or null. The nested objects hold
 * no state, and no call depends on an earlier one.
 */
package aldero.validation

import androidx.annotation.StringRes
import app.barcode.settings.Version
import app.aldero.items.StarConfigurationItem
import app.aldero.items.StarConfigurationOption
import app.aldero.items.StarConfigurationSelectableItem
import com.starmicronics.starquicksetuputility.R
import com.starmicronics.starquicksetuputility.model.printer.PrinterDetailModel
import com.starmicronics.starquicksetuputility.model.starconfiguration.SimpleSelection
import com.starmicronics.starquicksetuputility.model.starconfiguration.configurations.StarConfigurationKey
import com.starmicronics.starquicksetuputility.model.starconfiguration.configurations.character.CharacterAnkPitch
import com.starmicronics.starquicksetuputility.model.starconfiguration.configurations.character.CharacterCode
import com.starmicronics.starquicksetuputility.model.starconfiguration.configurations.character.CharacterCodePage
import com.starmicronics.starquicksetuputility.model.starconfiguration.configurations.character.CharacterInternationalCharacter
import com.starmicronics.starquicksetuputility.model.starconfiguration.configurations.character.CharacterKanjiPitch
import com.starmicronics.starquicksetuputility.model.starconfiguration.configurations.character.CharacterSpecialRegion
import com.starmicronics.starquicksetuputility.model.starconfiguration.configurations.character.CharacterZeroStyle
import com.starmicronics.starquicksetuputility.model.starconfiguration.configurations.configurationinterface.InterfaceLockTimeout
import com.starmicronics.starquicksetuputility.model.starconfiguration.configurations.configurationinterface.UsbCFunction
import com.starmicronics.starquicksetuputility.model.starconfiguration.configurations.printerbutton.ObtaBex
import com.starmicronics.starquicksetuputility.model.starconfiguration.configurations.printercontrol.PrinterControlCutType
import com.starmicronics.starquicksetuputility.model.starconfiguration.configurations.printercontrol.PrinterControlCutterOperation
import com.starmicronics.starquicksetuputility.model.starconfiguration.configurations.printercontrol.PrinterControlErrorRecovery
import com.starmicronics.starquicksetuputility.model.starconfiguration.configurations.printercontrol.PrinterControlLineFeed
import com.starmicronics.starquicksetuputility.model.starconfiguration.configurations.printercontrol.PrinterControlMediaType
import com.starmicronics.starquicksetuputility.model.starconfiguration.configurations.printercontrol.PrinterControlPrintDensity
import com.starmicronics.starquicksetuputility.model.starconfiguration.configurations.printercontrol.PrinterControlPrintSpeed
import com.starmicronics.starquicksetuputility.model.starconfiguration.configurations.printercontrol.PrinterControlPrintWidth
import com.starmicronics.starquicksetuputility.model.starconfiguration.configurations.printercontrol.PrinterControlPrinterStartupControl
import com.starmicronics.starquicksetuputility.model.starconfiguration.configurations.printercontrol.PrinterControlTopMargin
import com.starmicronics.starquicksetuputility.model.starconfiguration.configurations.printersensor.BlackMarkLengthAdjust
import com.starmicronics.starquicksetuputility.model.starconfiguration.configurations.printersensor.PaperTakenTimeout
import com.starmicronics.starquicksetuputility.model.starconfiguration.configurations.printersensor.TopSearchCoverClose
import com.starmicronics.starquicksetuputility.model.starconfiguration.configurations.printersensor.TopSearchPowerOn
import com.starmicronics.starquicksetuputility.model.starconfiguration.configurations.printersensor.TopSearchSensor
import com.starmicronics.starquicksetuputility.model.starconfiguration.configurations.reducedprinting.HorizontalReducedPrinting
import com.starmicronics.starquicksetuputility.model.starconfiguration.configurations.reducedprinting.VerticalPaperSavingLevel
import com.starmicronics.starquicksetuputility.model.starconfiguration.configurations.reducedprinting.VerticalReducedPrinting
import java.math.BigDecimal
import java.math.RoundingMode

/**
 * Implements PrinterConfigProvider. Most lookups depend only on the key passed in; getOptions also
 * reads firmwareVersion for the USB-C choices, and getWarnings reads only the item list it is
 * given.
 */
class PrinterConfigRules(
    private val detailModel: PrinterDetailModel,
    private val firmwareVersion: Version,
    private val hardwareVersion: Version
) : PrinterConfigProvider {
    /**
     * Returns a (source, dest) function, where source is the newly typed text and dest is the text
     * already present. The function returns the text to keep, and the stop-position filter returns
     * either source or an empty string.
     */
    override fun getInputFilter(starConfigurationKey: StarConfigurationKey): (String, String) -> String {
        return when (starConfigurationKey) {
            // Only the stop position is limited to a signed number with up to three integer digits
            // and one decimal digit.
            StarConfigurationKey.PrinterSensorTopSearchBlackMarkStopPositionAdjust -> DecimalInputFilter
            else -> KeepDestinationFilter
        }
    }

    /**
     * Builds a list of warning string resource ids from the current selections. The two rules
     * require different media types, so at most one id is ever added, and an empty list means no
     * conflicting combination was found.
     */
    override fun getWarnings(starConfigurationItemList: List<StarConfigurationItem>): List<Int> {
        // Order of adding follows the order of the rules below.
        val warningStringIdList = mutableListOf<Int>()

        // Each lookup takes the first item with the key, or null when the list lacks it. A null
        // item makes every comparison on it below false, so a rule that needs it stays silent. An
        // item with the key that is not a StarConfigurationSelectableItem makes the cast throw
        // ClassCastException.
        val mediaTypeSelectedItem =
            starConfigurationItemList.find {
                it.starConfigurationKey == StarConfigurationKey.PrinterControlMediaType
            } as StarConfigurationSelectableItem?
        val cutTypeSelectedItem =
            starConfigurationItemList.find {
                it.starConfigurationKey == StarConfigurationKey.PrinterControlCutType
            } as StarConfigurationSelectableItem?
        val paperTakenSelectedItem =
            starConfigurationItemList.find {
                it.starConfigurationKey == StarConfigurationKey.PrinterSensorPaperTakenControl
            } as StarConfigurationSelectableItem?
        val topMarginSelectableItem =
            starConfigurationItemList.find {
                it.starConfigurationKey == StarConfigurationKey.PrinterControlTopMargin
            } as StarConfigurationSelectableItem?

        if (mediaTypeSelectedItem?.currentSetting == PrinterControlMediaType.LinerlessLabel) {
            // With linerless label media, both a full cut and a cut that follows the command raise
            // the linerless warning, while a partial cut raises nothing.
            if (cutTypeSelectedItem?.currentSetting == PrinterControlCutType.FullCut ||
                cutTypeSelectedItem?.currentSetting == PrinterControlCutType.FollowCommand
            ) {
                warningStringIdList.add(R.string.AldeRoWarning_LinerlessFullCut)
            }
        }

        // This rule needs all four conditions at once: receipt media, paper-taken control
        // disabled, a 3 mm top margin, and a partial or command-driven cut. For example, receipt,
        // Disabled, Mm3 and FullCut add nothing, but the same settings with PartialCut add the
        // warning.
        if (mediaTypeSelectedItem?.currentSetting == PrinterControlMediaType.Receipt && paperTakenSelectedItem?.currentSetting == SimpleSelection.Disabled) {
            if (topMarginSelectableItem?.currentSetting == PrinterControlTopMargin.Mm3) {
                if (cutTypeSelectedItem?.currentSetting == PrinterControlCutType.PartialCut || cutTypeSelectedItem?.currentSetting == PrinterControlCutType.FollowCommand) {
                    warningStringIdList.add(R.string.AldeRoWarning_ReceiptNoPaperTakenPartialCutTopMargin3Mm)
                }
            }
        }

        // A new list is built on each call, so callers may keep it.
        return warningStringIdList
    }

    /**
     * The converter rewrites a value's text. For the stop position it truncates to at most one
     * decimal place, and for every other key it returns the text unchanged.
     */
    override fun getValueConverter(starConfigurationKey: StarConfigurationKey): (String) -> String {
        return when (starConfigurationKey) {
            StarConfigurationKey.PrinterSensorTopSearchBlackMarkStopPositionAdjust -> OneDecimalFormatter
            else -> IdentityTextConverter
        }
    }

    /**
     * Returns a yes/no check for a complete value. Only the stop position is really checked; every
     * other key accepts any string, including an empty one.
     */
    override fun getValidator(starConfigurationKey: StarConfigurationKey): (String) -> Boolean {
        return when (starConfigurationKey) {
            StarConfigurationKey.PrinterSensorTopSearchBlackMarkStopPositionAdjust -> StopPositionValidator
            else -> AcceptAllValidator
        }
    }

    /**
     * Lists the selectable options for each key. The `when` has no else branch, so as an
     * expression it must cover every StarConfigurationKey, and a newly added key will not compile
     * until it gets a branch here. Most branches take all constants of the matching enum in
     * declaration order and remove its Default entry.
     */
    override fun getOptions(starConfigurationKey: StarConfigurationKey): List<StarConfigurationOption> {
        return when (starConfigurationKey) {
            // These password-protected keys, like the other empty branches below, get an empty
            // list, so this provider offers no fixed choices for them.
            StarConfigurationKey.PasswordProtectedSettingsCloudprntService,
            StarConfigurationKey.PasswordProtectedSettingsCloudprntServerUrl,
            StarConfigurationKey.PasswordProtectedSettingsCloudprntPollingTime,
            StarConfigurationKey.PasswordProtectedSettingsCloudprntUserName,
            StarConfigurationKey.PasswordProtectedSettingsCloudprntPassword,
            StarConfigurationKey.PasswordProtectedSettingsCloudprntHttpsTrustLevel,
            StarConfigurationKey.PasswordProtectedSettingsCloudprntHttpsTrustLevelPathType,
            StarConfigurationKey.PasswordProtectedSettingsCloudprntHttpsTrustLevelPath,
            StarConfigurationKey.PasswordProtectedSettingsCloudprntNtpServer,
            StarConfigurationKey.PasswordProtectedSettingsCloudprntNtpServerOption,
            StarConfigurationKey.PasswordProtectedSettingsCloudprntCipherSuitesEncryptionLevel,
            StarConfigurationKey.PasswordProtectedSettingsCloudprntUseTls13,
            StarConfigurationKey.PasswordProtectedSettingsInterfaceNetworkDNS1,
            StarConfigurationKey.PasswordProtectedSettingsInterfaceNetworkDNS2,
            StarConfigurationKey.PasswordProtectedSettingsSmcsControl -> listOf()

            StarConfigurationKey.PrinterControlMediaType -> {
                // Default is filtered out of each enum-backed list, so it is never offered as a
                // choice. The same pattern repeats in every branch below that calls values().
                PrinterControlMediaType.values().filter { it != PrinterControlMediaType.Default }.toList()
            }

            StarConfigurationKey.PrinterControlPrintWidth -> {
                PrinterControlPrintWidth.values()
                    .filter { it != PrinterControlPrintWidth.Default }.toList()
            }

            StarConfigurationKey.PrinterControlReversePrinting -> {
                SimpleSelection.values()
                    .filter { it != SimpleSelection.Default }.toList()
            }

            StarConfigurationKey.PrinterControlPrintStartupControl -> {
                PrinterControlPrinterStartupControl.values()
                    .filter { it != PrinterControlPrinterStartupControl.Default }.toList()
            }

            StarConfigurationKey.PrinterControlPrintSpeed -> {
                PrinterControlPrintSpeed.values()
                    .filter { it != PrinterControlPrintSpeed.Default }.toList()
            }

            StarConfigurationKey.PrinterControlPrintDensity -> {
                PrinterControlPrintDensity.values()
                    .filter { it != PrinterControlPrintDensity.Default }.toList()
            }

            StarConfigurationKey.PrinterControlLineFeedAmount -> {
                PrinterControlLineFeed.values()
                    .filter { it != PrinterControlLineFeed.Default }.toList()
            }

            StarConfigurationKey.PrinterControlProcessingAfterErrorRecovery -> {
                PrinterControlErrorRecovery.values()
                    .filter { it != PrinterControlErrorRecovery.Default }.toList()
            }

            // Cutter operation offers a fixed pair in this order instead of filtering the whole
            // enum.
            StarConfigurationKey.PrinterControlCutterOperation -> {
                listOf(
                    PrinterControlCutterOperation.NoCutWithFeedToCutter,
                    PrinterControlCutterOperation.Enabled
                )
            }

            StarConfigurationKey.PrinterControlCutType -> {
                PrinterControlCutType.values()
                    .filter { it != PrinterControlCutType.Default }.toList()
            }

            // Top margin offers only Mm3 and Mm11, in that order. Mm3 is also the value
            // getWarnings checks for receipt media.
            StarConfigurationKey.PrinterControlTopMargin -> {
                listOf(PrinterControlTopMargin.Mm3, PrinterControlTopMargin.Mm11)
            }

            StarConfigurationKey.PrinterControlSpooler -> {
                SimpleSelection.values()
                    .filter { it != SimpleSelection.Default }.toList()
            }

            StarConfigurationKey.PrinterStatusAsbEthernet -> {
                SimpleSelection.values()
                    .filter { it != SimpleSelection.Default }.toList()
            }

            StarConfigurationKey.PrinterStatusAsbBluetooth -> {
                SimpleSelection.values()
                    .filter { it != SimpleSelection.Default }.toList()
            }

            StarConfigurationKey.PrinterStatusAsbUsbA -> {
                SimpleSelection.values()
                    .filter { it != SimpleSelection.Default }.toList()
            }

            StarConfigurationKey.PrinterStatusAsbUsbBC -> {
                SimpleSelection.values()
                    .filter { it != SimpleSelection.Default }.toList()
            }

            StarConfigurationKey.PrinterStatusNsbEthernet -> {
                SimpleSelection.values()
                    .filter { it != SimpleSelection.Default }.toList()
            }

            StarConfigurationKey.PrinterStatusNsbUsbBC -> {
                SimpleSelection.values()
                    .filter { it != SimpleSelection.Default }.toList()
            }

            StarConfigurationKey.PrinterButtonObtaBex -> {
                ObtaBex.values().filter { it != ObtaBex.Default }.toList()
            }

            StarConfigurationKey.PrinterButtonFeedButton -> {
                SimpleSelection.values()
                    .filter { it != SimpleSelection.Default }.toList()
            }

            // One-touch label logo keycodes and cut types have no fixed option list.
            StarConfigurationKey.PrinterButtonOneTouchLabel0LogoKeycode,
            StarConfigurationKey.PrinterButtonOneTouchLabel0CutType,
            StarConfigurationKey.PrinterButtonOneTouchLabel1LogoKeycode,
            StarConfigurationKey.PrinterButtonOneTouchLabel1CutType,
            StarConfigurationKey.PrinterButtonOneTouchLabel2LogoKeycode,
            StarConfigurationKey.PrinterButtonOneTouchLabel2CutType -> {
                listOf()
            }

            StarConfigurationKey.PrinterButtonPowerButton -> {
                SimpleSelection.values()
                    .filter { it != SimpleSelection.Default }.toList()
            }

            StarConfigurationKey.PrinterSensorNearEndSensor -> {
                SimpleSelection.values()
                    .filter { it != SimpleSelection.Default }.toList()
            }

            StarConfigurationKey.PrinterSensorTopSearchControl -> {
                SimpleSelection.values()
                    .filter { it != SimpleSelection.Default }.toList()
            }

            StarConfigurationKey.PrinterSensorTopSearchSensor -> {
                TopSearchSensor.values()
                    .filter { it != TopSearchSensor.Default }.toList()
            }

            StarConfigurationKey.PrinterSensorTopSearchPowerOn -> {
                TopSearchPowerOn.values()
                    .filter { it != TopSearchPowerOn.Default }.toList()
            }

            StarConfigurationKey.PrinterSensorTopSearchCoverClose -> {
                TopSearchCoverClose.values()
                    .filter { it != TopSearchCoverClose.Default }.toList()
            }

            StarConfigurationKey.PrinterSensorTopSearchBlackMarkMarkLengthAdjust -> {
                BlackMarkLengthAdjust.values()
                    .filter { it != BlackMarkLengthAdjust.Default }.toList()
            }

            // The stop position is typed as a number, so it has no options. Its text goes through
            // DecimalInputFilter, StopPositionValidator and OneDecimalFormatter instead.
            StarConfigurationKey.PrinterSensorTopSearchBlackMarkStopPositionAdjust -> {
                listOf()
            }

            StarConfigurationKey.PrinterSensorPaperTakenControl -> {
                SimpleSelection.values()
                    .filter { it != SimpleSelection.Default }.toList()
            }

            StarConfigurationKey.PrinterSensorPaperTakenTimeout -> {
                PaperTakenTimeout.values()
                    .filter { it != PaperTakenTimeout.Default }.toList()
            }

            StarConfigurationKey.PrinterSensorPaperTakenAlarm -> {
                SimpleSelection.values()
                    .filter { it != SimpleSelection.Default }.toList()
            }

            StarConfigurationKey.PrinterSensorPaperTakenStatus -> {
                SimpleSelection.values()
                    .filter { it != SimpleSelection.Default }.toList()
            }

            StarConfigurationKey.PrinterSensorPaperTakenLed -> {
                SimpleSelection.values()
                    .filter { it != SimpleSelection.Default }.toList()
            }

            StarConfigurationKey.ReducedPrintingHorizontalReducedPrinting -> {
                HorizontalReducedPrinting.values()
                    .filter { it != HorizontalReducedPrinting.Default }.toList()
            }

            StarConfigurationKey.ReducedPrintingVerticalReducedPrinting -> {
                VerticalReducedPrinting.values()
                    .filter { it != VerticalReducedPrinting.Default }.toList()
            }

            StarConfigurationKey.ReducedPrintingBarcodeReducedPrinting -> {
                SimpleSelection.values()
                    .filter { it != SimpleSelection.Default }.toList()
            }

            StarConfigurationKey.ReducedPrintingHorizontalPaperSaving -> {
                SimpleSelection.values()
                    .filter { it != SimpleSelection.Default }.toList()
            }

            StarConfigurationKey.ReducedPrintingVerticalPaperSaving -> {
                SimpleSelection.values()
                    .filter { it != SimpleSelection.Default }.toList()
            }

            StarConfigurationKey.ReducedPrintingVerticalPaperSavingLevel -> {
                VerticalPaperSavingLevel.values()
                    .filter { it != VerticalPaperSavingLevel.Default }.toList()
            }

            // Lock timeout lists Sec1 through Sec10 by name, in ascending order, rather than
            // filtering the enum.
            StarConfigurationKey.InterfaceGeneralInterfaceLockTimeout -> {
                listOf(
                    InterfaceLockTimeout.Sec1,
                    InterfaceLockTimeout.Sec2,
                    InterfaceLockTimeout.Sec3,
                    InterfaceLockTimeout.Sec4,
                    InterfaceLockTimeout.Sec5,
                    InterfaceLockTimeout.Sec6,
                    InterfaceLockTimeout.Sec7,
                    InterfaceLockTimeout.Sec8,
                    InterfaceLockTimeout.Sec9,
                    InterfaceLockTimeout.Sec10,
                )
            }

            StarConfigurationKey.InterfaceGeneralCommunicationDetection -> {
                SimpleSelection.values()
                    .filter { it != SimpleSelection.Default }.toList()
            }

            // USB serial value, Bluetooth name, port name, pairing and auto-connection, DHCP,
            // static addresses and the network port settings get no fixed option list.
            StarConfigurationKey.InterfaceUsbSerialNumberValue,
            StarConfigurationKey.InterfaceBluetoothDeviceName,
            StarConfigurationKey.InterfaceBluetoothIosPortName,
            StarConfigurationKey.InterfaceBluetoothNewPairing,
            StarConfigurationKey.InterfaceBluetoothAutoConnection,
            StarConfigurationKey.InterfaceNetworkDynamicDhcp,
            StarConfigurationKey.InterfaceNetworkStaticIpAddress,
            StarConfigurationKey.InterfaceNetworkStaticSubnetMask,
            StarConfigurationKey.InterfaceNetworkStaticDefaultGateway,
            StarConfigurationKey.InterfaceNetworkSystemConfigurationsPort9100,
            StarConfigurationKey.InterfaceNetworkSystemConfigurationsPort9100MultiSession,
            StarConfigurationKey.InterfaceNetworkSystemConfigurationsPort9100DataTimeout,
            StarConfigurationKey.InterfaceNetworkSystemConfigurationsPort9101,
            StarConfigurationKey.InterfaceNetworkSystemConfigurationsUdp22222 -> {
                listOf()
            }

            // The USB-C choices depend on firmware. When firmwareVersion.isAtLeast(Version("1.2"))
            // is true, Power is offered between PowerCommunication and Communication; otherwise
            // only those two appear.
            StarConfigurationKey.InterfaceUsbUsbCFunction -> {
                when {
                    firmwareVersion.isAtLeast(Version("1.2")) -> listOf(
                        UsbCFunction.PowerCommunication,
                        UsbCFunction.Power,
                        UsbCFunction.Communication
                    )
                    else -> listOf(
                        UsbCFunction.PowerCommunication,
                        UsbCFunction.Communication,
                    )
                }
            }

            // The serial-number switch uses the SimpleSelection choices, unlike
            // InterfaceUsbSerialNumberValue above, which has none.
            StarConfigurationKey.InterfaceUsbSerialNumber -> {
                SimpleSelection.values()
                    .filter { it != SimpleSelection.Default }.toList()
            }

            // Character code lists four encodings in a set order instead of filtering the enum.
            StarConfigurationKey.CharacterCharacterCode -> {
                listOf(
                    CharacterCode.SingleByte,
                    CharacterCode.Gb18030,
                    CharacterCode.Big5,
                    CharacterCode.ShiftJis,
                )
            }

            StarConfigurationKey.CharacterSpecialRegion -> {
                CharacterSpecialRegion.values()
                    .filter { it != CharacterSpecialRegion.Default }.toList()
            }

            StarConfigurationKey.CharacterInternationalCharacter -> {
                CharacterInternationalCharacter.values()
                    .filter { it != CharacterInternationalCharacter.Default }.toList()
            }

            StarConfigurationKey.CharacterLargeFont -> {
                SimpleSelection.values()
                    .filter { it != SimpleSelection.Default }.toList()
            }

            StarConfigurationKey.CharacterCodePage -> {
                CharacterCodePage.values()
                    .filter { it != CharacterCodePage.Default }.toList()
            }

            StarConfigurationKey.CharacterZeroStyle -> {
                CharacterZeroStyle.values()
                    .filter { it != CharacterZeroStyle.Default }.toList()
            }

            StarConfigurationKey.CharacterKanjiCharacterPitch -> {
                CharacterKanjiPitch.values()
                    .filter { it != CharacterKanjiPitch.Default }.toList()
            }

            StarConfigurationKey.CharacterAnkCharacterPitch -> {
                CharacterAnkPitch.values()
                    .filter { it != CharacterAnkPitch.Default }.toList()
            }

            StarConfigurationKey.SoundErrorSoundPlaybackFunction -> {
                SimpleSelection.values()
                    .filter { it != SimpleSelection.Default }.toList()
            }

            // Steadylan and Galmetia keys get no fixed option list.
            StarConfigurationKey.SteadylanControl,
            StarConfigurationKey.SteadylanMode,
            StarConfigurationKey.GalmetiaControl -> {
                listOf()
            }

            // All six maintenance notification keys share the SimpleSelection choices without
            // Default. The trailing comma before the arrow is allowed in a `when` branch.
            StarConfigurationKey.MaintenanceCleaningNotificationLed,
            StarConfigurationKey.MaintenanceCleaningNotificationPrint,
            StarConfigurationKey.MaintenanceCleaningNotificationStatus,
            StarConfigurationKey.MaintenanceReplacementNotificationLed,
            StarConfigurationKey.MaintenanceReplacementNotificationPrint,
            StarConfigurationKey.MaintenanceReplacementNotificationStatus,
            -> {
                SimpleSelection.values()
                    .filter { it != SimpleSelection.Default }.toList()
            }
        }
    }

    /**
     * Unit text for a key's value. Only the stop position has one, "mm", and null means no unit.
     */
    override fun getUnit(starConfigurationKey: StarConfigurationKey): String? {
        return when (starConfigurationKey) {
            StarConfigurationKey.PrinterSensorTopSearchBlackMarkStopPositionAdjust -> "mm"
            else -> null
        }
    }

    /**
     * The annotation marks the returned Int as a string resource id. Only the stop position has a
     * notice, and every other key returns null.
     */
    @StringRes
    override fun getNoticeStringId(starConfigurationKey: StarConfigurationKey): Int? {
        return when (starConfigurationKey) {
            StarConfigurationKey.PrinterSensorTopSearchBlackMarkStopPositionAdjust -> R.string.AldeRoNotice_TopSearchBlackMarkStopPositionAdjust

            else -> null
        }
    }

    // Accepts 0.5 steps with at most one decimal digit, within -10.0..-0.5 or 0.0..300.0
    object StopPositionValidator : (String) -> Boolean {
        /**
         * Scaling by ten turns each 0.5 step into a whole multiple of five. The first test
         * truncates the scaled value and checks that it divides by five. The second test checks
         * that nothing is left after the decimal point. Only then is the range tested. For
         * example, "12.5" scales to 125.0: 125 % 5 is 0, no fraction remains, and 12.5 lies in
         * 0.0..300.0, so the result is true. "12.3" scales to 123 and fails. "12.55" scales to
         * 125.50 and fails on the leftover 0.50. "-0.5" scales to -5.0 and passes in the negative
         * range.
         */
        override fun invoke(stopPositionString: String): Boolean {
            // Set in every path below: the if/else inside the try, or the catch.
            var result: Boolean

            try {
                // The text is parsed twice. The Double feeds the range check, and the BigDecimal
                // keeps the exact decimal digits the step test needs. Empty or non-numeric text
                // throws here and ends in false through the catch.
                val stopPositionStringInDouble = stopPositionString.toDouble()
                val stopPositionUnitFactor =
                    stopPositionString.toBigDecimal() * BigDecimal.TEN

                // The remainder is compared with equals, which also compares scale; setScale(0)
                // makes both operands integers of scale 0, so a multiple of five compares equal to
                // ZERO. The second test uses compareTo through >=, so "1.50" also passes, since
                // its leftover 0.00 compares equal to 0.0.
                result = if (stopPositionUnitFactor
                        .setScale(0, RoundingMode.DOWN)
                        .remainder(BigDecimal(5)) == BigDecimal.ZERO &&
                    BigDecimal("0.0") >= stopPositionUnitFactor
                        .abs()
                        .subtract(
                            stopPositionUnitFactor
                                .abs()
                                .setScale(0, RoundingMode.DOWN)
                        )
                ) {
                    (stopPositionStringInDouble in -10.0..-0.5) || (stopPositionStringInDouble in 0.0..300.0)
                } else {
                    // Values off the 0.5 grid are rejected before the range is looked at.
                    false
                }
            } catch (exception: Exception) {
                // Any parse failure counts as invalid instead of propagating to the caller.
                result = false
            }

            // The result is true only for parseable text on the 0.5 grid that falls inside one of
            // the two ranges.
            return result
        }
    }

    // Drops typed text that would leave more than three integer digits or one decimal digit
    object DecimalInputFilter : (String, String) -> String {
        /**
         * The candidate is always source appended after dest. The regex allows an optional minus,
         * then up to three digits followed by nothing, a lone point, or a point and one digit. For
         * example, "12" plus "3" gives "123" and is kept, and "123" plus "4" is dropped. "1." plus
         * "5" is kept. An empty dest plus "-" is kept because the digit group is optional, but an
         * empty dest plus "." is dropped because a point needs a digit before it.
         */
        override fun invoke(source: String, dest: String): String {
            return if (Regex("^-?(\\d{1,3}(\\.\\d|\\.)?)?$").matches(dest.plus(source))) {
                // Returning source keeps the typed text as is; the empty string drops it.
                source
            } else {
                ""
            }
        }
    }

    /**
     * Truncates a numeric string to at most one decimal digit and drops the decimal part when the
     * tenths digit is zero. For example, "12.0" gives "12", "12.57" gives "12.5" and "-0.5" gives
     * "-0.5". Text that does not parse as a Double throws NumberFormatException here, since no
     * catch is present.
     */
    object OneDecimalFormatter : (String) -> String {
        override fun invoke(input: String): String {
            // Compares the integer part times ten with the whole value times ten, truncated. They
            // match only when the tenths digit is zero: "12.04" gives 120 against 120 and returns
            // "12", while "12.57" gives 120 against 125 and takes the else branch, where 125
            // divided by 10.00 prints "12.5".
            return if (input.toDouble().toInt() * 10 == (input.toDouble() * 10).toInt()) {
                input.toDouble().toInt().toString()
            } else {
                ((input.toDouble() * 10).toInt().div(10.00)).toString()
            }
        }
    }

    /**
     * Used for every key except the stop position, and it never rejects a value.
     */
    object AcceptAllValidator : (String) -> Boolean {
        override fun invoke(p1: String): Boolean {
            return true
        }
    }

    /**
     * Returns its input unchanged. It is the converter for every key except the stop position.
     */
    object IdentityTextConverter : (String) -> String {
        override fun invoke(p1: String): String {
            return p1
        }
    }

    /**
     * Returns the typed text p1 unchanged and ignores dest, so no keystroke is ever dropped for
     * keys that use it.
     */
    object KeepDestinationFilter : (String, String) -> String {
        override fun invoke(p1: String, dest: String): String {
            return p1
        }
    }
}
