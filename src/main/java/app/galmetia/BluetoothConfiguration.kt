package app.galmetia

import com.starmicronics.starquicksetuputility.model.starconfiguration.SimpleSelection
import kotlinx.serialization.Serializable

/**
 * Defaults to null, so the field may be absent when decoding.
 */
@Serializable
data class BluetoothConfiguration(
    var enabled: SimpleSelection? = null,
)
