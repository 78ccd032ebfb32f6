/*
 * Holds the media type and top-search sensor type read from one printer configuration.
 */
package app.galsario.mediatype

import com.starmicronics.starquicksetuputility.model.entities.SensorType
import com.starmicronics.starquicksetuputility.model.starconfiguration.configurations.printercontrol.PrinterControlMediaType

data class MediaTypeItem(
    val mediaType: PrinterControlMediaType,
    val sensorType: SensorType
)
