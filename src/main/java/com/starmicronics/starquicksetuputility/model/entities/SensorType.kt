/*
 * Sensor kinds to choose from, with None meaning no sensor.
 */
package com.starmicronics.starquicksetuputility.model.entities

enum class SensorType {
    None,
    BlackMark,
    Gap,
}
