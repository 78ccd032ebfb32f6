package app.aldero.items

import androidx.annotation.StringRes
import com.starmicronics.starquicksetuputility.model.starconfiguration.configurations.StarConfigurationKey
import kotlinx.parcelize.Parcelize

/**
 * A setting entered as text. noticeMessage is an optional string resource id; validation is a
 * predicate over candidate texts; formatter turns an accepted text into the value written.
 */
@Parcelize
data class StarConfigurationStringItem(
    override val starConfigurationKey: StarConfigurationKey,
    override val isVisible: Boolean,
    @StringRes override val displayName: Int,
    override val customizedDisplayName: String?,
    @StringRes val noticeMessage: Int?,
    val currentSetting: String,
    val validation: (String) -> Boolean,
    val stringValue: String? = null,
    val formatter: (String) -> String = { it }
) : StarConfigurationItem() {
    /**
     * The item as the item list builds it. An empty current setting shows the default value; a
     * text is valid when its length is within minLength..maxLength and validationRegex accepts it.
     */
    constructor(
        key: StarConfigurationKey,
        isVisible: Boolean,
        @StringRes settingName: Int,
        settingGroupName: String?,
        @StringRes settingDetail: Int?,
        currentSetting: String,
        minLength: Int,
        maxLength: Int,
        defaultValue: String,
        validationRegex: (String) -> Boolean
    ) : this(
        key, isVisible, settingName, settingGroupName, settingDetail, currentSetting.ifEmpty { defaultValue },
        { it.length in minLength..maxLength && validationRegex(it) }
    )

    /** The whole stored text; a non-null stringValue is its fixed suffix. */
    val baseValue: String
        get() = currentSetting

    val validator: (String) -> Boolean
        get() = validation

    /** Names the text screen reads: the title, the shown value and the notice resource. */
    val title: String?
        get() = customizedDisplayName

    val titleResId: Int
        get() = displayName

    val value: String
        get() = currentSetting

    val noticeResId: Int?
        get() = noticeMessage

    /** Given the inserted text and the current content; null keeps the insertion as typed. */
    val inputFilter: (String, String) -> CharSequence?
        get() = { _, _ -> null }

    /** The entered text, as the setting writer names it. */
    val selectableItem: String
        get() = currentSetting
}
