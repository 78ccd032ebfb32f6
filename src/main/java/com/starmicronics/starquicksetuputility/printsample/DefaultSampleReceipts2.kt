/*
 * Builds German-language sample receipts, order tickets and a coupon as StarXpand command strings,
 * one public method per layout, each returning the serialized commands for a single document.
 * Every method follows the same path: create a StarXpandCommandBuilder, fill one DocumentBuilder
 * with optional raw prefix data and one PrinterBuilder chain, add the document, then call
 * getCommands(). The text layouts set style and alignment with PrinterBuilder calls and pad
 * columns with spaces by hand. The image layouts first render a fixed monospace text payload to a
 * Bitmap through ISampleReceipts.ReceiptBuilders.renderTextBitmap and then print that bitmap. The
 * object holds no state, so every call builds a fresh document.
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
 * German sample receipt payloads built with the StarXpand command builders.
 */
object DefaultSampleReceipts2 : ISampleReceipts {

    /**
     * Prints the narrow text payload as a single image. The caller's width goes into
     * ImageParameter, so the bitmap rendered by renderNarrowReceiptBitmap is printed at that width
     * whatever size it was drawn at. The document holds the raw result of buildInitCommands()
     * first and then the printer commands, and it ends with a partial cut.
     */
    override fun buildNarrowImageReceipt(width: Int): String {
        // The bitmap is rendered again on every call. Nothing here caches it, so each print
        // repeats the text layout work.
        val bitmap = renderNarrowReceiptBitmap()
        // Each call uses a new command builder holding exactly one document, so the returned
        // string never carries commands from an earlier call.
        val builder = StarXpandCommandBuilder()
        // Raw data is added before addPrinter, so the output of buildInitCommands() comes ahead of
        // the image and the cut in the document. Swapping the two calls would change that order.
        val document = DocumentBuilder()
            .addRaw(buildInitCommands())
            .addPrinter(PrinterBuilder()
                .actionPrintImage(ImageParameter(bitmap, width)
                    .setEffectDiffusion(false))
                .actionCut(CutType.Partial))
        // The DocumentBuilder must be complete before it is added here. Nothing changes it after
        // this point.
        builder.addDocument(document)
        // The serialized command string is built from every document added to this builder, which
        // here is just the one above.
        return builder.getCommands()
    }

    /**
     * Same structure as buildNarrowImageReceipt, but the bitmap comes from
     * renderMediumReceiptBitmap. Its wider text columns and larger drawing width suit a wider
     * print width passed in by the caller.
     */
    override fun buildMediumImageReceipt(width: Int): String {
        // The medium payload is drawn with the second renderTextBitmap argument set to 576,
        // against 384 for narrow and 832 for wide.
        val bitmap = renderMediumReceiptBitmap()
        val builder = StarXpandCommandBuilder()
        val document = DocumentBuilder()
            .addRaw(buildInitCommands())
            .addPrinter(PrinterBuilder()
                .actionPrintImage(ImageParameter(bitmap, width)
                    .setEffectDiffusion(false))
                .actionCut(CutType.Partial))
        builder.addDocument(document)
        return builder.getCommands()
    }

    /**
     * Same structure as the other image receipts, but it prints the wide payload from
     * renderWideReceiptBitmap. Diffusion is turned off, and the document ends with a partial cut.
     */
    override fun buildWideImageReceipt(width: Int): String {
        // Here the bitmap is drawn with 832 as the width argument to renderTextBitmap. The
        // caller's width then scales it to the paper.
        val bitmap = renderWideReceiptBitmap()
        val builder = StarXpandCommandBuilder()
        val document = DocumentBuilder()
            .addRaw(buildInitCommands())
            .addPrinter(PrinterBuilder()
                .actionPrintImage(ImageParameter(bitmap, width)
                    .setEffectDiffusion(false))
                .actionCut(CutType.Partial))
        builder.addDocument(document)
        return builder.getCommands()
    }

