package app.aldero.items

import androidx.annotation.StringRes
import java.io.Serializable

/**
 * One choice of a selectable setting. The option enums implement it; an enum is serializable, so
 * items holding options can be parcelized. id is the value written to the configuration.
 */
interface StarConfigurationOption : Serializable {
    val id: String

    @get:StringRes
    val displayName: Int
}
