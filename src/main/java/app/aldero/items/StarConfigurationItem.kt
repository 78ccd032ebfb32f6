/*
 * Describes one configuration setting for the list screens: its key, visibility, string-resource
 * name and optional custom name, as a Parcelable so it can travel in a Bundle.
 */
package app.aldero.items

import android.os.Parcelable
import androidx.annotation.StringRes
import com.starmicronics.starquicksetuputility.model.starconfiguration.configurations.StarConfigurationKey

sealed class StarConfigurationItem : Parcelable {
    abstract val starConfigurationKey: StarConfigurationKey
    abstract val isVisible: Boolean

    @get:StringRes
    abstract val displayName: Int
    abstract val customizedDisplayName: String?

    /** The key, as the list screens name it. */
    val key: StarConfigurationKey
        get() = starConfigurationKey
}
