/*
 * Maintenance notification kinds, with None meaning no notification is raised.
 */
package com.starmicronics.starquicksetuputility.model.entities

enum class MaintenanceNotificationType {
    None,
    Cleaning,
    Replacing
}