    /**
     * Builds the standard-width text receipt. Printer style calls such as magnification, bold and
     * alignment stay in effect until they are changed again. That is why each styled line is
     * followed by a reset to MagnificationParameter(1, 1) or styleBold(false) before the next
     * text. The item block is printed left-aligned and relies on spaces to put the prices in a
     * right-hand column. The receipt ends with a Code128 barcode of "Star." with its
     * human-readable text, then a partial cut.
     */
    override fun buildStandardReceipt(): String {
        val builder = StarXpandCommandBuilder()
        // The document adds the raw output of buildInitCommands() and then buildCutCommands(true)
        // ahead of the printer chain. The same prefix pair is used by all three text receipts,
        // while the order tickets use only the cut part.
        val document = DocumentBuilder()
            .addRaw(buildInitCommands())
            .addRaw(buildCutCommands(true))
            .addPrinter(PrinterBuilder()
                .styleCharacterSpace(0.0)
                .styleAlignment(Alignment.Center)
                .styleMagnification(MagnificationParameter(2, 2))
                .actionPrintText("STAR\nSupermarkt\n")
                .styleMagnification(MagnificationParameter(1, 1))
                .actionPrintText("\nDas Internet von seiner genussvollsten Seite\n\n")
                .styleMagnification(MagnificationParameter(1, 2))
                .actionPrintText("www.markt.example\n")
                .styleMagnification(MagnificationParameter(1, 1))
                .actionPrintText("Gebührenfrei Rufnummer:\n")
                .styleBold(true)
                .actionPrintText("08001234567\n")
                .styleBold(false)
                .styleAlignment(Alignment.Left)
                .actionPrintText("------------------------------------------------\n")
                .styleAlignment(Alignment.Right)
                .styleBold(true)
                .actionPrintText("EUR\n")
                .styleBold(false)
                .styleAlignment(Alignment.Left)
                .actionPrintText(
                    "Schmand 24%                                 0.42\n" +
                        "Kefir                                       0.79\n" +
                        "Haarspray                                   1.79\n" +
                        "Gurken ST                                   0.59\n" +
                        "Mandelknacker                               1.59\n" +
                        "Mandelknacker                               1.59\n" +
                        "Nussecken                                   1.69\n" +
                        "Nussecken                                   1.69\n" +
                        "Clemen.1kg NZ                               1.49\n" +
                        "2X\n" +
                        "Zitronen ST                                 1.18\n" +
                        "4X\n" +
                        "Grapefruit                                  3.16\n" +
                        "Party Garnelen                              9.79\n" +
                        "Apfelsaft                                   1.39\n" +
                        "Lauchzw./Schl.B                             0.49\n" +
                        "Butter                                      1.19\n" +
                        "Profi-Haartrockner                         27.99\n" +
                        "Mozarella 45%                               0.59\n" +
                        "Mozarella 45%                               0.59\n" +
                        "Bruschetta Brot                             0.59\n" +
                        "Weizenmehl                                  0.39\n" +
                        "Jodsalz                                     0.19\n" +
                        "Eier M braun Bod                            1.79\n" +
                        "Schlagsahne                                 1.69\n" +
                        "Schlagsahne                                 1.69\n\n" +
                        "Rueckgeld                              EUR  0.00\n\n" +
                        "19.00% MwSt.                               13.14\n" +
                        "NETTO-UMSATZ                               82.33\n" +
                        "------------------------------------------------\n" +
                        "KontoNr:  0551716000 / 0 / 0512\n" +
                        "BLZ:      58862159\n" +
                        "Trace-Nr: 027929\n" +
                        "Beleg:    7238\n" +
                        "------------------------------------------------\n" +
                        "Kas: 003/006    Bon  0377 PC01 P\n" +
                        "Dat: DD.MM.YYYY Zeit HH:MM:SS 43\n\n"
                )
                .styleAlignment(Alignment.Center)
                .actionPrintText("USt–ID:    DE125580123\n\n")
                .styleBold(true)
                .actionPrintText("Vielen dank\nfür Ihren Einkauf!\n\n")
                .styleBold(false)
                .actionPrintBarcode(BarcodeParameter("Star.", BarcodeSymbology.Code128)
                    .setBarDots(3)
                    .setHeight(5.0)
                    .setPrintHri(true))
                .actionCut(CutType.Partial)
        )
        // The document is added only after the whole printer chain is built. The chain ends with
        // actionCut, so the cut comes after the barcode.
        builder.addDocument(document)
        return builder.getCommands()
    }

