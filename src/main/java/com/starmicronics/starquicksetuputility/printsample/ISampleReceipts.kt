/*
 * Declares the contract for sample print jobs and the helpers that implementations share. Each
 * implementation supplies its own jobs. buildInitCommands and buildCutCommands get default bodies
 * from ReceiptBuilders. ReceiptBuilders takes the implementation as a parameter, so a shared job
 * such as the test print picks up that implementation's overrides. LanguageResolver maps the
 * device's default locale to a Language.
 */
package com.starmicronics.starquicksetuputility.printsample

import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.Typeface
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import app.printer3.CommandBuilder2
import app.printer3.PrinterFactory
import com.starmicronics.stario10.starxpandcommand.DocumentBuilder
import com.starmicronics.stario10.starxpandcommand.PrinterBuilder
import com.starmicronics.stario10.starxpandcommand.StarXpandCommandBuilder
import com.starmicronics.stario10.starxpandcommand.printer.Alignment
import com.starmicronics.stario10.starxpandcommand.printer.CutType
import java.util.Locale

interface ISampleReceipts {
    enum class Language {
        ENGLISH, JAPANESE, FRENCH, PORTUGUESE, SPANISH, GERMAN, RUSSIAN, SIMPLIFIED_CHINESE, TRADITIONAL_CHINESE
    }

    enum class CommandType {
        LINE_RECEIPT,
        RASTER_RECEIPT,
        KITCHEN_RECEIPT,
        RASTER_COUPON,
    }

    enum class UtfFont {
        None,
        JapaneseKanji,
        SimplifiedChinese,
        TraditionalChinese,
        Korean,
    }

    companion object LanguageResolver {
        /**
         * Compares Locale.getDefault().toString() exactly, so only the listed language_COUNTRY
         * forms match. A bare "fr", an unlisted country such as "fr_LU", or a locale that carries
         * a script, such as "zh_CN_#Hans", all fall through to ENGLISH.
         */
        fun detectLanguage(): Language {
            return when (Locale.getDefault().toString()) {
                "ja_JP" -> Language.JAPANESE
                "fr_BE", "fr_CA", "fr_CH", "fr_FR" -> Language.FRENCH
                "pt_BR", "pt_PT" -> Language.PORTUGUESE
                "es_ES", "es_US" -> Language.SPANISH
                "de_AT", "de_CH", "de_DE", "de_LI" -> Language.GERMAN
                "ru_RU" -> Language.RUSSIAN
                "zh_CN" -> Language.SIMPLIFIED_CHINESE
                "zh_TW" -> Language.TRADITIONAL_CHINESE
                else -> Language.ENGLISH
            }
        }
    }


    fun buildStandardReceipt(): String
    fun buildNarrowImageReceipt(width: Int): String
    fun buildWideImageReceipt(width: Int): String
    fun buildMediumImageReceipt(width: Int): String
    fun buildOrderTickets(): String
    fun buildCompactReceipt(): String
    fun buildCompactOrderTickets(): String
    fun buildCouponReceipt(width: Int, resource: Resources): String
    /**
     * This default and the next one hand the implementation to ReceiptBuilders, which returns
     * fixed byte lists.
     */
    fun buildInitCommands(): List<Byte> = ReceiptBuilders.buildInitBytes(this)
    fun buildCutCommands(isHalfWidthPriority: Boolean): List<Byte> = ReceiptBuilders.buildCutSettingBytes(this, isHalfWidthPriority)
    fun buildWideReceipt(): String

    object ReceiptBuilders {
        /**
         * Emits the implementation's init and cut-setting bytes, then centred "Test Print" text, a
         * feed of the given amount and a partial cut. The feed value is passed to actionFeed
         * unchanged.
         */
        fun buildTestPrintCommands(receipts: ISampleReceipts, feed: Double): String {
            val builder = StarXpandCommandBuilder()
            builder.addDocument(
                DocumentBuilder()
                    .addRaw(receipts.buildInitCommands())
                    .addRaw(receipts.buildCutCommands(true))
                    .addPrinter(
                        PrinterBuilder()
                            .styleAlignment(Alignment.Center)
                            .actionPrintText("Test Print")
                            .actionFeed(feed)
                            .actionCut(CutType.Partial)
                    )
            )
            return builder.getCommands()
        }

        /**
         * The buzzer command is appended between beginDocument and endDocument on a StarPRNT
         * builder from PrinterFactory. getCommands then returns the finished bytes.
         */
        fun buildRasterCommands(receipts: ISampleReceipts, channel: CommandBuilder2.BuzzerNumber): ByteArray {
            val commandBuilder2 = PrinterFactory.createCommandBuilder(PrinterFactory.Emulation.StarPRNT)
            commandBuilder2.beginDocument()
            commandBuilder2.appendBuzzer(channel)
            commandBuilder2.endDocument()
            return commandBuilder2.getCommands()
        }

        /**
         * Renders text onto a white ARGB_8888 bitmap with a StaticLayout.
         *
         * Used by Narrow (384px), Medium (576px), and Wide (832px) image receipts.
         *
         * @param text        Text to render.
         * @param textSize    Font size in px.
         * @param contentWidthPx Layout width in px.
         * @param typeface    Typeface for the text.
         */
        fun renderTextBitmap(
            receipts: ISampleReceipts,
            text: String,
            textSize: Int,
            contentWidthPx: Int,
            typeface: Typeface
        ): Bitmap {
            // The Paint carries the text size and typeface into the TextPaint that the layout
            // uses. The default Paint colour is black, so the text draws black.
            val paint = Paint()
            paint.textSize = textSize.toFloat()
            paint.typeface = typeface
            val rect = Rect()
            paint.getTextBounds(text, 0, text.length, rect)

            val textPaint = TextPaint(paint)

            // StaticLayout breaks the text at each newline and also wraps any line wider than
            // contentWidthPx. A spacing multiplier of 1.0 with 0.0 extra keeps the font's own line
            // height, and includepad false adds no extra top or bottom padding.
            val staticLayout: StaticLayout =
                StaticLayout(text, textPaint, contentWidthPx, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false)
            // The bitmap is exactly the size of the layout: its width is contentWidthPx and its
            // height is the sum of the line heights, so more lines make a taller image. A width of
            // 0 or less makes createBitmap throw an IllegalArgumentException.
            val bitmap = Bitmap.createBitmap(staticLayout.width, staticLayout.height, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap)
            // A new ARGB_8888 bitmap starts fully transparent, so it is filled white before the
            // text is drawn.
            canvas.drawColor(Color.WHITE)
            canvas.translate(0.0f, 0.0f)
            staticLayout.draw(canvas)
            return bitmap
        }

        fun buildCutSettingBytes(receipts: ISampleReceipts, isHalfWidthPriority: Boolean): List<Byte> {
            // n is 0 when isHalfWidthPriority is true and 1 when it is false. It is the only byte
            // of the eight that varies.
            val n: Byte = (if (!isHalfWidthPriority) 1 else 0).toByte()
            return listOf(27, 29, 41, 85, 2, 0, 64, n)
        }

        fun buildInitBytes(receipts: ISampleReceipts): List<Byte> {
            // A constant two-byte list that is the same for every implementation.
            return listOf(27, 64)
        }
    }
}
