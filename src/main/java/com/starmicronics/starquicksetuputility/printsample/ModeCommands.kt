/*
 * Builds the sample print jobs for a set of receipt variants and returns each one as the command
 * string from the printer SDK's StarXpandCommandBuilder. Every build method takes the same path:
 * it creates a fresh builder, adds one document, may put raw initialisation and cut-setting bytes
 * first (both come from ISampleReceipts.ReceiptBuilders), adds printer actions, and ends with
 * getCommands(). The text receipts lay out the sample text with printer styles. The image receipts
 * first draw similar text into a monospace bitmap through the render methods at the end, then
 * print that bitmap at the width the caller passes. The object has no fields, so the methods share
 * no state and can be called in any order and as often as needed.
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
 * Singleton implementation of ISampleReceipts. Because it is an object, the receiver passed as
 * this to every ReceiptBuilders helper is always this same instance.
 */
object ModeCommands : ISampleReceipts{

    /**
     * Prints the wide text layout as one image instead of as printer text. The width argument goes
     * straight to ImageParameter. The bitmap's own size is set inside renderWideBitmap, so the two
     * values are chosen separately.
     */
    override fun buildWideImageReceipt(width: Int): String {

        // The bitmap is fully rendered before any builder exists, so a problem during rendering
        // stops the call before any commands are assembled.
        val bitmap = renderWideBitmap()


        // A new builder on every call keeps documents from earlier calls out of the returned
        // string.
        val builder = StarXpandCommandBuilder()

        // The initialisation bytes are added first so they come before the image in the document.
        // No cut-setting bytes are added for images; the only cut is the partial actionCut after
        // the picture. The ImageParameter has the diffusion effect turned off.
        builder.addDocument(
            DocumentBuilder()
                .addRaw(buildInitCommands())
                .addPrinter(
                    PrinterBuilder()
                        .actionPrintImage(ImageParameter(bitmap, width).setEffectDiffusion(false))
                        .actionCut(CutType.Partial)
                )
        )

        // getCommands turns everything added to this builder into the single String returned to
        // the caller.
        return builder.getCommands()
    }

    /**
     * Follows the same steps as buildWideImageReceipt but uses the medium layout bitmap. The
     * caller's width is still what ImageParameter receives, whatever size the bitmap was drawn at.
     */
    override fun buildMediumImageReceipt(width: Int): String {
        // Rendered with 576 as the last renderTextBitmap argument; see renderMediumBitmap for the
        // text it contains.
        val bitmap = renderMediumBitmap()


        // Fresh builder for each call, as in the other build methods.
        val builder = StarXpandCommandBuilder()

        // Order inside the document: raw initialisation bytes, then the image with diffusion off,
        // then a partial cut. No cut-setting bytes are added.
        builder.addDocument(
            DocumentBuilder()
                .addRaw(buildInitCommands())
                .addPrinter(
                    PrinterBuilder()
                        .actionPrintImage(
                            ImageParameter(
                                bitmap,
                                width
                            ).setEffectDiffusion(false)
                        )
                        .actionCut(CutType.Partial)
                )
        )

        // Returns the assembled document as one command string.
        return builder.getCommands()
    }

