package maintenance.config

import com.starmicronics.starquicksetuputility.model.starconfiguration.SimpleSelection
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Serializable maintenance notification settings; every selection is optional.
 * @property cleaningLed - LED indicators for cleaning maintenance
 * @property cleaningPrint - Print
 * @property cleaningStatus - Status notification
 * @property replacementLed - LED indicators for replacement maintenance
 * @property replacementPrint - Print
 * @property replacementStatus - Status notification
 */
@Serializable
@SerialName("com.starmicronics.starquicksetuputility.model.starconfiguration.configurations.maintenance.Maintenance")
class MaintenanceConfig (
    @SerialName("cleaning_notification_led")
    var cleaningLed: SimpleSelection? = null,
    @SerialName("cleaning_notification_print")
    var cleaningPrint: SimpleSelection? = null,
    @SerialName("cleaning_notification_status")
    var cleaningStatus: SimpleSelection? = null,
    @SerialName("replacement_notification_led")
    var replacementLed: SimpleSelection? = null,
    @SerialName("replacement_notification_print")
    var replacementPrint: SimpleSelection? = null,
    @SerialName("replacement_notification_status")
    var replacementStatus: SimpleSelection? = null,
) {
    companion object {}

    /**
     * All six selections are compared. Two nulls count as equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MaintenanceConfig) return false

        if (cleaningLed != other.cleaningLed) return false
        if (cleaningPrint != other.cleaningPrint) return false
        if (cleaningStatus != other.cleaningStatus) return false
        if (replacementLed != other.replacementLed) return false
        if (replacementPrint != other.replacementPrint) return false
        if (replacementStatus != other.replacementStatus) return false

        return true
    }

    /**
     * A null field adds 0, so matching nulls keep hashCode consistent with equals. If every field
     * is null, the result is 0. If only cleaningLed is set, with hash h, the result
     * is h * 31^5 = h * 28629151, and it wraps on Int overflow.
     */
    override fun hashCode(): Int {
        var result = cleaningLed?.hashCode() ?: 0
        result = 31 * result + (cleaningPrint?.hashCode() ?: 0)
        result = 31 * result + (cleaningStatus?.hashCode() ?: 0)
        result = 31 * result + (replacementLed?.hashCode() ?: 0)
        result = 31 * result + (replacementPrint?.hashCode() ?: 0)
        result = 31 * result + (replacementStatus?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        // The text starts with "Maintenance", the last segment of the serial name, not this
        // class's name.
        return "Maintenance(" +
                "cleaning_notification_led=$cleaningLed, " +
                "cleaning_notification_print=$cleaningPrint, " +
                "cleaning_notification_status=$cleaningStatus, " +
                "replacement_notification_led=$replacementLed, " +
                "replacement_notification_print=$replacementPrint, " +
                "replacement_notification_status=$replacementStatus" +
                ")"
    }
}
