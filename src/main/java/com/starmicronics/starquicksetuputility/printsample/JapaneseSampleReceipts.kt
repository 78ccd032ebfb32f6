/*
 * Builds Japanese-language sample print jobs as StarXpand command strings: repair receipts in
 * three text widths, kitchen order tickets, a coupon image and receipts rendered as bitmaps. Each
 * public method creates a fresh DocumentBuilder, adds raw bytes from the shared ReceiptBuilders
 * helpers where needed, appends a PrinterBuilder chain of style settings and print actions, and
 * returns the result of StarXpandCommandBuilder.getCommands(). The text methods set Japanese
 * encoding and character priorities before printing any text. The image methods instead take their
 * bitmap from one of the render methods at the bottom, which feed pre-padded monospace text to
 * renderTextBitmap. No state is kept, so the methods can be called in any order and any number of
 * times.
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
import com.starmicronics.stario10.starxpandcommand.printer.InternationalCharacterType
import com.starmicronics.starquicksetuputility.R

/**
 * A singleton with no fields, so every call builds its commands from scratch and never depends on
 * an earlier call.
 */
object JapaneseSampleReceipts : ISampleReceipts {
    /**
     * Delegates to the shared ReceiptBuilders helper and passes this object so the helper can call
     * back into it; callers insert the resulting bytes verbatim with addRaw.
     */
    override fun buildInitCommands(): List<Byte> = ISampleReceipts.ReceiptBuilders.buildInitBytes(this)
    /**
     * Same delegation for the cut setting; every caller in this object passes false.
     */
    override fun buildCutCommands(isPartialCut: Boolean): List<Byte> = ISampleReceipts.ReceiptBuilders.buildCutSettingBytes(this, isPartialCut)

    /**
     * Laid out for 48 half-width columns, the width of the dashed rulers. Counting each full-width
     * character as two columns, the first item row fills 47 of them: 4 kanji (8) + 8 full-width
     * spaces (16) + "1" + 3 full-width spaces (6) + "11,000" (6) + 3 full-width spaces (6) + 2
     * kanji (4). The header row uses the same column starts. The amounts add up to the stated
     * total, 11,000+4,400+2,200+16,500+5,500 = 39,600, and the tax line is 39,600 / 11 = 3,600.
     */
    override fun buildStandardReceipt(): String {
        val builder = StarXpandCommandBuilder()
        val b = DocumentBuilder()
        // Raw init bytes go first, then the cut-setting bytes, so both reach the printer before
        // any styled content in this document.
        b.addRaw(buildInitCommands())
        b.addRaw(buildCutCommands(false))
        // Encoding, CJK priority and the international set are applied before the first
        // actionPrintText so the Japanese text is encoded with them. A style stays in effect for
        // later actions until it is changed, which is why magnification goes back to (1, 1), bold
        // is turned off and alignment returns to Left before the body text.
        b.addPrinter(
            PrinterBuilder()
                .styleSecondPriorityCharacterEncoding(CharacterEncodingType.Japanese)
                .styleCjkCharacterPriority(listOf(CjkCharacterType.Japanese))
                .styleInternationalCharacter(InternationalCharacterType.Japan)
                .styleCharacterSpace(0.0)
                .styleAlignment(Alignment.Center)
                .styleBold(true)
                .actionPrintText("[サンプル印刷]\n")
                .styleMagnification(MagnificationParameter(1, 3))
                .actionPrintText("○○○○電機\n")
                .styleMagnification(MagnificationParameter(1, 2))
                .actionPrintText("修理報告書　兼領収書\n")
                .styleMagnification(MagnificationParameter(1, 1))
                .styleBold(false)
                .styleAlignment(Alignment.Left)
                .actionPrintText("------------------------------------------------\n" +
                    "日時：YYYY年MM月DD日HH時MM分\n" +
                    "TEL ：000-000-XXXX\n" + "\n" +
                    "　　　　　　ﾔﾏﾀﾞ　ﾊﾅｺ　ｻﾏ\n" +
                    "　お名前　：山田　花子　様\n" +
                    "　ご住所　：○○市△△区□□町\n" +
                    "　伝票番号：No.12345-67890\n" + "\n" +
                    "この度は修理のご用命ありがとうございます。\n" +
                    "今後も故障など発生した場合はお気軽にご連絡ください。\n" + "\n" +
                    "品名／型名　　　　　 数量　　　　金額　　　備考\n" +
                    "------------------------------------------------\n" +
                    "制御基板　　　　　　　　1　　　11,000　　　配達\n" +
                    "操作スイッチ　　　　　　1　　　 4,400　　　配達\n" +
                    "パネル　　　　　　　　　1　　　 2,200　　　配達\n" +
                    "技術料　　　　　　　　　1　　　16,500\n" +
                    "出張費用　　　　　　　　1　　　 5,500\n" +
                    "------------------------------------------------\n" +
                    "                            合計       \\ 39,600\n" +
                    "                           (内消費税)  \\  3,600\n" + "\n" +
                    "お問合わせ番号　　12345-67890\n" + "\n"
            )
                .styleAlignment(Alignment.Center)
                .actionPrintBarcode(
                    BarcodeParameter("Demo.", BarcodeSymbology.Code128)
                        .setBarDots(3)
                        .setHeight(5.0)
                        .setPrintHri(true))
                .actionCut(CutType.Partial))
        // The single document holds the raw bytes and the whole printer chain; nothing is printed
        // here.
        builder.addDocument(b)
        // Serialises everything added to the builder into the command string that callers send to
        // the printer.
        return builder.getCommands()
    }

