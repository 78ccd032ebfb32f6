/*
 * SamplePrint builds printer command data and sends it over one of two routes: a Communication
 * response keyed by CommunicationSettings, or a GalsaRio connection opened for a single job. The
 * public print methods choose the content: a buzzer-channel raster job, an empty test job, a
 * bitmap turned into raster bytes, or a sample receipt picked by language, paper width and command
 * type. The paperWidth field is shared state. setPaperWidth writes it, and the bitmap and receipt
 * builders read it, so it must be set before printing on any width other than I3W576. GalsaRio
 * jobs run on Dispatchers.IO and report to the listener on Dispatchers.Main.
 */
package app.printer.connection

import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import device.command.BitmapPrintCommands
import device.command.NoOpCommands
import app.connect.CommunicationSettings
import app.printer3.CommandBuilder2
import com.starmicronics.stario10.StarConnectionSettings
import com.starmicronics.stario10.StarIO10Exception
import com.starmicronics.stario10.GalsaRio
import com.starmicronics.starquicksetuputility.communication.Communication
import com.starmicronics.starquicksetuputility.model.printer.EmulationType
import com.starmicronics.starquicksetuputility.model.printer.PaperWidth
import com.starmicronics.starquicksetuputility.printsample.DefaultSampleReceipts
import com.starmicronics.starquicksetuputility.printsample.DefaultSampleReceipts2
import com.starmicronics.starquicksetuputility.printsample.FrenchReceiptSamples
import com.starmicronics.starquicksetuputility.printsample.ISampleReceipts
import com.starmicronics.starquicksetuputility.printsample.ISampleReceipts.CommandType
import com.starmicronics.starquicksetuputility.printsample.ISampleReceipts.Language
import com.starmicronics.starquicksetuputility.printsample.JapaneseSampleReceipts
import com.starmicronics.starquicksetuputility.printsample.ReceiptSamples
import com.starmicronics.starquicksetuputility.printsample.RussianReceipts
import com.starmicronics.starquicksetuputility.printsample.SimplifiedChineseSampleReceipts
import com.starmicronics.starquicksetuputility.printsample.SpanishReceiptSamples
import com.starmicronics.starquicksetuputility.printsample.TraditionalChineseSampleReceipts
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class SamplePrint {

    /**
     * Read at print time rather than when a job is queued, so a change affects only calls made
     * after setPaperWidth.
     */
    private var paperWidth = PaperWidth.I3W576

    /**
     * In the GalsaRio paths a job ends in onComplete after a successful close, or in onError when
     * a StarIO10Exception is caught.
     */
    interface PrintListener {
        fun onError(message: String)
        fun onComplete()
    }

    private fun sendWithCommunication(
        communicationSettings: CommunicationSettings,
        bs: ByteArray,
        type: Communication.SendType,
        listener: PrintListener
    ) {
        // Routes raw bytes through the settings-based Communication path instead of GalsaRio.
        // Listener callbacks come from Communication's handle, on whatever thread it uses.
        val response = Communication.createResponse(communicationSettings, bs, type)

        // The three handlers receive data, an error and completion. An error whose message is null
        // reaches onError as the text "null", because String?.toString() gives that text for null.
        response.subscribe(
            { }, // response bytes are not used
            { err -> listener.onError(err.message.toString()) },
            { listener.onComplete() }
        )
    }

    /**
     * Sends s as text through GalsaRio.printAsync. Each call opens its own connection and
     * closes it when done or on a StarIO10Exception.
     */
    private fun printText(connectionSettings: StarConnectionSettings, s: String, context: Context, listener: PrintListener) {
        val printer = GalsaRio(connectionSettings, context)

        // The call returns at once and the listener fires later. GlobalScope ties the job to no
        // lifecycle, so it keeps running even if the caller goes away.
        GlobalScope.launch(Dispatchers.IO) {
            try {
                // Open, print and close run strictly in this order, and each await suspends until
                // that step finishes. A failure at any step skips the rest and jumps to the catch.
                printer.openAsync().await()

                printer.printAsync(s).await()

                printer.closeAsync().await()

                // This child coroutine moves the callback to the main thread, so the listener can
                // touch UI state.
                launch(Dispatchers.Main) {
                    listener.onComplete()
                }
            } catch (e: StarIO10Exception) {
                // Closing is attempted even when open itself failed. Its own StarIO10Exception is
                // swallowed, so onError still reports the first failure.
                try {
                    printer.closeAsync().await()
                } catch (ignored: StarIO10Exception) {
                }

                launch(Dispatchers.Main) {
                    listener.onError(e.message.toString())
                }
            }
        }
    }

    /**
     * Follows the same open, send, close and callback sequence as printText. The bytes go through
     * printRawDataAsync, so they are sent as given rather than as text.
     */
    private fun printRaster(connectionSettings: StarConnectionSettings, bs: ByteArray, context: Context, listener: PrintListener) {
        val printer = GalsaRio(connectionSettings, context)

        GlobalScope.launch(Dispatchers.IO) {
            try {
                printer.openAsync().await()

                // toList() copies the array into a List<Byte>, the form printRawDataAsync takes
                // here.
                printer.printRawDataAsync(bs.toList()).await()

                printer.closeAsync().await()

                launch(Dispatchers.Main) {
                    listener.onComplete()
                }
            } catch (e: StarIO10Exception) {
                try {
                    printer.closeAsync().await()
                } catch (ignored: StarIO10Exception) {
                }

                launch(Dispatchers.Main) {
                    listener.onError(e.message.toString())
                }
            }
        }
    }

    /*
        === Print Methods ===
     */

    fun printWithChannel(
        communicationSettings: CommunicationSettings,
        channel: CommandBuilder2.BuzzerNumber,
        listener: PrintListener
    ) {
        // The buzzer channel selects which raster commands are built. The job uses
        // WaitQuickResponse, whereas printTest uses SendOnly.
        val commands = DefaultSampleReceipts.buildRasterCommands(channel)
        sendWithCommunication(
            communicationSettings,
            commands,
            Communication.SendType.WaitQuickResponse,
            listener
        )
    }

    fun printTest(communicationSettings: CommunicationSettings, listener: PrintListener) {
        // The bytes from NoOpCommands.emptyTest go out with SendOnly as a connectivity check that
        // needs no reply.
        val commands = NoOpCommands.emptyTest()

        sendWithCommunication(
            communicationSettings,
            commands,
            Communication.SendType.SendOnly,
            listener
        )
    }

    fun printBitmap(
        connectionSettings: StarConnectionSettings,
        emulationType: EmulationType,
        bitmap: Bitmap,
        context: Context,
        listener: PrintListener
    ) {
        // The bitmap is rendered for the printer's emulation, converted with toStarIoExtType, at
        // paperWidth.size. The result is raw bytes, so it is sent through printRaster.
        val commands = BitmapPrintCommands.printBitmap(
            emulationType.toStarIoExtType(),
            bitmap,
            true,
            paperWidth.size
        )

        printRaster(connectionSettings, commands, context, listener)
    }

    fun printSampleReceipt(
        connectionSettings: StarConnectionSettings,
        language: Language,
        type: CommandType,
        resources: Resources,
        context: Context,
        listener: PrintListener
    ) {
        // This when has no else branch, so it must be exhaustive. A new Language value will not
        // compile until it is mapped here. GERMAN maps to DefaultSampleReceipts2 and PORTUGUESE to
        // ReceiptSamples.
        val receipt: ISampleReceipts = when (language) {
            Language.ENGLISH -> DefaultSampleReceipts
            Language.JAPANESE -> JapaneseSampleReceipts
            Language.FRENCH -> FrenchReceiptSamples
            Language.PORTUGUESE -> ReceiptSamples
            Language.SPANISH -> SpanishReceiptSamples
            Language.GERMAN -> DefaultSampleReceipts2
            Language.RUSSIAN -> RussianReceipts
            Language.SIMPLIFIED_CHINESE -> SimplifiedChineseSampleReceipts
            Language.TRADITIONAL_CHINESE -> TraditionalChineseSampleReceipts
        }

        // The current paperWidth picks the builder family. I3W576 uses the standard and medium
        // builders, any of the four I2W widths uses compact and narrow, and I4W832 uses wide. For
        // example, after setPaperWidth(PaperWidth.I2W406), RASTER_RECEIPT calls
        // buildNarrowImageReceipt(paperWidth.size).
        val commands = when (paperWidth) {
            PaperWidth.I3W576 -> {
                when (type) {
                    CommandType.LINE_RECEIPT -> receipt.buildStandardReceipt()
                    CommandType.RASTER_RECEIPT -> receipt.buildMediumImageReceipt(paperWidth.size)
                    // I3W576 and I4W832 share buildOrderTickets. Only the I2W widths use
                    // buildCompactOrderTickets.
                    CommandType.KITCHEN_RECEIPT -> receipt.buildOrderTickets()
                    // The coupon builder is the same call for every width, and only the size
                    // argument differs.
                    CommandType.RASTER_COUPON -> receipt.buildCouponReceipt(paperWidth.size, resources)
                }
            }
            PaperWidth.I2W384, PaperWidth.I2W406, PaperWidth.I2W416, PaperWidth.I2W432 -> {
                when (type) {
                    CommandType.LINE_RECEIPT -> receipt.buildCompactReceipt()
                    CommandType.RASTER_RECEIPT -> receipt.buildNarrowImageReceipt(paperWidth.size)
                    CommandType.KITCHEN_RECEIPT -> receipt.buildCompactOrderTickets()
                    CommandType.RASTER_COUPON -> receipt.buildCouponReceipt(paperWidth.size, resources)
                }
            }
            PaperWidth.I4W832 -> {
                when (type) {
                    CommandType.LINE_RECEIPT -> receipt.buildWideReceipt()
                    CommandType.RASTER_RECEIPT -> receipt.buildWideImageReceipt(paperWidth.size)
                    CommandType.KITCHEN_RECEIPT -> receipt.buildOrderTickets()
                    CommandType.RASTER_COUPON -> receipt.buildCouponReceipt(paperWidth.size, resources)
                }
            }
        }

        // Every branch, raster ones included, yields the value given to printText, which sends it
        // as text through printAsync rather than printRawDataAsync.
        printText(connectionSettings, commands, context, listener)
    }

    /**
     * The value is stored as given with no check. Jobs already started keep the width they read.
     */
    fun setPaperWidth(paperWidth: PaperWidth) {
        this.paperWidth = paperWidth
    }
}
