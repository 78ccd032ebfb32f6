package app.multifunction.domain

import app.logo.AldeRoReader
import com.starmicronics.starquicksetuputility.model.starconfiguration.configurations.printerbutton.PrinterButton
import kotlinx.coroutines.flow.first

/**
 * Puts the printer button settings into the first configuration and applies it. Like the other
 * setting use cases, it reads the held configuration without refreshing.
 */
class ObtaBexAldeRoUseCase(
    private val starConfigurationRepository: AldeRoReader
) {
    suspend operator fun invoke(printerButton: PrinterButton) {
        val starConfiguration = starConfigurationRepository.getStarConfiguration(false).first()
        // A null list leaves the setting unapplied; an empty list throws.
        starConfiguration.configurations?.first()?.printerButton = printerButton
        starConfigurationRepository.applyStarConfiguration(starConfiguration)
    }

    suspend fun set(printerButton: PrinterButton) = invoke(printerButton)
}
