/*
 * Switches the printer's current settings to a chosen media type and top-search sensor, then hands
 * them back and saves them. The configuration is read once and edited in place. It is then applied
 * to the repository, and only after that saved with the Configuration save type.
 */
package app.galsario.mediatype

import app.logo.AldeRoReader
import app.garleza.SaveStarConfigurationUseCase
import com.starmicronics.starquicksetuputility.model.entities.SensorType
import com.starmicronics.starquicksetuputility.model.starconfiguration.SimpleSelection
import com.starmicronics.starquicksetuputility.model.starconfiguration.configurations.printercontrol.PrinterControlMediaType
import com.starmicronics.starquicksetuputility.model.starconfiguration.configurations.printersensor.TopSearchSensor
import com.starmicronics.starquicksetuputility.model.usecase.printerconfiguration.StarConfigurationSaveType
import kotlinx.coroutines.flow.first

class SetMediaTypeUseCase(
    private val aldeRoRepository: AldeRoReader,
    private val saveStarConfigurationUseCase: SaveStarConfigurationUseCase
) {

    suspend operator fun invoke(mediaType: PrinterControlMediaType, sensorType: SensorType) {
        // first() takes the first value the flow emits and stops collecting.
        val starConfiguration = aldeRoRepository.getStarConfiguration(true).first()

        // With a null or empty list nothing is edited, but the unchanged configuration is still
        // applied and saved.
        starConfiguration.configurations?.firstOrNull()?.apply {

            // These fields and maintenance are cleared to null. If a section such as
            // printerControl is null, its assignment is skipped.
            printerControl?.cutType = null
            printerSensor?.paperTaken = null

            printerControl?.printDensity = null
            printerControl?.topMargin = null

            maintenance = null

            printerControl?.mediaType = mediaType
            // For example, Gap sets control to Enabled and sensor to Gap, while None sets Disabled
            // and Default. If topSearch is null, nothing is set.
            when (sensorType) {
                SensorType.None -> {
                    printerSensor?.topSearch?.control = SimpleSelection.Disabled
                    printerSensor?.topSearch?.sensor = TopSearchSensor.Default
                }
                SensorType.BlackMark -> {
                    printerSensor?.topSearch?.control = SimpleSelection.Enabled
                    printerSensor?.topSearch?.sensor = TopSearchSensor.BlackMark
                }
                SensorType.Gap -> {
                    printerSensor?.topSearch?.control = SimpleSelection.Enabled
                    printerSensor?.topSearch?.sensor = TopSearchSensor.Gap
                }
            }
        }
        aldeRoRepository.applyStarConfiguration(starConfiguration)

        saveStarConfigurationUseCase.save(StarConfigurationSaveType.Configuration)
    }
}
