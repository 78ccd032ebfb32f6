/*
 * Holds the settings for one printer connection: a port name and setting string, I/O and send
 * timeouts that default to 15000, a lock object, an optional Context and a StarIOPort. The
 * four-argument constructor fills in the names, timeout and Context but leaves port null, so port
 * has to be assigned afterwards through its public setter.
 */
package app.connect

import android.content.Context
import com.starmicronics.stario.StarIOPort

class CommunicationSettings {
    var portName: String? = null
    var portSetting: String? = null
        private set
    var port: StarIOPort? = null
    var ioTimeout = 15000
        private set
    var sendTimeout = 15000
        private set
    private var connectTimeout = 30000
    var lock = Any()
        private set
    var context: Context? = null
        private set

    constructor(port: StarIOPort?) {
        this.port = port
    }

    /**
     * Goes through the one-argument constructor with a null port, so the defaults for sendTimeout,
     * lock and the other fields still apply.
     */
    constructor(
        portName: String,
        portSetting: String,
        ioTimeout: Int,
        context: Context
    ) : this((null as StarIOPort?)) {
        this.portName = portName
        this.portSetting = portSetting
        this.ioTimeout = ioTimeout
        this.context = context
    }

    /**
     * Equality, hashCode and toString look only at port. Two settings with different port names or
     * timeouts are equal when their ports are equal, and any two settings whose port is still null
     * are equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is CommunicationSettings) {
            return false
        }
        if (port != other.port) {
            return false
        }
        return true
    }

    override fun hashCode(): Int {
        val p = port
        return p?.hashCode() ?: 0
    }

    override fun toString(): String {
        return "CommunicationSettings(port=" + port + ")"
    }
}
