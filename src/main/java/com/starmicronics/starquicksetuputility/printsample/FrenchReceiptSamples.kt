/*
 * Builds French-language sample receipts and kitchen order tickets as StarXpand command strings,
 * one method for each layout that ISampleReceipts asks for. Each build method makes a fresh
 * StarXpandCommandBuilder and adds one document. That document takes a raw prefix from
 * buildInitCommands and/or buildCutCommands(true), then chains PrinterBuilder steps for text,
 * barcode, image and cut, and returns getCommands(). Text layouts hard-code space padding for a
 * fixed character width. Image layouts instead draw monospace text into a bitmap through
 * ISampleReceipts.ReceiptBuilders.renderTextBitmap and print that bitmap at the caller's width.
 * The object keeps no fields, so the methods can be called in any order.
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
 * Stateless singleton: every method starts from an empty builder, so no output depends on an
 * earlier call.
 */
internal object FrenchReceiptSamples : ISampleReceipts {
    /**
     * Plain-text receipt padded for 48 characters per line: the item line is 13 digits, 3 spaces,
     * "1", 4 spaces, "X", 5 spaces, "19.99€", 9 spaces, "19.99€", which adds up to 48. The tax
     * block is consistent with the total: 16.66€ net at 20% gives 3.332, printed as 3.33€, and
     * 16.66 + 3.33 = 19.99€.
     */
    override fun buildStandardReceipt(): String {
        // A new builder on each call keeps commands from earlier receipts out of the result.
        val builder = StarXpandCommandBuilder()

        // Order matters inside the document: the raw prefixes come before the printer steps. Style
        // calls stay in effect until changed, which is why magnification goes back to 1x1 after
        // the double-height title and alignment is set again before each block. The Code128
        // barcode encodes "Star." with human-readable text printed and is followed by a partial
        // cut.
        builder.addDocument(
            DocumentBuilder()
                .addRaw(buildInitCommands())
                .addRaw(buildCutCommands(true))

                .addPrinter(
                    PrinterBuilder()
                        .styleCharacterSpace(0.0)

                        .styleAlignment(Alignment.Center)
                        .styleMagnification(MagnificationParameter(1, 2))
                        .actionPrintText("Exemple Mobile Telephonie SAS\n")
                        .styleMagnification(MagnificationParameter(1, 1))
                        .actionPrintText("AVENUE DES PINS EXEMPLE\n" +
                                "\n")

                        .styleAlignment(Alignment.Left)
                        .actionPrintText("------------------------------------------------\n" +
                                "Date: MM/DD/YYYY    Heure: HH:MM\n" +
                                "Boutique: OLUA23    Caisse: 0001\n" +
                                "Conseiller: 002970  Ticket: 3881\n" +
                                "------------------------------------------------\n" +
                                "\n" +
                                "Vous avez été servi par : Lucie\n" +
                                "\n" +
                                "CAC IPHONE\n" +
                                "3700615033581   1    X     19.99€         19.99€\n" +
                                "\n" +
                                "dont contribution environnementale :\n" +
                                "CAC IPHONE                                 0.01€\n" +
                                "------------------------------------------------\n" +
                                "1 Piéce(s) Total :                        19.99€\n" +
                                "Mastercard Visa  :                        19.99€\n" +
                                "\n" +
                                "Taux TVA    Montant H.T.   T.V.A\n" +
                                "  20%          16.66€      3.33€\n" +
                                "\n")

                        .styleAlignment(Alignment.Center)
                        .actionPrintText("Merci de votre visite et. à bientôt.\n" +
                                "Conservez votre ticket il\n" +
                                "vous sera demandé pour tout échange.\n")

                        .styleAlignment(Alignment.Center)
                        .actionPrintBarcode(
                            BarcodeParameter("Star.", BarcodeSymbology.Code128)
                                .setBarDots(3)
                                .setHeight(5.0)
                                .setPrintHri(true)
                        )

                        .actionCut(CutType.Partial)
                )
        )

        // Serialises everything added to the builder into the single String the caller sends to
        // the printer.
        return builder.getCommands()
    }

