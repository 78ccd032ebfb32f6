package app.printer3

import android.app.Application
import android.graphics.Bitmap
import android.graphics.Color
import app.printer3.CommandBuilder2.ImageMode
import app.printer3.PrinterFactory.Emulation
import device.command.BitmapPrintCommands
import device.command.PrinterCommands
import org.junit.Assert.assertArrayEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * Bitmaps become 1-bit raster lines, MSB first, black = 1, wrapped in the emulation's raster command
 * after the document's initialize (ESC @).
 */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], application = Application::class)
class RasterCommandTest {
    // 10 x 2 dots: the first line is black in its first 9 dots, the second is white but for its last dot.
    private fun bitmap(): Bitmap = Bitmap.createBitmap(10, 2, Bitmap.Config.ARGB_8888).apply {
        eraseColor(Color.WHITE)
        for (x in 0 until 9) setPixel(x, 0, Color.BLACK)
        setPixel(9, 1, Color.BLACK)
    }

    private val dots = byteArrayOf(0xFF.toByte(), 0x80.toByte(), 0x00, 0x40)

    @Test
    fun escPosUsesGsV0ThenCutsAndInitializes() {
        val bytes = BitmapPrintCommands.buildBitmapCommands(Emulation.EscPos, bitmap(), false, 10, true, ImageMode.Normal)
        assertArrayEquals(
            byteArrayOf(0x1B, 0x40, 0x1D, 0x76, 0x30, 0x00, 2, 0, 2, 0) + dots +
                byteArrayOf(0x0A, 0x1D, 0x56, 0x42, 0x00) + byteArrayOf(0x1B, 0x40),
            bytes
        )
    }

    @Test
    fun starPrntUsesEscGsS() {
        val bytes = PrinterCommands.printBitmap(bitmap())
        assertArrayEquals(byteArrayOf(0x1B, 0x40, 0x1B, 0x1D, 0x53, 0x01, 2, 0, 2, 0, 0x00) + dots, bytes)
    }
}
