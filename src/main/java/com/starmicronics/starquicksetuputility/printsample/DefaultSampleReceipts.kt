/*
 * Builds sample print jobs as StarXpand command strings: text receipts padded for 32-column,
 * 48-column and wider paper, kitchen-style order slips, and receipts printed as bitmaps. Text jobs
 * style their output with PrinterBuilder. Each style is switched on before the span it affects and
 * off after it, because a style stays in force for all later text. Image jobs first draw a fixed
 * block of text into a monospace bitmap through the shared renderTextBitmap helper, then print
 * that bitmap at a width the caller supplies. Every job here puts raw bytes from
 * buildInitCommands, buildCutCommands or both ahead of its content. Both delegate to
 * ISampleReceipts.ReceiptBuilders, so changing those byte lists changes every job. The object
 * holds no state, so each call builds a fresh command set.
 */
package com.starmicronics.starquicksetuputility.printsample

import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Typeface
import app.printer3.CommandBuilder2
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
 * A stateless singleton. Its builders call buildInitCommands and buildCutCommands on itself, and
 * those calls resolve to the overrides near the end of this object.
 */
object DefaultSampleReceipts : ISampleReceipts {

    /**
     * Builds a receipt whose full-width lines are padded to 48 characters. For example,
     * "Date:MM/DD/YYYY" (15 characters), 20 spaces and "Time:HH:MM PM" (13 characters) make 48.
     * The init bytes come first and the cut-setting bytes second, ahead of all printer content.
     */
    override fun buildStandardReceipt(): String {
        // A new builder is made on every call, so the string from getCommands holds only this
        // call's document.
        val builder = StarXpandCommandBuilder()
        // The Total line is split across two styles. The "Total" prefix, padded to 28 characters,
        // prints at normal size. The 10-character "   $156.95" prints at 2x2 and fills 20 columns,
        // so the line totals 48 columns. Magnification goes back to 1x1 right after the amount;
        // without that, every later line would print at double size.
        builder.addDocument(
            DocumentBuilder()
                .addRaw(buildInitCommands())
                .addRaw(buildCutCommands(true))
                .addPrinter(
                    PrinterBuilder()
                        .styleCharacterSpace(0.0)
                        .styleAlignment(Alignment.Center)
                        .styleBold(true)
                        .actionPrintText("[Sample receipt]\n")
                        .styleBold(false)
                        .actionPrintText(
                            "**** Boutique\n" +
                            "123 Star Road\n" +
                            "City, State 12345\n" +
                            "\n"
                        )
                        .styleAlignment(Alignment.Left)
                        .actionPrintText(
                            "Date:MM/DD/YYYY                    Time:HH:MM PM\n" +
                            "------------------------------------------------\n" +
                            "\n"
                        )
                        .styleBold(true)
                        .actionPrintText("SALE \n")
                        .styleBold(false)
                        .actionPrintText(
                            "SKU               Description              Total\n" +
                            "300678566         PLAIN T-SHIRT            10.99\n" +
                            "300692003         BLACK DENIM              29.99\n" +
                            "300651148         BLUE DENIM               29.99\n" +
                            "300642980         STRIPED DRESS            49.99\n" +
                            "300638471         BLACK BOOTS              35.99\n" +
                            "\n" +
                            "Subtotal                                  156.95\n" +
                            "Tax                                         0.00\n" +
                            "------------------------------------------------\n" +
                            "Total                       "
                        )
                        .styleMagnification(MagnificationParameter(2, 2))
                        .actionPrintText("   \$156.95\n")
                        .styleMagnification(MagnificationParameter(1, 1))
                        .actionPrintText(
                            "------------------------------------------------\n" +
                            "\n" +
                            "Charge\n" +
                            "156.95\n" +
                            "Visa XXXX-XXXX-XXXX-0123\n" +
                            "\n"
                        )
                        .styleInvert(true)
                        .actionPrintText("Refunds and Exchanges\n")
                        .styleInvert(false)
                        .actionPrintText("Within ")
                        .styleUnderLine(true)
                        .actionPrintText("30 days")
                        .styleUnderLine(false)
                        .actionPrintText(
                            " with receipt\n" +
                            "And tags attached\n" +
                            "\n"
                        )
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
        // Serializes the single document into the StarXpand command string this method returns.
        return builder.getCommands()
    }


    /**
     * Has the same content and the same order of style switches as buildStandardReceipt, re-padded
     * to 32 characters per line. For example, "SKU", 9 spaces, "Description", 4 spaces and "Total"
     * make 32. Changing a column means re-padding every row of that block by hand.
     */
    override fun buildCompactReceipt(): String {
        val builder = StarXpandCommandBuilder()
        // Here "Total     " (10 characters) is its own text run after the separator rather than
        // the tail of the item block. With the 20-column doubled amount, the line fills 30 of the
        // 32 columns.
        builder.addDocument(
            DocumentBuilder()
                .addRaw(buildInitCommands())
                .addRaw(buildCutCommands(true))
                .addPrinter(
                    PrinterBuilder()
                        .styleCharacterSpace(0.0)
                        .styleAlignment(Alignment.Center)
                        .styleBold(true)
                        .actionPrintText("[Sample receipt]\n")
                        .styleBold(false)
                        .actionPrintText(
                            "**** Boutique\n" +
                            "123 Star Road\n" +
                            "City, State 12345\n" +
                            "\n"
                        )
                        .styleAlignment(Alignment.Left)
                        .actionPrintText(
                            "Date:MM/DD/YYYY    Time:HH:MM PM\n" +
                            "--------------------------------\n" +
                            "\n"
                        )
                        .styleBold(true)
                        .actionPrintText("SALE \n")
                        .styleBold(false)
                        .actionPrintText(
                            "SKU         Description    Total\n" +
                            "300678566   PLAIN T-SHIRT  10.99\n" +
                            "300692003   BLACK DENIM    29.99\n" +
                            "300651148   BLUE DENIM     29.99\n" +
                            "300642980   STRIPED DRESS  49.99\n" +
                            "300638471   BLACK BOOTS    35.99\n" +
                            "\n" +
                            "Subtotal                  156.95\n" +
                            "Tax                         0.00\n" +
                            "--------------------------------\n"
                        )
                        .actionPrintText("Total     ")
                        .styleMagnification(MagnificationParameter(2, 2))
                        .actionPrintText("   \$156.95\n")
                        .styleMagnification(MagnificationParameter(1, 1))
                        .actionPrintText(
                            "--------------------------------\n" +
                            "\n" +
                            "Charge\n" +
                            "156.95\n" +
                            "Visa XXXX-XXXX-XXXX-0123\n" +
                            "\n"
                        )
                        .styleInvert(true)
                        .actionPrintText("Refunds and Exchanges\n")
                        .styleInvert(false)
                        .actionPrintText("Within ")
                        .styleUnderLine(true)
                        .actionPrintText("30 days")
                        .styleUnderLine(false)
                        .actionPrintText(
                            " with receipt\n" +
                            "And tags attached\n" +
                            "\n"
                        )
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
        // Returns the compact document as a StarXpand command string.
        return builder.getCommands()
    }


    /**
     * Prints the receipt as a picture instead of as printer text. The bitmap from
     * renderNarrowBitmap is 384 px wide and holds 29-character lines. It goes to ImageParameter
     * with the caller's width. Only the init bytes come before the image; no cut-setting bytes are
     * added.
     */
    override fun buildNarrowImageReceipt(width: Int): String {
        // The bitmap is rendered again on every call and is not cached.
        val b: Bitmap = renderNarrowBitmap()

        // The job holds only the init bytes, one image and a partial cut, so no text styles apply.
        val builder = StarXpandCommandBuilder()
        // Diffusion is off, so the black-on-white text image is not dithered when it is converted
        // for printing.
        builder.addDocument(
            DocumentBuilder()
                .addRaw(buildInitCommands())
                .addPrinter(
                    PrinterBuilder()
                        .actionPrintImage(ImageParameter(b, width).setEffectDiffusion(false))
                        .actionCut(CutType.Partial)
                )
        )
        return builder.getCommands()
    }

    /**
     * Works like buildNarrowImageReceipt, but uses the 576-px bitmap from renderMediumBitmap,
     * which has 38-character lines.
     */
    override fun buildMediumImageReceipt(width: Int): String {
        // Rendered again on every call, like the narrow variant.
        val b: Bitmap = renderMediumBitmap()

        val builder = StarXpandCommandBuilder()
        builder.addDocument(
            DocumentBuilder()
                .addRaw(buildInitCommands())
                .addPrinter(
                    PrinterBuilder()
                        .actionPrintImage(ImageParameter(b, width).setEffectDiffusion(false))
                        .actionCut(CutType.Partial)
                )
        )
        return builder.getCommands()
    }

    /**
     * Works like buildNarrowImageReceipt, but uses the 832-px bitmap from renderWideBitmap, which
     * has the longest lines of the three.
     */
    override fun buildWideImageReceipt(width: Int): String {
        val b: Bitmap = renderWideBitmap()

        val builder = StarXpandCommandBuilder()
        builder.addDocument(
            DocumentBuilder()
                .addRaw(buildInitCommands())
                .addPrinter(
                    PrinterBuilder()
                        .actionPrintImage(ImageParameter(b, width).setEffectDiffusion(false))
                        .actionCut(CutType.Partial)
                )
        )
        return builder.getCommands()
    }

    /**
     * A text receipt with the same style sequence as buildStandardReceipt, but every line is
     * padded well past 48 characters. The SKU, description and total columns sit further apart,
     * and the Total prefix is longer in front of the same 2x2 amount. Keep the padding of all rows
     * consistent when editing, or the columns stop lining up.
     */
    override fun buildWideReceipt(): String {
        val builder = StarXpandCommandBuilder()
        builder.addDocument(
            DocumentBuilder()
                .addRaw(buildInitCommands())
                .addRaw(buildCutCommands(true))
                .addPrinter(
                    PrinterBuilder()
                        .styleCharacterSpace(0.0)
                        .styleAlignment(Alignment.Center)
                        .styleBold(true)
                        .actionPrintText("[Sample receipt]\n")
                        .styleBold(false)
                        .actionPrintText(
                            "**** Boutique\n" +
                            "123 Star Road\n" +
                            "City, State 12345\n" +
                            "\n"
                        )
                        .styleAlignment(Alignment.Left)
                        .actionPrintText(
                            "Date:MM/DD/YYYY                                         Time:HH:MM PM\n" +
                            "---------------------------------------------------------------------\n" +
                            "\n"
                        )
                        .styleBold(true)
                        .actionPrintText("SALE \n")
                        .styleBold(false)
                        .actionPrintText(
                            "SKU                        Description                          Total\n" +
                            "300678566                  PLAIN T-SHIRT                        10.99\n" +
                            "300692003                  BLACK DENIM                          29.99\n" +
                            "300651148                  BLUE DENIM                           29.99\n" +
                            "300642980                  STRIPED DRESS                        49.99\n" +
                            "300638471                  BLACK BOOTS                          35.99\n" +
                            "\n" +
                            "Subtotal                                                       156.95\n" +
                            "Tax                                                              0.00\n" +
                            "---------------------------------------------------------------------\n" +
                            "Total                                            "
                        )
                        .styleMagnification(MagnificationParameter(2, 2))
                        .actionPrintText("   \$156.95\n")
                        .styleMagnification(MagnificationParameter(1, 1))
                        .actionPrintText(
                            "---------------------------------------------------------------------\n" +
                            "\n" +
                            "Charge\n" +
                            "156.95\n" +
                            "Visa XXXX-XXXX-XXXX-0123\n" +
                            "\n"
                        )
                        .styleInvert(true)
                        .actionPrintText("Refunds and Exchanges\n")
                        .styleInvert(false)
                        .actionPrintText("Within ")
                        .styleUnderLine(true)
                        .actionPrintText("30 days")
                        .styleUnderLine(false)
                        .actionPrintText(
                            " with receipt\n" +
                            "And tags attached\n" +
                            "\n"
                        )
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
        return builder.getCommands()
    }

    /**
     * Prints three kitchen order slips in one job. Each slip is followed by a partial cut, so the
     * slips come out as separate pieces. Magnification is set to 2x2 once and never reset, so
     * every slip prints at double size. Each 24-character line, such as "ORDER 1", 7 spaces and
     * "Time 12:34", therefore spans 48 single-width columns. No init bytes are sent; the document
     * starts with a top margin of 2.0 and the cut-setting bytes.
     */
    override fun buildOrderTickets(): String {
        val builder = StarXpandCommandBuilder()
        // Each actionCut ends one slip, and the text that follows it begins the next slip.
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
                            "ORDER 1       Time 12:34\n" +
                            "> Hamburger     *  1 [ ]\n" +
                            "> French fries  *  2 [ ]\n" +
                            "> Coke\n" +
                            "  - Large       *  1 [ ]"
                        )
                        .actionCut(CutType.Partial)
                        .actionPrintText(
                            "ORDER 2       Time 12:35\n" +
                            "> Cheese burger *  3 [ ]\n" +
                            "> Orange juice\n" +
                            "  - Small       *  1 [ ]"
                        )
                        .actionCut(CutType.Partial)
                        .actionPrintText(
                            "ORDER 3       Time 12:36\n" +
                            "> Hamburger     *  1 [ ]\n" +
                            "> Cheese burger *  1 [ ]\n" +
                            "> French fries  *  2 [ ]"
                        )
                        .actionCut(CutType.Partial)
                )
        )
        return builder.getCommands()
    }

    /**
     * The single-size counterpart of buildOrderTickets. There is no magnification, so lines are
     * padded to 32 characters; for example, "ORDER 1", 15 spaces and "Time:12:34" make 32. Each
     * item, with its size folded into the name (for example "L-size Coke"), takes exactly one
     * line.
     */
    override fun buildCompactOrderTickets(): String {
        val builder = StarXpandCommandBuilder()
        // Has the same structure as buildOrderTickets: a top margin of 2.0, the cut-setting bytes,
        // then three slips each ended by a partial cut.
        builder.addDocument(
            DocumentBuilder()
                .settingTopMargin(2.0)
                .addRaw(buildCutCommands(true))
                .addPrinter(
                    PrinterBuilder()
                        .styleCharacterSpace(0.0)
                        .styleAlignment(Alignment.Left)
                        .actionPrintText(
                            "ORDER 1               Time:12:34\n" +
                            "> Hamburger             *  1 [ ]\n" +
                            "> French fries          *  2 [ ]\n" +
                            "> L-size Coke           *  1 [ ]"
                        )
                        .actionCut(CutType.Partial)
                        .actionPrintText(
                            "ORDER 2               Time:12:35\n" +
                            "> Cheese burger         *  3 [ ]\n" +
                            "> S-size Orange juice   *  1 [ ]"
                        )
                        .actionCut(CutType.Partial)
                        .actionPrintText(
                            "ORDER 3               Time:12:36\n" +
                            "> Hamburger             *  1 [ ]\n" +
                            "> Cheese burger         *  1 [ ]\n" +
                            "> French fries          *  2 [ ]"
                        )
                        .actionCut(CutType.Partial)
                )
        )
        return builder.getCommands()
    }

    /**
     * Prints the coupon_image drawable as a bitmap at the caller's width. Only the init bytes come
     * before the image.
     */
    override fun buildCouponReceipt(width: Int, resource: Resources): String {
        // decodeResource returns null when the resource cannot be decoded. The !! below then
        // throws a NullPointerException, and no job is built.
        val b = BitmapFactory.decodeResource(resource, R.drawable.coupon_image)

        val builder = StarXpandCommandBuilder()
        // Uses the same image settings as the text-bitmap receipts: diffusion off and a partial
        // cut after the image.
        builder.addDocument(
            DocumentBuilder()
                .addRaw(buildInitCommands())
                .addPrinter(
                    PrinterBuilder()
                        .actionPrintImage(ImageParameter(b!!, width).setEffectDiffusion(false))
                        .actionCut(CutType.Partial)
                )
        )
        return builder.getCommands()
    }



    /**
     * Performs the same delegation as the interface default. Every builder in this object reaches
     * the init bytes through here.
     */
    override fun buildInitCommands(): List<Byte> = ISampleReceipts.ReceiptBuilders.buildInitBytes(this)
    /**
     * Every call in this object passes true, which makes the last cut-setting byte 0. Passing
     * false would make that byte 1.
     */
    override fun buildCutCommands(isHalfWidthPriority: Boolean): List<Byte> =
        ISampleReceipts.ReceiptBuilders.buildCutSettingBytes(this, isHalfWidthPriority)


    // --- For TestPrint ---

    fun buildTestPrintCommands(feed: Double): String = ISampleReceipts.ReceiptBuilders.buildTestPrintCommands(this, feed)

    /**
     * Unlike the other jobs, this returns a StarPRNT-emulation byte array instead of a StarXpand
     * string. The document contains a single buzzer command for the given channel and prints
     * nothing.
     */
    fun buildRasterCommands(channel: CommandBuilder2.BuzzerNumber): ByteArray = ISampleReceipts.ReceiptBuilders.buildRasterCommands(this, channel)


    // --- For Narrow, Medium, and Wide image data ---

    fun renderNarrowBitmap(): Bitmap {
        // A monospace face is required because the columns and the centred header lines below are
        // built from spaces, and spaces only line up when every glyph has the same advance.
        val monospaceTypeface = Typeface.create(Typeface.MONOSPACE, Typeface.NORMAL)
        // trimMargin strips each line up to and including its leading |. The blank first line
        // after the opening quotes is dropped. The final | line is not blank before trimming, so
        // it is kept and the text ends with an empty line. ${'$'} yields a literal dollar sign,
        // since a raw string has no backslash escape. Lines are 29 characters wide; for example,
        // "Date:MM/DD/YYYY", 1 space and "Time:HH:MM PM" make 29.
        val paperbody = """
        |      [Sample receipt]
        |        **** Boutique
        |        123 Star Road
        |      City, State 12345
        |
        |Date:MM/DD/YYYY Time:HH:MM PM
        |-----------------------------
        |SALE
        |SKU       Description   Total
        |300678566 PLAIN T-SHIRT 10.99
        |300692003 BLACK DENIM   29.99
        |300651148 BLUE DENIM    29.99
        |300642980 STRIPED DRESS 49.99
        |300638471 BLACK BOOTS   35.99
        |
        |Subtotal               156.95
        |Tax                      0.00
        |-----------------------------
        |Total                 ${'$'}156.95
        |-----------------------------
        |
        |Charge
        |156.95
        |Visa XXXX-XXXX-XXXX-0123
        |Refunds and Exchanges
        |Within 30 days with receipt
        |And tags attached
        |""".trimMargin()
        // Renders at 22 px text in a 384-px layout. If any line measures wider than 384 px at that
        // size, StaticLayout wraps it and the columns no longer line up. For that reason the text
        // size, the layout width and the line length must change together.
        return ISampleReceipts.ReceiptBuilders.renderTextBitmap(this, paperbody, 22, 384, monospaceTypeface)
    }

    fun renderMediumBitmap(): Bitmap {
        // Uses monospace for the same reason as renderNarrowBitmap: the alignment depends on equal
        // glyph widths.
        val monospaceTypeface = Typeface.create(Typeface.MONOSPACE, Typeface.NORMAL)
        // Uses the same trimMargin and ${'$'} handling as the narrow text. Lines are 38 characters
        // wide; for example, "Date:MM/DD/YYYY", 10 spaces and "Time:HH:MM PM" make 38.
        val paperbody = """
        |           [Sample receipt]
        |            **** Boutique
        |            123 Star Road
        |          City, State 12345
        |
        |Date:MM/DD/YYYY          Time:HH:MM PM
        |--------------------------------------
        |SALE
        |SKU            Description       Total
        |300678566      PLAIN T-SHIRT     10.99
        |300692003      BLACK DENIM       29.99
        |300651148      BLUE DENIM        29.99
        |300642980      STRIPED DRESS     49.99
        |300638471      BLACK BOOTS       35.99
        |
        |Subtotal                        156.95
        |Tax                               0.00
        |--------------------------------------
        |Total                          ${'$'}156.95
        |--------------------------------------
        |
        |Charge
        |156.95
        |Visa XXXX-XXXX-XXXX-0123
        |Refunds and Exchanges
        |Within 30 days with receipt
        |And tags attached
        |""".trimMargin()
        // Renders at 25 px text in a 576-px layout. The same wrapping rule as the narrow bitmap
        // applies.
        return ISampleReceipts.ReceiptBuilders.renderTextBitmap(this, paperbody, 25, 576, monospaceTypeface)
    }

    fun renderWideBitmap(): Bitmap {
        // Uses monospace here as well, so the space-padded wide columns line up.
        val monospaceTypeface = Typeface.create(Typeface.MONOSPACE, Typeface.NORMAL)
        // Uses the same trimMargin and ${'$'} handling as the other two bitmaps, with the widest
        // padding of the three.
        val paperbody = """
        |                      [Sample receipt]
        |                        **** Boutique
        |                        123 Star Road
        |                      City, State 12345
        |
        |Date:MM/DD/YYYY                             Time:HH:MM PM
        |-----------------------------------------------------------
        |SALE
        |SKU                     Description                 Total
        |300678566               PLAIN T-SHIRT               10.99
        |300692003               BLACK DENIM                 29.99
        |300651148               BLUE DENIM                  29.99
        |300642980               STRIPED DRESS               49.99
        |300638471               BLACK BOOTS                 35.99
        |
        |Subtotal                                           156.95
        |Tax                                                  0.00
        |-----------------------------------------------------------
        |Total                                             ${'$'}156.95
        |-----------------------------------------------------------
        |
        |Charge
        |156.95
        |Visa XXXX-XXXX-XXXX-0123
        |Refunds and Exchanges
        |Within 30 days with receipt
        |And tags attached
        |""".trimMargin()
        // Renders at 23 px, smaller than the medium layout's 25 px, in an 832-px layout with
        // longer lines. The same wrapping rule applies.
        return ISampleReceipts.ReceiptBuilders.renderTextBitmap(this, paperbody, 23, 832, monospaceTypeface)
    }
}