    /**
     * Wide paper variant: the bitmap is always drawn 832 dots wide by renderReceipt104, then
     * ImageParameter prints it at the caller's width.
     */
    override fun buildWideImageReceipt(width: Int): String {
        // The bitmap is rendered before the builder exists, because the whole receipt, header to
        // footer, is one image here.
        val bitmap = renderReceipt104()
        val builder = StarXpandCommandBuilder()
        // Only the init prefix is added; unlike the text receipts there is no buildCutCommands raw
        // block, and the cut comes solely from actionCut. Diffusion is turned off so the rendered
        // text is not dithered.
        builder.addDocument(
            DocumentBuilder()
                .addRaw(buildInitCommands())
                .addPrinter(
                    PrinterBuilder()
                        .actionPrintImage(ImageParameter(bitmap, width).setEffectDiffusion(false))
                        .actionCut(CutType.Partial)
                )
        )
        // Returns the image receipt commands.
        return builder.getCommands()
    }

    /**
     * Same flow as buildWideImageReceipt but uses the 576-dot render from renderReceipt80.
     */
    override fun buildMediumImageReceipt(width: Int): String {
        // Rendered at 576 dots whatever width is passed; the width argument only sets the printed
        // size.
        val bitmap = renderReceipt80()
        val builder = StarXpandCommandBuilder()
        // Init prefix, one image step and a partial cut, in that order.
        builder.addDocument(
            DocumentBuilder()
                .addRaw(buildInitCommands())
                .addPrinter(
                    PrinterBuilder()
                        .actionPrintImage(ImageParameter(bitmap, width).setEffectDiffusion(false))
                        .actionCut(CutType.Partial)
                )
        )
        // Returns the image receipt commands.
        return builder.getCommands()
    }

    /**
     * Same flow as the other image receipts with the 384-dot render from renderReceipt58.
     */
    override fun buildNarrowImageReceipt(width: Int): String {
        // The narrow render wraps long lines by hand, so amounts sit on their own lines.
        val bitmap = renderReceipt58()
        val builder = StarXpandCommandBuilder()
        // Only the init prefix precedes the image; diffusion off keeps the glyph edges solid.
        builder.addDocument(
            DocumentBuilder()
                .addRaw(buildInitCommands())
                .addPrinter(
                    PrinterBuilder()
                        .actionPrintImage(ImageParameter(bitmap, width).setEffectDiffusion(false))
                        .actionCut(CutType.Partial)
                )
        )
        // Returns the narrow image receipt commands.
        return builder.getCommands()
    }

    /**
     * Three kitchen tickets in one document, each followed by its own partial cut. Text is at 2x2
     * magnification, so "COMMANDE 1         12:34" is 24 characters which, doubled in width, fill
     * the same span as a 48-column line.
     */
    override fun buildOrderTickets(): String {
        // Fresh builder so the three tickets are the only content.
        val builder = StarXpandCommandBuilder()

        // No buildInitCommands prefix here, only the cut raw block, and a top margin of 2.0 is set
        // on the document. Each ticket's text ends without a newline right before actionCut. Long
        // item names such as "Burger au fromage" put the quantity on the next line to stay within
        // 24 doubled characters.
        builder.addDocument(
            DocumentBuilder()
                .settingTopMargin(2.0)

                .addRaw(buildCutCommands(true))

                .addPrinter(
                    PrinterBuilder()
                        .styleCharacterSpace(0.0)

                        .styleAlignment(Alignment.Left)
                        .styleMagnification(MagnificationParameter(2, 2))

                        .actionPrintText("COMMANDE 1         12:34\n" +
                                "> Hamburger     *  1 [ ]\n" +
                                "> Frites        *  2 [ ]\n" +
                                "> Coca\n" +
                                "  - Grande      *  1 [ ]")
                        .actionCut(CutType.Partial)

                        .actionPrintText("COMMANDE 2         12:35\n" +
                                "> Burger au fromage\n" +
                                "                *  3 [ ]\n" +
                                "> Jus d'orange\n" +
                                "  - Petite      *  1 [ ]")
                        .actionCut(CutType.Partial)

                        .actionPrintText("COMMANDE 3         12:36\n" +
                                "> Hamburger     *  1 [ ]\n" +
                                "> Burger au fromage\n" +
                                "                *  1 [ ]\n" +
                                "> Frites        *  2 [ ]")
                        .actionCut(CutType.Partial)
                )
        )

        // Returns all three tickets as one command string.
        return builder.getCommands()
    }

