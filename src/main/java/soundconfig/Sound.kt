/*
 * Serializable holder mapping the key "error_sound_playback_function" to an optional selection;
 * when the key is absent, selection stays null.
 */
package soundconfig

import com.starmicronics.starquicksetuputility.model.starconfiguration.SimpleSelection
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.starmicronics.starquicksetuputility.model.starconfiguration.configurations.sound.Sound")
data class Sound (
    @SerialName("error_sound_playback_function")
    var selection: SimpleSelection? = null
) {
    companion object {}
}
