/*
 * Builds the Russian-language sample print jobs as StarXpand command strings, with one method for
 * each receipt layout declared by ISampleReceipts. The text layouts (standard, compact, wide) and
 * the order tickets are built from PrinterBuilder text, style, barcode and cut actions. The image
 * layouts first render a monospace text block into a bitmap of fixed pixel width, then print that
 * bitmap as one image. The coupon prints a drawable resource instead. Each job gets its own
 * StarXpandCommandBuilder holding one DocumentBuilder, and the object keeps no state between
 * calls, so the methods can be called in any order.
 */
package com.starmicronics.starquicksetuputility.printsample

import android.content.res.Resources
import android.graphics.BitmapFactory
import com.starmicronics.stario10.starxpandcommand.DocumentBuilder
import com.starmicronics.stario10.starxpandcommand.MagnificationParameter
import com.starmicronics.stario10.starxpandcommand.PrinterBuilder
import com.starmicronics.stario10.starxpandcommand.StarXpandCommandBuilder
import com.starmicronics.stario10.starxpandcommand.printer.Alignment
import com.starmicronics.stario10.starxpandcommand.printer.BarcodeParameter
import com.starmicronics.stario10.starxpandcommand.printer.BarcodeSymbology
import com.starmicronics.stario10.starxpandcommand.printer.CutType
import com.starmicronics.stario10.starxpandcommand.printer.ImageParameter
import com.starmicronics.starquicksetuputility.R

/**
 * Singleton implementation of the sample receipts. All printable content is held in string
 * literals inside the methods and not in fields, so each call rebuilds its command string from
 * scratch.
 */
object RussianReceipts : ISampleReceipts {

    /**
     * Delegates to the shared ReceiptBuilders helper and passes this object along. Most jobs below
     * add the returned bytes with addRaw as the first entry of the document, ahead of the cut
     * setting bytes and the printer actions. The two order-ticket jobs do not use them.
     */
    override fun buildInitCommands(): List<Byte> {
        // The result is a List<Byte> because DocumentBuilder.addRaw takes raw bytes rather than a
        // typed printer action.
        return ISampleReceipts.ReceiptBuilders.buildInitBytes(this)
    }

    /**
     * Passes the cut flag straight to the shared helper. Every caller in this object passes true,
     * and the bytes are always inserted with addRaw before the PrinterBuilder block.
     */
    override fun buildCutCommands(cut: Boolean): List<Byte> {
        return ISampleReceipts.ReceiptBuilders.buildCutSettingBytes(this, cut)
    }

    /**
     * Wide image variant. It uses the largest rendered bitmap (contentWidthPx 832) and prints it
     * as a single image at the width the caller supplies. That width is independent of the pixel
     * width the bitmap was rendered at.
     */
    override fun buildWideImageReceipt(width: Int): String {
        // The bitmap is rendered again on every call and nothing is cached, so repeated prints
        // cost a full text render each time.
        val bitmap = renderLargeReceiptBitmap()

        val builder = StarXpandCommandBuilder()
        // The init bytes go in as raw data before the printer block, so they reach the printer
        // ahead of the image. No cut-setting bytes are added in this job; it only ends with a
        // partial cut after the image.
        builder.addDocument(
            DocumentBuilder()
                .addRaw(buildInitCommands())
                .addPrinter(
                    PrinterBuilder()
                        .actionPrintImage(ImageParameter(bitmap, width).setEffectDiffusion(false))
                        .actionCut(CutType.Partial)
                )
        )

        // getCommands serializes the whole document, raw bytes and printer actions in insertion
        // order, into the string that the caller sends to the printer.
        return builder.getCommands()
    }

    /**
     * Medium image variant. It pairs the 576-pixel-wide rendering with the caller's print width
     * and is otherwise built the same way as the wide and narrow image jobs.
     */
    override fun buildMediumImageReceipt(width: Int): String {
        // A fresh bitmap is rendered for each call. See renderMediumReceiptBitmap for the text
        // layout it contains.
        val bitmap = renderMediumReceiptBitmap()

        val builder = StarXpandCommandBuilder()
        builder.addDocument(
            DocumentBuilder()
                .addRaw(buildInitCommands())
                .addPrinter(
                    PrinterBuilder()
                        .actionPrintImage(ImageParameter(bitmap, width).setEffectDiffusion(false))
                        .actionCut(CutType.Partial)
                )
        )

        return builder.getCommands()
    }

