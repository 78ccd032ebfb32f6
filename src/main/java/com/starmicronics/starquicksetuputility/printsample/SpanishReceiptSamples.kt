/*
 * Builds Spanish sample print jobs for Star printers as StarXpand command strings: text receipts
 * at three column widths, order tickets, a coupon image, and receipts printed as pre-rendered
 * bitmaps. Each build method creates its own StarXpandCommandBuilder, adds a single document and
 * returns getCommands(). The object holds no fields, so calls share no state and can run in any
 * order. The text receipts put the raw bytes from buildInitCommands and buildCutCommands(true)
 * first, then chain style and text calls on a PrinterBuilder, where each style call governs the
 * text after it until it is reset. The image receipts first lay out monospace text into a Bitmap
 * through ISampleReceipts.ReceiptBuilders.renderTextBitmap, then print that bitmap at the caller's
 * width.
 */
package com.starmicronics.starquicksetuputility.printsample

import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Typeface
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
 * Spanish-language sample receipts, order tickets and coupon.
 */
object SpanishReceiptSamples : ISampleReceipts {

    // ─── Standard Receipt ───────────────────────────────────────────────

    override fun buildStandardReceipt(): String {
        // A new builder is made on each call, so the returned string holds only this one receipt
        // document.
        val commands = StarXpandCommandBuilder()
        // Raw init bytes go first, then the buildCutCommands(true) bytes, then the PrinterBuilder
        // content. Columns are laid out by character count. Each rule and item row is 48
        // characters: " 4     3,00      JARRA  CERVEZA            12,00" is 2+5+4+6+5+2+7+12+5 =
        // 48. Amounts line up under the rule only because character spacing is set to 0.0. The
        // 22-character title at 2x2 magnification takes 44 columns, so it still fits on one line.
        commands.addDocument(
            DocumentBuilder()
                .addRaw(buildInitCommands())
                .addRaw(buildCutCommands(true))
                .addPrinter(
                    PrinterBuilder()
                        .styleCharacterSpace(0.0)
                        .styleAlignment(Alignment.Center)
                        .styleMagnification(MagnificationParameter(2, 2))
                        .actionPrintText("CAFE MIRAMUNDO LA LUNA\n")
                        .styleMagnification(MagnificationParameter(1, 1))
                        .actionPrintText("C/.FICTICIA 123 00000 POBLACION\nNIF :X-0000000T  TEL :900000000\n")
                        .styleAlignment(Alignment.Left)
                        .actionPrintText(
                            "------------------------------------------------\n" +
                            "MESA: 100 P: - FECHA: YYYY-MM-DD\n" +
                            "CAN P/U DESCRIPCION  SUMA\n" +
                            "------------------------------------------------\n" +
                            " 4     3,00      JARRA  CERVEZA            12,00\n" +
                            " 1     1,60      COPA DE CERVEZA            1,60\n" +
                            "------------------------------------------------\n" +
                            "                      SUB TOTAL:           13,60\n"
                        )
                        .styleAlignment(Alignment.Right)
                        .styleMagnification(MagnificationParameter(1, 2))
                        .actionPrintText("TOTAL:     13,60 EUROS\n")
                        .styleMagnification(MagnificationParameter(1, 1))
                        .styleAlignment(Alignment.Left)
                        .actionPrintText("NO: 000018851  IVA INCLUIDO\n------------------------------------------------\n")
                        .styleAlignment(Alignment.Center)
                        .actionPrintText("**** GRACIAS POR SU VISITA! ****\n\n")
                        .actionPrintBarcode(
                            BarcodeParameter("Star.", BarcodeSymbology.Code128)
                                .setBarDots(3)
                                .setHeight(5.0)
                                .setPrintHri(true)
                        )
                        .actionCut(CutType.Partial)
                )
        )
        // getCommands serializes everything added to the builder into the string that the caller
        // sends to the printer.
        return commands.getCommands()
    }