    /**
     * Text receipt squeezed to 32 characters per line. For example, the item line becomes
     * "3700615033581 1 X 19.99€  19.99€" (13+1+1+1+1+1+6+2+6 = 32). Date and time are split onto
     * separate lines, and the environmental-contribution label wraps.
     */
    override fun buildCompactReceipt(): String {
        // New builder per call, as in the other layouts.
        val builder = StarXpandCommandBuilder()

        // Same prefix order as the standard receipt: init, then cut raw, then the printer steps.
        // The title is double height and then reset to 1x1 for the rest of the receipt.
        builder.addDocument(
            DocumentBuilder()
                .addRaw(buildInitCommands())
                .addRaw(buildCutCommands(true))

                .addPrinter(
                    PrinterBuilder()
                        .styleCharacterSpace(0.0)

                        .styleAlignment(Alignment.Center)
                        .styleMagnification(MagnificationParameter(1, 2))
                        .actionPrintText("Exemple Mobile Telephonie SAS\n")
                        .styleMagnification(MagnificationParameter(1, 1))
                        .actionPrintText("AVENUE DES PINS EXEMPLE\n\n")

                        .styleAlignment(Alignment.Left)
                        .actionPrintText(
                            "--------------------------------\n" +
                                    "Date   : MM/DD/YYYY\n" +
                                    "Heure  : HH:MM\n" +
                                    "Boutique: OLUA23    Caisse: 0001\n" +
                                    "Conseiller: 002970  Ticket: 3881\n" +
                                    "--------------------------------\n" +
                                    "\n" +
                                    "Vous avez été servi par : Lucie\n" +
                                    "\n" +
                                    "CAC IPHONE\n" +
                                    "3700615033581 1 X 19.99€  19.99€\n" +
                                    "\n" +
                                    "dont contribution\n" +
                                    " environnementale :\n" +
                                    "CAC IPHONE                 0.01€\n" +
                                    "--------------------------------\n" +
                                    "1 Piéce(s) Total :        19.99€\n" +
                                    "Mastercard Visa  :        19.99€\n" +
                                    "\n" +
                                    "Taux TVA    Montant H.T.   T.V.A\n" +
                                    "  20%          16.66€      3.33€\n"
                        )

                        .styleAlignment(Alignment.Center)
                        .actionPrintText("Merci de votre visite et.\n" +
                                "à bientôt.\n" +
                                "Conservez votre ticket il\n" +
                                "vous sera demandé pour\n" +
                                "tout échange.\n\n")

                        .actionPrintBarcode(
                            BarcodeParameter("Star.", BarcodeSymbology.Code128)
                                .setBarDots(3)
                                .setHeight(5.0)
                                .setPrintHri(true)
                        )

                        .actionCut(CutType.Partial)
                )
        )

        // Returns the compact receipt commands.
        return builder.getCommands()
    }

    /**
     * Order tickets at normal size in 32 columns: "COMMANDE 1" plus 11 spaces plus "Heure 12:34"
     * comes to 32. That leaves room to keep "Burger au fromage" and its quantity on one line,
     * unlike the magnified variant.
     */
    override fun buildCompactOrderTickets(): String {
        // Fresh builder for this ticket set.
        val builder = StarXpandCommandBuilder()

        // Top margin of 2.0 and the cut raw block with no init prefix, matching buildOrderTickets.
        // No magnification call is made, so the tickets print at default size.
        builder.addDocument(
            DocumentBuilder()
                .settingTopMargin(2.0)

                .addRaw(buildCutCommands(true))

                .addPrinter(
                    PrinterBuilder()
                        .styleCharacterSpace(0.0)

                        .styleAlignment(Alignment.Left)
                        .actionPrintText("COMMANDE 1           Heure 12:34\n" +
                                "> Hamburger             *  1 [ ]\n" +
                                "> Frites                *  2 [ ]\n" +
                                "> Coca\n" +
                                "  - Grande taille       *  1 [ ]")
                        .actionCut(CutType.Partial)

                        .actionPrintText("COMMANDE 2           Heure 12:35\n" +
                                "> Burger au fromage     *  3 [ ]\n" +
                                "> Jus d'orange\n" +
                                "  - Petite taille       *  1 [ ]")
                        .actionCut(CutType.Partial)

                        .actionPrintText("COMMANDE 3           Heure 12:36\n" +
                                "> Hamburger             *  1 [ ]\n" +
                                "> Burger au fromage     *  1 [ ]\n" +
                                "> Frites                *  2 [ ]")
                        .actionCut(CutType.Partial)
                )
        )

        // Returns the three compact tickets.
        return builder.getCommands()
    }

