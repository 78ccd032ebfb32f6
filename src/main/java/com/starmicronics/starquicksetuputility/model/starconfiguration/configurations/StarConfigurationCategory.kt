/*
 * Lists the configuration categories, each tied to the string resource that holds its display
 * label, so a category's name is shown by resolving displayName through Android resources.
 */
package com.starmicronics.starquicksetuputility.model.starconfiguration.configurations

import androidx.annotation.StringRes
import com.starmicronics.starquicksetuputility.R

enum class StarConfigurationCategory(@StringRes val displayName: Int) {
    PasswordProtectedCloudPRNT(R.string.AldeRoCategory_PasswordProtectedCloudPRNT),
    PasswordProtectedInterface(R.string.AldeRoCategory_PasswordProtectedInterface),
    PasswordProtectedSmcs(R.string.AldeRoCategory_PasswordProtectedSmcs),
    PrinterControl(R.string.AldeRoCategory_PrinterControl),
    PrinterStatus(R.string.AldeRoCategory_PrinterStatus),
    PrinterButton(R.string.AldeRoCategory_PrinterButton),
    PrinterSensor(R.string.AldeRoCategory_PrinterSensor),
    ReducedPrinting(R.string.AldeRoCategory_ReducedPrinting),
    Interface(R.string.AldeRoCategory_Interface),
    Character(R.string.AldeRoCategory_Character),
    Sound(R.string.AldeRoCategory_Sound),
    SteadyLAN(R.string.AldeRoCategory_SteadyLAN),
    GalmeTia(R.string.AldeRoCategory_GalmeTia),
    Maintenance(R.string.AldeRoCategory_Maintenance)
}
