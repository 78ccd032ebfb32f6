/*
 * Asks the printer repository for a configuration result and returns it after a fixed pause. The
 * All and Firmware save types make the same direct call to getConfigurationResult. The
 * Configuration type first applies the locally held configuration with firmware data removed, then
 * makes that same call.
 */
package app.garleza

import app.logo.AldeRoReader
import app.util2.checkAllMatched
import com.starmicronics.stario10.StarConfigurationSetResult
import com.starmicronics.starquicksetuputility.model.usecase.printerconfiguration.StarConfigurationSaveType
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first

class SaveStarConfigurationUseCase(private val starConfigurationRepository: AldeRoReader) {

    suspend fun save(
        type: StarConfigurationSaveType,
        readTimeout: Int = 30000,
    ): StarConfigurationSetResult {
        val result = when (type) {
            StarConfigurationSaveType.All -> starConfigurationRepository.getConfigurationResult(
                readTimeout = readTimeout,
            )

            StarConfigurationSaveType.Firmware -> starConfigurationRepository.getConfigurationResult(
                readTimeout = readTimeout,
            )

            StarConfigurationSaveType.Configuration -> {
                // Reads the configuration without fetching from the printer, takes only the first
                // value the flow emits, and clears firmwares on that object before it is applied.
                val starConfiguration = starConfigurationRepository.getStarConfiguration(
                    shouldFetchFromPrinter = false,
                ).first()
                starConfiguration.firmwares = null
                starConfigurationRepository.applyStarConfiguration(
                    aldeRo = starConfiguration,
                )
                starConfigurationRepository.getConfigurationResult(
                    readTimeout = readTimeout,
                )
            }
        }.checkAllMatched()
        // Every save type waits one second after the result arrives before it returns to the
        // caller.
        delay(1000L)
        return result
    }
}
