/*
 * Builds sample print jobs as StarXpand command strings: text receipts in three column widths, a
 * coupon from a drawable, order tickets at two magnifications, and receipts drawn into monospace
 * bitmaps and printed as images. Text and ticket layouts are plain strings passed to shared
 * private builders, which add the styling, fixed header, total, barcode and cuts around them.
 * Image variants first draw the whole receipt into a Bitmap through
 * ISampleReceipts.ReceiptBuilders.renderTextBitmap, then wrap it in an ImageParameter. Each build
 * method returns getCommands of a new StarXpandCommandBuilder holding one document.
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
 * Portuguese-language sample receipts, order tickets and coupon. Stateless: each method builds a
 * fresh command builder. Text rows are padded with spaces to the column count of their layout (48
 * standard, 32 compact, 69 wide), with amounts ending at the right edge; the item rows add up to
 * the SUBTOTAL, so change the figures together.
 */
object ReceiptSamples : ISampleReceipts {

    // ─── Text Receipts ──────────────────────────────────────────────────

    override fun buildStandardReceipt(): String {
        // Worked check: 2,40 + 1,50 + 1,00 + 3,20 = 8,10. The IVA row is the 23% tax already
        // inside that figure, 8,10 × 23 / 123 ≈ 1,514, shown as 1,51, so it is not added to the
        // subtotal. Amounts use a decimal comma and sit flush right, so "2,40" fills columns
        // 45–48.
        return buildTextReceipt(
            "------------------------------------------------\n" +
            "Data: DD/MM/AAAA                     Hora: HH:MM\n" +
            "Mesa: 12                        Doc: 0001/000123\n" +
            "------------------------------------------------\n" +
            "QTD DESCRICAO                              TOTAL\n" +
            "2 x CAFE EXPRESSO (1,20)                    2,40\n" +
            "1 x PASTEL DE NATA (1,50)                   1,50\n" +
            "1 x AGUA MINERAL (1,00)                     1,00\n" +
            "1 x TOSTA MISTA (3,20)                      3,20\n" +
            "------------------------------------------------\n" +
            "SUBTOTAL                                    8,10\n" +
            "IVA INCLUIDO (23%)                          1,51\n" +
            "------------------------------------------------\n"
        )
    }

    /**
     * Same rows as the standard receipt, fitted to 32 columns by cutting only the space padding.
     * The longest label, "1 x PASTEL DE NATA (1,50)" at 25 characters, leaves 3 spaces before its
     * 4-character amount.
     */
    override fun buildCompactReceipt(): String {
        return buildTextReceipt(
            "--------------------------------\n" +
            "Data: DD/MM/AAAA     Hora: HH:MM\n" +
            "Mesa: 12        Doc: 0001/000123\n" +
            "--------------------------------\n" +
            "QTD DESCRICAO              TOTAL\n" +
            "2 x CAFE EXPRESSO (1,20)    2,40\n" +
            "1 x PASTEL DE NATA (1,50)   1,50\n" +
            "1 x AGUA MINERAL (1,00)     1,00\n" +
            "1 x TOSTA MISTA (3,20)      3,20\n" +
            "--------------------------------\n" +
            "SUBTOTAL                    8,10\n" +
            "IVA INCLUIDO (23%)          1,51\n" +
            "--------------------------------\n"
        )
    }

    /**
     * The text matches the other two layouts apart from padding. A figure changed here must change
     * in them and in the separate TOTAL line of buildTextReceipt.
     */
    override fun buildWideReceipt(): String {
        return buildTextReceipt(
            "---------------------------------------------------------------------\n" +
            "Data: DD/MM/AAAA                                          Hora: HH:MM\n" +
            "Mesa: 12                                             Doc: 0001/000123\n" +
            "---------------------------------------------------------------------\n" +
            "QTD DESCRICAO                                                   TOTAL\n" +
            "2 x CAFE EXPRESSO (1,20)                                         2,40\n" +
            "1 x PASTEL DE NATA (1,50)                                        1,50\n" +
            "1 x AGUA MINERAL (1,00)                                          1,00\n" +
            "1 x TOSTA MISTA (3,20)                                           3,20\n" +
            "---------------------------------------------------------------------\n" +
            "SUBTOTAL                                                         8,10\n" +
            "IVA INCLUIDO (23%)                                               1,51\n" +
            "---------------------------------------------------------------------\n"
        )
    }

