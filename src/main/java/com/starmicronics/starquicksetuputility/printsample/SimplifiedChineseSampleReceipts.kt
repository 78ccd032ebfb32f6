/*
 * Builds Simplified Chinese sample print jobs for a Star printer with the StarXpand command
 * builders, and returns each job as the String from getCommands. Text receipts and order tickets
 * are made from PrinterBuilder style and action calls, where each style call affects the output
 * added after it, so the order of calls sets the layout. Image receipts instead draw the receipt
 * text into a Bitmap with a monospaced font through
 * ISampleReceipts.ReceiptBuilders.renderTextBitmap and print that bitmap. The coupon prints a
 * bundled drawable. The object holds no state and each method creates its own builder, so calls
 * don't depend on one another.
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
import com.starmicronics.stario10.starxpandcommand.printer.CharacterEncodingType
import com.starmicronics.stario10.starxpandcommand.printer.CjkCharacterType
import com.starmicronics.stario10.starxpandcommand.printer.CutType
import com.starmicronics.stario10.starxpandcommand.printer.ImageParameter
import com.starmicronics.starquicksetuputility.R

/**
 * Singleton implementing ISampleReceipts for Simplified Chinese output; it declares no fields, so
 * every method builds its result only from its own arguments and literals.
 */
object SimplifiedChineseSampleReceipts: ISampleReceipts {
    /**
     * Lays out a 48-column receipt padded with full-width ideographic spaces (U+3000). If each
     * full-width character takes two columns, the header row has 4+9+2+7+2 = 24 full-width
     * characters, or 48 columns, matching the 48-dash rule. The Coke row is 6 ASCII characters,
     * then 11 U+3000 (22 columns), then '1', then 7 U+3000 (14), then ' 7.00' (5), which is also
     * 48. Changing any label or price means rebalancing these padding counts.
     */
    override fun buildStandardReceipt(): String {
        // A new builder on each call means commands from an earlier call are never carried into
        // this one.
        val builder = StarXpandCommandBuilder()
        // The raw output of buildInitCommands and then buildCutCommands(isHalfWidthPriority =
        // false) goes in before the printer section, so it comes ahead of all styled content.
        // Encoding and CJK priority are set first so the Chinese text is taken as Simplified
        // Chinese, and character space 0.0 keeps the padded columns aligned. Magnification steps
        // from (1, 3) to (1, 2) to (1, 1), and bold is turned off, so only the shop name and
        // greeting print enlarged and bold.
        builder.addDocument(DocumentBuilder()
            .addRaw(buildInitCommands())
            .addRaw(buildCutCommands(isHalfWidthPriority = false))
            .addPrinter(PrinterBuilder()
                .styleSecondPriorityCharacterEncoding(CharacterEncodingType.SimplifiedChinese)
                .styleCjkCharacterPriority(listOf(CjkCharacterType.SimplifiedChinese))
                .styleCharacterSpace(0.0)
                .styleAlignment(Alignment.Center)
                .styleBold(true)
                .styleMagnification(MagnificationParameter(1, 3))
                .actionPrintText("STAR便利店\n")
                .styleMagnification(MagnificationParameter(1, 2))
                .actionPrintText("欢迎光临\n")
                .styleMagnification(MagnificationParameter(1, 1))
                .styleBold(false)
                .actionPrintText(
                    "Suite 201-03, 2/F, Sample Tower 1,\n" +
                            "\u30008 Example Street, Demo District\n" +
                            "\n" +
                            "Tel : (000) 5555 0100\n" +
                            "\n" +
                            "")
                .styleAlignment(Alignment.Left)
                .actionPrintText(
                    "货品名称\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000数量\u3000\u3000\u3000\u3000\u3000\u3000\u3000价格\n" +
                            "------------------------------------------------\n" +
                            "罐装可乐\n" +
                            "* Coke\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u30001\u3000\u3000\u3000\u3000\u3000\u3000\u3000 7.00\n" +
                            "纸包柠檬茶\n" +
                            "* Lemon Tea\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000 2 \u3000\u3000\u3000\u3000\u3000\u3000 10.00\n" +
                            "热狗\n" +
                            "* Hot Dog\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000 1 \u3000\u3000\u3000\u3000\u3000\u3000 10.00\n" +
                            "薯片(50克装)\n" +
                            "* Potato Chips(50g)\u3000\u3000\u3000\u3000 1 \u3000\u3000\u3000\u3000\u3000\u3000 11.00\n" +
                            "------------------------------------------------\n" +
                            "\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000总数 :     38.00\n" +
                            "\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000现金 :     38.00\n" +
                            "\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000找赎 :      0.00\n" +
                            "\n" +
                            "卡号码 Card No.       : 88888888\n" +
                            "卡余额 Remaining Val. : 88.00\n" +
                            "机号   Device No.     : 1234F1\n" +
                            "\n" +
                            "\n" +
                            "DD/MM/YYYY  HH:MM:SS  交易编号 : 88888\n" +
                            "\n"
                )
                .styleAlignment(Alignment.Center)
                .actionPrintText(
                    """收银机 : 001  收银员 : 180
"""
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
        // getCommands turns everything added to the builder into the returned String; nothing is
        // sent to a printer here.
        return builder.getCommands()
    }

    /**
     * Prints a ready-made coupon image instead of text, so no encoding or cut raw commands are
     * added, only the init commands. The width argument is handed to ImageParameter as the print
     * width of the decoded bitmap.
     */
    override fun buildCouponReceipt(width: Int, resource: Resources): String {
        // decodeResource returns null when the drawable can't be decoded; because image is
        // declared as a non-null Bitmap, Kotlin's platform-type check then throws here rather than
        // passing null on.
        val image: Bitmap = BitmapFactory.decodeResource(resource, R.drawable.coupon_image_simplified_chinese)

        // This builder is local to the call, like the builders in every other method.
        val builder = StarXpandCommandBuilder()
        // The document holds the init raw commands, the image with the diffusion effect turned
        // off, and a partial cut.
        builder.addDocument(DocumentBuilder()
            .addRaw(buildInitCommands())
            .addPrinter(PrinterBuilder()
                .actionPrintImage(ImageParameter(image, width).setEffectDiffusion(false))
                .actionCut(CutType.Partial)
            )
        )
        return builder.getCommands()
    }

    /**
     * Same structure and styling as buildStandardReceipt, but the body is padded with ASCII spaces
     * to a 69-dash rule instead of full-width spaces. The header, address, cashier line and
     * barcode text are the same as in the other text receipts, so a change to shared wording has
     * to be repeated in each.
     */
    override fun buildWideReceipt(): String {
        val builder = StarXpandCommandBuilder()
        // Init raw commands, then cut raw commands, then the printer section, in the same order as
        // the standard receipt; only the left-aligned body text differs.
        builder.addDocument(DocumentBuilder()
            .addRaw(buildInitCommands())
            .addRaw(buildCutCommands(isHalfWidthPriority = false))
            .addPrinter(PrinterBuilder()
                .styleSecondPriorityCharacterEncoding(CharacterEncodingType.SimplifiedChinese)
                .styleCjkCharacterPriority(listOf(CjkCharacterType.SimplifiedChinese))
                .styleCharacterSpace(0.0)
                .styleAlignment(Alignment.Center)
                .styleBold(true)
                .styleMagnification(MagnificationParameter(1, 3))
                .actionPrintText("STAR便利店\n")
                .styleMagnification(MagnificationParameter(1, 2))
                .actionPrintText("欢迎光临\n")
                .styleMagnification(MagnificationParameter(1, 1))
                .styleBold(false)
                .actionPrintText("Suite 201-03, 2/F, Sample Tower 1,\n" +
                            "\u30008 Example Street, Demo District\n" +
                            "\n" +
                            "Tel : (000) 5555 0100\n" +
                            "\n")
                .styleAlignment(Alignment.Left)
                .actionPrintText("货品名称                           数量                         价格\n" +
                        "---------------------------------------------------------------------\n" +
                        "\n" +
                        "罐装可乐\n" +
                        "* Coke                               1                          7.00\n" +
                        "纸包柠檬茶\n" +
                        "* Lemon Tea                          2                         10.00\n" +
                        "热狗\n" +
                        "* Hot Dog                            1                         10.00\n" +
                        "薯片(50克装)\n" +
                        "* Potato Chips(50g)                  1                         11.00\n" +
                        "---------------------------------------------------------------------\n" +
                        "                                   总数 :                      38.00\n" +
                        "                                   现金 :                      38.00\n" +
                        "                                   找赎 :                       0.00\n" +
                        "\n" +
                        "卡号码 Card No.                   : 88888888\n" +
                        "卡余额 Remaining Val.             : 88.00\n" +
                        "机号   Device No.                 : 1234F1\n" +
                        "\n" +
                        "DD/MM/YYYY  HH:MM:SS        交易编号 : 88888\n" +
                        "\n")
                .styleAlignment(Alignment.Center)
                .actionPrintText("""收银机 : 001  收银员 : 180
"""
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
        // Returns the wide receipt's command string.
        return builder.getCommands()
    }

    /**
     * Version for a 32-column layout: the address is split over four lines and item rows are
     * padded with ASCII spaces to the 32-dash rule. For example, '* Potato Chips(50g)' is 19
     * characters; 4 spaces bring it to 23, the quantity '1' ends at 24, 3 spaces reach 27 and
     * '11.00' ends at column 32.
     */
    override fun buildCompactReceipt(): String {
        val builder = StarXpandCommandBuilder()
        // Unlike the other text receipts, the date and transaction number sit on separate lines
        // and the cashier line ends with an extra blank line before the barcode. The Code128
        // barcode of "Star." with bar dots 3, height 5.0 and human-readable text matches the other
        // receipts.
        builder.addDocument(DocumentBuilder()
            .addRaw(buildInitCommands())
            .addRaw(buildCutCommands(isHalfWidthPriority = false))
            .addPrinter(PrinterBuilder()
                .styleSecondPriorityCharacterEncoding(CharacterEncodingType.SimplifiedChinese)
                .styleCjkCharacterPriority(listOf(CjkCharacterType.SimplifiedChinese))
                .styleCharacterSpace(0.0)
                .styleAlignment(Alignment.Center)
                .styleBold(true)
                .styleMagnification(MagnificationParameter(1, 3))
                .actionPrintText("STAR便利店\n")
                .styleMagnification(MagnificationParameter(1, 2))
                .actionPrintText("欢迎光临\n")
                .styleMagnification(MagnificationParameter(1, 1))
                .styleBold(false)
                .actionPrintText(
                    "Suite 201-03, 2/F,\n" +
                            "Sample Tower 1,\n" +
                            "8 Example Street,\n" +
                            "Demo District\n" +
                            "\n" +
                            "Tel : (000) 5555 0100\n" +
                            "\n")
                .styleAlignment(Alignment.Left)
                .actionPrintText("货品名称           数量     价格\n" +
                        "--------------------------------\n" +
                        "\n" +
                        "罐装可乐\n" +
                        "* Coke                 1    7.00\n" +
                        "纸包柠檬茶\n" +
                        "* Lemon Tea            2   10.00\n" +
                        "热狗\n" +
                        "* Hot Dog              1   10.00\n" +
                        "薯片(50克装)\n" +
                        "* Potato Chips(50g)    1   11.00\n" +
                        "--------------------------------\n" +
                        "\n" +
                        "              总数 :       38.00\n" +
                        "              现金 :       38.00\n" +
                        "              找赎 :        0.00\n" +
                        "\n" +
                        "卡号码 Card No.       : 88888888\n" +
                        "卡余额 Remaining Val.    : 88.00\n" +
                        "机号   Device No.       : 1234F1\n" +
                        "\n" +
                        "\n" +
                        "DD/MM/YYYY  HH:MM:SS\n" +
                        "交易编号 : 88888\n" +
                        "\n")
                .styleAlignment(Alignment.Center)
                .actionPrintText("""收银机 : 001  收银员 : 180

"""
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
        // Returns the compact receipt's command string.
        return builder.getCommands()
    }

    /**
     * Puts three order tickets in one document, each ended by its own partial cut, so one job
     * yields three separate slips. Magnification (2, 2) is set once before the first ticket and
     * stays in force for all three.
     */
    override fun buildOrderTickets(): String {
        val builder = StarXpandCommandBuilder()
        // This document starts with settingTopMargin(2.0) and only the cut raw commands; unlike
        // the receipts, buildInitCommands is not added. Each ticket's text has no trailing
        // newline, so its cut comes straight after the last item row.
        builder.addDocument(DocumentBuilder()
            .settingTopMargin(2.0)
            .addRaw(buildCutCommands(isHalfWidthPriority = false))
            .addPrinter(PrinterBuilder()
                .styleSecondPriorityCharacterEncoding(CharacterEncodingType.SimplifiedChinese)
                .styleCjkCharacterPriority(listOf(CjkCharacterType.SimplifiedChinese))
                .styleCharacterSpace(0.0)
                .styleAlignment(Alignment.Left)
                .styleMagnification(MagnificationParameter(2, 2))
                .actionPrintText("订购 1        时间 12:34\n" +
                        "> 汉堡包        *  1 [ ]\n" +
                        "> 炸薯条        *  2 [ ]\n" +
                        "> 可乐                  \n" +
                        "  - 大尺寸      *  1 [ ]")
                .actionCut(CutType.Partial)
                .actionPrintText("订购 2        时间 12:35\n" +
                        "> 芝士汉堡      *  3 [ ]\n" +
                        "> 橙汁                  \n" +
                        "  - 小尺寸      *  1 [ ]")
                .actionCut(CutType.Partial)
                .actionPrintText("订购 3        时间 12:36\n" +
                        "> 汉堡包        *  1 [ ]\n" +
                        "> 芝士汉堡      *  1 [ ]\n" +
                        "> 炸薯条        *  2 [ ]")
                .actionCut(CutType.Partial)
            ))

        // Returns the three-ticket command string.
        return builder.getCommands()
    }

    /**
     * The same three tickets as buildOrderTickets, but with no magnification call, so the text
     * prints at normal size. Size options share a line with their item (for example '> 可乐  - 大尺寸')
     * instead of taking a line of their own.
     */
    override fun buildCompactOrderTickets(): String {
        val builder = StarXpandCommandBuilder()
        // Top margin, cut raw commands, encoding, CJK priority and character spacing are set
        // exactly as in buildOrderTickets.
        builder.addDocument(DocumentBuilder()
            .settingTopMargin(2.0)
            .addRaw(buildCutCommands(isHalfWidthPriority = false))
            .addPrinter(PrinterBuilder()
                .styleSecondPriorityCharacterEncoding(CharacterEncodingType.SimplifiedChinese)
                .styleCjkCharacterPriority(listOf(CjkCharacterType.SimplifiedChinese))
                .styleCharacterSpace(0.0)
                .styleAlignment(Alignment.Left)
                .actionPrintText("订购 1                时间 12:34\n" +
                        "> 汉堡包                *  1 [ ]\n" +
                        "> 炸薯条                *  2 [ ]\n" +
                        "> 可乐  - 大尺寸        *  1 [ ]")
                .actionCut(CutType.Partial)
                .actionPrintText("订购 2                时间 12:35\n" +
                        "> 芝士汉堡              *  3 [ ]\n" +
                        "> 橙汁  - 小尺寸        *  1 [ ]")
                .actionCut(CutType.Partial)
                .actionPrintText("订购 3                时间 12:36\n" +
                        "> 汉堡包                *  1 [ ]\n" +
                        "> 芝士汉堡              *  1 [ ]\n" +
                        "> 炸薯条                *  2 [ ]")
                .actionCut(CutType.Partial)
            ))

        // Returns the compact tickets' command string.
        return builder.getCommands()
    }

    /**
     * Prints the receipt as a picture instead of text. The bitmap's size is fixed by
     * renderNarrowReceipt, while width comes from the caller and is passed separately to
     * ImageParameter.
     */
    override fun buildNarrowImageReceipt(width: Int): String {
        // The bitmap is rendered anew on every call; nothing is cached between calls.
        val bitmap = renderNarrowReceipt()
        val builder = StarXpandCommandBuilder()
        // Only the init raw commands come before the image, and no encoding or character settings
        // are added. Diffusion is turned off for the image.
        builder.addDocument(DocumentBuilder()
            .addRaw(buildInitCommands())
            .addPrinter(PrinterBuilder()
                .actionPrintImage(ImageParameter(bitmap, width).setEffectDiffusion(false))
                .actionCut(CutType.Partial)
            )
        )
        return builder.getCommands()
    }
    /**
     * Same path as buildNarrowImageReceipt, using the 576-dot rendering.
     */
    override fun buildMediumImageReceipt(width: Int): String {
        val bitmap = renderMediumReceipt()
        // A separate builder and document are created for this image job.
        val builder = StarXpandCommandBuilder()
        builder.addDocument(DocumentBuilder()
            .addRaw(buildInitCommands())
            .addPrinter(PrinterBuilder()
                .actionPrintImage(ImageParameter(bitmap, width).setEffectDiffusion(false))
                .actionCut(CutType.Partial)
            )
        )
        return builder.getCommands()
    }
    /**
     * Same path as buildNarrowImageReceipt, using the 832-dot rendering.
     */
    override fun buildWideImageReceipt(width: Int): String {
        val bitmap = renderWideReceipt()
        // The document layout matches the other image receipts: init raw commands, then the image,
        // then a partial cut.
        val builder = StarXpandCommandBuilder()
        builder.addDocument(DocumentBuilder()
            .addRaw(buildInitCommands())
            .addPrinter(PrinterBuilder()
                .actionPrintImage(ImageParameter(bitmap, width).setEffectDiffusion(false))
                .actionCut(CutType.Partial)
            )
        )
        return builder.getCommands()
    }

    // Renders the receipt text into a 384-dot-wide bitmap.
    fun renderNarrowReceipt(): Bitmap{
        // A monospaced typeface gives every ASCII character the same advance, so padding with
        // ASCII spaces lines the columns up.
        val monoSpaceFont = Typeface.create(Typeface.MONOSPACE, Typeface.NORMAL)
        // Passes this object, the text, 22, 384 and the typeface to renderTextBitmap. Rows are
        // padded to the 29-dash rule: '* Potato Chips(50g)' (19) plus 1 space reaches 20, '1' ends
        // at 21, 3 spaces reach 24 and '11.00' ends at 29. The first line mixes U+3000 and ASCII
        // spaces to place the shop name, and the total labels have a U+3000 between their two
        // characters.
        return ISampleReceipts.ReceiptBuilders.renderTextBitmap(this, 
            "\u3000     \u3000\u3000STAR便利店\n" +
                    "           欢迎光临\n" +
                    "\n" +
                    "Suite 201-03,2/F,\n" +
                    "  Sample Tower 1,\n" +
                    "  8 Example Street,\n" +
                    "  Demo District\n" +
                    "\n" +
                    "Tel: (000) 5555 0100\n" +
                    "\n" +
                    "货品名称            数量   价格\n" +
                    "-----------------------------\n" +
                    "罐装可乐\n" +
                    "* Coke              1    7.00\n" +
                    "纸包柠檬茶\n" +
                    "* Lemon Tea         2   10.00\n" +
                    "热狗\n" +
                    "* Hot Dog           1   10.00\n" +
                    "薯片(50克装)\n" +
                    "* Potato Chips(50g) 1   11.00\n" +
                    "-----------------------------\n" +
                    "\n" +
                    "               总\u3000数 :  38.00\n" +
                    "               现\u3000金 :  38.00\n" +
                    "               找\u3000赎 :   0.00\n" +
                    "\n" +
                    "卡号码 Card No. :     88888888\n" +
                    "卡余额 Remaining Val. :  88.00\n" +
                    "机号\u3000 Device No. :     1234F1\n" +
                    "\n" +
                    "DD/MM/YYYY  HH:MM:SS\n" +
                    "交易编号: 88888\n" +
                    "\n" +
                    "      收银机:001  收银员:180\n",
            22, 384, monoSpaceFont)
    }

    // Renders the receipt text into a 576-dot-wide bitmap.
    fun renderMediumReceipt(): Bitmap{
        // Same typeface choice as renderNarrowReceipt, for the same column alignment.
        val monoSpaceFont = Typeface.create(Typeface.MONOSPACE, Typeface.NORMAL)
        // Rows fill the 38-dash rule: '* Potato Chips(50g)' (19) plus 6 spaces is 25, '1' ends at
        // 26, 7 spaces reach 33 and '11.00' ends at 38. The address fits on two lines here instead
        // of four, and the values passed after the text are 25 and 576.
        return ISampleReceipts.ReceiptBuilders.renderTextBitmap(this, 
            "\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000STAR便利店\n" +
                    "                欢迎光临\n" +
                    "\n" +
                    "Suite 201-03,2/F,Sample Tower 1,\n" +
                    "  8 Example Street, Demo District\n" +
                    "\n" +
                    "Tel: (000) 5555 0100\n" +
                    "\n" +
                    "货品名称                数量        价格\n" +
                    "--------------------------------------\n" +
                    "罐装可乐\n" +
                    "* Coke                   1        7.00\n" +
                    "纸包柠檬茶\n" +
                    "* Lemon Tea              2       10.00\n" +
                    "热狗\n" +
                    "* Hot Dog                1       10.00\n" +
                    "薯片(50克装)\n" +
                    "* Potato Chips(50g)      1       11.00\n" +
                    "--------------------------------------\n" +
                    "\n" +
                    "                        总\u3000数 :  38.00\n" +
                    "                        现\u3000金 :  38.00\n" +
                    "                        找\u3000赎 :   0.00\n" +
                    "\n" +
                    "卡号码 Card No.        :       88888888\n" +
                    "卡余额 Remaining Val.  :       88.00\n" +
                    "机号\u3000 Device No.      :       1234F1\n" +
                    "\n" +
                    "DD/MM/YYYY HH:MM:SS 交易编号: 88888\n" +
                    "\n" +
                    "          收银机:001  收银员:180\n",
            25, 576, monoSpaceFont)
    }
    // Renders the receipt text into an 832-dot-wide bitmap.
    fun renderWideReceipt(): Bitmap{
        // Same typeface choice as the narrower renderings.
        val monoSpaceFont = Typeface.create(Typeface.MONOSPACE, Typeface.NORMAL)
        // Item rows use a 59-dash rule, but the card-number block keeps the medium layout's
        // spacing and does not stretch to the full rule. The address lines are indented with ASCII
        // spaces, and the values passed after the text are 24 and 832.
        return ISampleReceipts.ReceiptBuilders.renderTextBitmap(this, 
            "\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000         STAR便利店\n" +
                    "                          欢迎光临\n" +
                    "\n" +
                    "     Suite 201-03,2/F,Sample Tower 1,\n" +
                    "                8 Example Street, Demo District\n" +
                    "\n" +
                    "Tel: (000) 5555 0100\n" +
                    "\n" +
                    "货品名称                               数量              价格\n" +
                    "-----------------------------------------------------------\n" +
                    "罐装可乐\n" +
                    "* Coke                                 1               7.00\n" +
                    "纸包柠檬茶\n" +
                    "* Lemon Tea                            2              10.00\n" +
                    "热狗\n" +
                    "* Hot Dog                              1              10.00\n" +
                    "薯片(50克装)\n" +
                    "* Potato Chips(50g)                    1              11.00\n" +
                    "-----------------------------------------------------------\n" +
                    "\n" +
                    "                                             总\u3000数 :  38.00\n" +
                    "                                             现\u3000金 :  38.00\n" +
                    "                                             找\u3000赎 :   0.00\n" +
                    "\n" +
                    "卡号码 Card No.        :       88888888\n" +
                    "卡余额 Remaining Val.  :       88.00\n" +
                    "机号\u3000 Device No.      :       1234F1\n" +
                    "\n" +
                    "DD/MM/YYYY HH:MM:SS      交易编号: 88888\n" +
                    "\n" +
                    "                   收银机:001  收银员:180\n",
            24, 832, monoSpaceFont)
    }

}