    /**
     * Standard text receipt, printed with printer fonts rather than as an image. Its dashed rules
     * and item lines are padded with spaces for a medium column width. The compact and wide
     * variants below carry the same content, re-padded for narrower and wider columns.
     */
    override fun buildStandardReceipt(): String {
        val builder = StarXpandCommandBuilder()
        // Order inside the document: init bytes first, then the cut setting bytes, then the
        // printer actions. In the printer actions, character spacing is set to 0 so the
        // space-padded prices line up. Style settings stay in effect for later actions until they
        // are changed again, which is why the 2x2 title magnification is reset to 1x1 and
        // alignment is switched before each block. The document ends with a Code128 barcode of the
        // fixed data "Star.", where setPrintHri(true) also prints that data as text, followed by a
        // partial cut.
        builder.addDocument(
            DocumentBuilder()
                .addRaw(buildInitCommands())
                .addRaw(buildCutCommands(true))
                .addPrinter(
                    PrinterBuilder()
                        .styleCharacterSpace(0.0)
                        .styleAlignment(Alignment.Center)
                        .styleMagnification(MagnificationParameter(2, 2))
                        .actionPrintText("Р Е Л А К С\n")
                        .styleMagnification(MagnificationParameter(1, 1))
                        .actionPrintText("ООО “РЕЛАКС”\nСПб., Малая Балканская, д. 38, лит. А\nтел. 307-07-12\n")
                        .styleAlignment(Alignment.Left)
                        .actionPrintText("РЕГ №322736 ИНН : 123321\n01  Смирнова О.П.  КАССА: 0020 ОТД.01\n")
                        .styleAlignment(Alignment.Center)
                        .actionPrintText("ЧЕК НА ПРОДАЖУ  No 84373\n")
                        .styleAlignment(Alignment.Left)
                        .actionPrintText(
                            "------------------------------------------------\n" +
                                "1.     Яблоки Айдаред, кг                 144.50\n" +
                                "2.     Соус соевый Sen So                  36.40\n" +
                                "3.     Соус томатный Клас                  19.90\n" +
                                "4.     Ребра свиные в.к м                  78.20\n" +
                                "5.     Масло подсол раф д                 114.00\n" +
                                "6.     Блокнот 10х14см сп                 164.00\n" +
                                "7.     Морс Северная Ягод                  99.90\n" +
                                "8.     Активия Биойогурт                   43.40\n" +
                                "9.     Бублики Украинские                  26.90\n" +
                                "10.    Активия Биойогурт                   43.40\n" +
                                "11.    Сахар-песок 1кг                     58.40\n" +
                                "12.    Хлопья овсяные Ясн                  38.40\n" +
                                "13.    Кинза 50г                           39.90\n" +
                                "14.    Пемза “Сердечко” .Т                 37.90\n" +
                                "15.    Приправа Santa Mar                  47.90\n" +
                                "16.    Томаты слива Выбор                 162.00\n" +
                                "17.    Бонд Стрит Ред Сел                  56.90\n" +
                                "------------------------------------------------\n" +
                                "------------------------------------------------\n" +
                                "ДИСКОНТНАЯ КАРТА  No: 2440012489765\n" +
                                "------------------------------------------------\n"
                        )
                        .styleAlignment(Alignment.Right)
                        .actionPrintText(
                            "ИТОГО  К  ОПЛАТЕ     = 1212.00\n" +
                                "НАЛИЧНЫЕ             = 1212.00\n" +
                                "ВАША СКИДКА : 0.41\n\n"
                        )
                        .styleAlignment(Alignment.Center)
                        .actionPrintText("ЦЕНЫ УКАЗАНЫ С УЧЕТОМ СКИДКИ\n\n")
                        .styleAlignment(Alignment.Left)
                        .actionPrintText(
                            "DD-MM-YYYY HH:MM\n" +
                                "00083213 #060127\n"
                        )
                        .styleAlignment(Alignment.Center)
                        .actionPrintText(
                            "СПАСИБО ЗА ПОКУПКУ !\n" +
                                "МЫ  ОТКРЫТЫ ЕЖЕДНЕВНО С 9 ДО 23\n" +
                                "СОХРАНЯЙТЕ, ПОЖАЛУЙСТА , ЧЕК\n\n"
                        )
                        .actionPrintBarcode(
                            BarcodeParameter("Star.", BarcodeSymbology.Code128)
                                .setBarDots(3)
                                .setHeight(5.0)
                                .setPrintHri(true)
                        )
                        .actionCut(CutType.Partial)
                )
        )

        // Returns the serialized command string. Nothing is sent to a printer here.
        return builder.getCommands()
    }

