/*
 * Reports whether the printer model stored in the connection provider's preferences is MCL3; any
 * other model gives false.
 */
package app.galmetia.usecase

import com.starmicronics.starquicksetuputility.model.printer.PrinterModel
import connection.ConnectionProvider

class Mcl3PrinterChecker(
    private val connectionProvider: ConnectionProvider
) {
    suspend fun isMcl3(): Boolean {
        if (connectionProvider.printerPreferences.getPrinterModel() != PrinterModel.MCL3) {
            return false
        }

        return connectionProvider.printerPreferences.getPrinterModel() == PrinterModel.MCL3
    }
}
