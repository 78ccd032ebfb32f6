package obtabex

import app.multifunction.domain.ObtaBexAldeRoUseCase

/**
 * The view models name the printer button setter by its use; it is [ObtaBexAldeRoUseCase].
 */
typealias SetPrinterButtonSettingsUseCase = ObtaBexAldeRoUseCase