    /**
     * Narrow image variant. It prints the 384-pixel-wide rendering, whose text is wrapped by hand
     * into shorter lines, at the caller's width.
     */
    override fun buildNarrowImageReceipt(width: Int): String {
        // The small rendering uses a smaller text size (22 instead of 25) so that its hand-wrapped
        // lines fit the narrow bitmap.
        val bitmap = renderSmallReceiptBitmap()

        val builder = StarXpandCommandBuilder()
        // Same three-part structure as the other image jobs: raw init bytes, then one image with
        // the diffusion effect turned off, then a partial cut.
        builder.addDocument(
            DocumentBuilder()
                .addRaw(buildInitCommands())
                .addPrinter(
                    PrinterBuilder()
                        .actionPrintImage(ImageParameter(bitmap, width).setEffectDiffusion(false))
                        .actionCut(CutType.Partial)
                )
        )

        return builder.getCommands()
    }

    /**
     * Prints three separate kitchen-style order tickets in a single job, with a partial cut
     * between them, so each ticket comes out as its own slip.
     */
    override fun buildOrderTickets(): String {
        val builder = StarXpandCommandBuilder()
        // Unlike the receipts, this document adds no init bytes. It sets a 2.0 top margin before
        // adding the cut setting bytes. The 2x2 magnification is set once and applies to all three
        // tickets, because nothing resets it. Each ticket's text ends without a trailing newline
        // and goes straight into actionCut, so no empty line is printed before each cut.
        builder.addDocument(
            DocumentBuilder()
                .settingTopMargin(2.0)
                .addRaw(buildCutCommands(true))
                .addPrinter(
                    PrinterBuilder()
                        .styleCharacterSpace(0.0)
                        .styleAlignment(Alignment.Left)
                        .styleMagnification(MagnificationParameter(2, 2))
                        .actionPrintText(
                            "ЗАКАЗ 1      Время 12:34\n" +
                                "> Гамбургер      * 1 [ ]\n" +
                                "> коксовый\n" +
                                "  - Большой размер\n" +
                                "                 * 1 [ ]"
                        )
                        .actionCut(CutType.Partial)
                        .actionPrintText(
                            "ЗАКАЗ 2      Время 12:35\n" +
                                "> Бутерброд с сыром\n" +
                                "                 * 3 [ ]"
                        )
                        .actionCut(CutType.Partial)
                        .actionPrintText(
                            "ЗАКАЗ 3      Время 12:36\n" +
                                "> Гамбургер      * 1 [ ]\n" +
                                "> Бутерброд с сыром\n" +
                                "                 * 1 [ ]"
                        )
                        .actionCut(CutType.Partial)
                )
        )

        // One string holds all three tickets and their cuts, in the order they were added.
        return builder.getCommands()
    }