    /**
     * Follows the same steps and styles as the standard receipt. Only the rules and table rows are
     * padded out to a longer line, with the amounts pushed to its right end. The title, address,
     * TOTAL and footer text are unchanged.
     */
    override fun buildWideReceipt(): String {
        val commands = StarXpandCommandBuilder()
        commands.addDocument(
            DocumentBuilder()
                .addRaw(buildInitCommands())
                .addRaw(buildCutCommands(true))
                .addPrinter(
                    PrinterBuilder()
                        .styleCharacterSpace(0.0)
                        .styleAlignment(Alignment.Center)
                        .styleMagnification(MagnificationParameter(2, 2))
                        .actionPrintText("CAFE MIRAMUNDO LA LUNA\n")
                        .styleMagnification(MagnificationParameter(1, 1))
                        .actionPrintText("C/.FICTICIA 123 00000 POBLACION\nNIF :X-0000000T  TEL :900000000\n")
                        .styleAlignment(Alignment.Left)
                        .actionPrintText(
                            "---------------------------------------------------------------------\n" +
                            "MESA: 100 P: - FECHA: YYYY-MM-DD\n" +
                            "CAN P/U DESCRIPCION  SUMA\n" +
                            "---------------------------------------------------------------------\n" +
                            " 4     3,00          JARRA  CERVEZA                             12,00\n" +
                            " 1     1,60          COPA DE CERVEZA                             1,60\n" +
                            "---------------------------------------------------------------------\n" +
                            "                                           SUB TOTAL:           13,60\n"
                        )
                        .styleAlignment(Alignment.Right)
                        .styleMagnification(MagnificationParameter(1, 2))
                        .actionPrintText("TOTAL:     13,60 EUROS\n")
                        .styleMagnification(MagnificationParameter(1, 1))
                        .styleAlignment(Alignment.Left)
                        .actionPrintText("NO: 000018851  IVA INCLUIDO\n---------------------------------------------------------------------\n")
                        .styleAlignment(Alignment.Center)
                        .actionPrintText("**** GRACIAS POR SU VISITA! ****\n\n")
                        .actionPrintBarcode(
                            BarcodeParameter("Star.", BarcodeSymbology.Code128)
                                .setBarDots(3)
                                .setHeight(5.0)
                                .setPrintHri(true)
                        )
                        .actionCut(CutType.Partial)
                )
        )
        // The result is a single document, as in the other builders, so printing it yields one
        // receipt.
        return commands.getCommands()
    }

    /**
     * A 32-column version of the standard receipt. Lines that would overflow are split rather than
     * shortened, and the padding inside each table row is reduced.
     */
    override fun buildCompactReceipt(): String {
        val commands = StarXpandCommandBuilder()
        // The 22-character title, magnified 2x2, would need 44 columns, which is more than 32. It
        // is therefore printed as "CAFE MIRAMUNDO" and "LA LUNA" on separate lines, and the
        // address and NIF/TEL are split the same way. Each table row is exactly 32 characters,
        // e.g. " 4  3,00  JARRA  CERVEZA   12,00" and "MESA: 100 P: - FECHA: YYYY-MM-DD".
        commands.addDocument(
            DocumentBuilder()
                .addRaw(buildInitCommands())
                .addRaw(buildCutCommands(true))
                .addPrinter(
                    PrinterBuilder()
                        .styleCharacterSpace(0.0)
                        .styleAlignment(Alignment.Center)
                        .styleMagnification(MagnificationParameter(2, 2))
                        .actionPrintText("CAFE MIRAMUNDO\nLA LUNA\n")
                        .styleMagnification(MagnificationParameter(1, 1))
                        .actionPrintText("C/.FICTICIA 123\n00000 POBLACION\n\nNIF :X-0000000T\nTEL :900000000\n")
                        .styleAlignment(Alignment.Left)
                        .actionPrintText(
                            "--------------------------------\n" +
                            "MESA: 100 P: - FECHA: YYYY-MM-DD\n" +
                            "CAN P/U DESCRIPCION  SUMA\n" +
                            "--------------------------------\n" +
                            " 4  3,00  JARRA  CERVEZA   12,00\n" +
                            " 1  1,60  COPA DE CERVEZA   1,60\n" +
                            "--------------------------------\n" +
                            "               SUB TOTAL : 13,60\n"
                        )
                        .styleAlignment(Alignment.Right)
                        .styleMagnification(MagnificationParameter(1, 2))
                        .actionPrintText("TOTAL:     13,60 EUROS\n")
                        .styleMagnification(MagnificationParameter(1, 1))
                        .styleAlignment(Alignment.Left)
                        .actionPrintText("NO: 000018851     IVA INCLUIDO\n--------------------------------\n")
                        .styleAlignment(Alignment.Center)
                        .actionPrintText("**** GRACIAS POR SU VISITA! ****\n\n")
                        .actionPrintBarcode(
                            BarcodeParameter("Star.", BarcodeSymbology.Code128)
                                .setBarDots(3)
                                .setHeight(5.0)
                                .setPrintHri(true)
                        )
                        .actionCut(CutType.Partial)
                )
        )
        // Returns the compact document in the same form as the wider receipts, so callers can
        // handle all three alike.
        return commands.getCommands()
    }