    /**
     * Same content and styling as the standard receipt, repadded for 32-column rulers. For
     * example, the "操作スイッチ" row is 12 columns of katakana, 3 spaces, "1" ending at column 16, 2
     * spaces, "4,400" ending at column 23, 3 spaces and "配達" ending at column 30. This matches the
     * "11,000" row, whose shorter item name is padded with two full-width spaces.
     */
    override fun buildCompactReceipt(): String {
        val builder = StarXpandCommandBuilder()
        val b = DocumentBuilder()
        // Init bytes before the cut setting, as in the standard receipt.
        b.addRaw(buildInitCommands())
        b.addRaw(buildCutCommands(false))
        b.addPrinter(
            PrinterBuilder()
                .styleSecondPriorityCharacterEncoding(CharacterEncodingType.Japanese)
                .styleCjkCharacterPriority(listOf(CjkCharacterType.Japanese))
                .styleInternationalCharacter(InternationalCharacterType.Japan)
                .styleCharacterSpace(0.0)
                .styleAlignment(Alignment.Center)
                .styleBold(true)
                .actionPrintText("[サンプル印刷]\n")
                .styleMagnification(MagnificationParameter(1, 3))
                .actionPrintText("○○○○電機\n")
                .styleMagnification(MagnificationParameter(1, 2))
                .actionPrintText("修理報告書　兼領収書\n")
                .styleMagnification(MagnificationParameter(1, 1))
                .styleBold(false)
                .styleAlignment(Alignment.Left)
                .actionPrintText("--------------------------------\n" +
                    "日時：YYYY年MM月DD日HH時MM分\n" +
                    "TEL ：000-000-XXXX\n" + "\n" +
                    "　　　　　ﾔﾏﾀﾞ　ﾊﾅｺ　ｻﾏ\n" +
                    "お名前　：山田　花子　様\n" +
                    "ご住所　：○○市△△区□□町\n" +
                    "伝票番号：No.12345-67890\n" + "\n" +
                    "この度は修理をご用命いただきありがとうございます。\n" +
                    "今後も故障など発生した場合はお気軽にご連絡ください。\n" + "\n" +
                    "品名／型名　数量　 金額　 備考\n" +
                    "--------------------------------\n" +
                    "制御基板　　   1 11,000   配達\n" +
                    "操作スイッチ   1  4,400   配達\n" +
                    "パネル　　　   1  2,200   配達\n" +
                    "技術料　　　   1 16,500\n" +
                    "出張費用　　   1  5,500\n" +
                    "--------------------------------\n" +
                    "             合計      \\ 39,600\n" +
                    "            (内消費税) \\  3,600\n" + "\n" +
                    "お問合わせ番号　12345-67890\n" + "\n"
            )
                .styleAlignment(Alignment.Center)
                .actionPrintBarcode(
                    BarcodeParameter("Demo.", BarcodeSymbology.Code128)
                        .setBarDots(3)
                        .setHeight(5.0)
                        .setPrintHri(true))
                .actionCut(CutType.Partial))
        // Adds the finished document; the barcode and final partial cut are already in the chain.
        builder.addDocument(b)
        // Returns the serialised commands for this compact layout.
        return builder.getCommands()
    }

