package aldero.validation

import androidx.annotation.StringRes
import app.aldero.items.StarConfigurationItem
import app.aldero.items.StarConfigurationOption
import com.starmicronics.starquicksetuputility.model.starconfiguration.configurations.StarConfigurationKey

/**
 * Per-key rules of the printer configuration screen. PrinterConfigRules implements them for one
 * detail model and firmware/hardware version.
 */
interface PrinterConfigProvider {
    /**
     * The returned function receives the typed text and the current field text, and returns the
     * text to accept.
     */
    fun getInputFilter(starConfigurationKey: StarConfigurationKey): (String, String) -> String

    /** String resource ids of the warnings raised by the combination of settings in the list. */
    fun getWarnings(starConfigurationItemList: List<StarConfigurationItem>): List<Int>

    /** Converts a stored value to the text shown. */
    fun getValueConverter(starConfigurationKey: StarConfigurationKey): (String) -> String

    /** Tells whether an entered text is a valid value. */
    fun getValidator(starConfigurationKey: StarConfigurationKey): (String) -> Boolean

    /** The options offered for a selectable key, in display order. */
    fun getOptions(starConfigurationKey: StarConfigurationKey): List<StarConfigurationOption>

    /** The unit shown after the value, or null. */
    fun getUnit(starConfigurationKey: StarConfigurationKey): String?

    /** The notice shown for the key, or null. */
    @StringRes
    fun getNoticeStringId(starConfigurationKey: StarConfigurationKey): Int?

    /** The notice shown under the setting in the item list, or null. */
    @StringRes
    fun detailMessage(starConfigurationKey: StarConfigurationKey): Int? = getNoticeStringId(starConfigurationKey)

    fun selectableSettings(starConfigurationKey: StarConfigurationKey): List<StarConfigurationOption> =
        getOptions(starConfigurationKey)

    /** Shortest text accepted for a text setting. */
    fun minValue(starConfigurationKey: StarConfigurationKey): Int = 0

    /** Longest text accepted for a text setting. */
    fun maxValue(starConfigurationKey: StarConfigurationKey): Int = Int.MAX_VALUE

    /** The text shown when a text setting is empty. */
    fun defaultValue(starConfigurationKey: StarConfigurationKey): String = ""

    /** Tells whether an entered text has the setting's format. */
    fun format(starConfigurationKey: StarConfigurationKey): (String) -> Boolean = getValidator(starConfigurationKey)

    /** The warnings (string resource ids) of the listed settings, as the list screen shows them. */
    fun toSelectedIndices(starConfigurationItemList: List<StarConfigurationItem>): List<Int> =
        getWarnings(starConfigurationItemList)
}
