package app.barcode.settings

/**
 * Implemented by the host of the barcode reader setting lists. The tags reuse the
 * [SettingsSource] values, so both lists find the same views and argument.
 */
interface BarcodeReaderSettingValue : SettingsSource {
    object tags {
        fun key() = SettingsSource.detailModeKey
        fun extendedTag() = SettingsSource.detailTag
        fun normalTag() = SettingsSource.standardTag
    }
}