    /**
     * Prints three tickets in one job, each followed by its own partial cut. It adds no init
     * bytes, only a 2.0 top margin and the cut-setting bytes. The last line of each ticket has no
     * trailing newline, so the cut follows that line directly.
     */
    override fun buildOrderTickets(): String {
        val builder = StarXpandCommandBuilder()
        // Magnification (2, 2) doubles characters in both directions, so each line is padded to 24
        // half-width columns instead of 32. For example, "> ハンバーガー   x 1 [ ]" is 2 + 12 + 3 + 7 =
        // 24.
        val b = DocumentBuilder()
            .settingTopMargin(2.0)
            .addRaw(buildCutCommands(false))
            .addPrinter(
                PrinterBuilder()
                    .styleSecondPriorityCharacterEncoding(CharacterEncodingType.Japanese)
                    .styleCjkCharacterPriority(listOf(CjkCharacterType.Japanese))
                    .styleInternationalCharacter(InternationalCharacterType.Japan)
                    .styleCharacterSpace(0.0)
                    .styleAlignment(Alignment.Left)
                    .styleMagnification(MagnificationParameter(2, 2))
                    .actionPrintText("注文 1             12:34\n" +
                        "> ハンバーガー   x 1 [ ]\n" +
                        "> フライドポテト x 2 [ ]\n" +
                        "> コーラ\n" +
                        "  - Lサイズ      x 1 [ ]")
                    .actionCut(CutType.Partial)
                    .actionPrintText("注文 2             12:35\n" +
                        "> チーズバーガー x 3 [ ]\n" +
                        "> オレンジジュース\n" +
                        "  - Sサイズ      x 1 [ ]")
                    .actionCut(CutType.Partial)
                    .actionPrintText("注文 3             12:36\n" +
                        "> ハンバーガー   x 1 [ ]\n" +
                        "> チーズバーガー x 1 [ ]\n" +
                        "> フライドポテト x 2 [ ]")
                    .actionCut(CutType.Partial))
        // One document carries all three tickets and their cuts.
        builder.addDocument(b)
        // Returns the serialised commands for all three tickets as a single string.
        return builder.getCommands()
    }

    /**
     * Prints only a bitmap decoded from the app's coupon drawable at the caller's width. Because
     * there is no text, no encoding styles, init bytes or cut-setting bytes are added. The !!
     * throws a NullPointerException if decodeResource returns null for this resource.
     */
    override fun buildCouponReceipt(width: Int, resources: Resources): String {
        val bitmap = BitmapFactory.decodeResource(resources, R.drawable.coupon_image_japanese)
        val builder = StarXpandCommandBuilder()
        // Diffusion is turned off for the coupon image, and a partial cut ends the job.
        val b = DocumentBuilder()
            .addPrinter(
                PrinterBuilder()
                    .actionPrintImage(
                        ImageParameter(bitmap!!, width)
                            .setEffectDiffusion(false)
                    )
                    .actionCut(CutType.Partial))
        // The document holds only the image action and its cut.
        builder.addDocument(b)
        // Returns the command string for the coupon.
        return builder.getCommands()
    }