    /**
     * Compact text receipt. It has the same content and style sequence as buildStandardReceipt,
     * with lines re-padded for a narrower column. For example, the discount card number moves onto
     * its own right-padded line so it fits the width.
     */
    override fun buildCompactReceipt(): String {
        val builder = StarXpandCommandBuilder()
        // The same order as the standard receipt: init bytes, cut setting bytes, then styled text.
        // Character spacing 0 and the monospace column padding keep the prices right-aligned.
        // Magnification and alignment are switched explicitly before each block, because the
        // previous style would otherwise carry over.
        builder.addDocument(
            DocumentBuilder()
                .addRaw(buildInitCommands())
                .addRaw(buildCutCommands(true))
                .addPrinter(
                    PrinterBuilder()
                        .styleCharacterSpace(0.0)
                        .styleAlignment(Alignment.Center)
                        .styleMagnification(MagnificationParameter(2, 2))
                        .actionPrintText("Р Е Л А К С\n")
                        .styleMagnification(MagnificationParameter(1, 1))
                        .actionPrintText("ООО “РЕЛАКС”\nСПб., Малая Балканская, д. 38, лит. А\nтел. 307-07-12\n")
                        .styleAlignment(Alignment.Left)
                        .actionPrintText("РЕГ №322736     ИНН:123321\n01 Смирнова О.П.КАССА: 0020 ОТД.01\n")
                        .styleAlignment(Alignment.Center)
                        .actionPrintText("ЧЕК НА ПРОДАЖУ  No 84373\n")
                        .styleAlignment(Alignment.Left)
                        .actionPrintText(
                            "--------------------------------\n" +
                                " 1. Яблоки Айдаред, кг    144.50\n" +
                                " 2. Соус соевый Sen So     36.40\n" +
                                " 3. Соус томатный Клас     19.90\n" +
                                " 4. Ребра свиные в.к м     78.20\n" +
                                " 5. Масло подсол раф д    114.00\n" +
                                " 6. Блокнот 10х14см сп    164.00\n" +
                                " 7. Морс Северная Ягод     99.90\n" +
                                " 8. Активия Биойогурт      43.40\n" +
                                " 9. Бублики Украинские     26.90\n" +
                                "10. Активия Биойогурт      43.40\n" +
                                "11. Сахар-песок 1кг        58.40\n" +
                                "12. Хлопья овсяные Ясн     38.40\n" +
                                "13. Кинза 50г              39.90\n" +
                                "14. Пемза “Сердечко” .Т    37.90\n" +
                                "15. Приправа Santa Mar     47.90\n" +
                                "16. Томаты слива Выбор    162.00\n" +
                                "17. Бонд Стрит Ред Сел     56.90\n" +
                                "--------------------------------\n" +
                                "--------------------------------\n" +
                                "ДИСКОНТНАЯ КАРТА\n" +
                                "                No:2440012489765\n" +
                                "--------------------------------\n"
                        )
                        .styleAlignment(Alignment.Right)
                        .actionPrintText(
                            "ИТОГО К ОПЛАТЕ = 1212.00\n" +
                                "НАЛИЧНЫЕ = 1212.00\n" +
                                "ВАША СКИДКА : 0.41\n\n"
                        )
                        .styleAlignment(Alignment.Center)
                        .actionPrintText("ЦЕНЫ УКАЗАНЫ С УЧЕТОМ СКИДКИ\n\n")
                        .styleAlignment(Alignment.Left)
                        .actionPrintText(
                            "DD-MM-YYYY HH:MM\n" +
                                "00083213 #060127\n"
                        )
                        .styleAlignment(Alignment.Center)
                        .actionPrintText(
                            "СПАСИБО ЗА ПОКУПКУ !\n" +
                                "МЫ  ОТКРЫТЫ ЕЖЕДНЕВНО С 9 ДО 23\n" +
                                "СОХРАНЯЙТЕ, ПОЖАЛУЙСТА , ЧЕК\n\n"
                        )
                        .actionPrintBarcode(
                            BarcodeParameter("Star.", BarcodeSymbology.Code128)
                                .setBarDots(3)
                                .setHeight(5.0)
                                .setPrintHri(true)
                        )
                        .actionCut(CutType.Partial)
                )
        )

        // Returns the full command string for the compact layout.
        return builder.getCommands()
    }