    /**
     * Compact version of buildStandardReceipt with the same content, styles and barcode. It uses
     * 32-character dashed rules and price padding, and the tagline is split over two lines. For
     * example, "Kas: 003/006    Bon  0377 PC01 P" is exactly 32 characters, so it fills one
     * compact line with no wrap. Lines in the item block must stay at 32 characters or fewer, or
     * they will wrap and break the price column.
     */
    override fun buildCompactReceipt(): String {
        val builder = StarXpandCommandBuilder()
        val document = DocumentBuilder()
            .addRaw(buildInitCommands())
            .addRaw(buildCutCommands(true))
            .addPrinter(PrinterBuilder()
                .styleCharacterSpace(0.0)
                .styleAlignment(Alignment.Center)
                .styleMagnification(MagnificationParameter(2, 2))
                .actionPrintText("STAR\nSupermarkt\n")
                .styleMagnification(MagnificationParameter(1, 1))
                .actionPrintText("\nDas Internet von seiner\ngenussvollsten Seite\n\n")
                .styleMagnification(MagnificationParameter(1, 2))
                .actionPrintText("www.markt.example\n")
                .styleMagnification(MagnificationParameter(1, 1))
                .actionPrintText("Gebührenfrei Rufnummer:\n")
                .styleBold(true)
                .actionPrintText("08001234567\n")
                .styleBold(false)
                .styleAlignment(Alignment.Left)
                .actionPrintText("--------------------------------\n")
                .styleAlignment(Alignment.Right)
                .styleBold(true)
                .actionPrintText("EUR\n")
                .styleBold(false)
                .styleAlignment(Alignment.Left)
                .actionPrintText(
                    "Schmand 24%                 0.42\n" +
                        "Kefir                       0.79\n" +
                        "Haarspray                   1.79\n" +
                        "Gurken ST                   0.59\n" +
                        "Mandelknacker               1.59\n" +
                        "Mandelknacker               1.59\n" +
                        "Nussecken                   1.69\n" +
                        "Nussecken                   1.69\n" +
                        "Clemen.1kg NZ               1.49\n" +
                        "2X\n" +
                        "Zitronen ST                 1.18\n" +
                        "4X\n" +
                        "Grapefruit                  3.16\n" +
                        "Party Garnelen              9.79\n" +
                        "Apfelsaft                   1.39\n" +
                        "Lauchzw./Schl.B             0.49\n" +
                        "Butter                      1.19\n" +
                        "Profi-Haartrockner         27.99\n" +
                        "Mozarella 45%               0.59\n" +
                        "Mozarella 45%               0.59\n" +
                        "Bruschetta Brot             0.59\n" +
                        "Weizenmehl                  0.39\n" +
                        "Jodsalz                     0.19\n" +
                        "Eier M braun Bod            1.79\n" +
                        "Schlagsahne                 1.69\n" +
                        "Schlagsahne                 1.69\n\n" +
                        "Rueckgeld              EUR  0.00\n\n" +
                        "19.00% MwSt.               13.14\n" +
                        "NETTO-UMSATZ               82.33\n" +
                        "--------------------------------\n" +
                        "KontoNr:  0551716000 / 0 / 0512\n" +
                        "BLZ:      58862159\n" +
                        "Trace-Nr: 027929\n" +
                        "Beleg:    7238\n" +
                        "--------------------------------\n" +
                        "Kas: 003/006    Bon  0377 PC01 P\n" +
                        "Dat: DD.MM.YYYY Zeit HH:MM:SS 43\n\n"
                )
                .styleAlignment(Alignment.Center)
                .actionPrintText("USt–ID:    DE125580123\n\n")
                .styleBold(true)
                .actionPrintText("Vielen dank\nfür Ihren Einkauf!\n\n")
                .styleBold(false)
                .actionPrintBarcode(BarcodeParameter("Star.", BarcodeSymbology.Code128)
                    .setBarDots(3)
                    .setHeight(5.0)
                    .setPrintHri(true))
                .actionCut(CutType.Partial)
        )
        // As in the other text receipts, only this one document is serialized, including its raw
        // prefix, its printer commands and the final partial cut.
        builder.addDocument(document)
        return builder.getCommands()
    }

