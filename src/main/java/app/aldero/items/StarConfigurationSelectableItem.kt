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
) : StarConfigurationItem()
