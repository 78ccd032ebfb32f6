package maintenance.config

import com.starmicronics.starquicksetuputility.model.starconfiguration.SimpleSelection
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Serializable maintenance notification settings; every selection is optional.
 * @property cleaning_notification_led - LED indicators for cleaning maintenance
 * @property cleaning_notification_print - Print
 * @property cleaning_notification_status - Status notification
 * @property replacement_notification_led - LED indicators for replacement maintenance
 * @property replacement_notification_print - Print
 * @property replacement_notification_status - Status notification
 */
@Serializable
@SerialName("com.starmicronics.starquicksetuputility.model.starconfiguration.configurations.maintenance.Maintenance")
class MaintenanceConfig (
    var cleaning_notification_led: SimpleSelection? = null,
    var cleaning_notification_print: SimpleSelection? = null,
    var cleaning_notification_status: SimpleSelection? = null,
    var replacement_notification_led: SimpleSelection? = null,
    var replacement_notification_print: SimpleSelection? = null,
    var replacement_notification_status: SimpleSelection? = null,
) {
    companion object {}

    /**
     * All six selections are compared. Two nulls count as equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MaintenanceConfig) return false

        if (cleaning_notification_led != other.cleaning_notification_led) return false
        if (cleaning_notification_print != other.cleaning_notification_print) return false
        if (cleaning_notification_status != other.cleaning_notification_status) return false
        if (replacement_notification_led != other.replacement_notification_led) return false
        if (replacement_notification_print != other.replacement_notification_print) return false
        if (replacement_notification_status != other.replacement_notification_status) return false

        return true
    }

    /**
     * A null field adds 0, so matching nulls keep hashCode consistent with equals. If every field
     * is null, the result is 0. If only cleaning_notification_led is set, with hash h, the result
     * is h * 31^5 = h * 28629151, and it wraps on Int overflow.
     */
    override fun hashCode(): Int {
        var result = cleaning_notification_led?.hashCode() ?: 0
        result = 31 * result + (cleaning_notification_print?.hashCode() ?: 0)
        result = 31 * result + (cleaning_notification_status?.hashCode() ?: 0)
        result = 31 * result + (replacement_notification_led?.hashCode() ?: 0)
        result = 31 * result + (replacement_notification_print?.hashCode() ?: 0)
        result = 31 * result + (replacement_notification_status?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        // The text starts with "Maintenance", the last segment of the serial name, not this
        // class's name.
        return "Maintenance(" +
                "cleaning_notification_led=$cleaning_notification_led, " +
                "cleaning_notification_print=$cleaning_notification_print, " +
                "cleaning_notification_status=$cleaning_notification_status, " +
                "replacement_notification_led=$replacement_notification_led, " +
                "replacement_notification_print=$replacement_notification_print, " +
                "replacement_notification_status=$replacement_notification_status" +
                ")"
    }
}