    /**
     * Wide version of the standard receipt with the same text and style sequence. The dashed rules
     * are longer, and the item lines are padded further so the prices line up at the right edge of
     * the wider line. The bank and register lines are not padded and stay left-aligned at their
     * short length.
     */
    override fun buildWideReceipt(): String {
        val builder = StarXpandCommandBuilder()
        // Same raw prefix order as the other text receipts, with the buildInitCommands() output
        // first and then buildCutCommands(true).
        val document = DocumentBuilder()
            .addRaw(buildInitCommands())
            .addRaw(buildCutCommands(true))
            .addPrinter(PrinterBuilder()
                .styleCharacterSpace(0.0)
                .styleAlignment(Alignment.Center)
                .styleMagnification(MagnificationParameter(2, 2))
                .actionPrintText("STAR\nSupermarkt\n")
                .styleMagnification(MagnificationParameter(1, 1))
                .actionPrintText("\nDas Internet von seiner genussvollsten Seite\n\n")
                .styleMagnification(MagnificationParameter(1, 2))
                .actionPrintText("www.markt.example\n")
                .styleMagnification(MagnificationParameter(1, 1))
                .actionPrintText("Gebührenfrei Rufnummer:\n")
                .styleBold(true)
                .actionPrintText("08001234567\n")
                .styleBold(false)
                .styleAlignment(Alignment.Left)
                .actionPrintText("---------------------------------------------------------------------\n")
                .styleAlignment(Alignment.Right)
                .styleBold(true)
                .actionPrintText("EUR\n")
                .styleBold(false)
                .styleAlignment(Alignment.Left)
                .actionPrintText(
                    "Schmand 24%                                                      0.42\n" +
                        "Kefir                                                            0.79\n" +
                        "Haarspray                                                        1.79\n" +
                        "Gurken ST                                                        0.59\n" +
                        "Mandelknacker                                                    1.59\n" +
                        "Mandelknacker                                                    1.59\n" +
                        "Nussecken                                                        1.69\n" +
                        "Nussecken                                                        1.69\n" +
                        "Clemen.1kg NZ                                                    1.49\n" +
                        "2X\n" +
                        "Zitronen ST                                                      1.18\n" +
                        "4X\n" +
                        "Grapefruit                                                       3.16\n" +
                        "Party Garnelen                                                   9.79\n" +
                        "Apfelsaft                                                        1.39\n" +
                        "Lauchzw./Schl.B                                                  0.49\n" +
                        "Butter                                                           1.19\n" +
                        "Profi-Haartrockner                                              27.99\n" +
                        "Mozarella 45%                                                    0.59\n" +
                        "Mozarella 45%                                                    0.59\n" +
                        "Bruschetta Brot                                                  0.59\n" +
                        "Weizenmehl                                                       0.39\n" +
                        "Jodsalz                                                          0.19\n" +
                        "Eier M braun Bod                                                 1.79\n" +
                        "Schlagsahne                                                      1.69\n" +
                        "Schlagsahne                                                      1.69\n\n" +
                        "Rueckgeld                                                   EUR  0.00\n\n" +
                        "19.00% MwSt.                                                    13.14\n" +
                        "NETTO-UMSATZ                                                    82.33\n" +
                        "---------------------------------------------------------------------\n" +
                        "KontoNr:  0551716000 / 0 / 0512\n" +
                        "BLZ:      58862159\n" +
                        "Trace-Nr: 027929\n" +
                        "Beleg:    7238\n" +
                        "---------------------------------------------------------------------\n" +
                        "Kas: 003/006    Bon  0377 PC01 P\n" +
                        "Dat: DD.MM.YYYY Zeit HH:MM:SS 43\n\n"
                )
                .styleAlignment(Alignment.Center)
                .actionPrintText("USt–ID:    DE125580123\n\n")
                .styleBold(true)
                .actionPrintText("Vielen dank\nfür Ihren Einkauf!\n\n")
                .styleBold(false)
                .actionPrintBarcode(BarcodeParameter("Star.", BarcodeSymbology.Code128)
                    .setBarDots(3)
                    .setHeight(5.0)
                    .setPrintHri(true))
                .actionCut(CutType.Partial)
        )
        // Serializes the wide receipt document. Its structure is identical to the standard and
        // compact ones, so a change to shared content must be made in all three methods.
        builder.addDocument(document)
        return builder.getCommands()
    }