    /**
     * Compact order tickets. Like buildOrderTickets, they use a top margin and cut-setting bytes
     * with no init bytes. Magnification is never set here, so text prints at the default size.
     * Instead, each item line is padded so its quantity and check box sit at the right end of a
     * wider line.
     */
    override fun buildCompactOrderTickets(): String {
        val builder = StarXpandCommandBuilder()
        // Three tickets with a partial cut after each one. Each ticket's last line has no newline,
        // so the cut follows the final item directly.
        builder.addDocument(
            DocumentBuilder()
                .settingTopMargin(2.0)
                .addRaw(buildCutCommands(true))
                .addPrinter(
                    PrinterBuilder()
                        .styleCharacterSpace(0.0)
                        .styleAlignment(Alignment.Left)
                        .actionPrintText(
                            "ЗАКАЗ 1              Время 12:34\n" +
                                "> Гамбургер             *  1 [ ]\n" +
                                "> картофель-фри         *  2 [ ]\n" +
                                "> коксовый\n" +
                                "  - Большой размер      *  1 [ ]"
                        )
                        .actionCut(CutType.Partial)
                        .actionPrintText(
                            "ЗАКАЗ 2              Время 12:35\n" +
                                "> Бутерброд с сыром     *  3 [ ]\n" +
                                "> Апельсиновый сок\n" +
                                "  - Маленький размер    *  1 [ ]"
                        )
                        .actionCut(CutType.Partial)
                        .actionPrintText(
                            "ЗАКАЗ 3              Время 12:36\n" +
                                "> Гамбургер             *  1 [ ]\n" +
                                "> Бутерброд с сыром     *  1 [ ]\n" +
                                "> картофель-фри         *  2 [ ]"
                        )
                        .actionCut(CutType.Partial)
                )
        )

        // Returns all three compact tickets as one command string.
        return builder.getCommands()
    }

    /**
     * Coupon job. The Resources argument is used only to load the coupon drawable, and width is
     * passed through unchanged as the image print width.
     */
    override fun buildCouponReceipt(width: Int, resource: Resources): String {
        // BitmapFactory.decodeResource returns null when the resource cannot be decoded. The !!
        // applied when building the ImageParameter then throws NullPointerException, so this
        // method throws instead of returning a command string.
        val bitmap = BitmapFactory.decodeResource(resource, R.drawable.coupon_image_russian)

        val builder = StarXpandCommandBuilder()
        // Raw init bytes, then the decoded coupon image with the diffusion effect off, then a
        // partial cut. No cut setting bytes are added, the same as in the other image jobs.
        builder.addDocument(
            DocumentBuilder()
                .addRaw(buildInitCommands())
                .addPrinter(
                    PrinterBuilder()
                        .actionPrintImage(ImageParameter(bitmap!!, width).setEffectDiffusion(false))
                        .actionCut(CutType.Partial)
                )
        )

        // Returns the coupon job as one serialized command string.
        return builder.getCommands()
    }

