/*
 * Builds the fixed maintenance notification frame; its fifth byte is 0 for Cleaning and 1 for
 * every other type.
 */
package device.command

import com.starmicronics.starquicksetuputility.model.entities.MaintenanceNotificationType

object MaintenanceCommands {
    fun maintenanceCommand(type: MaintenanceNotificationType): ByteArray {
        val arg = if (type == MaintenanceNotificationType.Cleaning) 0.toByte() else 1.toByte()
        return byteArrayOf(27, 29, 109, 0, arg, 0)
    }
}