    /**
     * Prints a prebuilt coupon drawable as one image scaled to the given width.
     */
    override fun buildCouponReceipt(width: Int, resource: Resources): String {
        // BitmapFactory.decodeResource returns null when the resource cannot be decoded. The !!
        // below then throws a NullPointerException instead of building commands.
        val bitmap = BitmapFactory.decodeResource(resource, R.drawable.coupon_image_french)
        // New builder; the coupon is the only printed content.
        val builder = StarXpandCommandBuilder()
        // Init prefix, image with diffusion off, and a partial cut.
        builder.addDocument(
            DocumentBuilder()
                .addRaw(buildInitCommands())
                .addPrinter(
                    PrinterBuilder()
                        .actionPrintImage(ImageParameter(bitmap!!, width).setEffectDiffusion(false))
                        .actionCut(CutType.Partial)
                )
        )
        // Returns the coupon commands.
        return builder.getCommands()
    }

    /**
     * Text receipt for wide paper: the title uses 2x2 magnification instead of double height only,
     * and rules and right-aligned amounts are padded to a longer line than the 48-column receipt.
     */
    override fun buildWideReceipt(): String {
        // Fresh builder per call.
        val builder = StarXpandCommandBuilder()

        // Init and cut raw prefixes come first, then the printer steps. Magnification is reset to
        // 1x1 after the title so the address and body print at normal size.
        builder.addDocument(
            DocumentBuilder()
                .addRaw(buildInitCommands())
                .addRaw(buildCutCommands(true))

                .addPrinter(
                    PrinterBuilder()
                        .styleCharacterSpace(0.0)

                        .styleAlignment(Alignment.Center)
                        .styleMagnification(MagnificationParameter(2, 2))
                        .actionPrintText("Exemple Mobile Telephonie SAS\n")
                        .styleMagnification(MagnificationParameter(1, 1))
                        .actionPrintText("AVENUE DES PINS EXEMPLE\n\n")

                        .styleAlignment(Alignment.Left)
                        .actionPrintText("---------------------------------------------------------------------\n" +
                                "Date: MM/DD/YYYY    Heure: HH:MM\n" +
                                "Boutique: OLUA23    Caisse: 0001\n" +
                                "Conseiller: 002970  Ticket: 3881\n" +
                                "---------------------------------------------------------------------\n" +
                                "\n" +
                                "Vous avez été servi par : Lucie\n" +
                                "\n" +
                                "CAC IPHONE\n" +
                                "3700615033581   1    X     19.99€                              19.99€\n" +
                                "\n" +
                                "dont contribution environnementale :\n" +
                                "CAC IPHONE                                                      0.01€\n" +
                                "---------------------------------------------------------------------\n" +
                                "1 Piéce(s) Total :                                             19.99€\n" +
                                "Mastercard Visa  :                                             19.99€\n" +
                                "\n" +
                                "Taux TVA    Montant H.T.   T.V.A\n" +
                                "  20%          16.66€      3.33€\n" +
                                "\n")

                        .styleAlignment(Alignment.Center)
                        .actionPrintText("Merci de votre visite et. à bientôt.\n" +
                                "Conservez votre ticket il\n" +
                                "vous sera demandé pour tout échange.\n")

                        .actionPrintBarcode(
                            BarcodeParameter("Star.", BarcodeSymbology.Code128)
                                .setBarDots(3)
                                .setHeight(5.0)
                                .setPrintHri(true)
                        )

                        .actionCut(CutType.Partial)
                )
        )

        // Returns the wide text receipt commands.
        return builder.getCommands()
    }

    // Receipt rendered as an image, 384 dots wide
    fun renderReceipt58(): Bitmap {
        // Style 0 is Typeface.NORMAL, so the monospace face keeps every character the same
        // advance. That is what makes the space padding in the text line up into columns in the
        // bitmap.
        val typeface = Typeface.create(Typeface.MONOSPACE, 0)
        // Text is pre-wrapped and padded for the narrow width. Centred headings are indented with
        // leading spaces, and labels such as "Boutique" and "Caisse" are right-aligned by padding.
        // The object itself, the text, two sizing numbers, and the typeface are handed to
        // renderTextBitmap.
        return ISampleReceipts.ReceiptBuilders.renderTextBitmap(this, 
            "      Exemple Mobile\n" +
                    "      Telephonie SAS\n" +
                    "      AVENUE DES PINS\n" +
                    " EXEMPLE City, State 12345\n" +
                    "\n" +
                    "---------------------------\n" +
                    "Date   : MM/DD/YYYY\n" +
                    "Heure  : HH:MM\n" +
                    "  Boutique: OLUA23\n" +
                    "    Caisse: 0001\n" +
                    "Conseiller: 002970\n" +
                    "    Ticket: 3881\n" +
                    "---------------------------\n" +
                    "Vous avez été servi par :\n" +
                    "                     Lucie\n" +
                    "CAC IPHONE\n" +
                    "3700615033581 1 X   19.99€\n" +
                    "                    19.99€\n" +
                    "dont contribution\n" +
                    " environnementale :\n" +
                    "CAC IPHONE           0.01€\n" +
                    "---------------------------\n" +
                    " 1 Piéce(s) Total : 19.99€\n" +
                    "\n" +
                    "  Mastercard Visa : 19.99€\n" +
                    "  Taux TVA    Montant H.T.\n" +
                    "       20%          16.66€\n" +
                    "              T.V.A\n" +
                    "                     3.33€\n" +
                    "Merci de votre visite et.\n" +
                    "à bientôt.\n" +
                    "Conservez votre ticket il\n" +
                    "vous sera demandé pour\n" +
                    "tout échange.\n",
            24, 384, typeface!!
        )
    }