    /**
     * Builds the standard-width text receipt with printer fonts rather than a bitmap. The document
     * holds the initialisation bytes, then the cut-setting bytes with doCut true, then the styled
     * text sections, a Code128 barcode and a partial cut.
     */
    override fun buildStandardReceipt(): String {
        // One builder holds exactly one document here.
        val builder = StarXpandCommandBuilder()
        // In the printer chain each style call stays in effect for the actions after it. That is
        // why every magnified heading or total is followed by a reset to MagnificationParameter(1,
        // 1), and why alignment goes back to Left before the ruled sections. Character spacing is
        // set to 0.0 first so the space-padded columns line up. The barcode encodes "Star." as
        // Code128 with 3-dot bars, height 5.0 and its human-readable text printed.
        builder.addDocument(
            DocumentBuilder()
                .addRaw(buildInitCommands())
                .addRaw(buildCutCommands(true))
                .addPrinter(
                    PrinterBuilder()
                        .styleCharacterSpace(0.0)
                        .styleAlignment(Alignment.Center)
                        .styleMagnification(MagnificationParameter(1, 2))
                        .actionPrintText("COMERCIAL DE ALIMENTOS STAR LTDA.\n")
                        .styleMagnification(MagnificationParameter(1, 1))
                        .actionPrintText(
                            "Avenida Moyses Roysen, S/N  Vila Guilherme\n" +
                                    "Cep: 02049-010 – Sao Paulo – SP\n" +
                                    "CNPJ: 62.545.579/0013-69\n" +
                                    "IE:110.819.138.118  IM: 9.041.041-5\n"
                        )
                        .styleAlignment(Alignment.Left)
                        .actionPrintText(
                            "------------------------------------------------\n" +
                                    "MM/DD/YYYY HH:MM:SS  CCF:133939 COO:227808\n" +
                                    "------------------------------------------------\n" +
                                    "CUPOM FISCAL\n" +
                                    "------------------------------------------------\n" +
                                    "001  2505  CAFÉ DO PONTO TRAD A  1un F1  8,15)\n" +
                                    "002  2505  CAFÉ DO PONTO TRAD A  1un F1  8,15)\n" +
                                    "003  2505  CAFÉ DO PONTO TRAD A  1un F1  8,15)\n" +
                                    "004  6129  AGU MIN NESTLE 510ML  1un F1  1,39)\n" +
                                    "005  6129  AGU MIN NESTLE 510ML  1un F1  1,39)\n" +
                                    "------------------------------------------------\n"
                        )
                        .styleMagnification(MagnificationParameter(2, 1))
                        .actionPrintText(
                            "TOTAL  R$         27,23\n"
                        )
                        .styleMagnification(MagnificationParameter(1, 1))
                        .actionPrintText(
                            "DINHEIROv                                29,00\n" +
                                    "TROCO R$                                  1,77\n" +
                                    "Valor dos Tributos R\$2,15 (7,90%)\n"
                        )
                        .styleAlignment(Alignment.Center)
                        .actionPrintText(
                            "ITEM(S) CINORADIS 5\n" +
                                    "OP.:15326  PDV:9  BR,BF:93466\n" +
                                    "OBRIGADO PERA PREFERENCIA.\n"
                        )
                        .styleMagnification(MagnificationParameter(2, 1))
                        .actionPrintText("VOLTE SEMPRE!\n\n")
                        .styleMagnification(MagnificationParameter(1, 1))
                        .styleAlignment(Alignment.Left)
                        .actionPrintText(
                            "SAC 0800 724 2822\n" +
                                    "------------------------------------------------\n" +
                                    "MD5:fe028828a532a7dbaf4271155aa4e2db\n" +
                                    "Calypso_CA CA.20.c13 – Unisys Brasil\n" +
                                    "------------------------------------------------\n" +
                                    "DARUMA AUTOMAÇÃO   MACH 2\n" +
                                    "ECF-IF VERSÃO:01,00,00 ECF:093\n" +
                                    "Lj:0204 OPR:CLARA MENDES\n\n"
                        )
                        .styleAlignment(Alignment.Center)
                        .actionPrintText(
                            "DDDDDDDDDAEHFGBFCC\n" +
                                    "MM/DD/YYYY HH:MM:SS\n" +
                                    "FAB:DR0911BR000000275026\n\n"
                        )
                        .actionPrintBarcode(
                            BarcodeParameter(
                                "Star.",
                                BarcodeSymbology.Code128
                            ).setBarDots(3).setHeight(5.0)
                                .setPrintHri(true)
                        )
                        .actionCut(CutType.Partial)
                )
        )
        // Returns the whole receipt as one command string.
        return builder.getCommands()
    }

    /**
     * Narrow image variant: draws the narrow layout and prints it at the caller's width with
     * diffusion off, then cuts partially. Only the initialisation bytes come before the image.
     */
    override fun buildNarrowImageReceipt(width: Int): String {
        // The narrow layout is rendered with 384 as the last renderTextBitmap argument.
        val bitmap = renderNarrowBitmap()

        // Fresh builder per call.
        val builder = StarXpandCommandBuilder()
        // Same document structure as the other image receipts: raw init bytes, image, partial cut.
        builder.addDocument(
            DocumentBuilder()
                .addRaw(buildInitCommands())
                .addPrinter(
                    PrinterBuilder()
                        .actionPrintImage(ImageParameter(bitmap, width).setEffectDiffusion(false))
                        .actionCut(CutType.Partial)
                )
        )
        // Returns the command string for the single image document.
        return builder.getCommands()
    }

