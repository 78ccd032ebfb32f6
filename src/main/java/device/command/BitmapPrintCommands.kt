package device.command

import android.graphics.Bitmap
import app.printer3.CommandBuilder2.CutMode
import app.printer3.CommandBuilder2.ImageMode
import app.printer3.PrinterFactory
import app.printer3.PrinterFactory.Emulation

/**
 * Generates commands for printing bitmap images on printers.
 */
object BitmapPrintCommands {
    /**
     * Generates a command sequence to print a bitmap image.
     *
     * @param emulation The printer emulation mode to use
     * @param bitmap The bitmap image to print
     * @param dithering Whether to apply dithering for better monochrome conversion
     * @param width The desired width of the printed image in pixels
     * @return Byte array containing the complete print command sequence
     */
    fun printBitmap(
        emulation: Emulation,
        bitmap: Bitmap,
        dithering: Boolean,
        width: Int,
    ): ByteArray = buildBitmapCommands(
        emulation = emulation,
        bitmap = bitmap,
        dithering = dithering,
        width = width,
        bothScale = true,
        rotation = ImageMode.Normal
    )

    /**
     * Generates the bitmap printing command sequence.
     *
     * @param emulation The printer emulation mode to use
     * @param bitmap The bitmap image to print
     * @param dithering Whether to apply dithering
     * @param width The desired width of the printed image
     * @param bothScale Whether to scale in both dimensions
     * @param rotation The image rotation mode to apply
     * @return Byte array containing the complete print command sequence
     */
    fun buildBitmapCommands(
        emulation: Emulation,
        bitmap: Bitmap,
        dithering: Boolean,
        width: Int,
        bothScale: Boolean,
        rotation: ImageMode,
    ): ByteArray {
        return emulation
            .let { PrinterFactory.create(it) }
            .let { builder ->
                builder.initialize()

                builder.addBitmap(bitmap, dithering, width, bothScale, rotation)

                builder.addCut(CutMode.PartialCutWithFeed)

                builder.finish()

                builder.commands
            }
    }
}
