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
}