    /**
     * Wide text receipt. It has the same content and style sequence as the standard receipt, with
     * the dashed rules and item lines padded out to a wider column and the totals lines padded
     * further before the equals sign.
     */
    override fun buildWideReceipt(): String {
        val builder = StarXpandCommandBuilder()
        // Init bytes and cut setting bytes come first, then the styled text blocks. The title is
        // magnified 2x2 and then reset to 1x1 so the rest prints at normal size. The barcode and
        // the final partial cut follow the centered closing text, which is still in effect when
        // they are added.
        builder.addDocument(
            DocumentBuilder()
                .addRaw(buildInitCommands())
                .addRaw(buildCutCommands(true))
                .addPrinter(
                    PrinterBuilder()
                        .styleCharacterSpace(0.0)
                        .styleAlignment(Alignment.Center)
                        .styleMagnification(MagnificationParameter(2, 2))
                        .actionPrintText("Р Е Л А К С\n")
                        .styleMagnification(MagnificationParameter(1, 1))
                        .actionPrintText("ООО “РЕЛАКС”\nСПб., Малая Балканская, д. 38, лит. А\nтел. 307-07-12\n")
                        .styleAlignment(Alignment.Left)
                        .actionPrintText("РЕГ №322736 ИНН : 123321\n01  Смирнова О.П.  КАССА: 0020 ОТД.01\n")
                        .styleAlignment(Alignment.Center)
                        .actionPrintText("ЧЕК НА ПРОДАЖУ  No 84373\n")
                        .styleAlignment(Alignment.Left)
                        .actionPrintText(
                            "---------------------------------------------------------------------\n" +
                                "1.     Яблоки Айдаред, кг                                      144.50\n" +
                                "2.     Соус соевый Sen So                                       36.40\n" +
                                "3.     Соус томатный Клас                                       19.90\n" +
                                "4.     Ребра свиные в.к м                                       78.20\n" +
                                "5.     Масло подсол раф д                                      114.00\n" +
                                "6.     Блокнот 10х14см сп                                      164.00\n" +
                                "7.     Морс Северная Ягод                                       99.90\n" +
                                "8.     Активия Биойогурт                                        43.40\n" +
                                "9.     Бублики Украинские                                       26.90\n" +
                                "10.    Активия Биойогурт                                        43.40\n" +
                                "11.    Сахар-песок 1кг                                          58.40\n" +
                                "12.    Хлопья овсяные Ясн                                       38.40\n" +
                                "13.    Кинза 50г                                                39.90\n" +
                                "14.    Пемза “Сердечко” .Т                                      37.90\n" +
                                "15.    Приправа Santa Mar                                       47.90\n" +
                                "16.    Томаты слива Выбор                                      162.00\n" +
                                "17.    Бонд Стрит Ред Сел                                       56.90\n" +
                                "---------------------------------------------------------------------\n" +
                                "---------------------------------------------------------------------\n" +
                                "ДИСКОНТНАЯ КАРТА  No: 2440012489765\n" +
                                "---------------------------------------------------------------------\n"
                        )
                        .styleAlignment(Alignment.Right)
                        .actionPrintText(
                            "ИТОГО  К  ОПЛАТЕ           = 1212.00\n" +
                                "НАЛИЧНЫЕ                   = 1212.00\n" +
                                "ВАША СКИДКА : 0.41\n\n"
                        )
                        .styleAlignment(Alignment.Center)
                        .actionPrintText("ЦЕНЫ УКАЗАНЫ С УЧЕТОМ СКИДКИ\n\n")
                        .styleAlignment(Alignment.Left)
                        .actionPrintText(
                            "DD-MM-YYYY HH:MM\n" +
                                "00083213 #060127\n"
                        )
                        .styleAlignment(Alignment.Center)
                    .actionPrintText(
                        "СПАСИБО ЗА ПОКУПКУ !\n" +
                            "МЫ  ОТКРЫТЫ ЕЖЕДНЕВНО С 9 ДО 23\n" +
                            "СОХРАНЯЙТЕ, ПОЖАЛУЙСТА , ЧЕК\n\n"
                    )
                    .actionPrintBarcode(
                        BarcodeParameter("Star.", BarcodeSymbology.Code128)
                            .setBarDots(3)
                            .setHeight(5.0)
                            .setPrintHri(true)
                    )
                    .actionCut(CutType.Partial)
                )
        )

        // Returns the wide layout's command string.
        return builder.getCommands()
    }


    /**
     * Renders the narrow receipt as a bitmap for buildNarrowImageReceipt. The bitmap has no
     * alignment or magnification controls, so centering is done with leading spaces and long lines
     * are broken by hand to fit the 384-pixel width.
     */
    fun renderSmallReceiptBitmap(): android.graphics.Bitmap {
        // A monospace typeface gives every character the same advance width, so the space-padded
        // price column stays aligned in the bitmap. The !! throws if Typeface.create returns null.
        val typeface = android.graphics.Typeface.create(android.graphics.Typeface.MONOSPACE, android.graphics.Typeface.NORMAL)!!
        // The item lines drop the space after the number and shorten the gaps so each price ends
        // in the same column as in the lines around it. The closing lines are split across several
        // rows instead of being centered.
        val text = "          Р Е Л А К С\n" +
            "          ООО “РЕЛАКС”\n" +
            "СПб., Малая Балканская, д.\n" +
            "38, лит. А\n\n" +
            "тел. 307-07-12\n" +
            "РЕГ №322736     ИНН:123321\n" +
            "01 Смирнова О.П. КАССА:0020\n" +
            "ОТД.01\n" +
            "ЧЕК НА ПРОДАЖУ  No 84373\n" +
            "-----------------------------\n" +
            " 1.Яблоки Айдаред, кг 144.50\n" +
            " 2.Соус соевый Sen So  36.40\n" +
            " 3.Соус томатный Клас  19.90\n" +
            " 4.Ребра свиные в.к м  78.20\n" +
            " 5.Масло подсол раф д 114.00\n" +
            " 6.Блокнот 10х14см сп 164.00\n" +
            " 7.Морс Северная Ягод  99.90\n" +
            " 8.Активия Биойогурт   43.40\n" +
            " 9.Бублики Украинские  26.90\n" +
            "10.Активия Биойогурт   43.40\n" +
            "11.Сахар-песок 1кг     58.40\n" +
            "12.Хлопья овсяные Ясн  38.40\n" +
            "13.Кинза 50г           39.90\n" +
            "14.Пемза “Сердечко” .Т 37.90\n" +
            "15.Приправа Santa Mar  47.90\n" +
            "16.Томаты слива Выбор 162.00\n" +
            "17.Бонд Стрит Ред Сел  56.90\n" +
            "-----------------------------\n" +
            "-----------------------------\n" +
            "ДИСКОНТНАЯ КАРТА\n" +
            "            No:2440012489765\n" +
            "-----------------------------\n" +
            "ИТОГО К ОПЛАТЕ = 1212.00\n" +
            "НАЛИЧНЫЕ = 1212.00\n" +
            "ВАША СКИДКА : 0.41\n" +
            "ЦЕНЫ УКАЗАНЫ С УЧЕТОМ СКИДКИ\n\n" +
            "DD-MM-YYYY HH:MM\n" +
            "0254.013060400083213 #060127\n" +
            "СПАСИБО ЗА ПОКУПКУ !\n\n" +
            "МЫ  ОТКРЫТЫ ЕЖЕДНЕВНО С 9 ДО\n" +
            "23 СОХРАНЯЙТЕ, ПОЖАЛУЙСТА ,\n" +
            "ЧЕК\n"
        // Passes this object, the text, text size 22 and a content width of 384 pixels to the
        // shared renderer, which produces the bitmap.
        return ISampleReceipts.ReceiptBuilders.renderTextBitmap(this, text, textSize = 22, contentWidthPx = 384, typeface = typeface)
    }

