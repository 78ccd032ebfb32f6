package app.galmetia

import com.starmicronics.starquicksetuputility.model.starconfiguration.SimpleSelection
import kotlinx.serialization.Serializable

/**
 * Like the steady LAN section, it holds one control that defaults to null, so it may be absent
 * when decoding. enabled and selection read and write the same control.
 */
@Serializable
data class BluetoothConfiguration(
    var control: SimpleSelection? = null,
) {
    var enabled: SimpleSelection?
        get() = control
        set(value) { control = value }

    var selection: SimpleSelection?
        get() = control
        set(value) { control = value }

    fun selection() = control

    val galmeTia: SimpleSelection?
        get() = control
}
