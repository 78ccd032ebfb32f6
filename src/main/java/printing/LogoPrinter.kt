/*
 * Builds a StarXpand command set that prints one bitmap and then makes a partial cut, creates the
 * printer object for the given settings, and sends the commands from a coroutine on the IO
 * dispatcher. Commands and the printer object are made on the caller's thread before the coroutine
 * starts. Open, print and close are awaited strictly in that order, and the result goes back
 * through Callback.
 */
package printing

import android.content.Context
import android.graphics.Bitmap
import com.starmicronics.stario10.GalsaRio
import com.starmicronics.stario10.StarConnectionSettings
import com.starmicronics.stario10.StarIO10Exception
import com.starmicronics.stario10.starxpandcommand.DocumentBuilder
import com.starmicronics.stario10.starxpandcommand.PrinterBuilder
import com.starmicronics.stario10.starxpandcommand.StarXpandCommandBuilder
import com.starmicronics.stario10.starxpandcommand.printer.CutType
import com.starmicronics.stario10.starxpandcommand.printer.ImageParameter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Prints a logo image at its own width and cuts the paper. Each call opens its own connection and
 * closes it when done or on a StarIO10Exception; the callback runs on Main after closing.
 */
object LogoPrinter {

    /**
     * At most one of these runs per print call, on the main thread, after the close attempt.
     */
    interface Callback {
        fun onError()
        fun onComplete()
    }

    fun print(connectionSettings: StarConnectionSettings, logo: Bitmap, context: Context, callback: Callback) {
        // The width passed is the bitmap's own pixel width, so a logo 384 pixels wide is sent with
        // width 384.
        val commands = StarXpandCommandBuilder().addDocument(
            DocumentBuilder().addPrinter(
                PrinterBuilder()
                    .actionPrintImage(ImageParameter(logo, logo.width))
                    .actionCut(CutType.Partial)
            )
        ).getCommands()
        val printer = GalsaRio(connectionSettings, context)

        GlobalScope.launch(Dispatchers.IO) {
            try {
                // Each await suspends until its step finishes; if open fails, print and the first
                // close are skipped and control jumps to the catch.
                printer.openAsync().await()
                printer.printAsync(commands).await()
                printer.closeAsync().await()

                launch(Dispatchers.Main) {
                    callback.onComplete()
                }
            } catch (e: StarIO10Exception) {
                // Close is tried again here even if open never succeeded; its own exception is
                // dropped so that onError still runs.
                try {
                    printer.closeAsync().await()
                } catch (ignored: StarIO10Exception) {
                }

                // This launch is a child of the IO coroutine and only switches the callback onto
                // Main.
                launch(Dispatchers.Main) {
                    callback.onError()
                }
            }
        }
    }
}
