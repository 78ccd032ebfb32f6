package app.aldero.items

import androidx.annotation.StringRes
import com.starmicronics.starquicksetuputility.model.starconfiguration.configurations.StarConfigurationKey
import kotlinx.parcelize.Parcelize

/**
 * Parcelize writes currentSetting and every entry of selectableSettings, so
 * StarConfigurationOption must be parcelable or serializable.
 */
@Parcelize
data class StarConfigurationSelectableItem(
    override val starConfigurationKey: StarConfigurationKey,
    override val isVisible: Boolean,
    @StringRes override val displayName: Int,
    override val customizedDisplayName: String?,
    @StringRes val noticeMessage: Int?,
    val currentSetting: StarConfigurationOption,
    val selectableSettings: List<StarConfigurationOption>
) : StarConfigurationItem() {
    /**
     * The item as the item list builds it: the setting's name, an optional group name (the
     * customized name), its detail notice, the current option and the options.
     */
    constructor(
        key: StarConfigurationKey,
        isVisible: Boolean,
        @StringRes settingName: Int,
        settingGroupName: String?,
        @StringRes settingDetail: Int?,
        settingOptions: List<StarConfigurationOption>,
        currentSetting: StarConfigurationOption
    ) : this(key, isVisible, settingName, settingGroupName, settingDetail, currentSetting, settingOptions)

    /** The chosen option, as the setting writer names it. */
    val selectableItem: StarConfigurationOption
        get() = currentSetting
}