    // ─── Coupon Receipt ─────────────────────────────────────────────────

    override fun buildCouponReceipt(width: Int, resource: Resources): String {
        // BitmapFactory.decodeResource returns null when the resource cannot be decoded. The !!
        // below then throws NullPointerException instead of producing a command string.
        val couponImageDrawable = BitmapFactory.decodeResource(resource, R.drawable.coupon_image_spanish)
        val commands = StarXpandCommandBuilder()
        // Only the init bytes are added here, not buildCutCommands. The sole cut is the actionCut
        // after the image. The width argument goes straight into ImageParameter, and
        // setEffectDiffusion(false) turns off diffusion dithering for the coupon bitmap.
        commands.addDocument(
            DocumentBuilder()
                .addRaw(buildInitCommands())
                .addPrinter(
                    PrinterBuilder()
                        .actionPrintImage(ImageParameter(couponImageDrawable!!, width)
                                .setEffectDiffusion(false))
                        .actionCut(CutType.Partial)
                )
        )
        return commands.getCommands()
    }

    // ─── Order Tickets ──────────────────────────────────────────────────

    override fun buildOrderTickets(): String {
        // Three kitchen tickets are sent as one job, with a partial cut after each, so a single
        // call gives three separate slips.
        val commands = StarXpandCommandBuilder()
        // Unlike the receipts, no init bytes are added; the document starts with a top margin of
        // 2.0. At 2x2 magnification each line holds 24 characters, e.g. "ORDEN 1       Hora 12:34"
        // is 7+7+10. "> Hamburguesa con queso " already fills all 24, so its "* 3 [ ]" goes on the
        // next line after 17 spaces. That lines it up with the quantity column of the other rows.
        commands.addDocument(
            DocumentBuilder()
                .settingTopMargin(2.0)
                .addRaw(buildCutCommands(true))
                .addPrinter(
                    PrinterBuilder()
                        .styleCharacterSpace(0.0)
                        .styleAlignment(Alignment.Left)
                        .styleMagnification(MagnificationParameter(2, 2))
                        .actionPrintText("ORDEN 1       Hora 12:34\n> Hamburguesa    * 1 [ ]\n> papas fritas   * 2 [ ]\n> Coca\n  - Talla grande * 1 [ ]")
                        .actionCut(CutType.Partial)
                        .actionPrintText("ORDEN 2       Hora 12:35\n> Hamburguesa con queso \n                 * 3 [ ]\n> zumo de naranja\n  - Talla grande * 1 [ ]")
                        .actionCut(CutType.Partial)
                        .actionPrintText("ORDEN 3       Hora 12:36\n> Hamburguesa    * 1 [ ]\n> Hamburguesa con queso\n                 * 1 [ ]\n> papas fritas   * 2 [ ]")
                        .actionCut(CutType.Partial)
                )
        )
        // The returned string holds all three tickets and their cuts, in print order.
        return commands.getCommands()
    }