    /**
     * Same receipt with 69-hyphen rulers for wider paper. The extra full-width padding moves the
     * quantity, amount and note columns right, and the total lines are indented with half-width
     * spaces so the amounts line up under the amount column.
     */
    override fun buildWideReceipt(): String {
        val builder = StarXpandCommandBuilder()
        val b = DocumentBuilder()
        // Init bytes first, then the cut setting, matching the other text receipts.
        b.addRaw(buildInitCommands())
        b.addRaw(buildCutCommands(false))
        b.addPrinter(
            PrinterBuilder()
                .styleSecondPriorityCharacterEncoding(CharacterEncodingType.Japanese)
                .styleCjkCharacterPriority(listOf(CjkCharacterType.Japanese))
                .styleInternationalCharacter(InternationalCharacterType.Japan)
                .styleCharacterSpace(0.0)
                .styleAlignment(Alignment.Center)
                .styleBold(true)
                .actionPrintText("[サンプル印刷]\n")
                .styleMagnification(MagnificationParameter(1, 3))
                .actionPrintText("○○○○電機\n")
                .styleMagnification(MagnificationParameter(1, 2))
                .actionPrintText("修理報告書　兼領収書\n")
                .styleMagnification(MagnificationParameter(1, 1))
                .styleBold(false)
                .styleAlignment(Alignment.Left)
                .actionPrintText("---------------------------------------------------------------------\n" +
                    "日時：YYYY年MM月DD日HH時MM分\n" +
                    "TEL ：000-000-XXXX\n" + "\n" +
                    "　　　　　ﾔﾏﾀﾞ　ﾊﾅｺ　ｻﾏ\n" +
                    "お名前　：山田　花子　様\n" +
                    "ご住所　：○○市△△区□□町\n" +
                    "伝票番号：No.12345-67890\n" + "\n" +
                    "この度は修理をご用命いただきありがとうございます。\n" +
                    "今後も故障など発生した場合はお気軽にご連絡ください。\n" + "\n" +
                    "品名／型名　　　　　　　　　数量　　　　　　　金額　　　　　　 備考\n" +
                    "---------------------------------------------------------------------\n" +
                    "制御基板　　　　　　　　　　　 1　　　　　　11,000　　　　　　 配達\n" +
                    "操作スイッチ　　　　　　　　　 1　　　　　　 4,400　　　　　　 配達\n" +
                    "パネル　　　　　　　　　　　　 1　　　　　　 2,200　　　　　　 配達\n" +
                    "技術料　　　　　　　　　　　　 1　　　　　　16,500\n" +
                    "出張費用　　　　　　　　　　　 1　　　　　　 5,500\n" +
                    "---------------------------------------------------------------------\n" +
                    "                                                 合計       \\ 39,600\n" +
                    "                                                (内消費税)  \\  3,600\n" + "\n" +
                    "お問合わせ番号　　12345-67890\n" + "\n"
            )
                .styleAlignment(Alignment.Center)
                .actionPrintBarcode(
                    BarcodeParameter("Demo.", BarcodeSymbology.Code128)
                        .setBarDots(3)
                        .setHeight(5.0)
                        .setPrintHri(true))
                .actionCut(CutType.Partial))
        // Adds the finished wide document.
        builder.addDocument(b)
        // Returns the serialised wide receipt.
        return builder.getCommands()
    }

    /**
     * Prints the receipt as one image rendered at 832 dots. The printed width passed to
     * ImageParameter is imageWidthDots, which is independent of the render width. Init bytes are
     * added but, unlike the text receipts, no cut-setting bytes.
     */
    override fun buildWideImageReceipt(imageWidthDots: Int): String {
        val bitmap = renderLargeReceiptBitmap()
        val builder = StarXpandCommandBuilder()
        val b = DocumentBuilder();
        // Raw init bytes come before the image action.
        b.addRaw(buildInitCommands())
        b.addPrinter(
            PrinterBuilder()
                .actionPrintImage(
                    ImageParameter(bitmap, imageWidthDots)
                        .setEffectDiffusion(false)
                )
                .actionCut(CutType.Partial))
        // Adds the document holding the image and its partial cut.
        builder.addDocument(b)
        // Returns the image job's command string.
        return builder.getCommands()
    }

    /**
     * Same flow as the wide image receipt, using the 576-dot rendering.
     */
    override fun buildMediumImageReceipt(imageWidthDots: Int): String {
        val bitmap = renderMediumReceiptBitmap()
        val builder = StarXpandCommandBuilder()
        val b = DocumentBuilder()
        // Init bytes come first here as well; no cut-setting bytes are added.
        b.addRaw(buildInitCommands())
        b.addPrinter(
            PrinterBuilder()
                .actionPrintImage(
                    ImageParameter(bitmap, imageWidthDots)
                        .setEffectDiffusion(false)
                )
                .actionCut(CutType.Partial))
        // Adds the document with the medium image and its partial cut.
        builder.addDocument(b)
        // Returns the medium image job's command string.
        return builder.getCommands()
    }

    /**
     * Same flow using the 384-dot rendering, the narrowest of the three.
     */
    override fun buildNarrowImageReceipt(imageWidthDots: Int): String {
        val bitmap = renderSmallReceiptBitmap()
        val builder = StarXpandCommandBuilder()
        val b = DocumentBuilder()
        // Init bytes only, as in the other image receipts.
        b.addRaw(buildInitCommands())
        b.addPrinter(
            PrinterBuilder()
                .actionPrintImage(
                    ImageParameter(bitmap, imageWidthDots)
                        .setEffectDiffusion(false)
                )
                .actionCut(CutType.Partial))
        // Adds the document with the narrow image and its partial cut.
        builder.addDocument(b)
        // Returns the narrow image job's command string.
        return builder.getCommands()
    }

