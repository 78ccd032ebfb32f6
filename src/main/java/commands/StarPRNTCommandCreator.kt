/*
 * Returns StarPRNT logo operations for a KeyCode, or for all logos, as byte arrays. Each is
 * forwarded to exactly one PrinterCommands call, and the bytes are returned to the caller, not
 * sent.
 */
package commands

import android.graphics.Bitmap
import app.barcode.settings.KeyCode
import device.command.PrinterCommands

/**
 * StarPRNT logo commands for LogoManager, built from the shared PrinterCommands set.
 */
class StarPRNTCommandCreator private constructor() {

    /**
     * The private constructor leaves this companion instance as the only way to get a creator.
     */
    companion object {
        val instance = StarPRNTCommandCreator()
    }

    fun deleteLogo(keyCode: KeyCode): ByteArray = PrinterCommands.emptyKeyCommand(keyCode)

    fun clearLogos(): ByteArray = PrinterCommands.emptyReset()

    fun checkTotalLogoCapacity(): ByteArray = PrinterCommands.emptySuffix()

    fun checkFreeLogoCapacity(): ByteArray = PrinterCommands.emptyPrefix()

    fun checkUsedLogoList(): ByteArray = PrinterCommands.emptyIdle()

    fun downloadLogoFromBitmap(bitmap: Bitmap, keyCode: KeyCode): ByteArray = PrinterCommands.rasterizeLogo(bitmap, keyCode)

    fun checkFirmwareVersionForLogo(keyCode: KeyCode): ByteArray = PrinterCommands.logoCommand(keyCode)
}