    // Receipt rendered as an image, 576 dots wide
    fun renderReceipt80(): Bitmap {
        // Same normal monospace face as the other renders, so columns stay aligned.
        val typeface = Typeface.create(Typeface.MONOSPACE, 0)
        // Medium layout text: fields are paired on one line where they fit, for example Boutique
        // with Caisse. The tax header and values are laid out as right-aligned columns, and the
        // thank-you text is padded so it ends near the right edge. The result is drawn 576 dots
        // wide.
        return ISampleReceipts.ReceiptBuilders.renderTextBitmap(this, 
            "     Exemple Mobile Telephonie SAS\n" +
                    "            AVENUE DES PINS\n" +
                    "       EXEMPLE City, State 12345\n" +
                    "\n" +
                    "--------------------------------------\n" +
                    "Date: MM/DD/YYYY    Heure: HH:MM\n" +
                    "        Boutique: OLUA23  Caisse: 0001\n" +
                    "      Conseiller: 002970  Ticket: 3881\n" +
                    "--------------------------------------\n" +
                    "Vous avez été servi par : Lucie\n" +
                    "CAC IPHONE\n" +
                    "3700615033581   1 X 19.99€      19.99€\n" +
                    "dont contribution environnementale :\n" +
                    "CAC IPHONE                       0.01€\n" +
                    "--------------------------------------\n" +
                    "  1 Piéce(s)    Total :         19.99€\n" +
                    "\n" +
                    "          Mastercard Visa  :    19.99€\n" +
                    "          Taux TVA  Montant H.T. T.V.A\n" +
                    "               20%       16.66€  3.33€\n" +
                    "\n" +
                    "  Merci de votre visite et. à bientôt.\n" +
                    "   Conservez votre ticket il vous sera\n" +
                    "            demandé pour tout échange.\n",
            25, 576, typeface!!
        )
    }

    // Receipt rendered as an image, 832 dots wide
    fun renderReceipt104(): Bitmap {
        // Same monospace face, normal style.
        val typeface = Typeface.create(Typeface.MONOSPACE, 0)
        // Widest layout text for an 832-dot bitmap: the item line spreads quantity, unit price and
        // total across one line, and the tax table is pushed toward the right edge. The string
        // ends with a lone space after the last newline, so the text passed in has a final line
        // holding a single space.
        return ISampleReceipts.ReceiptBuilders.renderTextBitmap(this, 
            "             Exemple Mobile Telephonie SAS\n" +
                    "       AVENUE DES PINS EXEMPLE City, State 12345\n" +
                    "\n" +
                    "-------------------------------------------------------\n" +
                    "Date  : MM/DD/YYYY     Heure : HH:MM\n" +
                    "                  Boutique: OLUA23         Caisse: 0001\n" +
                    "                Conseiller: 002970         Ticket: 3881\n" +
                    "-------------------------------------------------------\n" +
                    "Vous avez été servi par : Lucie\n" +
                    "CAC IPHONE\n" +
                    "3700615033581      1  X  19.99€                  19.99€\n" +
                    "dont contribution environnementale :\n" +
                    "CAC IPHONE                                        0.01€\n" +
                    "-------------------------------------------------------\n" +
                    "        1 Piéce(s)    Total :                    19.99€\n" +
                    "\n" +
                    "        Mastercard Visa  :                       19.99€\n" +
                    "                           Taux TVA  Montant H.T. T.V.A\n" +
                    "                              20%         16.66€  3.33€\n" +
                    "                   Merci de votre visite et. à bientôt.\n" +
                    "\n" +
                    " Conservez votre ticket il vous sera demandé pour\n" +
                    " tout échange.\n" +
                    " ",
            25, 832, typeface!!
        )
    }
}