    /**
     * Builds three kitchen order tickets in one document, each followed by a partial cut, so one
     * print job gives three separate slips. All text is printed at MagnificationParameter(2, 2),
     * and the magnification is never reset, so it covers every ticket. The item columns are padded
     * for that doubled width. Each ticket's text ends without a trailing newline, and the cut
     * follows the last item line directly.
     */
    override fun buildOrderTickets(): String {
        val builder = StarXpandCommandBuilder()
        // A 2.0 top margin is set on the document, and no buildInitCommands() data is added here,
        // unlike the receipt methods. Only the buildCutCommands(true) raw data comes before the
        // printer chain.
        val document = DocumentBuilder()
            .settingTopMargin(2.0)
            .addRaw(buildCutCommands(true))
            .addPrinter(PrinterBuilder()
                .styleCharacterSpace(0.0)
                .styleAlignment(Alignment.Left)
                .styleMagnification(MagnificationParameter(2, 2))
                .actionPrintText("AUFTRAG 1     Zeit 12:34\n" +
                    "> Hamburger      * 1 [ ]\n" +
                    "> Pommes frittes * 2 [ ]\n" +
                    "> Koks\n" +
                    "  - Große Größe  * 1 [ ]")
                .actionCut(CutType.Partial)
                .actionPrintText("AUFTRAG 2     Zeit 12:35\n" +
                    "> Käseburger     * 3 [ ]\n" +
                    "> Orangensaft\n" +
                    "  - Kleine Größe * 1 [ ]")
                .actionCut(CutType.Partial)
                .actionPrintText("AUFTRAG 3     Zeit 12:36\n" +
                    "> Käseburger     * 1 [ ]\n" +
                    "> Cheese burger  * 1 [ ]\n" +
                    "> Pommes frittes * 2 [ ]")
                .actionCut(CutType.Partial)
        )
        // The returned string holds the three tickets and their three partial cuts in the order
        // they were added.
        builder.addDocument(document)
        return builder.getCommands()
    }

