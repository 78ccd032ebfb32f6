package setting

import app.logolist.LogoListRepository

/**
 * The logo list names the logo support check by its use; it is [LogoListRepository].
 */
typealias GetSupportLogoSettingUseCase = LogoListRepository
