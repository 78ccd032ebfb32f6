package app.galmetia

import com.starmicronics.starquicksetuputility.model.starconfiguration.SimpleSelection
import kotlinx.serialization.Serializable

/**
 * Like the steady LAN section, it holds one control that defaults to null, so it may be absent
 * when decoding. enabled reads and writes the same control.
 */
@Serializable
data class BluetoothConfiguration(
    var control: SimpleSelection? = null,
) {
    var enabled: SimpleSelection?
        get() = control
        set(value) { control = value }
}