    /**
     * Holds the same three-ticket, three-cut layout as buildOrderTickets but without any
     * magnification call, so the text prints at normal size. The columns are padded to a wider
     * line, with the quantities in a two-wide field after the asterisk, for example "*  1".
     * Because no magnification is set, this method does not need a reset at the end.
     */
    override fun buildCompactOrderTickets(): String {
        val builder = StarXpandCommandBuilder()
        // Same document settings as buildOrderTickets: a 2.0 top margin and only the cut raw data
        // before the printer commands.
        val document = DocumentBuilder()
            .settingTopMargin(2.0)
            .addRaw(buildCutCommands(true))
            .addPrinter(PrinterBuilder()
                .styleCharacterSpace(0.0)
                .styleAlignment(Alignment.Left)
                .actionPrintText("AUFTRAG 1             Zeit 12:34\n" +
                    "> Hamburger             *  1 [ ]\n" +
                    "> Pommes frittes        *  2 [ ]\n" +
                    "> Koks\n" +
                    "  - Große Größe         *  1 [ ]")
                .actionCut(CutType.Partial)
                .actionPrintText("AUFTRAG 2             Zeit 12:35\n" +
                    "> Käseburger            *  3 [ ]\n" +
                    "> Orangensaft\n" +
                    "  - Kleine Größe        *  1 [ ]")
                .actionCut(CutType.Partial)
                .actionPrintText("AUFTRAG 3             Zeit 12:36\n" +
                    "> Hamburger             *  1 [ ]\n" +
                    "> Käseburger            *  1 [ ]\n" +
                    "> Pommes frittes        *  2 [ ]")
                .actionCut(CutType.Partial)
        )
        // Serializes the compact ticket document.
        builder.addDocument(document)
        return builder.getCommands()
    }

    /**
     * Prints the German coupon drawable as an image at the caller's width. The image is decoded
     * from the given Resources on every call. The document follows the image-receipt pattern: the
     * raw buildInitCommands() output, the image with diffusion off, and then a partial cut.
     */
    override fun buildCouponReceipt(width: Int, resource: Resources): String {
        // BitmapFactory.decodeResource returns null when the resource cannot be decoded as a
        // bitmap. The bitmap!! below then throws NullPointerException rather than building a
        // document without the image.
        val bitmap = BitmapFactory.decodeResource(resource, R.drawable.coupon_image_german)
        val builder = StarXpandCommandBuilder()
        // There is no cut raw data here. Only buildInitCommands() output comes before the printer
        // chain, as in the other image methods.
        val document = DocumentBuilder()
            .addRaw(buildInitCommands())
            .addPrinter(PrinterBuilder()
                .actionPrintImage(ImageParameter(bitmap!!, width)
                    .setEffectDiffusion(false))
                .actionCut(CutType.Partial))
        // The decoded bitmap is referenced by the ImageParameter inside this document. The
        // document is serialized right after it is added, within the same call.
        builder.addDocument(document)
        return builder.getCommands()
    }

    /**
     * Draws the narrow receipt text into a Bitmap for buildNarrowImageReceipt. The payload is laid
     * out by hand with spaces for centering and column alignment, which holds only if every
     * character has the same width. That is why a MONOSPACE typeface is used. The register and
     * date lines are split differently from the text receipts so they fit the narrow column count.
     */
    fun renderNarrowReceiptBitmap(): Bitmap {
        // The payload is one string joined with \n, and blank lines are written as doubled \n. Any
        // edit must keep the padding consistent with the dashed rule width. Otherwise the prices
        // and centered headings shift in the rendered image.
        val payload =
            "           STAR\n" +
                "        Supermarkt\n\n" +
                " Das Internet von seiner\n" +
                "   genussvollsten Seite\n\n" +
                "    www.markt.example\n" +
                " Gebührenfrei Rufnummer:\n" +
                "       08001234567\n" +
                "---------------------------\n" +
                "                       EUR\n" +
                "Schmand 24%           0.42\n" +
                "Kefir                 0.79\n" +
                "Haarspray             1.79\n" +
                "Gurken ST             0.59\n" +
                "Mandelknacker         1.59\n" +
                "Mandelknacker         1.59\n" +
                "Nussecken             1.69\n" +
                "Nussecken             1.69\n" +
                "Clemen.1kg NZ         1.49\n" +
                "2X\n" +
                "Zitronen ST           1.18\n" +
                "4X\n" +
                "Grapefruit            3.16\n" +
                "Party Garnelen        9.79\n" +
                "Apfelsaft             1.39\n" +
                "Lauchzw./Schl.B       0.49\n" +
                "Butter                1.19\n" +
                "Profi-Haartrockner   27.99\n" +
                "Mozarella 45%         0.59\n" +
                "Mozarella 45%         0.59\n" +
                "Bruschetta Brot       0.59\n" +
                "Weizenmehl            0.39\n" +
                "Jodsalz               0.19\n" +
                "Eier M braun Bod      1.79\n" +
                "Schlagsahne           1.69\n" +
                "Schlagsahne           1.69\n\n" +
                "Rueckgeld        EUR  0.00\n\n" +
                "19.00% MwSt.         13.14\n" +
                "NETTO-UMSATZ         82.33\n" +
                "---------------------------\n" +
                "KontoNr: 0551716000/0/0512\n" +
                "BLZ:     58862159\n" +
                "Trace-Nr:027929\n" +
                "Beleg:   7238\n" +
                "---------------------------\n" +
                "Kas:003/006 Bon0377 PC01 P\n" +
                "Dat: DD.MM.YYYY\n" +
                "Zeit HH:MM:SS           43\n\n" +
                "  USt–ID:    DE125580123\n\n" +
                "       Vielen dank\n" +
                "    für Ihren Einkauf!\n"
        // Monospace is chosen because the payload's alignment depends on fixed-width characters. A
        // proportional typeface would break the price columns.
        val typeface = Typeface.create(Typeface.MONOSPACE, Typeface.NORMAL)
        // Passes this object, the payload, 24 and 384, and the typeface to the shared renderer.
        // Only the 384 differs from the medium and wide variants.
        return ISampleReceipts.ReceiptBuilders.renderTextBitmap(this, payload, 24, 384, typeface!!)
    }

