/*
 * Turns each star configuration emitted by the repository into a MediaTypeItem that pairs the
 * configured media type with a sensor type derived from the top-search settings. Emissions with a
 * null or empty configurations list are skipped, so the returned flow can emit fewer items than
 * the source.
 */
package app.galsario.mediatype

import app.logo.AldeRoReader
import com.starmicronics.starquicksetuputility.model.entities.SensorType
import com.starmicronics.starquicksetuputility.model.starconfiguration.SimpleSelection
import com.starmicronics.starquicksetuputility.model.starconfiguration.configurations.printersensor.TopSearchSensor
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class GetMediaTypeItemUseCase(
    private val aldeRoRepository: AldeRoReader
) {
    suspend operator fun invoke(
        fromCloud: Boolean
    ): Flow<MediaTypeItem> = flow {
        aldeRoRepository.getStarConfiguration(fromCloud).collect { config ->
            // Use the first configuration if the configurations list is not null.
            val configuration = config.configurations?.firstOrNull()
            if (configuration == null) {
                return@collect
            }

            val mediaTypeItem = run {
                // A missing printerControl or mediaType throws NullPointerException here and ends
                // the flow.
                val mediaType = configuration.printerControl!!.mediaType!!
                val topSearchSelection = configuration.printerSensor?.topSearch?.control

                // Only an explicit Disabled control yields None; a null control or a null sensor
                // falls through to Gap, since only BlackMark is matched.
                val sensorType = if (topSearchSelection == SimpleSelection.Disabled) {
                    SensorType.None
                } else {
                    val isBlackMark = configuration.printerSensor?.topSearch?.sensor == TopSearchSensor.BlackMark
                    if (isBlackMark) {
                        SensorType.BlackMark
                    } else {
                        SensorType.Gap
                    }
                }

                MediaTypeItem(mediaType, sensorType)
            }

            emit(mediaTypeItem)
        }
    }
}