    /**
     * The header and the closing lines are centered, so they need no padding; body is the
     * left-aligned part, already padded to the layout's width.
     */
    private fun buildTextReceipt(body: String): String {
        // Each style command applies to the text printed after it. The shop name prints at
        // magnification (1, 2). It is reset to (1, 1) before the address and body so the padded
        // columns keep their widths, then set to (1, 2) again with right alignment for the total.
        // "TOTAL: EUR 8,10" is a fixed string outside body and must match the body's SUBTOTAL.
        // Character spacing is set to 0 so no gap is added between the padded characters.
        val builder = StarXpandCommandBuilder()
        // Init and the cut setting go first as raw bytes, before any style or text command.
        builder.addDocument(
            DocumentBuilder()
                .addRaw(buildInitCommands())
                .addRaw(buildCutCommands(true))
                .addPrinter(
                    PrinterBuilder()
                        .styleCharacterSpace(0.0)
                        .styleAlignment(Alignment.Center)
                        .styleMagnification(MagnificationParameter(1, 2))
                        .actionPrintText("CAFE EXEMPLO DO BAIRRO\n")
                        .styleMagnification(MagnificationParameter(1, 1))
                        .actionPrintText("RUA FICTICIA 123\n0000-000 LOCALIDADE\nNIF: 000000000\n\n")
                        .styleAlignment(Alignment.Left)
                        .actionPrintText(body)
                        .styleAlignment(Alignment.Right)
                        .styleMagnification(MagnificationParameter(1, 2))
                        .actionPrintText("TOTAL: EUR 8,10\n")
                        .styleMagnification(MagnificationParameter(1, 1))
                        .styleAlignment(Alignment.Center)
                        .actionPrintText("\nOBRIGADO PELA SUA VISITA!\n\n")
                        .actionPrintBarcode(
                            BarcodeParameter("Star.", BarcodeSymbology.Code128)
                                .setBarDots(3)
                                .setHeight(5.0)
                                .setPrintHri(true)
                        )
                        .actionCut(CutType.Partial)
                )
        )
        // The barcode encodes the fixed text "Star." as Code128 with its readable text printed
        // under it. The partial cut is the last action, so the barcode stays on the slip.
        return builder.getCommands()
    }

    // ─── Coupon Receipt ─────────────────────────────────────────────────

    override fun buildCouponReceipt(width: Int, resource: Resources): String {
        // decodeResource returns null when the drawable cannot be decoded; the !! below then
        // throws instead of printing an empty coupon.
        val couponImage = BitmapFactory.decodeResource(resource, R.drawable.coupon_image_portuguese)
        // Only the init bytes precede the image here. There is no cut-setting block, no text and
        // no barcode, so the whole coupon is the one image printed at the given width, then a
        // partial cut.
        val builder = StarXpandCommandBuilder()
        builder.addDocument(
            DocumentBuilder()
                .addRaw(buildInitCommands())
                .addPrinter(
                    PrinterBuilder()
                        .actionPrintImage(ImageParameter(couponImage!!, width).setEffectDiffusion(false))
                        .actionCut(CutType.Partial)
                )
        )
        return builder.getCommands()
    }

    // ─── Order Tickets ──────────────────────────────────────────────────

    /**
     * At 2×2 the grid is 24 columns: names are padded to 17 so "* n [ ]" fills columns 18–24.
     * Each ticket ends in its own partial cut, so one document gives three slips.
     */
    override fun buildOrderTickets(): String {
        // No ticket string ends in a newline; the partial cut that follows closes each slip. A
        // line such as "> Refrigerante" carries no quantity. Its indented option row "  - Grande"
        // carries it, padded to the same 17 characters as the item names.
        return buildOrderTicketDocument(
            MagnificationParameter(2, 2),
            listOf(
                "PEDIDO 1     Hora 12:34\n> Hamburguer     * 1 [ ]\n> Batatas fritas * 2 [ ]\n> Refrigerante\n  - Grande       * 1 [ ]",
                "PEDIDO 2     Hora 12:35\n> Cheeseburger   * 3 [ ]\n> Sumo de laranja\n  - Pequeno      * 1 [ ]",
                "PEDIDO 3     Hora 12:36\n> Hamburguer     * 1 [ ]\n> Cheeseburger   * 1 [ ]\n> Batatas fritas * 2 [ ]",
            )
        )
    }