    /**
     * Draws the medium receipt text into a Bitmap for buildMediumImageReceipt. It uses the same
     * content and monospace typeface as the narrow version, with longer dashed rules and wider
     * padding. The register and date lines match the text receipts, so they are not split.
     */
    fun renderMediumReceiptBitmap(): Bitmap {
        // The centered headings are indented by hand so they sit over the middle of the dashed
        // rule. If the rule width changes, the indents must change with it.
        val payload =
            "                 STAR\n" +
                "              Supermarkt\n\n" +
                "       Das Internet von seiner\n" +
                "         genussvollsten Seite\n\n" +
                "          www.markt.example\n" +
                "       Gebührenfrei Rufnummer:\n" +
                "             08001234567\n" +
                "-----------------------------------------\n" +
                "                                     EUR\n" +
                "Schmand 24%                         0.42\n" +
                "Kefir                               0.79\n" +
                "Haarspray                           1.79\n" +
                "Gurken ST                           0.59\n" +
                "Mandelknacker                       1.59\n" +
                "Mandelknacker                       1.59\n" +
                "Nussecken                           1.69\n" +
                "Nussecken                           1.69\n" +
                "Clemen.1kg NZ                       1.49\n" +
                "2X\n" +
                "Zitronen ST                         1.18\n" +
                "4X\n" +
                "Grapefruit                          3.16\n" +
                "Party Garnelen                      9.79\n" +
                "Apfelsaft                           1.39\n" +
                "Lauchzw./Schl.B                     0.49\n" +
                "Butter                              1.19\n" +
                "Profi-Haartrockner                 27.99\n" +
                "Mozarella 45%                       0.59\n" +
                "Mozarella 45%                       0.59\n" +
                "Bruschetta Brot                     0.59\n" +
                "Weizenmehl                          0.39\n" +
                "Jodsalz                             0.19\n" +
                "Eier M braun Bod                    1.79\n" +
                "Schlagsahne                         1.69\n" +
                "Schlagsahne                         1.69\n\n" +
                "Rueckgeld                      EUR  0.00\n\n" +
                "19.00% MwSt.                       13.14\n" +
                "NETTO-UMSATZ                       82.33\n" +
                "-----------------------------------------\n" +
                "KontoNr:  0551716000 / 0 / 0512\n" +
                "BLZ:      58862159\n" +
                "Trace-Nr: 027929\n" +
                "Beleg:    7238\n" +
                "-----------------------------------------\n" +
                "Kas: 003/006    Bon  0377 PC01 P\n" +
                "Dat: DD.MM.YYYY Zeit HH:MM:SS 43\n\n" +
                "        USt–ID:    DE125580123\n\n" +
                "             Vielen dank\n" +
                "          für Ihren Einkauf!\n"
        // The typeface is the same monospace one as the narrow and wide renderers.
        val typeface = Typeface.create(Typeface.MONOSPACE, Typeface.NORMAL)
        // Renders with 576 as the width argument, between the narrow 384 and the wide 832, with
        // the same 24 as the other two.
        return ISampleReceipts.ReceiptBuilders.renderTextBitmap(this, payload, 24, 576, typeface!!)
    }

