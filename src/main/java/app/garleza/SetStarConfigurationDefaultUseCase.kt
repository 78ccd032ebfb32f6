/*
 * Takes the repository's default configuration, clears selected groups of settings in it, and
 * writes it back through the same repository. Every StarConfigurationKey is visited once and
 * sorted into one branch. Most keys leave the default values alone, while the rest null whole
 * sub-objects of the first configuration entry. The edited object is applied only after the loop
 * ends.
 */
package app.garleza

import app.logo.AldeRoReader
import app.util2.checkAllMatched
import com.starmicronics.starquicksetuputility.model.starconfiguration.configurations.StarConfigurationKey
import com.starmicronics.starquicksetuputility.model.starconfiguration.configurations.StarConfigurationKey.*

class SetStarConfigurationDefaultUseCase(
    private val starConfigurationRepository: AldeRoReader,
) {

    // Branches only assign null and never read a field, so the order in which keys are visited
    // does not change the outcome.
    suspend fun setDefault() {
        // This one object is changed in place by every branch, and it is the object later passed
        // to applyStarConfiguration.
        val starConfiguration = starConfigurationRepository.getDefault()
        // The when below is used as an expression and has no else branch, so Kotlin requires it to
        // cover every enum constant. A newly added StarConfigurationKey stops compilation until it
        // is put into one of these groups.
        StarConfigurationKey.values().forEach { key ->
            when (key) {
                // Keys in this group keep whatever value the default configuration already holds,
                // because the branch does nothing.
                PasswordProtectedSettingsCloudprntService,
                PasswordProtectedSettingsCloudprntServerUrl,
                PasswordProtectedSettingsCloudprntPollingTime,
                PasswordProtectedSettingsCloudprntUserName,
                PasswordProtectedSettingsCloudprntPassword,
                PasswordProtectedSettingsCloudprntHttpsTrustLevel,
                PasswordProtectedSettingsCloudprntHttpsTrustLevelPathType,
                PasswordProtectedSettingsCloudprntHttpsTrustLevelPath,
                PasswordProtectedSettingsCloudprntNtpServer,
                PasswordProtectedSettingsCloudprntNtpServerOption,
                PasswordProtectedSettingsCloudprntCipherSuitesEncryptionLevel,
                PasswordProtectedSettingsCloudprntUseTls13,
                PasswordProtectedSettingsInterfaceNetworkDNS1,
                PasswordProtectedSettingsInterfaceNetworkDNS2,
                PasswordProtectedSettingsSmcsControl,
                PrinterControlPrintWidth,
                PrinterControlReversePrinting,
                PrinterControlPrintStartupControl,
                PrinterControlPrintSpeed,
                PrinterControlPrintDensity,
                PrinterControlLineFeedAmount,
                PrinterControlProcessingAfterErrorRecovery,
                PrinterControlCutterOperation,
                PrinterControlCutType,
                PrinterControlTopMargin,
                PrinterControlSpooler,
                PrinterControlMediaType,
                PrinterStatusAsbEthernet,
                PrinterStatusAsbBluetooth,
                PrinterStatusAsbUsbA,
                PrinterStatusAsbUsbBC,
                PrinterStatusNsbEthernet,
                PrinterStatusNsbUsbBC,
                PrinterButtonPowerButton,
                PrinterSensorNearEndSensor,
                PrinterSensorTopSearchControl,
                PrinterSensorTopSearchSensor,
                PrinterSensorTopSearchPowerOn,
                PrinterSensorTopSearchCoverClose,
                PrinterSensorTopSearchBlackMarkMarkLengthAdjust,
                PrinterSensorTopSearchBlackMarkStopPositionAdjust,
                PrinterSensorPaperTakenControl,
                PrinterSensorPaperTakenTimeout,
                PrinterSensorPaperTakenAlarm,
                PrinterSensorPaperTakenStatus,
                PrinterSensorPaperTakenLed,
                ReducedPrintingHorizontalReducedPrinting,
                ReducedPrintingVerticalReducedPrinting,
                ReducedPrintingBarcodeReducedPrinting,
                ReducedPrintingHorizontalPaperSaving,
                ReducedPrintingVerticalPaperSaving,
                ReducedPrintingVerticalPaperSavingLevel,
                InterfaceGeneralInterfaceLockTimeout,
                InterfaceGeneralCommunicationDetection,
                InterfaceUsbUsbCFunction,
                CharacterCharacterCode,
                CharacterSpecialRegion,
                CharacterInternationalCharacter,
                CharacterLargeFont,
                CharacterCodePage,
                CharacterZeroStyle,
                CharacterKanjiCharacterPitch,
                CharacterAnkCharacterPitch,
                SoundErrorSoundPlaybackFunction,
                MaintenanceCleaningNotificationLed,
                MaintenanceCleaningNotificationPrint,
                MaintenanceCleaningNotificationStatus,
                MaintenanceReplacementNotificationLed,
                MaintenanceReplacementNotificationPrint,
                MaintenanceReplacementNotificationStatus,
                -> Unit

                // Either key clears both fields, so the second key repeats work with the same
                // result. A null configurations list, an empty list or a missing printerButton
                // ends the safe-call chain, and nothing is cleared.
                PrinterButtonObtaBex,
                PrinterButtonFeedButton,
                -> starConfiguration.configurations
                    ?.firstOrNull()
                    ?.printerButton
                    ?.run {
                        obtaBex = null
                        feedButton = null
                    }

                // Each of the six label keys drops the whole oneTouchLabel object, not just the
                // keycode or cut type it names. For example, the first label key visited clears
                // it, and the later ones set it to null again.
                PrinterButtonOneTouchLabel0LogoKeycode,
                PrinterButtonOneTouchLabel0CutType,
                PrinterButtonOneTouchLabel1LogoKeycode,
                PrinterButtonOneTouchLabel1CutType,
                PrinterButtonOneTouchLabel2LogoKeycode,
                PrinterButtonOneTouchLabel2CutType,
                -> starConfiguration.configurations
                    ?.firstOrNull()
                    ?.printerButton
                    ?.run {
                        oneTouchLabel = null
                    }

                // Any key here removes the usb, bluetooth and network sections together, so none
                // of them is sent when the configuration is applied. This holds even though each
                // key names only one of them.
                InterfaceBluetoothDeviceName,
                InterfaceBluetoothIosPortName,
                InterfaceBluetoothNewPairing,
                InterfaceBluetoothAutoConnection,
                InterfaceNetworkDynamicDhcp,
                InterfaceNetworkStaticIpAddress,
                InterfaceNetworkStaticSubnetMask,
                InterfaceNetworkStaticDefaultGateway,
                InterfaceNetworkSystemConfigurationsPort9100,
                InterfaceNetworkSystemConfigurationsPort9100MultiSession,
                InterfaceNetworkSystemConfigurationsPort9100DataTimeout,
                InterfaceNetworkSystemConfigurationsPort9101,
                InterfaceNetworkSystemConfigurationsUdp22222,
                InterfaceUsbSerialNumber,
                InterfaceUsbSerialNumberValue,
                -> starConfiguration.configurations
                    ?.firstOrNull()
                    ?.configurationInterface
                    ?.run {
                        usb = null
                        bluetooth = null
                        network = null
                    }

                // Nulls steadylan and galmetia directly on the first configuration, whichever of
                // these three keys triggered it.
                SteadylanControl,
                SteadylanMode,
                GalmetiaControl,
                -> starConfiguration.configurations
                    ?.firstOrNull()
                    ?.run {
                        // These fields sit directly on the configuration entry rather than in a
                        // nested object, so the only requirement is a non-null, non-empty
                        // configurations list. Any entries after the first keep their default
                        // values.
                        steadylan = null
                        galmetia = null
                    }
            }.checkAllMatched()
        }
        // Runs once, after all keys have been visited, so a single configuration with every group
        // already cleared is applied. If configurations was null or empty, the defaults are
        // applied unchanged.
        starConfigurationRepository.applyStarConfiguration(
            aldeRo = starConfiguration,
        )
    }
}