    /**
     * Builds three kitchen order tickets at double size. No initialisation bytes are added. The
     * document instead sets a top margin of 2.0 and then adds the cut-setting bytes. Each ticket
     * is followed by its own partial cut, so one call produces three separate slips.
     */
    override fun buildOrderTickets(): String {
        // Fresh builder for this set of tickets.
        val builder = StarXpandCommandBuilder()
        // MagnificationParameter(2, 2) is set once before the first ticket and never reset, so all
        // three tickets print at double width and height. Doubling the width halves the characters
        // per line: "ORDEM 1      Tempo 12:34" is 7 + 6 spaces + 11 = 24 characters, which uses 48
        // normal-width columns. For this reason long item names such as "Hamburguer de queijo"
        // have their quantity moved to a separate padded line.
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
                            "ORDEM 1      Tempo 12:34\n" +
                                    "> Hambúrguer     * 1 [ ]\n" +
                                    "> Batatas fritas * 2 [ ]\n" +
                                    "> Coque\n" +
                                    "  - Grande       * 1 [ ]"
                        )
                        .actionCut(CutType.Partial)
                        .actionPrintText(
                            "ORDEM 2      Tempo 12:35\n" +
                                    "> Hamburguer de queijo  \n" +
                                    "                 * 3 [ ]\n" +

                                    "> Suco de laranja\n" +
                                    "  - Pequeno      * 1 [ ]"
                        )
                        .actionCut(CutType.Partial)
                        .actionPrintText(
                            "ORDEM 3      Tempo 12:36\n" +
                                    "> Hambúrguer     * 1 [ ]\n" +
                                    "> Hamburguer de queijo  \n" +
                                    "                 * 1 [ ]\n" +
                                    "> Batatas fritas * 2 [ ]"
                        )
                        .actionCut(CutType.Partial)
                )
        )
        // Returns the three tickets and their cuts as one command string.
        return builder.getCommands()
    }

    /**
     * Holds the same content as buildStandardReceipt, reflowed for 32-character lines. The header,
     * the address and each item row are split over two lines, and the price part is right-aligned
     * with leading spaces. Example: "                    1un F1 8,15)" is 20 spaces plus 12
     * characters, 32 in all.
     */
    override fun buildCompactReceipt(): String {
        // Fresh builder for the compact receipt.
        val builder = StarXpandCommandBuilder()
        // Raw bytes come in the same order as in the standard receipt: init, then cut settings
        // with doCut true. The total uses MagnificationParameter(2, 1), so "TOTAL  R$  27,23" (16
        // characters at double width) covers the same 32 columns as a normal-width row such as
        // "DINHEIROv                  29,00" (9 + 18 spaces + 5). The short rule lines are kept at
        // the same width as these rows.
        builder.addDocument(
            DocumentBuilder()
                .addRaw(buildInitCommands())
                .addRaw(buildCutCommands(true))
                .addPrinter(
                    PrinterBuilder()
                        .styleCharacterSpace(0.0)

                        .styleAlignment(Alignment.Center)
                        .styleMagnification(MagnificationParameter(1, 2))
                        .actionPrintText("COMERCIAL DE ALIMENTOS\nSTAR LTDA.\n")
                        .styleMagnification(MagnificationParameter(1, 1))
                        .actionPrintText(
                            "Avenida Moyses Roysen,\n" +
                                    "S/N Vila Guilherme\n" +
                                    "Cep: 02049-010 – Sao Paulo – SP\n" +
                                    "CNPJ: 62.545.579/0013-69\n" +
                                    "IE:110.819.138.118\n" +
                                    "IM: 9.041.041-5\n"
                        )
                        .styleAlignment(Alignment.Left)
                        .actionPrintText(
                            "--------------------------------\n" +
                                    "MM/DD/YYYY HH:MM:SS\n" +
                                    "CCF:133939 COO:227808\n" +
                                    "--------------------------------\n" +
                                    "CUPOM FISCAL\n" +
                                    "--------------------------------\n" +
                                    "001 2505 CAFÉ DO PONTO TRAD A\n" +
                                    "                    1un F1 8,15)\n" +
                                    "002 2505 CAFÉ DO PONTO TRAD A\n" +
                                    "                    1un F1 8,15)\n" +
                                    "003 2505 CAFÉ DO PONTO TRAD A\n" +
                                    "                    1un F1 8,15)\n" +
                                    "004 6129 AGU MIN NESTLE 510ML\n" +
                                    "                    1un F1 1,39)\n" +
                                    "005 6129 AGU MIN NESTLE 510ML\n" +
                                    "                    1un F1 1,39)\n" +
                                    "--------------------------------\n"
                        )
                        .styleMagnification(MagnificationParameter(2, 1))
                        .actionPrintText(
                            "TOTAL  R$  27,23\n"
                        )
                        .styleMagnification(MagnificationParameter(1, 1))
                        .actionPrintText(
                            "DINHEIROv                  29,00\n" +
                                    "TROCO R$                    1,77\n" +
                                    "Valor dos Tributos R\$2,15(7,90%)\n"
                        )
                        .styleAlignment(Alignment.Center)
                        .actionPrintText(
                            "ITEM(S) CINORADIS 5\n" +
                                    "OP.:15326  PDV:9  BR,BF:93466\n" +
                                    "OBRIGADO PERA PREFERENCIA.\n"
                        )
                        .styleMagnification(MagnificationParameter(2, 1))
                        .actionPrintText("VOLTE SEMPRE!\n\n")
                        .styleMagnification(MagnificationParameter(1, 1))
                        .styleAlignment(Alignment.Left)
                        .actionPrintText(
                            "SAC 0800 724 2822\n" +
                                    "--------------------------------\n" +
                                    "MD5:\n" +
                                    "fe028828a532a7dbaf4271155aa4e2db\n" +
                                    "Calypso_CA CA.20.c13\n" +
                                    " – Unisys Brasil\n" +
                                    "--------------------------------\n" +
                                    "DARUMA AUTOMAÇÃO   MACH 2\n" +
                                    "ECF-IF VERSÃO:01,00,00 ECF:093\n" +
                                    "Lj:0204 OPR:CLARA MENDES\n\n"
                        )
                        .styleAlignment(Alignment.Center)
                        .actionPrintText(
                            "DDDDDDDDDAEHFGBFCC\n" +
                                    "MM/DD/YYYY HH:MM:SS\n" +
                                    "FAB:DR0911BR000000275026\n\n"
                        )
                        .actionPrintBarcode(
                            BarcodeParameter(
                                "Star.",
                                BarcodeSymbology.Code128
                            ).setBarDots(3).setHeight(5.0)
                                .setPrintHri(true)
                        )
                        .actionCut(CutType.Partial)
                )
        )
        // Returns the compact receipt as one command string.
        return builder.getCommands()
    }

    /**
     * Order tickets for the compact layout at normal size instead of 2x2, so each line holds 32
     * characters. For example, "ORDEM 1              Tempo 12:34" is 7 + 14 spaces + 11. Like
     * buildOrderTickets, it sets a 2.0 top margin, adds cut settings without init bytes, and cuts
     * after each of the three tickets.
     */
    override fun buildCompactOrderTickets(): String {
        // Fresh builder for this set of tickets.
        val builder = StarXpandCommandBuilder()
        // No magnification is set in this chain. Because of that, long names such as "Hamburguer
        // de queijo" keep their quantity on the same line, where the 2x2 version wraps it. Left
        // alignment and zero character spacing keep the quantity column in place across rows.
        builder.addDocument(
            DocumentBuilder()
                .settingTopMargin(2.0)
                .addRaw(buildCutCommands(true))
                .addPrinter(
                    PrinterBuilder()
                        .styleCharacterSpace(0.0)
                        .styleAlignment(Alignment.Left)
                        .actionPrintText(
                            "ORDEM 1              Tempo 12:34\n" +
                                    "> Hambúrguer            *  1 [ ]\n" +
                                    "> Batatas fritas        *  2 [ ]\n" +
                                    "> Coque\n" +
                                    "  - Tamanho grande      *  1 [ ]"
                        )
                        .actionCut(CutType.Partial)
                        .actionPrintText(
                            "ORDEM 2              Tempo 12:35\n" +
                                    "> Hamburguer de queijo  *  3 [ ]\n" +
                                    "> Suco de laranja\n" +
                                    "  - Tamanho pequeno     *  1 [ ]"
                        )
                        .actionCut(CutType.Partial)
                        .actionPrintText(
                            "ORDEM 3              Tempo 12:36\n" +
                                    "> Hambúrguer            *  1 [ ]\n" +
                                    "> Hamburguer de queijo  *  1 [ ]\n" +
                                    "> Batatas fritas        *  2 [ ]"
                        )
                        .actionCut(CutType.Partial)
                )
        )
        // Returns the three compact tickets and their cuts as one command string.
        return builder.getCommands()
    }

    /**
     * Prints a ready-made coupon picture instead of rendered text. The drawable is decoded from
     * the caller's Resources on each call and printed at the given width with diffusion off. Only
     * the initialisation bytes come before it.
     */
    override fun buildCouponReceipt(width: Int, resource: Resources): String {
        // The resource id is fixed, so every call prints the same picture whatever width is
        // passed. Only the printed width changes.
        val bitmap = BitmapFactory.decodeResource(
            resource, R.drawable.coupon_image_portuguese
        )

        // Fresh builder for the coupon document.
        val builder = StarXpandCommandBuilder()
        // Same document structure as the image receipts: raw init bytes, then the image, then a
        // partial cut.
        builder.addDocument(
            DocumentBuilder()
                .addRaw(buildInitCommands())
                .addPrinter(
                    PrinterBuilder()
                        .actionPrintImage(ImageParameter(bitmap, width).setEffectDiffusion(false))
                        .actionCut(CutType.Partial)
                )
        )
        // Returns the coupon document as one command string.
        return builder.getCommands()
    }

    /**
     * Supplies the raw bytes placed first in the document by every build method except the two
     * order-ticket methods. The byte content comes from ReceiptBuilders.buildInitBytes, which
     * receives this object.
     */
    override fun buildInitCommands() : List<Byte> {
        // Passing this gives the helper the receiver it needs, since ReceiptBuilders is reached
        // through the interface, not through this object.
        return ISampleReceipts.ReceiptBuilders.buildInitBytes(this)
    }

    /**
     * Forwards doCut unchanged, along with this object, to ReceiptBuilders.buildCutSettingBytes.
     * Every caller here passes true. Only the text receipts and the order tickets use these bytes;
     * the image and coupon receipts never do.
     */
    override fun buildCutCommands(doCut: Boolean) : List<Byte> {
        // Whatever the helper returns is used as-is by addRaw in the callers.
        return ISampleReceipts.ReceiptBuilders.buildCutSettingBytes(this, doCut)
    }

    /**
     * Wide text variant of the standard receipt. It has the same sections, styles and barcode, but
     * the item, payment and rule lines are spread across a longer line. The document holds init
     * bytes, cut settings with doCut true, the text, the Code128 barcode and a partial cut.
     */
    override fun buildWideReceipt(): String {
        // Fresh builder for the wide receipt.
        val builder = StarXpandCommandBuilder()
        // The magnification and alignment rules are the same as in buildStandardReceipt: each
        // 2-wide or 2-tall line is followed by a reset to (1, 1). The padded TOTAL line is shorter
        // in characters than the normal rows because each magnified character takes two columns.
        builder.addDocument(
            DocumentBuilder()
                .addRaw(buildInitCommands())
                .addRaw(buildCutCommands(true))
                .addPrinter(
                    PrinterBuilder()
                        .styleCharacterSpace(0.0)

                        .styleAlignment(Alignment.Center)
                        .styleMagnification(MagnificationParameter(1, 2))
                        .actionPrintText("COMERCIAL DE ALIMENTOS STAR LTDA.\n")
                        .styleMagnification(MagnificationParameter(1, 1))
                        .actionPrintText(
                            "Avenida Moyses Roysen, S/N  Vila Guilherme\n" +
                                    "Cep: 02049-010 – Sao Paulo – SP\n" +
                                    "CNPJ: 62.545.579/0013-69\n" +
                                    "IE:110.819.138.118  IM: 9.041.041-5\n"
                        )
                        .styleAlignment(Alignment.Left)
                        .actionPrintText(
                            "---------------------------------------------------------------------\n" +
                                    "MM/DD/YYYY HH:MM:SS  CCF:133939 COO:227808\n" +
                                    "---------------------------------------------------------------------\n" +
                                    "CUPOM FISCAL\n" +
                                    "---------------------------------------------------------------------\n" +
                                    "001  2505        CAFÉ DO PONTO TRAD A       1un F1             8,15)\n" +
                                    "002  2505        CAFÉ DO PONTO TRAD A       1un F1             8,15)\n" +
                                    "003  2505        CAFÉ DO PONTO TRAD A       1un F1             8,15)\n" +
                                    "004  6129        AGU MIN NESTLE 510ML       1un F1             1,39)\n" +
                                    "005  6129        AGU MIN NESTLE 510ML       1un F1             1,39)\n" +
                                    "---------------------------------------------------------------------\n"
                        )
                        .styleMagnification(MagnificationParameter(2, 1))
                        .actionPrintText(
                            "TOTAL R\$                     27,23\n"
                        )
                        .styleMagnification(MagnificationParameter(1, 1))
                        .actionPrintText(
                            "DINHEIROv                                                      29,00\n" +
                                    "TROCO R$                                                        1,77\n" +
                                    "Valor dos Tributos R\$2,15 (7,90%)\n"
                        )
                        .styleAlignment(Alignment.Center)
                        .actionPrintText(
                            "ITEM(S) CINORADIS 5\n" +
                                    "OP.:15326  PDV:9  BR,BF:93466\n" +
                                    "OBRIGADO PERA PREFERENCIA.\n"
                        )
                        .styleMagnification(MagnificationParameter(2, 1))
                        .actionPrintText("VOLTE SEMPRE!\n\n")
                        .styleMagnification(MagnificationParameter(1, 1))
                        .styleAlignment(Alignment.Left)
                        .actionPrintText(
                            "SAC 0800 724 2822\n" +
                                    "---------------------------------------------------------------------\n" +
                                    "MD5:fe028828a532a7dbaf4271155aa4e2db\n" +
                                    "Calypso_CA CA.20.c13 – Unisys Brasil\n" +
                                    "---------------------------------------------------------------------\n" +
                                    "DARUMA AUTOMAÇÃO   MACH 2\n" +
                                    "ECF-IF VERSÃO:01,00,00 ECF:093\n" +
                                    "Lj:0204 OPR:CLARA MENDES\n\n"
                        )
                        .styleAlignment(Alignment.Center)
                        .actionPrintText(
                            "DDDDDDDDDAEHFGBFCC\n" +
                                    "MM/DD/YYYY HH:MM:SS\n" +
                                    "FAB:DR0911BR000000275026\n\n"
                        )
                        .actionPrintBarcode(
                            BarcodeParameter(
                                "Star.",
                                BarcodeSymbology.Code128
                            ).setBarDots(3)
                                .setHeight(5.0)
                                .setPrintHri(true)
                        )
                        .actionCut(CutType.Partial)
                )
        )
        // Returns the wide receipt as one command string.
        return builder.getCommands()
    }

    /**
     * Draws the narrowest text layout into a bitmap through ReceiptBuilders.renderTextBitmap. It
     * passes this object, the multi-line text, 24, 384 and a normal monospace typeface. The text
     * is wrapped in advance with explicit newlines, and leading spaces place the columns. Example:
     * the price row "              1un F1 8,15)" is 14 spaces plus 12 characters, placed under the
     * item name above it. The long MD5 value is split over two lines so it fits this layout.
     */
    fun renderNarrowBitmap() : Bitmap {
        // Columns are aligned with spaces, and that only works when every glyph has the same
        // advance. Switching to a proportional face would push the prices and rules out of line.
        val typeface = Typeface.create(Typeface.MONOSPACE, Typeface.NORMAL)
        // The first argument is this object; the text, 24, 384 and the typeface follow the string.
        return ISampleReceipts.ReceiptBuilders.renderTextBitmap(this,
            "COMERCIAL DE ALIMENTOS\n" +
                    "         STAR LTDA.\n" +
                    "Avenida Moyses Roysen,\n" +
                    "S/N Vila Guilherme\n" +
                    "Cep: 02049-010 – Sao Paulo\n" +
                    "     – SP\n" +
                    "CNPJ: 62.545.579/0013-69\n" +
                    "IE:110.819.138.118\n" +
                    "IM: 9.041.041-5\n" +
                    "---------------------------\n" +
                    "MM/DD/YYYY HH:MM:SS\n" +
                    "CCF:133939 COO:227808\n" +
                    "---------------------------\n" +
                    "CUPOM FISCAL\n" +
                    "---------------------------\n" +
                    "01 CAFÉ DO PONTO TRAD A\n" +
                    "              1un F1 8,15)\n" +
                    "02 CAFÉ DO PONTO TRAD A\n" +
                    "              1un F1 8,15)\n" +
                    "03 CAFÉ DO PONTO TRAD A\n" +
                    "              1un F1 8,15)\n" +
                    "04 AGU MIN NESTLE 510ML\n" +
                    "              1un F1 1,39)\n" +
                    "05 AGU MIN NESTLE 510ML\n" +
                    "              1un F1 1,39)\n" +
                    "---------------------------\n" +
                    "TOTAL  R$            27,23\n" +
                    "DINHEIROv            29,00\n" +
                    "\n" +
                    "TROCO R$              1,77\n" +
                    "Valor dos Tributos\n" +
                    "R\$2,15(7,90%)\n" +
                    "ITEM(S) CINORADIS 5\n" +
                    "OP.:15326  PDV:9\n" +
                    "            BR,BF:93466\n" +
                    "OBRIGADO PERA PREFERENCIA.\n" +
                    "VOLTE SEMPRE!\n" +
                    "SAC 0800 724 2822\n" +
                    "---------------------------\n" +
                    "MD5:\n" +
                    "fe028828a532a7dbaf4271155a\n" +
                    "a4e2db\n" +
                    "Calypso_CA CA.20.c13\n" +
                    " – Unisys Brasil\n" +
                    "---------------------------\n" +
                    "DARUMA AUTOMAÇÃO   MACH 2\n" +
                    "ECF-IF VERSÃO:01,00,00\n" +
                    "ECF:093\n" +
                    "Lj:0204 OPR:CLARA MENDES\n" +
                    "DDDDDDDDDAEHFGBFCC\n" +
                    "MM/DD/YYYY HH:MM:SS\n" +
                    "FAB:DR0911BR000000275026\n"
            , 24, 384, typeface)
    }

    /**
     * Medium layout for renderTextBitmap with 576 as the last argument. It uses the same 24 and
     * monospace typeface as the narrow one, so only the text and that argument change. Item rows
     * fit on one line here: "01  CAFÉ DO PONTO TRAD A   1un F1  8,15)" is 2+2+20+3+6+2+5 = 40
     * characters. Header lines are centred by hand with leading spaces.
     */
    fun renderMediumBitmap() : Bitmap {
        // Same normal-weight monospace face as the other render methods, so the space-based
        // alignment holds.
        val typeface = Typeface.create(Typeface.MONOSPACE, Typeface.NORMAL)
        // The text ends with an empty string literal, so the last character drawn is the newline
        // after the final line.
        return ISampleReceipts.ReceiptBuilders.renderTextBitmap(this,
            "         COMERCIAL DE ALIMENTOS\n" +
                    "              STAR LTDA.\n" +
                    "        Avenida Moyses Roysen,\n" +
                    "          S/N Vila Guilherme\n" +
                    "     Cep: 02049-010 – Sao Paulo – SP\n" +
                    "        CNPJ: 62.545.579/0013-69\n" +
                    "  IE:110.819.138.118     IM: 9.041.041-5\n" +
                    "-----------------------------------------\n" +
                    "MM/DD/YYYY HH:MM:SS\n" +
                    "CCF:133939   COO:227808\n" +
                    "-----------------------------------------\n" +
                    "CUPOM FISCAL\n" +
                    "-----------------------------------------\n" +
                    "01  CAFÉ DO PONTO TRAD A   1un F1  8,15)\n" +
                    "02  CAFÉ DO PONTO TRAD A   1un F1  8,15)\n" +
                    "03  CAFÉ DO PONTO TRAD A   1un F1  8,15)\n" +
                    "04  AGU MIN NESTLE 510ML   1un F1  1,39)\n" +
                    "05  AGU MIN NESTLE 510ML   1un F1  1,39)\n" +
                    "-----------------------------------------\n" +
                    "TOTAL R\$                           27,23\n" +
                    "DINHEIROv                          29,00\n" +
                    "\n" +
                    "TROCO R$                            1,77\n" +
                    "Valor dos Tributos R\$2,15(7,90%)\n" +
                    "ITEM(S) CINORADIS 5\n" +
                    "OP.:15326  PDV:9  BR,BF:93466\n" +
                    "OBRIGADO PERA PREFERENCIA.\n" +
                    "VOLTE SEMPRE!    SAC 0800 724 2822\n" +
                    "-----------------------------------------\n" +
                    "MD5:  fe028828a532a7dbaf4271155aa4e2db\n" +
                    "Calypso_CA CA.20.c13 – Unisys Brasil\n" +
                    "-----------------------------------------\n" +
                    "DARUMA AUTOMAÇÃO   MACH 2\n" +
                    "ECF-IF VERSÃO:01,00,00 ECF:093\n" +
                    "Lj:0204 OPR:CLARA MENDES\n" +
                    "DDDDDDDDDAEHFGBFCC\n" +
                    "MM/DD/YYYY HH:MM:SS\n" +
                    "FAB:DR0911BR000000275026\n" +
                    "", 24, 576, typeface
        )
    }

    /**
     * Widest layout for renderTextBitmap with 832 as the last argument. It uses the same 24 and
     * monospace typeface as the other two. The header and footer lines are centred by hand with
     * leading spaces, and item rows keep the quantity and price on the same line as the name.
     */
    fun renderWideBitmap() : Bitmap {
        // Normal-weight monospace, matching the narrow and medium layouts.
        val typeface = Typeface.create(Typeface.MONOSPACE, Typeface.NORMAL)
        // Unlike the other two layouts, this text ends without a trailing newline after its last
        // line.
        return ISampleReceipts.ReceiptBuilders.renderTextBitmap(this,
            "            COMERCIAL DE ALIMENTOS STAR LTDA.\n" +
                    "         Avenida Moyses Roysen, S/N Vila Guilherme\n" +
                    "              Cep: 02049-010 – Sao Paulo – SP\n" +
                    "                  CNPJ: 62.545.579/0013-69\n" +
                    "                    IE:110.819.138.118    IM: 9.041.041-5\n" +
                    "---------------------------------------------------------0000\n" +
                    "          MM/DD/YYYY HH:MM:SS CCF:133939   COO:227808\n" +
                    "---------------------------------------------------------\n" +
                    "CUPOM FISCAL\n" +
                    "---------------------------------------------------------\n" +
                    "01   CAFÉ DO PONTO TRAD A    1un F1                 8,15)\n" +
                    "02   CAFÉ DO PONTO TRAD A    1un F1                 8,15)\n" +
                    "03   CAFÉ DO PONTO TRAD A    1un F1                 8,15)\n" +
                    "04   AGU MIN NESTLE 510ML    1un F1                 1,39)\n" +
                    "05   AGU MIN NESTLE 510ML    1un F1                 1,39)\n" +
                    "---------------------------------------------------------\n" +
                    "TOTAL  R$                                           27,23\n" +
                    "DINHEIROv                                           29,00\n" +
                    "\n" +
                    "TROCO R$                                             1,77\n" +
                    "Valor dos Tributos R\$2,15(7,90%)\n" +
                    "ITEM(S) CINORADIS 5\n" +
                    "OP.:15326  PDV:9  BR,BF:93466\n" +
                    "OBRIGADO PERA PREFERENCIA.\n" +
                    "                       VOLTE SEMPRE!    SAC 0800 724 2822\n" +
                    "---------------------------------------------------------\n" +
                    "                   MD5:  fe028828a532a7dbaf4271155aa4e2db\n" +
                    "                     Calypso_CA CA.20.c13 – Unisys Brasil\n" +
                    "---------------------------------------------------------\n" +
                    "DARUMA AUTOMAÇÃO   MACH 2\n" +
                    "ECF-IF VERSÃO:01,00,00 ECF:093\n" +
                    "Lj:0204 OPR:CLARA MENDES\n" +
                    "DDDDDDDDDAEHFGBFCC\n" +
                    "MM/DD/YYYY HH:MM:SS\n" +
                    "FAB:DR0911BR000000275026"
            , 24, 832, typeface)
    }

}
