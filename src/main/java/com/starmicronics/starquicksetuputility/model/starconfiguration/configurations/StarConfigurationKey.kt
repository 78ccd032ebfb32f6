/*
 * Lists every printer setting the configuration editor can show, tying one dotted JSON path to a
 * category, an input kind and a label resource. The first segment of an id names a section; every
 * section used here except password_protected_settings matches a @SerialName in Configurations, so
 * "printer_control" corresponds to its printerControl field and "interface" to
 * configurationInterface. The remaining segments name a leaf inside that section, and a numeric
 * segment such as "0" in one_touch_label distinguishes repeated entries. The entries only declare
 * data, and every id below is distinct, so a path names exactly one key.
 */
package com.starmicronics.starquicksetuputility.model.starconfiguration.configurations

import androidx.annotation.StringRes
import com.starmicronics.starquicksetuputility.R
import com.starmicronics.starquicksetuputility.model.starconfiguration.SelectType

/**
 * One editable setting of the printer configuration. id is the setting's path in the
 * configuration JSON, which customize files use to name it; selectType tells which item class
 * holds its value; displayName is a string resource id.
 *
 * values() returns the keys in this declaration order, grouped by category, so item lists built
 * from it keep each category together.
 */
enum class StarConfigurationKey(
    val id: String,
    val category: StarConfigurationCategory,
    val selectType: SelectType,
    @StringRes val displayName: Int
) {
    // PasswordProtectedCloudPRNT
    PasswordProtectedSettingsCloudprntService("password_protected_settings.cloudprnt.service", StarConfigurationCategory.PasswordProtectedCloudPRNT, SelectType.Selection, R.string.AldeRoKey_PasswordProtectedSettingsCloudprntService),
    /**
     * server_url is free text (InputString), unlike the service entry above it, which is a
     * Selection, so the two are edited by different item classes.
     */
    PasswordProtectedSettingsCloudprntServerUrl("password_protected_settings.cloudprnt.server_url", StarConfigurationCategory.PasswordProtectedCloudPRNT, SelectType.InputString, R.string.AldeRoKey_PasswordProtectedSettingsCloudprntServerUrl),
    /**
     * This is the only InputNumber key in the enum; every other key that is not a Selection,
     * including the port 9100 data timeout further down, uses InputString.
     */
    PasswordProtectedSettingsCloudprntPollingTime("password_protected_settings.cloudprnt.polling_time", StarConfigurationCategory.PasswordProtectedCloudPRNT, SelectType.InputNumber, R.string.AldeRoKey_PasswordProtectedSettingsCloudprntPollingTime),
    PasswordProtectedSettingsCloudprntUserName("password_protected_settings.cloudprnt.user_name", StarConfigurationCategory.PasswordProtectedCloudPRNT, SelectType.InputString, R.string.AldeRoKey_PasswordProtectedSettingsCloudprntUserName),
    PasswordProtectedSettingsCloudprntPassword("password_protected_settings.cloudprnt.password", StarConfigurationCategory.PasswordProtectedCloudPRNT, SelectType.InputString, R.string.AldeRoKey_PasswordProtectedSettingsCloudprntPassword),
    /**
     * https_trust_level, its path type and its path are three sibling leaves under cloudprnt. The
     * first two are Selection, while the path itself is typed as free text.
     */
    PasswordProtectedSettingsCloudprntHttpsTrustLevel("password_protected_settings.cloudprnt.https_trust_level", StarConfigurationCategory.PasswordProtectedCloudPRNT, SelectType.Selection, R.string.AldeRoKey_PasswordProtectedSettingsCloudprntHttpsTrustLevel),
    PasswordProtectedSettingsCloudprntHttpsTrustLevelPathType("password_protected_settings.cloudprnt.https_trust_level_path_type", StarConfigurationCategory.PasswordProtectedCloudPRNT, SelectType.Selection, R.string.AldeRoKey_PasswordProtectedSettingsCloudprntHttpsTrustLevelPathType),
    PasswordProtectedSettingsCloudprntHttpsTrustLevelPath("password_protected_settings.cloudprnt.https_trust_level_path", StarConfigurationCategory.PasswordProtectedCloudPRNT, SelectType.InputString, R.string.AldeRoKey_PasswordProtectedSettingsCloudprntHttpsTrustLevelPath),
    PasswordProtectedSettingsCloudprntNtpServer("password_protected_settings.cloudprnt.ntp_server", StarConfigurationCategory.PasswordProtectedCloudPRNT, SelectType.InputString, R.string.AldeRoKey_PasswordProtectedSettingsCloudprntNtpServer),
    /**
     * ntp_server_option is a Selection kept at its own path beside the free-text ntp_server above,
     * so either can be present in the JSON without the other.
     */
    PasswordProtectedSettingsCloudprntNtpServerOption("password_protected_settings.cloudprnt.ntp_server_option", StarConfigurationCategory.PasswordProtectedCloudPRNT, SelectType.Selection, R.string.AldeRoKey_PasswordProtectedSettingsCloudprntNtpServerOption),
    PasswordProtectedSettingsCloudprntCipherSuitesEncryptionLevel("password_protected_settings.cloudprnt.cipher_suites_encryption_level", StarConfigurationCategory.PasswordProtectedCloudPRNT, SelectType.Selection, R.string.AldeRoKey_PasswordProtectedSettingsCloudprntCipherSuitesEncryptionLevel),
    /**
     * use_tls13 closes the CloudPRNT group. Like the rest of this group, its path starts with
     * password_protected_settings, a section that Configurations declares no field for.
     */
    PasswordProtectedSettingsCloudprntUseTls13("password_protected_settings.cloudprnt.use_tls13", StarConfigurationCategory.PasswordProtectedCloudPRNT, SelectType.Selection, R.string.AldeRoKey_PasswordProtectedSettingsCloudprntUseTls13),

    // PasswordProtectedInterface
    PasswordProtectedSettingsInterfaceNetworkDNS1("password_protected_settings.interface.network.dns1", StarConfigurationCategory.PasswordProtectedInterface, SelectType.InputString, R.string.AldeRoKey_PasswordProtectedSettingsInterfaceNetworkDNS1),
    /**
     * DNS1 and DNS2 belong to PasswordProtectedInterface, a category apart from Interface, even
     * though the interface.network keys further down share the "network" segment name.
     */
    PasswordProtectedSettingsInterfaceNetworkDNS2("password_protected_settings.interface.network.dns2", StarConfigurationCategory.PasswordProtectedInterface, SelectType.InputString, R.string.AldeRoKey_PasswordProtectedSettingsInterfaceNetworkDNS2),

    // PasswordProtectedSmcs
    PasswordProtectedSettingsSmcsControl("password_protected_settings.smcs.control", StarConfigurationCategory.PasswordProtectedSmcs, SelectType.Selection, R.string.AldeRoKey_PasswordProtectedSettingsSmcsControl),

    // PrinterControl
    PrinterControlMediaType("printer_control.media_type", StarConfigurationCategory.PrinterControl, SelectType.Selection, R.string.AldeRoKey_PrinterControlMediaType),
    PrinterControlPrintWidth("printer_control.print_width", StarConfigurationCategory.PrinterControl, SelectType.Selection, R.string.AldeRoKey_PrinterControlPrintWidth),
    PrinterControlReversePrinting("printer_control.reverse_printing", StarConfigurationCategory.PrinterControl, SelectType.Selection, R.string.AldeRoKey_PrinterControlReversePrinting),
    /**
     * Each printer_control id has exactly two segments, section and leaf, so this group has no
     * nested sub-sections, unlike printer_sensor or interface.
     */
    PrinterControlPrintStartupControl("printer_control.print_startup_control", StarConfigurationCategory.PrinterControl, SelectType.Selection, R.string.AldeRoKey_PrinterControlPrintStartupControl),
    PrinterControlPrintSpeed("printer_control.print_speed", StarConfigurationCategory.PrinterControl, SelectType.Selection, R.string.AldeRoKey_PrinterControlPrintSpeed),
    PrinterControlPrintDensity("printer_control.print_density", StarConfigurationCategory.PrinterControl, SelectType.Selection, R.string.AldeRoKey_PrinterControlPrintDensity),
    PrinterControlLineFeedAmount("printer_control.line_feed_amount", StarConfigurationCategory.PrinterControl, SelectType.Selection, R.string.AldeRoKey_PrinterControlLineFeedAmount),
    PrinterControlProcessingAfterErrorRecovery("printer_control.processing_after_error_recovery", StarConfigurationCategory.PrinterControl, SelectType.Selection, R.string.AldeRoKey_PrinterControlProcessingAfterErrorRecovery),
    /**
     * cutter_operation and cut_type are separate leaves with separate ids, so a customize file can
     * name either one without the other.
     */
    PrinterControlCutterOperation("printer_control.cutter_operation", StarConfigurationCategory.PrinterControl, SelectType.Selection, R.string.AldeRoKey_PrinterControlCutterOperation),
    PrinterControlCutType("printer_control.cut_type", StarConfigurationCategory.PrinterControl, SelectType.Selection, R.string.AldeRoKey_PrinterControlCutType),
    PrinterControlTopMargin("printer_control.top_margin", StarConfigurationCategory.PrinterControl, SelectType.Selection, R.string.AldeRoKey_PrinterControlTopMargin),
    PrinterControlSpooler("printer_control.spooler", StarConfigurationCategory.PrinterControl, SelectType.Selection, R.string.AldeRoKey_PrinterControlSpooler),

    // PrinterStatus
    PrinterStatusAsbEthernet("printer_status.asb.ethernet", StarConfigurationCategory.PrinterStatus, SelectType.Selection, R.string.AldeRoKey_PrinterStatusAsbEthernet),
    /**
     * printer_status splits into the asb and nsb sub-sections, each keyed by interface. asb has
     * four entries (ethernet, bluetooth, usb_a, usb_bc), while nsb has two.
     */
    PrinterStatusAsbBluetooth("printer_status.asb.bluetooth", StarConfigurationCategory.PrinterStatus, SelectType.Selection, R.string.AldeRoKey_PrinterStatusAsbBluetooth),
    PrinterStatusAsbUsbA("printer_status.asb.usb_a", StarConfigurationCategory.PrinterStatus, SelectType.Selection, R.string.AldeRoKey_PrinterStatusAsbUsbA),
    PrinterStatusAsbUsbBC("printer_status.asb.usb_bc", StarConfigurationCategory.PrinterStatus, SelectType.Selection, R.string.AldeRoKey_PrinterStatusAsbUsbBC),
    PrinterStatusNsbEthernet("printer_status.nsb.ethernet", StarConfigurationCategory.PrinterStatus, SelectType.Selection, R.string.AldeRoKey_PrinterStatusNsbEthernet),
    /**
     * nsb lists only ethernet and usb_bc, so this enum has no nsb key for bluetooth or usb_a.
     */
    PrinterStatusNsbUsbBC("printer_status.nsb.usb_bc", StarConfigurationCategory.PrinterStatus, SelectType.Selection, R.string.AldeRoKey_PrinterStatusNsbUsbBC),

    // PrinterButton
    PrinterButtonObtaBex("printer_button.multi_function_button", StarConfigurationCategory.PrinterButton, SelectType.Selection, R.string.AldeRoKey_PrinterButtonObtaBex),
    /**
     * The constant above is named PrinterButtonObtaBex, but its id is
     * printer_button.multi_function_button. Lookups by id use the path string, so renaming the
     * constant leaves the JSON path unchanged, but editing the id changes which setting it
     * reaches.
     */
    PrinterButtonFeedButton("printer_button.feed_button", StarConfigurationCategory.PrinterButton, SelectType.Selection, R.string.AldeRoKey_PrinterButtonFeedButton),
    /**
     * one_touch_label keys come in pairs for the indexes 0, 1 and 2: a free-text logo_keycode and
     * a Selection cut_type. The index is part of the id string, so another label would need two
     * more constants.
     */
    PrinterButtonOneTouchLabel0LogoKeycode("printer_button.one_touch_label.0.logo_keycode", StarConfigurationCategory.PrinterButton, SelectType.InputString, R.string.AldeRoKey_PrinterButtonOneTouchLabel0LogoKeycode),
    PrinterButtonOneTouchLabel0CutType("printer_button.one_touch_label.0.cut_type", StarConfigurationCategory.PrinterButton, SelectType.Selection, R.string.AldeRoKey_PrinterButtonOneTouchLabel0CutType),
    PrinterButtonOneTouchLabel1LogoKeycode("printer_button.one_touch_label.1.logo_keycode", StarConfigurationCategory.PrinterButton, SelectType.InputString, R.string.AldeRoKey_PrinterButtonOneTouchLabel1LogoKeycode),
    PrinterButtonOneTouchLabel1CutType("printer_button.one_touch_label.1.cut_type", StarConfigurationCategory.PrinterButton, SelectType.Selection, R.string.AldeRoKey_PrinterButtonOneTouchLabel1CutType),
    PrinterButtonOneTouchLabel2LogoKeycode("printer_button.one_touch_label.2.logo_keycode", StarConfigurationCategory.PrinterButton, SelectType.InputString, R.string.AldeRoKey_PrinterButtonOneTouchLabel2LogoKeycode),
    PrinterButtonOneTouchLabel2CutType("printer_button.one_touch_label.2.cut_type", StarConfigurationCategory.PrinterButton, SelectType.Selection, R.string.AldeRoKey_PrinterButtonOneTouchLabel2CutType),
    PrinterButtonPowerButton("printer_button.power_button", StarConfigurationCategory.PrinterButton, SelectType.Selection, R.string.AldeRoKey_PrinterButtonPowerButton),

    // PrinterSensor
    PrinterSensorNearEndSensor("printer_sensor.near_end", StarConfigurationCategory.PrinterSensor, SelectType.Selection, R.string.AldeRoKey_PrinterSensorNearEndSensor),
    /**
     * The near_end key above has the path printer_sensor.near_end, whose last segment differs from
     * its constant name (NearEndSensor). top_search then groups control, sensor, power_on,
     * cover_close and a black_mark sub-section.
     */
    PrinterSensorTopSearchControl("printer_sensor.top_search.control", StarConfigurationCategory.PrinterSensor, SelectType.Selection, R.string.AldeRoKey_PrinterSensorTopSearchControl),
    PrinterSensorTopSearchSensor("printer_sensor.top_search.sensor", StarConfigurationCategory.PrinterSensor, SelectType.Selection, R.string.AldeRoKey_PrinterSensorTopSearchSensor),
    PrinterSensorTopSearchPowerOn("printer_sensor.top_search.power_on", StarConfigurationCategory.PrinterSensor, SelectType.Selection, R.string.AldeRoKey_PrinterSensorTopSearchPowerOn),
    PrinterSensorTopSearchCoverClose("printer_sensor.top_search.cover_close", StarConfigurationCategory.PrinterSensor, SelectType.Selection, R.string.AldeRoKey_PrinterSensorTopSearchCoverClose),
    /**
     * black_mark nests one level deeper than the other top_search keys, which gives four segments:
     * printer_sensor, top_search, black_mark, mark_length_adjust.
     */
    PrinterSensorTopSearchBlackMarkMarkLengthAdjust("printer_sensor.top_search.black_mark.mark_length_adjust", StarConfigurationCategory.PrinterSensor, SelectType.Selection, R.string.AldeRoKey_PrinterSensorTopSearchBlackMarkMarkLengthAdjust),
    /**
     * stop_position_adjust is InputString, while its sibling mark_length_adjust is a Selection, so
     * the two black_mark values are edited by different item classes.
     */
    PrinterSensorTopSearchBlackMarkStopPositionAdjust("printer_sensor.top_search.black_mark.stop_position_adjust", StarConfigurationCategory.PrinterSensor, SelectType.InputString, R.string.AldeRoKey_PrinterSensorTopSearchBlackMarkStopPositionAdjust),
    /**
     * paper_taken has five leaf keys: control, timeout, alarm, status and led. Its timeout is a
     * Selection, not typed text.
     */
    PrinterSensorPaperTakenControl("printer_sensor.paper_taken.control", StarConfigurationCategory.PrinterSensor, SelectType.Selection, R.string.AldeRoKey_PrinterSensorPaperTakenControl),
    PrinterSensorPaperTakenTimeout("printer_sensor.paper_taken.timeout", StarConfigurationCategory.PrinterSensor, SelectType.Selection, R.string.AldeRoKey_PrinterSensorPaperTakenTimeout),
    PrinterSensorPaperTakenAlarm("printer_sensor.paper_taken.alarm", StarConfigurationCategory.PrinterSensor, SelectType.Selection, R.string.AldeRoKey_PrinterSensorPaperTakenAlarm),
    PrinterSensorPaperTakenStatus("printer_sensor.paper_taken.status", StarConfigurationCategory.PrinterSensor, SelectType.Selection, R.string.AldeRoKey_PrinterSensorPaperTakenStatus),
    PrinterSensorPaperTakenLed("printer_sensor.paper_taken.led", StarConfigurationCategory.PrinterSensor, SelectType.Selection, R.string.AldeRoKey_PrinterSensorPaperTakenLed),

    // ReducedPrinting
    ReducedPrintingHorizontalReducedPrinting("reduced_printing.horizontal_reduced_printing", StarConfigurationCategory.ReducedPrinting, SelectType.Selection, R.string.AldeRoKey_ReducedPrintingHorizontalReducedPrinting),
    /**
     * reduced_printing keys sit directly under the section with two segments each, and all six are
     * Selection.
     */
    ReducedPrintingVerticalReducedPrinting("reduced_printing.vertical_reduced_printing", StarConfigurationCategory.ReducedPrinting, SelectType.Selection, R.string.AldeRoKey_ReducedPrintingVerticalReducedPrinting),
    ReducedPrintingBarcodeReducedPrinting("reduced_printing.barcode_reduced_printing", StarConfigurationCategory.ReducedPrinting, SelectType.Selection, R.string.AldeRoKey_ReducedPrintingBarcodeReducedPrinting),
    ReducedPrintingHorizontalPaperSaving("reduced_printing.horizontal_paper_saving", StarConfigurationCategory.ReducedPrinting, SelectType.Selection, R.string.AldeRoKey_ReducedPrintingHorizontalPaperSaving),
    ReducedPrintingVerticalPaperSaving("reduced_printing.vertical_paper_saving", StarConfigurationCategory.ReducedPrinting, SelectType.Selection, R.string.AldeRoKey_ReducedPrintingVerticalPaperSaving),
    /**
     * vertical_paper_saving_level is a sibling path of vertical_paper_saving, not a child of it,
     * so each is stored and edited as its own key.
     */
    ReducedPrintingVerticalPaperSavingLevel("reduced_printing.vertical_paper_saving_level", StarConfigurationCategory.ReducedPrinting, SelectType.Selection, R.string.AldeRoKey_ReducedPrintingVerticalPaperSavingLevel),

    // Interface
    InterfaceGeneralInterfaceLockTimeout("interface.general.interface_lock_timeout", StarConfigurationCategory.Interface, SelectType.Selection, R.string.AldeRoKey_InterfaceGeneralInterfaceLockTimeout),
    InterfaceGeneralCommunicationDetection("interface.general.communication_detection", StarConfigurationCategory.Interface, SelectType.Selection, R.string.AldeRoKey_InterfaceGeneralCommunicationDetection),
    InterfaceUsbUsbCFunction("interface.usb.usb_c_function", StarConfigurationCategory.Interface, SelectType.Selection, R.string.AldeRoKey_InterfaceUsbUsbCFunction),
    InterfaceUsbSerialNumber("interface.usb.serial_number", StarConfigurationCategory.Interface, SelectType.Selection, R.string.AldeRoKey_InterfaceUsbSerialNumber),
    /**
     * The serial number setting is split in two: serial_number above is a Selection, and its value
     * is a separate InputString key whose id ends in serial_number_data rather than in Value as
     * the constant's name does.
     */
    InterfaceUsbSerialNumberValue("interface.usb.serial_number_data", StarConfigurationCategory.Interface, SelectType.InputString, R.string.AldeRoKey_InterfaceUsbSerialNumberValue),
    /**
     * This device_name lies under interface.bluetooth. Configurations also has a top-level
     * device_name field, which no key in this enum names.
     */
    InterfaceBluetoothDeviceName("interface.bluetooth.device_name", StarConfigurationCategory.Interface, SelectType.InputString, R.string.AldeRoKey_InterfaceBluetoothDeviceName),
    InterfaceBluetoothIosPortName("interface.bluetooth.ios_port_name", StarConfigurationCategory.Interface, SelectType.InputString, R.string.AldeRoKey_InterfaceBluetoothIosPortName),
    InterfaceBluetoothNewPairing("interface.bluetooth.new_pairing", StarConfigurationCategory.Interface, SelectType.Selection, R.string.AldeRoKey_InterfaceBluetoothNewPairing),
    InterfaceBluetoothAutoConnection("interface.bluetooth.auto_connection", StarConfigurationCategory.Interface, SelectType.Selection, R.string.AldeRoKey_InterfaceBluetoothAutoConnection),
    /**
     * Network addressing splits into dynamic.dhcp (a Selection) and static ip_address, subnet_mask
     * and default_gateway (free text). The static values live at paths separate from the dhcp
     * switch.
     */
    InterfaceNetworkDynamicDhcp("interface.network.dynamic.dhcp", StarConfigurationCategory.Interface, SelectType.Selection, R.string.AldeRoKey_InterfaceNetworkDynamicDhcp),
    InterfaceNetworkStaticIpAddress("interface.network.static.ip_address", StarConfigurationCategory.Interface, SelectType.InputString, R.string.AldeRoKey_InterfaceNetworkStaticIpAddress),
    InterfaceNetworkStaticSubnetMask("interface.network.static.subnet_mask", StarConfigurationCategory.Interface, SelectType.InputString, R.string.AldeRoKey_InterfaceNetworkStaticSubnetMask),
    InterfaceNetworkStaticDefaultGateway("interface.network.static.default_gateway", StarConfigurationCategory.Interface, SelectType.InputString, R.string.AldeRoKey_InterfaceNetworkStaticDefaultGateway),
    /**
     * system_configurations holds per-port settings: port9100 and its multi_session option are
     * Selection, and its data timeout is InputString.
     */
    InterfaceNetworkSystemConfigurationsPort9100("interface.network.system_configurations.port9100", StarConfigurationCategory.Interface, SelectType.Selection, R.string.AldeRoKey_InterfaceNetworkSystemConfigurationsPort9100),
    InterfaceNetworkSystemConfigurationsPort9100MultiSession("interface.network.system_configurations.port9100_multi_session", StarConfigurationCategory.Interface, SelectType.Selection, R.string.AldeRoKey_InterfaceNetworkSystemConfigurationsPort9100MultiSession),
    InterfaceNetworkSystemConfigurationsPort9100DataTimeout("interface.network.system_configurations.port9100_data_timeout", StarConfigurationCategory.Interface, SelectType.InputString, R.string.AldeRoKey_InterfaceNetworkSystemConfigurationsPort9100DataTimeout),
    /**
     * port9101 and udp22222 are separate Selection keys; each port number appears only inside its
     * path segment.
     */
    InterfaceNetworkSystemConfigurationsPort9101("interface.network.system_configurations.port9101", StarConfigurationCategory.Interface, SelectType.Selection, R.string.AldeRoKey_InterfaceNetworkSystemConfigurationsPort9101),
    InterfaceNetworkSystemConfigurationsUdp22222("interface.network.system_configurations.udp22222", StarConfigurationCategory.Interface, SelectType.Selection, R.string.AldeRoKey_InterfaceNetworkSystemConfigurationsUdp22222),

    // Character
    CharacterCharacterCode("character.character_code", StarConfigurationCategory.Character, SelectType.Selection, R.string.AldeRoKey_CharacterCharacterCode),
    CharacterSpecialRegion("character.special_region", StarConfigurationCategory.Character, SelectType.Selection, R.string.AldeRoKey_CharacterSpecialRegion),
    CharacterInternationalCharacter("character.international_character", StarConfigurationCategory.Character, SelectType.Selection, R.string.AldeRoKey_CharacterInternationalCharacter),
    CharacterLargeFont("character.large_font", StarConfigurationCategory.Character, SelectType.Selection, R.string.AldeRoKey_CharacterLargeFont),
    CharacterCodePage("character.code_page", StarConfigurationCategory.Character, SelectType.Selection, R.string.AldeRoKey_CharacterCodePage),
    CharacterZeroStyle("character.zero_style", StarConfigurationCategory.Character, SelectType.Selection, R.string.AldeRoKey_CharacterZeroStyle),
    CharacterKanjiCharacterPitch("character.kanji_character_pitch", StarConfigurationCategory.Character, SelectType.Selection, R.string.AldeRoKey_CharacterKanjiCharacterPitch),
    CharacterAnkCharacterPitch("character.ank_character_pitch", StarConfigurationCategory.Character, SelectType.Selection, R.string.AldeRoKey_CharacterAnkCharacterPitch),

    // Sound
    SoundErrorSoundPlaybackFunction("sound.error_sound_playback_function", StarConfigurationCategory.Sound, SelectType.Selection, R.string.AldeRoKey_SoundErrorSoundPlaybackFunction),

    // SteadyLAN
    SteadylanControl("steadylan.control", StarConfigurationCategory.SteadyLAN, SelectType.Selection, R.string.AldeRoKey_SteadylanControl),
    /**
     * steadylan.control and steadylan.mode both fall under the "steadylan" section of
     * Configurations, and both are Selection.
     */
    SteadylanMode("steadylan.mode", StarConfigurationCategory.SteadyLAN, SelectType.Selection, R.string.AldeRoKey_SteadylanMode),

    // GalmeTia
    GalmetiaControl("galmetia.control", StarConfigurationCategory.GalmeTia, SelectType.Selection, R.string.AldeRoKey_GalmetiaControl),

    // Maintenance
    MaintenanceCleaningNotificationLed("maintenance.cleaning_notification_led", StarConfigurationCategory.Maintenance, SelectType.Selection, R.string.AldeRoKey_MaintenanceCleaningNotificationLed),
    /**
     * Maintenance keys form a two-by-three grid: cleaning and replacement notifications, each with
     * led, print and status as separate Selection keys under the maintenance section
     * (MaintenanceConfig in Configurations).
     */
    MaintenanceCleaningNotificationPrint("maintenance.cleaning_notification_print", StarConfigurationCategory.Maintenance, SelectType.Selection, R.string.AldeRoKey_MaintenanceCleaningNotificationPrint),
    MaintenanceCleaningNotificationStatus("maintenance.cleaning_notification_status", StarConfigurationCategory.Maintenance, SelectType.Selection, R.string.AldeRoKey_MaintenanceCleaningNotificationStatus),
    MaintenanceReplacementNotificationLed("maintenance.replacement_notification_led", StarConfigurationCategory.Maintenance, SelectType.Selection, R.string.AldeRoKey_MaintenanceReplacementNotificationLed),
    MaintenanceReplacementNotificationPrint("maintenance.replacement_notification_print", StarConfigurationCategory.Maintenance, SelectType.Selection, R.string.AldeRoKey_MaintenanceReplacementNotificationPrint),
    /**
     * The Maintenance group ends the declaration, so it comes last in values(). A key inserted
     * into an earlier group shifts the ordinal of every key after it.
     */
    MaintenanceReplacementNotificationStatus("maintenance.replacement_notification_status", StarConfigurationCategory.Maintenance, SelectType.Selection, R.string.AldeRoKey_MaintenanceReplacementNotificationStatus);
}
