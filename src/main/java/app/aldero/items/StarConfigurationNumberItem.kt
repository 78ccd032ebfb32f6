/*
 * Holds one numeric setting with its current value and a predicate that tells whether a proposed
 * value is accepted.
 */
package app.aldero.items

import androidx.annotation.StringRes
import com.starmicronics.starquicksetuputility.model.starconfiguration.configurations.StarConfigurationKey
import kotlinx.parcelize.Parcelize

@Parcelize
data class StarConfigurationNumberItem(
    override val starConfigurationKey: StarConfigurationKey,
    override val isVisible: Boolean,
    @StringRes override val displayName: Int,
    override val customizedDisplayName: String?,
    @StringRes val noticeMessage: Int?,
    val currentSetting: Int,
    val validation: (Int) -> Boolean
) : StarConfigurationItem()
