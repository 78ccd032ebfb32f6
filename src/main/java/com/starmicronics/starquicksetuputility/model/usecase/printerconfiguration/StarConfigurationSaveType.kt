/*
 * Lists the three save scopes a printer configuration save can target.
 */
package com.starmicronics.starquicksetuputility.model.usecase.printerconfiguration

enum class StarConfigurationSaveType {
    All,
    Firmware,
    Configuration
}