    /**
     * Prints the same three tickets at normal magnification, so each line is 32 characters: "ORDEN
     * 1               Hora 12:34" is 7+15+10. At this width "Hamburguesa con queso  * 3 [ ]" fits
     * on one line, so no wrapped quantity is needed. The second ticket's drink size reads "Talla
     * pequeña" here, not "Talla grande".
     */
    override fun buildCompactOrderTickets(): String {
        val commands = StarXpandCommandBuilder()
        commands.addDocument(
            DocumentBuilder()
                .settingTopMargin(2.0)
                .addRaw(buildCutCommands(true))
                .addPrinter(
                    PrinterBuilder()
                        .styleCharacterSpace(0.0)
                        .styleAlignment(Alignment.Left)
                        .actionPrintText("ORDEN 1               Hora 12:34\n> Hamburguesa            * 1 [ ]\n> papas fritas           * 2 [ ]\n> Coca\n  - Talla grande         * 1 [ ]")
                        .actionCut(CutType.Partial)
                        .actionPrintText("ORDEN 2               Hora 12:35\n> Hamburguesa con queso  * 3 [ ]\n> zumo de naranja\n  - Talla pequeña        * 1 [ ]")
                        .actionCut(CutType.Partial)
                        .actionPrintText("ORDEN 3               Hora 12:36\n> Hamburguesa            * 1 [ ]\n> Hamburguesa con queso  * 1 [ ]\n> papas fritas           * 2 [ ]")
                        .actionCut(CutType.Partial)
                )
        )
        // As with the larger tickets, each ticket ends with a partial cut inside the one returned
        // document.
        return commands.getCommands()
    }

    // ─── Image Bitmap Renders (for ImageParameter) ──────────────────────

    fun renderNarrowReceiptBitmap(): Bitmap {
        // The typeface is monospace so that the space padding in the text keeps columns aligned
        // once it is drawn into the bitmap.
        val typeface = Typeface.create(Typeface.MONOSPACE, Typeface.NORMAL)!!
        // This object, the pre-laid-out text, 22, 384 and the typeface are passed to
        // renderTextBitmap. The text is broken into short lines: "LA LUNA" and FECHA each get
        // their own line, and the item rows carry no quantity field.
        return ISampleReceipts.ReceiptBuilders.renderTextBitmap(this, 
            "     CAFE MIRAMUNDO\n" +
            "                   LA LUNA\n" +
            "C/.FICTICIA 123\n" +
            "00000 POBLACION\n" +
            "NIF :X-0000000T\n" +
            "TEL :900000000\n" +
            "-----------------------------\n" +
            "MESA: 100 P: -\n" +
            "    FECHA: YYYY-MM-DD\n" +
            "CAN P/U DESCRIPCION     SUMA\n" +
            "-----------------------------\n" +
            "3,00 JARRA CERVEZA     12,00\n" +
            "1,60 COPA DE CERVEZA    1,60\n" +
            "-----------------------------\n" +
            "SUB TOTAL:             13,60\n" +
            "TOTAL    :       13,60 EUROS\n" +
            "\n" +
            "NO:000018851 IVA INCLUIDO\n" +
            "--------------------------\n" +
            "**GRACIAS POR SU VISITA!**\n",
            22, 384, typeface
        )
    }

    /**
     * A medium-width bitmap, laid out with longer rules and wider padding than the narrow one.
     */
    fun renderMediumReceiptBitmap(): Bitmap {
        val typeface = Typeface.create(Typeface.MONOSPACE, Typeface.NORMAL)!!
        // Passes 24 and 576 with the text. The title lines and the thank-you line are pushed right
        // by leading spaces in the text itself.
        return ISampleReceipts.ReceiptBuilders.renderTextBitmap(this, 
            "                        CAFE MIRAMUNDO\n" +
            "                               LA LUNA\n" +
            "C/.FICTICIA 123\n" +
            "00000 POBLACION\n" +
            "NIF :X-0000000T\n" +
            "TEL :900000000\n" +
            "-----------------------------------------\n" +
            "MESA: 100 P: - FECHA: YYYY-MM-DD\n" +
            "CAN P/U DESCRIPCION  SUMA\n" +
            "-----------------------------------------\n" +
            "4 3,00     JARRA  CERVEZA         12,00\n" +
            "1 1,60     COPA DE CERVEZA         1,60\n" +
            "-----------------------------------------\n" +
            "SUB TOTAL:                        13,60\n" +
            "TOTAL    :                  13,60 EUROS\n" +
            "\n" +
            "NO: 000018851 IVA INCLUIDO\n" +
            "-----------------------------------------\n" +
            "            **GRACIAS POR SU VISITA!**\n",
            24, 576, typeface
        )
    }