    /**
     * Same three tickets as buildOrderTickets but at normal size, so each line is padded to 32
     * columns. For example, "> フライドポテト         x 2 [ ]" is 2 + 14 + 9 + 7 = 32. Top margin,
     * cut-setting bytes and per-ticket partial cuts are the same.
     */
    override fun buildCompactOrderTickets(): String {
        val builder = StarXpandCommandBuilder()
        val b = DocumentBuilder()
            .settingTopMargin(2.0)
            .addRaw(buildCutCommands(false))
            .addPrinter(
                PrinterBuilder()
                    .styleSecondPriorityCharacterEncoding(CharacterEncodingType.Japanese)
                    .styleCjkCharacterPriority(listOf(CjkCharacterType.Japanese))
                    .styleInternationalCharacter(InternationalCharacterType.Japan)
                    .styleCharacterSpace(0.0)
                    .styleAlignment(Alignment.Left)
                    .actionPrintText("注文 1                     12:34\n" +
                        "> ハンバーガー           x 1 [ ]\n" +
                        "> フライドポテト         x 2 [ ]\n" +
                        "> コーラ\n" +
                        "  - Lサイズ              x 1 [ ]")
                    .actionCut(CutType.Partial)
                    .actionPrintText("注文 2                     12:35\n" +
                        "> チーズバーガー         x 3 [ ]\n" +
                        "> オレンジジュース\n" +
                        "  - Sサイズ              x 1 [ ]")
                    .actionCut(CutType.Partial)
                    .actionPrintText("注文 3                     12:36\n" +
                        "> ハンバーガー           x 1 [ ]\n" +
                        "> チーズバーガー         x 1 [ ]\n" +
                        "> フライドポテト         x 2 [ ]")
                    .actionCut(CutType.Partial))
        // Adds the document holding all three compact tickets.
        builder.addDocument(b)
        // Returns the serialised compact tickets.
        return builder.getCommands()
    }

    // Receipt text rendered as an image 384 dots wide.
    fun renderSmallReceiptBitmap(): Bitmap {
        // A monospace face keeps the half-width padding aligned in the rendered image.
        val typeface = Typeface.create(Typeface.MONOSPACE, Typeface.NORMAL)
        // This text becomes pixels, so no printer alignment command applies. The heading lines are
        // centred with leading full-width spaces, and the rulers and columns are padded for the
        // narrow canvas, which drops the note column.
        val text =
            "　　　　　[サンプル印刷]\n" +
                "　　　　　　○○○○電機\n" +
                "　　　　修理報告書　兼領収書\n" +
                "---------------------------\n" +
                "日時：YYYY年MM月DD日HH時MM分\n" +
                "TEL：000-000-XXXX\n" + "\n" +
                "　　　　　ﾔﾏﾀﾞ　ﾊﾅｺ　ｻﾏ\n" +
                "お名前　：山田　花子　様\n" +
                "ご住所　：○○市△△区□□町\n" +
                "伝票番号：No.12345-67890\n" + "\n" +
                "この度は修理をご用命いただきありがとうございます。\n" +
                "今後も故障など発生した場合はお気軽にご連絡ください。\n" + "\n" +
                "品名／型名　 数量　　　　　 金額\n" +
                "---------------------------\n" +
                "制御基板　　　　1　　　　11,000\n" +
                "操作スイッチ　　1　　　　 4,400\n" +
                "パネル　　　　　1　　　　 2,200\n" +
                "技術料　　　　　1　　　　16,500\n" +
                "出張費用　　　　1　　　　 5,500\n" +
                "---------------------------\n" +
                "　　　　　　　 合計　　　39,600\n" +
                "　　　　　　　 内消費税　 3,600\n" + "\n" +
                "お問合わせ番号　　 12345-67890\n"

        // Passes 23 where the two wider renderings pass 24, plus the 384 canvas width. The result
        // is printed by buildNarrowImageReceipt.
        return ISampleReceipts.ReceiptBuilders.renderTextBitmap(this, text, 23, 384, typeface!!)
    }