    /**
     * Renders the medium receipt bitmap for buildMediumImageReceipt. It holds the same receipt
     * content as the other renderings, laid out for a 576-pixel width.
     */
    fun renderMediumReceiptBitmap(): android.graphics.Bitmap {
        // Monospace is needed for the same reason as in the small rendering: the padded columns
        // only line up when every character has the same width.
        val typeface = android.graphics.Typeface.create(android.graphics.Typeface.MONOSPACE, android.graphics.Typeface.NORMAL)!!
        // The header and the closing lines are centered by hand with leading spaces. The title and
        // company line share one row, and item numbers are right-aligned with a leading space for
        // 1 to 9 so the item names start in the same column.
        val text = "      Р Е Л А К С   ООО “РЕЛАКС”\n" +
            " СПб., Малая Балканская, д. 38, лит. А\n\n" +
            "тел. 307-07-12\n" +
            "РЕГ №322736     ИНН:123321\n" +
            "01 Смирнова О.П. КАССА: 0020 ОТД.01\n" +
            "ЧЕК НА ПРОДАЖУ  No 84373\n" +
            "--------------------------------------\n" +
            " 1. Яблоки Айдаред, кг          144.50\n" +
            " 2. Соус соевый Sen So           36.40\n" +
            " 3. Соус томатный Клас           19.90\n" +
            " 4. Ребра свиные в.к м           78.20\n" +
            " 5. Масло подсол раф д          114.00\n" +
            " 6. Блокнот 10х14см сп          164.00\n" +
            " 7. Морс Северная Ягод           99.90\n" +
            " 8. Активия Биойогурт            43.40\n" +
            " 9. Бублики Украинские           26.90\n" +
            "10. Активия Биойогурт            43.40\n" +
            "11. Сахар-песок 1кг              58.40\n" +
            "12. Хлопья овсяные Ясн           38.40\n" +
            "13. Кинза 50г                    39.90\n" +
            "14. Пемза “Сердечко” .Т          37.90\n" +
            "15. Приправа Santa Mar           47.90\n" +
            "16. Томаты слива Выбор          162.00\n" +
            "17. Бонд Стрит Ред Сел           56.90\n" +
            "--------------------------------------\n" +
            "--------------------------------------\n" +
            "ДИСКОНТНАЯ КАРТА      No:2440012489765\n" +
            "--------------------------------------\n" +
            "ИТОГО К ОПЛАТЕ = 1212.00\n" +
            "НАЛИЧНЫЕ = 1212.00\n" +
            "ВАША СКИДКА : 0.41\n" +
            "ЦЕНЫ УКАЗАНЫ С УЧЕТОМ СКИДКИ\n\n" +
            "DD-MM-YYYY HH:MM\n" +
            "00083213 #060127\n" +
            "               СПАСИБО ЗА ПОКУПКУ !\n\n" +
            "    МЫ  ОТКРЫТЫ ЕЖЕДНЕВНО С 9 ДО 23\n" +
            "        СОХРАНЯЙТЕ, ПОЖАЛУЙСТА , ЧЕК\n"
        // Text size 25 at a content width of 576 pixels, compared with 22 at 384 for the narrow
        // rendering. The medium line layout depends on this pairing of size and width.
        return ISampleReceipts.ReceiptBuilders.renderTextBitmap(this, text, textSize = 25, contentWidthPx = 576, typeface = typeface)
    }