    /**
     * Builds the widest bitmap. The title, address and NIF/TEL are each kept on a single line.
     */
    fun renderWideReceiptBitmap(): Bitmap {
        val typeface = Typeface.create(Typeface.MONOSPACE, Typeface.NORMAL)!!
        // Passes 24 and 832 with the text. The header lines are right-shifted only by the spaces
        // written at their start, and amounts are padded to end at the rule.
        return ISampleReceipts.ReceiptBuilders.renderTextBitmap(this, 
            "                                   CAFE MIRAMUNDO LA LUNA\n" +
            "                          C/.FICTICIA 123 00000 POBLACION\n" +
            "                          NIF :X-0000000T  TEL :900000000\n" +
            "-----------------------------------------------------------\n" +
            "MESA: 100 P: - FECHA: YYYY-MM-DD\n" +
            "CAN P/U DESCRIPCION  SUMA\n" +
            "-----------------------------------------------------------\n" +
            "4    3,00    JARRA  CERVEZA                         12,00\n" +
            "1    1,60    COPA DE CERVEZA                         1,60\n" +
            "-----------------------------------------------------------\n" +
            "SUB TOTAL:                                          13,60\n" +
            "TOTAL    :                                    13,60 EUROS\n" +
            "\n" +
            "NO: 000018851 IVA INCLUIDO\n" +
            "-----------------------------------------------------------\n" +
            "                             ***GRACIAS POR SU VISITA!***\n",
            24, 832, typeface
        )
    }

    // ─── Image Receipt Builders ─────────────────────────────────────────

    override fun buildNarrowImageReceipt(width: Int): String {
        // The bitmap is rendered again on every call from fixed text. The width parameter is used
        // only by ImageParameter and does not change the layout.
        val bitmap = renderNarrowReceiptBitmap()
        val commands = StarXpandCommandBuilder()
        // As with the coupon, only the init bytes come before the image and no buildCutCommands
        // bytes are added. The partial cut follows the image.
        commands.addDocument(
            DocumentBuilder()
                .addRaw(buildInitCommands())
                .addPrinter(
                    PrinterBuilder()
                        .actionPrintImage(ImageParameter(bitmap, width)
                                .setEffectDiffusion(false))
                        .actionCut(CutType.Partial)
                )
        )
        return commands.getCommands()
    }

    /**
     * Same command sequence as the narrow image receipt, but with the medium bitmap.
     */
    override fun buildMediumImageReceipt(width: Int): String {
        val bitmap = renderMediumReceiptBitmap()
        val commands = StarXpandCommandBuilder()
        commands.addDocument(
            DocumentBuilder()
                .addRaw(buildInitCommands())
                .addPrinter(
                    PrinterBuilder()
                        .actionPrintImage(ImageParameter(bitmap, width)
                                .setEffectDiffusion(false))
                        .actionCut(CutType.Partial)
                )
        )
        return commands.getCommands()
    }

    /**
     * Same command sequence as the other image receipts, printing the wide bitmap at the caller's
     * width.
     */
    override fun buildWideImageReceipt(width: Int): String {
        val bitmap = renderWideReceiptBitmap()
        val commands = StarXpandCommandBuilder()
        commands.addDocument(
            DocumentBuilder()
                .addRaw(buildInitCommands())
                .addPrinter(
                    PrinterBuilder()
                        .actionPrintImage(ImageParameter(bitmap, width)
                                .setEffectDiffusion(false))
                        .actionCut(CutType.Partial)
                )
        )
        // Returns the single image-receipt document as a command string.
        return commands.getCommands()
    }

}
