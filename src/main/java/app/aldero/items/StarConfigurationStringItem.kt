package app.aldero.items

import androidx.annotation.StringRes
import com.starmicronics.starquicksetuputility.model.starconfiguration.configurations.StarConfigurationKey
import kotlinx.parcelize.Parcelize

/**
 * A setting entered as text. noticeMessage is an optional string resource id; validation is a
 * predicate over candidate texts.
 */
@Parcelize
data class StarConfigurationStringItem(
    override val starConfigurationKey: StarConfigurationKey,
    override val isVisible: Boolean,
    @StringRes override val displayName: Int,
    override val customizedDisplayName: String?,
    @StringRes val noticeMessage: Int?,
    val currentSetting: String,
    val validation: (String) -> Boolean
) : StarConfigurationItem()
