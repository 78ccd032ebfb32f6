package app.multifunction.domain

import app.logo.AldeRoReader
import app.logo.PrinterService
import kotlinx.coroutines.flow.Flow

/**
 * The multi-function button settings with the logos their keycodes name, read by
 * [GetObtaBexSettingsUseCase].
 */
class ObtaBexSettingsUseCase(
    starConfigurationRepository: AldeRoReader,
    logoRepository: PrinterService
) {
    private val getObtaBexSettingsUseCase = GetObtaBexSettingsUseCase(starConfigurationRepository, logoRepository)

    suspend fun fetchSettings(shouldFetchFromPrinter: Boolean): Flow<ObtaBexSettings> =
        getObtaBexSettingsUseCase(shouldFetchFromPrinter)
}