    /**
     * Draws the wide receipt text into a Bitmap for buildWideImageReceipt. Its padding and heading
     * indents are set for the longest dashed rule of the three image payloads. It uses the same
     * monospace rendering path as the other two.
     */
    fun renderWideReceiptBitmap(): Bitmap {
        // The item lines are padded so every price ends under the final character of "EUR" in the
        // header line above them. The bank and register lines are left unpadded.
        val payload =
            "                          STAR\n" +
                "                       Supermarkt\n\n" +
                "                Das Internet von seiner\n" +
                "                  genussvollsten Seite\n\n" +
                "                   www.markt.example\n" +
                "                Gebührenfrei Rufnummer:\n" +
                "                      08001234567\n" +
                "-----------------------------------------------------------\n" +
                "                                                       EUR\n" +
                "Schmand 24%                                           0.42\n" +
                "Kefir                                                 0.79\n" +
                "Haarspray                                             1.79\n" +
                "Gurken ST                                             0.59\n" +
                "Mandelknacker                                         1.59\n" +
                "Mandelknacker                                         1.59\n" +
                "Nussecken                                             1.69\n" +
                "Nussecken                                             1.69\n" +
                "Clemen.1kg NZ                                         1.49\n" +
                "2X\n" +
                "Zitronen ST                                           1.18\n" +
                "4X\n" +
                "Grapefruit                                            3.16\n" +
                "Party Garnelen                                        9.79\n" +
                "Apfelsaft                                             1.39\n" +
                "Lauchzw./Schl.B                                       0.49\n" +
                "Butter                                                1.19\n" +
                "Profi-Haartrockner                                   27.99\n" +
                "Mozarella 45%                                         0.59\n" +
                "Mozarella 45%                                         0.59\n" +
                "Bruschetta Brot                                       0.59\n" +
                "Weizenmehl                                            0.39\n" +
                "Jodsalz                                               0.19\n" +
                "Eier M braun Bod                                      1.79\n" +
                "Schlagsahne                                           1.69\n" +
                "Schlagsahne                                           1.69\n\n" +
                "Rueckgeld                                        EUR  0.00\n\n" +
                "19.00% MwSt.                                         13.14\n" +
                "NETTO-UMSATZ                                         82.33\n" +
                "-----------------------------------------------------------\n" +
                "KontoNr:  0551716000 / 0 / 0512\n" +
                "BLZ:      58862159\n" +
                "Trace-Nr: 027929\n" +
                "Beleg:    7238\n" +
                "-----------------------------------------------------------\n" +
                "Kas: 003/006    Bon  0377 PC01 P\n" +
                "Dat: DD.MM.YYYY Zeit HH:MM:SS 43\n\n" +
                "                 USt–ID:    DE125580123\n\n" +
                "                      Vielen dank\n" +
                "                   für Ihren Einkauf!\n"
        // A monospace typeface keeps the hand-padded wide columns aligned in the image.
        val typeface = Typeface.create(Typeface.MONOSPACE, Typeface.NORMAL)
        // Renders with 832 as the width argument, the largest of the three bitmap renderers. The
        // result goes directly to buildWideImageReceipt, which scales it to the caller's print
        // width.
        return ISampleReceipts.ReceiptBuilders.renderTextBitmap(this, payload, 24, 832, typeface!!)
    }
}