    // Receipt text rendered as an image 576 dots wide.
    fun renderMediumReceiptBitmap(): Bitmap {
        // Same monospace face, so widths stay predictable for the padding below.
        val typeface = Typeface.create(Typeface.MONOSPACE, Typeface.NORMAL)
        // Padded for the medium canvas, with 41-hyphen rulers and the note column restored.
        val text =
            "　　　　　　　　[サンプル印刷]\n" +
                "　　　　　　　　　○○○○電機\n" +
                "　　　　　　　修理報告書　兼領収書\n" +
                "-----------------------------------------\n" +
                "日時：YYYY年MM月DD日HH時MM分\n" +
                "TEL：000-000-XXXX\n" + "\n" +
                "　　　　　ﾔﾏﾀﾞ　ﾊﾅｺ　ｻﾏ\n" +
                "お名前　：山田　花子　様\n" +
                "ご住所　：○○市△△区□□町\n" +
                "伝票番号：No.12345-67890\n " + "\n" +
                "この度は修理をご用命いただきありがとうございます。\n" +
                "今後も故障など発生した場合はお気軽にご連絡ください。\n" + "\n" +
                "品名／型名　　　　数量　　　　金額　　　　備考\n" +
                "-----------------------------------------\n" +
                "制御基板　　　　　　1　　　11,000　　　　配達\n" +
                "操作スイッチ　　　　1　　　 4,400　　　　配達\n" +
                "パネル　　　　　　　1　　　 2,200　　　　配達\n" +
                "技術料　　　　　　　1　　　16,500\n" +
                "出張費用　　　　　　1　　　 5,500\n" +
                "-----------------------------------------\n" +
                "　　　　　　　　　　　　　　合計　　　39,600\n" +
                "　　　　　　　　　　　　　　内消費税　 3,600\n" + "\n" +
                "お問合わせ番号　　12345-67890\n"

        // Passes 24 and a 576 width; the result is printed by buildMediumImageReceipt.
        return ISampleReceipts.ReceiptBuilders.renderTextBitmap(this, text, 24, 576, typeface!!)
    }

    // Receipt text rendered as an image 832 dots wide.
    fun renderLargeReceiptBitmap(): Bitmap {
        // Monospace again, as required by the column padding.
        val typeface = Typeface.create(Typeface.MONOSPACE, Typeface.NORMAL)
        // The widest padding, with 59-hyphen rulers and long full-width indents that push the
        // totals toward the right-hand columns.
        val text =
            "　　　　　　　　　　　　　　[サンプル印刷]\n" +
                "　　　　　　　　　　　　　　　○○○○電機\n" +
                "　　　　　　　　　　　　　修理報告書　兼領収書\n" +
                "-----------------------------------------------------------\n" +
                "日時：YYYY年MM月DD日HH時MM分\n" +
                "TEL：000-000-XXXX\n" + "\n" +
                "　　　　　ﾔﾏﾀﾞ　ﾊﾅｺ　ｻﾏ\n" +
                "お名前　：山田　花子　様\n" +
                "ご住所　：○○市△△区□□町\n" +
                "伝票番号：No.12345-67890\n" + "\n" +
                "この度は修理をご用命いただきありがとうございます。\n" +
                "今後も故障など発生した場合はお気軽にご連絡ください。\n" + "\n" +
                "品名／型名　　　　　　　　　数量　　　　　　金額　　　　　　　備考\n" +
                "-----------------------------------------------------------\n" +
                "制御基板　　　　　　　　　　　1　　　　　11,000　　　　　　　配達\n" +
                "操作スイッチ　　　　　　　　　1　　　　　 4,400　　　　　　　配達\n" +
                "パネル　　　　　　　　　　　　1　　　　　 2,200　　　　　　　配達\n" +
                "技術料　　　　　　　　　　　　1　　　　　16,500\n" +
                "出張費用　　　　　　　　　　　1　　　　　 5,500\n" +
                "-----------------------------------------------------------\n" +
                "　　　　　　　　　　　　　　　　　　　　　　　　　合計　　　39,600\n" +
                "　　　　　　　　　　　　　　　　　　　　　　　　　内消費税　 3,600\n" + "\n" +
                "お問合わせ番号　　12345-67890\n"

        // Passes 24 and an 832 width; the result is printed by buildWideImageReceipt.
        return ISampleReceipts.ReceiptBuilders.renderTextBitmap(this, text, 24, 832, typeface!!)
    }
}