    /**
     * At 1×1 the grid is 32 columns: names are padded to 25 so "* n [ ]" ends at column 32.
     */
    override fun buildCompactOrderTickets(): String {
        // Same three orders and line breaks as buildOrderTickets, with only the padding changed.
        // "> Hamburguer" is 12 characters, plus 13 spaces reaches 25.
        return buildOrderTicketDocument(
            MagnificationParameter(1, 1),
            listOf(
                "PEDIDO 1              Hora 12:34\n> Hamburguer             * 1 [ ]\n> Batatas fritas         * 2 [ ]\n> Refrigerante\n  - Grande               * 1 [ ]",
                "PEDIDO 2              Hora 12:35\n> Cheeseburger           * 3 [ ]\n> Sumo de laranja\n  - Pequeno              * 1 [ ]",
                "PEDIDO 3              Hora 12:36\n> Hamburguer             * 1 [ ]\n> Cheeseburger           * 1 [ ]\n> Batatas fritas         * 2 [ ]",
            )
        )
    }

    /**
     * Order tickets skip the init commands and set a top margin instead.
     */
    private fun buildOrderTicketDocument(magnification: MagnificationParameter, tickets: List<String>): String {
        // One PrinterBuilder collects every ticket, with styles set once, so all tickets share the
        // magnification passed in. Tickets print in list order, each followed by its own partial
        // cut. An empty list yields styles but no text and no cut.
        val printer = PrinterBuilder()
            .styleCharacterSpace(0.0)
            .styleAlignment(Alignment.Left)
            .styleMagnification(magnification)
        for (ticket in tickets) {
            printer.actionPrintText(ticket)
                .actionCut(CutType.Partial)
        }
        // The raw cut-setting bytes are placed after the top margin and before the printer
        // content, so they come before the first partial cut. Three tickets give three slips from
        // one job.
        val builder = StarXpandCommandBuilder()
        builder.addDocument(
            DocumentBuilder()
                .settingTopMargin(2.0)
                .addRaw(buildCutCommands(true))
                .addPrinter(printer)
        )
        return builder.getCommands()
    }

    // ─── Image Receipts ─────────────────────────────────────────────────

    override fun buildNarrowImageReceipt(width: Int): String = buildImageReceipt(renderNarrowBitmap(), width)

    /**
     * Same path as the narrow variant; only the rendered bitmap differs, and width is passed
     * through unchanged.
     */
    override fun buildMediumImageReceipt(width: Int): String = buildImageReceipt(renderMediumBitmap(), width)

    override fun buildWideImageReceipt(width: Int): String = buildImageReceipt(renderWideBitmap(), width)