    /**
     * Renders the large receipt bitmap for buildWideImageReceipt. It has the widest padding of the
     * three renderings, laid out for an 832-pixel content width.
     */
    fun renderLargeReceiptBitmap(): android.graphics.Bitmap {
        // The same monospace requirement as the other renderings applies. Changing the typeface to
        // a proportional one would misalign the price column and the discount card line.
        val typeface = android.graphics.Typeface.create(android.graphics.Typeface.MONOSPACE, android.graphics.Typeface.NORMAL)!!
        // The item names start after a wider gap, and the prices are padded to the right end of
        // the dashed rule. The closing lines are pushed right with leading spaces, so they end
        // near the right edge of the rule instead of being centered.
        val text = "               Р Е Л А К С   ООО “РЕЛАКС”\n" +
            "                СПб., Малая Балканская, д. 38, лит. А\n\n" +
            "тел. 307-07-12\n" +
            "РЕГ №322736     ИНН:123321\n" +
            "01 Смирнова О.П. КАССА: 0020 ОТД.01\n" +
            "ЧЕК НА ПРОДАЖУ  No 84373\n" +
            "-------------------------------------------------------\n" +
            " 1.      Яблоки Айдаред, кг                     144.50\n" +
            " 2.      Соус соевый Sen So                      36.40\n" +
            " 3.      Соус томатный Клас                      19.90\n" +
            " 4.      Ребра свиные в.к м                      78.20\n" +
            " 5.      Масло подсол раф д                     114.00\n" +
            " 6.      Блокнот 10х14см сп                     164.00\n" +
            " 7.      Морс Северная Ягод                      99.90\n" +
            " 8.      Активия Биойогурт                       43.40\n" +
            " 9.      Бублики Украинские                      26.90\n" +
            "10.      Активия Биойогурт                       43.40\n" +
            "11.      Сахар-песок 1кг                         58.40\n" +
            "12.      Хлопья овсяные Ясн                      38.40\n" +
            "13.      Кинза 50г                               39.90\n" +
            "14.      Пемза “Сердечко” .Т                     37.90\n" +
            "15.      Приправа Santa Mar                      47.90\n" +
            "16.      Томаты слива Выбор                     162.00\n" +
            "17.      Бонд Стрит Ред Сел                      56.90\n" +
            "-------------------------------------------------------\n" +
            "-------------------------------------------------------\n" +
            "ДИСКОНТНАЯ КАРТА                      No:2440012489765\n" +
            "-------------------------------------------------------\n" +
            "ИТОГО К ОПЛАТЕ = 1212.00\n" +
            "НАЛИЧНЫЕ = 1212.00\n" +
            "ВАША СКИДКА : 0.41\n" +
            "ЦЕНЫ УКАЗАНЫ С УЧЕТОМ СКИДКИ\n\n" +
            "DD-MM-YYYY HH:MM\n" +
            "00083213 #060127\n" +
            "                                  СПАСИБО ЗА ПОКУПКУ !\n\n" +
            "                       МЫ  ОТКРЫТЫ ЕЖЕДНЕВНО С 9 ДО 23\n" +
            "                          СОХРАНЯЙТЕ, ПОЖАЛУЙСТА , ЧЕК\n"
        // Same text size as the medium rendering (25), but with an 832-pixel content width. These
        // are the widest lines and pixel width among the three renderings.
        return ISampleReceipts.ReceiptBuilders.renderTextBitmap(this, text, textSize = 25, contentWidthPx = 832, typeface = typeface)
    }
}