    /**
     * Image receipts send only init, not the cut setting bytes. width is the printed width handed
     * to ImageParameter, not the bitmap's own size; diffusion is off so the text prints clean.
     */
    private fun buildImageReceipt(bitmap: Bitmap, width: Int): String {
        // Each public image method renders a new bitmap on every call and passes it straight here.
        // The header, totals and thanks line are all drawn inside the bitmap, so the document
        // holds no text or barcode commands.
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

    // --- For Narrow, Medium, and Wide image data ---
    // Only a monospace face keeps the space-padded columns aligned; each text is padded for its
    // own size and width (29 columns at 22px in 384px, 41 at 24px in 576px, 59 at 24px in 832px).

    fun renderNarrowBitmap(): Bitmap {
        // Narrow rows drop the unit prices that the other layouts show. "1 x PASTEL DE NATA
        // (1,50)" (25) plus one space and "1,50" (4) would be 30, one more than the 29 columns.
        // The bitmap takes no alignment command, so the header is centered with leading spaces: 4
        // spaces before the 22-character shop name. The NIF line of the text receipts is left out
        // here.
        val typeface = Typeface.create(Typeface.MONOSPACE, Typeface.NORMAL)
        return ISampleReceipts.ReceiptBuilders.renderTextBitmap(
            this,
            "    CAFE EXEMPLO DO BAIRRO\n" +
            "       RUA FICTICIA 123\n" +
            "     0000-000 LOCALIDADE\n" +
            "\n" +
            "-----------------------------\n" +
            "Data: DD/MM/AAAA  Hora: HH:MM\n" +
            "Mesa: 12     Doc: 0001/000123\n" +
            "-----------------------------\n" +
            "QTD DESCRICAO           TOTAL\n" +
            "2 x CAFE EXPRESSO        2,40\n" +
            "1 x PASTEL DE NATA       1,50\n" +
            "1 x AGUA MINERAL         1,00\n" +
            "1 x TOSTA MISTA          3,20\n" +
            "-----------------------------\n" +
            "SUBTOTAL                 8,10\n" +
            "IVA INCLUIDO (23%)       1,51\n" +
            "-----------------------------\n" +
            "TOTAL                EUR 8,10\n" +
            "\n" +
            "  OBRIGADO PELA SUA VISITA!\n",
            22, 384, typeface
        )
    }

    fun renderMediumBitmap(): Bitmap {
        // Medium keeps the unit prices in 41 columns: "1 x PASTEL DE NATA (1,50)" is 25, plus 12
        // spaces, plus the 4-character amount.
        val typeface = Typeface.create(Typeface.MONOSPACE, Typeface.NORMAL)
        return ISampleReceipts.ReceiptBuilders.renderTextBitmap(
            this,
            "          CAFE EXEMPLO DO BAIRRO\n" +
            "             RUA FICTICIA 123\n" +
            "           0000-000 LOCALIDADE\n" +
            "\n" +
            "-----------------------------------------\n" +
            "Data: DD/MM/AAAA              Hora: HH:MM\n" +
            "Mesa: 12                 Doc: 0001/000123\n" +
            "-----------------------------------------\n" +
            "QTD DESCRICAO                       TOTAL\n" +
            "2 x CAFE EXPRESSO (1,20)             2,40\n" +
            "1 x PASTEL DE NATA (1,50)            1,50\n" +
            "1 x AGUA MINERAL (1,00)              1,00\n" +
            "1 x TOSTA MISTA (3,20)               3,20\n" +
            "-----------------------------------------\n" +
            "SUBTOTAL                             8,10\n" +
            "IVA INCLUIDO (23%)                   1,51\n" +
            "-----------------------------------------\n" +
            "TOTAL                            EUR 8,10\n" +
            "\n" +
            "        OBRIGADO PELA SUA VISITA!\n",
            24, 576, typeface
        )
    }

    fun renderWideBitmap(): Bitmap {
        // The wide bitmap also centers its header lines with leading spaces and its rows with
        // padding. Its figures must stay in step with the text receipts' SUBTOTAL, IVA and TOTAL.
        val typeface = Typeface.create(Typeface.MONOSPACE, Typeface.NORMAL)
        return ISampleReceipts.ReceiptBuilders.renderTextBitmap(
            this,
            "                   CAFE EXEMPLO DO BAIRRO\n" +
            "                      RUA FICTICIA 123\n" +
            "                    0000-000 LOCALIDADE\n" +
            "\n" +
            "-----------------------------------------------------------\n" +
            "Data: DD/MM/AAAA                                Hora: HH:MM\n" +
            "Mesa: 12                                   Doc: 0001/000123\n" +
            "-----------------------------------------------------------\n" +
            "QTD DESCRICAO                                         TOTAL\n" +
            "2 x CAFE EXPRESSO (1,20)                               2,40\n" +
            "1 x PASTEL DE NATA (1,50)                              1,50\n" +
            "1 x AGUA MINERAL (1,00)                                1,00\n" +
            "1 x TOSTA MISTA (3,20)                                 3,20\n" +
            "-----------------------------------------------------------\n" +
            "SUBTOTAL                                               8,10\n" +
            "IVA INCLUIDO (23%)                                     1,51\n" +
            "-----------------------------------------------------------\n" +
            "TOTAL                                              EUR 8,10\n" +
            "\n" +
            "                 OBRIGADO PELA SUA VISITA!\n",
            24, 832, typeface
        )
    }
}
