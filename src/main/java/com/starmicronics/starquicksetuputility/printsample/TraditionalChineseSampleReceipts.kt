/*
 * Builds StarXpand command strings for Traditional Chinese sample printouts: text receipts in
 * three layout widths, image receipts drawn from monospace text, a coupon image and order tickets.
 * Every builder method takes the same path. A StarXpandCommandBuilder receives one
 * DocumentBuilder, which gets raw prefix commands and then a PrinterBuilder, and getCommands turns
 * the result into one string. Style calls on the PrinterBuilder affect only the actions after
 * them, so the order of the chain matters. Image receipts first render a whole receipt into a
 * Bitmap through ISampleReceipts.ReceiptBuilders.renderTextBitmap and then print that bitmap at
 * the caller's width. The object keeps no fields, so its methods can be called in any order and
 * any number of times.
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
import com.starmicronics.stario10.starxpandcommand.printer.QRCodeLevel
import com.starmicronics.stario10.starxpandcommand.printer.QRCodeModel
import com.starmicronics.stario10.starxpandcommand.printer.QRCodeParameter
import com.starmicronics.starquicksetuputility.R

/**
 * Singleton implementation of ISampleReceipts for Traditional Chinese. Each method builds a fresh
 * StarXpandCommandBuilder, so calls never share or reuse command state.
 */
object TraditionalChineseSampleReceipts : ISampleReceipts {

    // <Standard>
    override fun buildStandardReceipt(): String {
        // Holds exactly one document. Every action added below ends up in the single string that
        // getCommands returns at the end of the method.
        val builder = StarXpandCommandBuilder()
        builder.addDocument(
            DocumentBuilder()
                .addRaw(buildInitCommands())
                .addRaw(buildCutCommands(false))
                .addPrinter(
                    PrinterBuilder()
                        .styleSecondPriorityCharacterEncoding(CharacterEncodingType.TraditionalChinese)
                        .styleCjkCharacterPriority(listOf(CjkCharacterType.TraditionalChinese)) // Make sure to set TraditionalChinese.
                        .styleCharacterSpace(0.0)
                        .styleAlignment(Alignment.Center)
                        .styleBold(true)
                        .styleMagnification(MagnificationParameter(1, 3))
                        .actionPrintText("Sample Company\n")
                        .styleMagnification(MagnificationParameter(1, 1))
                        .styleBold(false)
                        .actionPrintText("------------------------------------------------\n")
                        .styleMagnification(MagnificationParameter(2, 2))
                        .actionPrintText("電子發票證明聯\n" +
                                "103年01-02月\n" +
                                "EV-99999999\n")
                        .styleMagnification(MagnificationParameter(1, 1))
                        .styleAlignment(Alignment.Left)
                        .actionPrintText("YYYY/MM/DD HH:MM\n" +
                                "隨機碼 : 9999    總計 : 999\n" +
                                "賣方 : 99999999\n" +
                                "\n")
                        .styleAlignment(Alignment.Center)
                        .actionPrintQRCode(QRCodeParameter("http://www.demo-shop.example/eng/index.html")
                            .setModel(QRCodeModel.Model2)
                            .setLevel(QRCodeLevel.Q)
                            .setCellSize(5))
                        .styleAlignment(Alignment.Left)
                        .actionPrintText("\n商品退換請持本聯及銷貨明細表。\n9999999-9999999 999999-999999 9999\n" +
                                "\n")
                        .styleAlignment(Alignment.Center)
                        .actionPrintText("銷貨明細表 　(銷售)\n")
                        .styleAlignment(Alignment.Right)
                        .actionPrintText("YYYY-MM-DD HH:MM:SS\n")
                        .styleAlignment(Alignment.Left)
                        .actionPrintText("\n" +
                                "烏龍袋茶　2g * 20入                  55 x2 110TX\n" +
                                "茉莉烏龍茶2g * 20入                  55 x2 110TX\n" +
                                "天仁觀音茶2g * 20入                  55 x2 110TX\n")
                        .styleBold(true)
                        .actionPrintText("           小　計 :                          330\n" +
                                "           總　計 :                          330\n")
                        .styleBold(false)
                        .actionPrintText("------------------------------------------------\n" +
                                "現　金                                       400\n" +
                                "找　零                                        70\n")
                        .styleBold(true)
                        .actionPrintText("101 發票金額 :                               330\n")
                        .styleBold(false)
                        .actionPrintText("YYYY-MM-DD HH:MM\n" +
                                "\n")
                        .styleAlignment(Alignment.Center)
                        .actionPrintBarcode(
                            BarcodeParameter("Demo.", BarcodeSymbology.Code128)
                                .setBarDots(3)
                                .setHeight(5.0)
                                .setPrintHri(true))
                        .styleAlignment(Alignment.Left)
                        .actionPrintText("\n商品退換、贈品及停車兌換請持本聯。\n9999999-9999999 999999-999999 9999\n")
                        .actionCut(CutType.Partial)
                )
        )
        // Returns every queued document as one command string. The caller is expected to send it
        // to the printer unchanged.
        return builder.getCommands()
    }

    /**
     * Same sequence of styles, QR code, barcode and partial cut as the standard receipt, with
     * shorter separators and less space padding between columns. The two footer lines also lose
     * the closing full stop and the trailing " 9999" group, so they are shorter than in the
     * standard layout.
     */
    override fun buildCompactReceipt(): String {
        // A new builder per call, so compact output never picks up commands from an earlier
        // receipt.
        val builder = StarXpandCommandBuilder()
        // The prefix order is the same as in the standard receipt: init raw, then cut raw with
        // false, then the printer chain. Bold toggles around the 小計 and 總計 block and the 發票金額
        // line. They must return to false afterward, or the cash and change lines would also print
        // bold.
        builder.addDocument(
            DocumentBuilder()
                .addRaw(buildInitCommands())
                .addRaw(buildCutCommands(false))
                .addPrinter(
                    PrinterBuilder()
                        .styleSecondPriorityCharacterEncoding(CharacterEncodingType.TraditionalChinese)
                        .styleCjkCharacterPriority(listOf(CjkCharacterType.TraditionalChinese)) // Make sure to set TraditionalChinese.
                        .styleCharacterSpace(0.0)
                        .styleAlignment(Alignment.Center)
                        .styleBold(true)
                        .styleMagnification(MagnificationParameter(1, 3))
                        .actionPrintText("Sample Company\n")
                        .styleMagnification(MagnificationParameter(1, 1))
                        .styleBold(false)
                        .actionPrintText("--------------------------------\n")
                        .styleMagnification(MagnificationParameter(2, 2))
                        .actionPrintText("電子發票證明聯\n" +
                                "103年01-02月\n" +
                                "EV-99999999\n")
                        .styleMagnification(MagnificationParameter(1, 1))
                        .styleAlignment(Alignment.Left)
                        .actionPrintText("YYYY/MM/DD HH:MM\n" +
                                "隨機碼 : 9999    總計 : 999\n" +
                                "賣方 : 99999999\n" +
                                "\n")
                        .styleAlignment(Alignment.Center)
                        .actionPrintQRCode(QRCodeParameter("http://www.demo-shop.example/eng/index.html")
                            .setModel(QRCodeModel.Model2)
                            .setLevel(QRCodeLevel.Q)
                            .setCellSize(5))
                        .styleAlignment(Alignment.Left)
                        .actionPrintText("\n商品退換請持本聯及銷貨明細表\n9999999-9999999 999999-999999\n" +
                                "\n")
                        .styleAlignment(Alignment.Center)
                        .actionPrintText("銷貨明細表 　(銷售)\n")
                        .styleAlignment(Alignment.Right)
                        .actionPrintText("YYYY-MM-DD HH:MM:SS\n")
                        .styleAlignment(Alignment.Left)
                        .actionPrintText("\n烏龍袋茶　2g * 20入  55 x2 110TX\n" +
                                "茉莉烏龍茶2g * 20入  55 x2 110TX\n" +
                                "天仁觀音茶2g * 20入  55 x2 110TX\n")
                        .styleBold(true)
                        .actionPrintText("      小　計 :               330\n" +
                                "      總　計 :               330\n")
                        .styleBold(false)
                        .actionPrintText("--------------------------------\n" +
                                "現　金                       400\n" +
                                "找　零                        70\n")
                        .styleBold(true)
                        .actionPrintText("101 發票金額                 330\n")
                        .styleBold(false)
                        .actionPrintText("YYYY-MM-DD HH:MM\n" +
                                "\n")
                        .styleAlignment(Alignment.Center)
                        .actionPrintBarcode(
                            BarcodeParameter("Demo.", BarcodeSymbology.Code128)
                                .setBarDots(3)
                                .setHeight(5.0)
                                .setPrintHri(true))
                        .styleAlignment(Alignment.Left)
                        .actionPrintText("\n商品退換、贈品及停車兌換請持本聯\n9999999-9999999 999999-999999\n")
                        .actionCut(CutType.Partial)
                )
        )
        // Produces the compact receipt as one command string.
        return builder.getCommands()
    }

    /**
     * Widest text layout: longer separators and more padding put the prices further right. Unlike
     * the standard and compact versions, the 賣方 line has no blank line after it, so the QR code
     * follows it directly.
     */
    override fun buildWideReceipt(): String {
        // Independent builder, as in the other receipt methods.
        val builder = StarXpandCommandBuilder()
        // Same document prefix and style resets as the standard receipt. Only the text strings
        // differ. The QR parameters (Model2, level Q, cell size 5) and the Code128 barcode
        // settings (3 bar dots, height 5.0, HRI on) are identical across all three text layouts.
        builder.addDocument(
            DocumentBuilder()
                .addRaw(buildInitCommands())
                .addRaw(buildCutCommands(false))
                .addPrinter(
                    PrinterBuilder()
                        .styleSecondPriorityCharacterEncoding(CharacterEncodingType.TraditionalChinese)
                        .styleCjkCharacterPriority(listOf(CjkCharacterType.TraditionalChinese)) // Make sure to set TraditionalChinese.
                        .styleCharacterSpace(0.0)
                        .styleAlignment(Alignment.Center)
                        .styleBold(true)
                        .styleMagnification(MagnificationParameter(1, 3))
                        .actionPrintText("Sample Company\n")
                        .styleMagnification(MagnificationParameter(1, 1))
                        .styleBold(false)
                        .actionPrintText("---------------------------------------------------------------------\n")
                        .styleMagnification(MagnificationParameter(2, 2))
                        .actionPrintText("電子發票證明聯\n" +
                                "103年01-02月\n" +
                                "EV-99999999\n")
                        .styleMagnification(MagnificationParameter(1, 1))
                        .styleAlignment(Alignment.Left)
                        .actionPrintText("YYYY/MM/DD HH:MM\n" +
                                "隨機碼 : 9999    總計 : 999\n" +
                                "賣方 : 99999999\n")
                        .styleAlignment(Alignment.Center)
                        .actionPrintQRCode(QRCodeParameter("http://www.demo-shop.example/eng/index.html")
                            .setModel(QRCodeModel.Model2)
                            .setLevel(QRCodeLevel.Q)
                            .setCellSize(5))
                        .styleAlignment(Alignment.Left)
                        .actionPrintText("\n商品退換請持本聯及銷貨明細表。\n9999999-9999999 999999-999999 9999\n" +
                                "\n")
                        .styleAlignment(Alignment.Center)
                        .actionPrintText("銷貨明細表 　(銷售)\n")
                        .styleAlignment(Alignment.Right)
                        .actionPrintText("YYYY-MM-DD HH:MM:SS\n")
                        .styleAlignment(Alignment.Left)
                        .actionPrintText("\n" +
                                "烏龍袋茶　2g * 20入                                       55 x2 110TX\n" +
                                "茉莉烏龍茶2g * 20入                                       55 x2 110TX\n" +
                                "天仁觀音茶2g * 20入                                       55 x2 110TX\n")
                        .styleBold(true)
                        .actionPrintText("      小　計 :                                                    330\n" +
                                "      總　計 :                                                    330\n")
                        .styleBold(false)
                        .actionPrintText("---------------------------------------------------------------------\n" +
                                "現　金                                                            400\n" +
                                "找　零                                                             70\n")
                        .styleBold(true)
                        .actionPrintText("101 發票金額 :                                                    330\n")
                        .styleBold(false)
                        .actionPrintText("YYYY-MM-DD HH:MM\n" +
                                "\n")
                        .styleAlignment(Alignment.Center)
                        .actionPrintBarcode(
                            BarcodeParameter("Demo.", BarcodeSymbology.Code128)
                                .setBarDots(3)
                                .setHeight(5.0)
                                .setPrintHri(true))
                        .styleAlignment(Alignment.Left)
                        .actionPrintText("\n商品退換、贈品及停車兌換請持本聯。\n9999999-9999999 999999-999999 9999\n")
                        .actionCut(CutType.Partial)
                )
        )
        // Produces the wide receipt as one command string.
        return builder.getCommands()
    }

    /**
     * Prints the medium rendered bitmap as a single image and then a partial cut. Only
     * buildInitCommands is added as a raw prefix, not buildCutCommands, unlike the text receipts.
     * The width argument goes straight into ImageParameter, so the caller decides the printed
     * image width.
     */
    override fun buildMediumImageReceipt(width: Int): String {
        // The text is rendered before any command is built. Any failure in rendering happens
        // before the builder exists.
        val bitmap = renderMediumReceiptBitmap()
        // Fresh builder for this image receipt.
        val builder = StarXpandCommandBuilder()
        // setEffectDiffusion(false) turns off error-diffusion dithering for the conversion to
        // printer dots.
        builder.addDocument(
            DocumentBuilder()
                .addRaw(buildInitCommands())
                .addPrinter(
                    PrinterBuilder()
                        .actionPrintImage(
                            ImageParameter(bitmap, width)
                                .setEffectDiffusion(false)
                        )
                        .actionCut(CutType.Partial)
                )
        )
        // Produces the image receipt as one command string.
        return builder.getCommands()
    }

    /**
     * Wide image receipts use renderLargeReceiptBitmap, the layout with the longest lines.
     * Otherwise the path is the same as buildMediumImageReceipt: init raw, image at the caller's
     * width, partial cut.
     */
    override fun buildWideImageReceipt(width: Int): String {
        // Renders the large text layout into a Bitmap.
        val bitmap = renderLargeReceiptBitmap()
        // Fresh builder for this image receipt.
        val builder = StarXpandCommandBuilder()
        // Same document shape as the other image receipts: no cut raw prefix, diffusion off, and
        // one partial cut after the image.
        builder.addDocument(
            DocumentBuilder()
                .addRaw(buildInitCommands())
                .addPrinter(
                    PrinterBuilder()
                        .actionPrintImage(
                            ImageParameter(bitmap, width)
                                .setEffectDiffusion(false)
                        )
                        .actionCut(CutType.Partial)
                )
        )
        // Produces the wide image receipt as one command string.
        return builder.getCommands()
    }

    /**
     * Narrow image receipts use renderSmallReceiptBitmap. Apart from the bitmap source, the path
     * matches the other image receipt methods.
     */
    override fun buildNarrowImageReceipt(width: Int): String {
        // Renders the small text layout into a Bitmap.
        val bitmap = renderSmallReceiptBitmap()
        // Fresh builder for this image receipt.
        val builder = StarXpandCommandBuilder()
        // Init raw, then the image at the caller's width with diffusion off, then a partial cut.
        builder.addDocument(
            DocumentBuilder()
                .addRaw(buildInitCommands())
                .addPrinter(
                    PrinterBuilder()
                        .actionPrintImage(
                            ImageParameter(bitmap, width)
                                .setEffectDiffusion(false)
                        )
                        .actionCut(CutType.Partial)
                )
        )
        // Produces the narrow image receipt as one command string.
        return builder.getCommands()
    }

    /**
     * Draws the narrowest receipt layout as a Bitmap. Column alignment comes entirely from spaces
     * in the text, so it depends on the monospace typeface. The numbers passed after the text are
     * 22 and 384 here, against 24 and 576 for the medium layout and 24 and 832 for the large
     * layout. The item lines are shortened to 2g*20入 so that the columns fit within this layout's
     * 29-dash separator.
     */
    fun renderSmallReceiptBitmap(): Bitmap {
        // MONOSPACE gives every ASCII character the same advance, so the space padding lines up
        // prices and totals. The `!!` only asserts that create returned a value.
        val mType = Typeface.create(Typeface.MONOSPACE, Typeface.NORMAL)!!
        // The receipt is passed as one string with `\n` between lines. The title is pushed toward
        // the centre by four ideographic spaces (U+3000) rather than ASCII spaces. The trailing
        // empty string adds nothing to the text.
        return ISampleReceipts.ReceiptBuilders.renderTextBitmap(this, "　　　　Sample Company\n" +
                "-----------------------------\n" +
                "        電子發票證明聯\n" +
                "        103年01-02月\n" +
                "        EV-99999999\n" +
                "YYYY-MM-DD HH:MM\n" +
                "隨機碼 : 9999      總計 : 999\n" +
                "賣　方 : 99999999\n" +
                "\n" +
                "商品退換請持本聯及銷貨明細表。\n" +
                "9999999-9999999 999999-999999\n" +
                "\n" +
                "\n" +
                "        銷貨明細表　(銷售)\n" +
                "     YYYY-MM-DD HH:MM:SS\n" +
                "\n" +
                "烏龍袋茶　2g*20入  55 x2  110TX\n" +
                "茉莉烏龍茶2g*20入  55 x2  110TX\n" +
                "天仁觀音茶2g*20入  55 x2  110TX\n" +
                "     小　　計 :　　         330\n" +
                "     總　　計 :　　         330\n" +
                "-----------------------------\n" +
                "現　金　　　                400\n" +
                "找　零　　　                 70\n" +
                "101 發票金額 :　　          330\n" +
                "YYYY-MM-DD HH:MM\n" +
                "\n" +
                "商品退換、贈品及停車兌換請持本聯。\n" +
                "9999999-9999999 999999-999999\n" +
                "", 22, 384, mType)
    }

    /**
     * Medium receipt bitmap. It has the same content as the small layout with a 41-dash separator,
     * wider item columns and more leading spaces on the centred lines. The text is rendered with
     * the arguments 24 and 576.
     */
    fun renderMediumReceiptBitmap(): Bitmap {
        // Monospace is needed for the same reason as in the small layout: alignment comes from
        // padding characters alone.
        val mType = Typeface.create(Typeface.MONOSPACE, Typeface.NORMAL)!!
        // The title uses eight ideographic spaces for its indent, and the timestamp line is pushed
        // right with ASCII spaces rather than an alignment style. Because this is drawn as an
        // image, no printer alignment commands exist here.
        return ISampleReceipts.ReceiptBuilders.renderTextBitmap(this, "　　　　　　　　Sample Company\n" +
                "-----------------------------------------\n" +
                "              電子發票證明聯\n" +
                "              103年01-02月\n" +
                "              EV-99999999\n" +
                "YYYY-MM-DD HH:MM\n" +
                "隨機碼 : 9999      總計 : 999\n" +
                "賣　方 : 99999999\n" +
                "\n" +
                "商品退換請持本聯及銷貨明細表。\n" +
                "9999999-9999999 999999-999999 9999\n" +
                "\n" +
                "         銷貨明細表　(銷售)\n" +
                "                     YYYY-MM-DD HH:MM:SS\n" +
                "\n" +
                "烏龍袋茶　2g * 20入         55 x2    110TX\n" +
                "茉莉烏龍茶2g * 20入         55 x2    110TX\n" +
                "天仁觀音茶2g * 20入         55 x2    110TX\n" +
                "     小　計 :　　　                    330\n" +
                "     總　計 :　　　                    330\n" +
                "-----------------------------------------\n" +
                "現　金　　　                           400\n" +
                "找　零　　　                            70\n" +
                "101 發票金額 :　　                     330\n" +
                "YYYY-MM-DD HH:MM\n" +
                "\n" +
                "商品退換、贈品及停車兌換請持本聯。\n" +
                "9999999-9999999 999999-999999 9999\n" +
                "", 24, 576, mType)
    }

    /**
     * Large receipt bitmap with a 59-dash separator. It is rendered with 24 and 832 and used by
     * buildWideImageReceipt. The 小計 and 總計 lines here have no colon, unlike the smaller layouts.
     */
    fun renderLargeReceiptBitmap(): Bitmap {
        // Monospace typeface, as in the other two bitmap layouts.
        val mType = Typeface.create(Typeface.MONOSPACE, Typeface.NORMAL)!!
        // Eleven ideographic spaces indent the title. Centred and right-placed lines are
        // positioned only by leading spaces.
        return ISampleReceipts.ReceiptBuilders.renderTextBitmap(this, "　　　　　　　　　　　Sample Company\n" +
                "-----------------------------------------------------------\n" +
                "                       電子發票證明聯\n" +
                "                       103年01-02月\n" +
                "                       EV-99999999\n" +
                "YYYY-MM-DD HH:MM\n" +
                "隨機碼 : 9999      總計 : 999\n" +
                "賣　方 : 99999999\n" +
                "\n" +
                "商品退換請持本聯及銷貨明細表。\n" +
                "9999999-9999999 999999-999999 9999\n" +
                "\n" +
                "\n" +
                "                      銷貨明細表　(銷售)\n" +
                "                                       YYYY-MM-DD HH:MM:SS\n" +
                "\n" +
                "烏龍袋茶　2g * 20入                55 x2               110TX\n" +
                "茉莉烏龍茶2g * 20入                55 x2               110TX\n" +
                "天仁觀音茶2g * 20入                55 x2               110TX\n" +
                "     小　計                                             330\n" +
                "     總　計                                             330\n" +
                "-----------------------------------------------------------\n" +
                "現　金　　　                                             400\n" +
                "找　零　　　                                              70\n" +
                "101 發票金額 :　　                                       330\n" +
                "YYYY-MM-DD HH:MM\n" +
                "\n" +
                "商品退換、贈品及停車兌換請持本聯。\n" +
                "9999999-9999999 999999-999999 9999\n" +
                "", 24, 832, mType)
    }

    /**
     * Prints a bundled coupon drawable as one image at the caller's width, followed by a partial
     * cut. Only buildInitCommands is sent as a raw prefix.
     */
    override fun buildCouponReceipt(width: Int, resource: Resources): String {
        // BitmapFactory.decodeResource returns null when the resource cannot be decoded. The
        // `bitmap!!` below then throws a NullPointerException before any commands are returned.
        val bitmap = BitmapFactory.decodeResource(resource, R.drawable.coupon_image_traditional_chinese)
        // Fresh builder for the coupon.
        val builder = StarXpandCommandBuilder()
        // Diffusion is off, as in the image receipts.
        builder.addDocument(
            DocumentBuilder()
                .addRaw(buildInitCommands())
                .addPrinter(
                    PrinterBuilder()
                        .actionPrintImage(
                            ImageParameter(bitmap!!, width)
                                .setEffectDiffusion(false)
                        )
                        .actionCut(CutType.Partial)
                )
        )
        // Produces the coupon as one command string.
        return builder.getCommands()
    }

    /**
     * Prints three order tickets from one document, each followed by its own partial cut, so one
     * command string yields three separate slips. This method has no buildInitCommands prefix.
     * Instead, the document sets a top margin of 2.0 and then adds the buildCutCommands(false) raw
     * output.
     */
    override fun buildOrderTickets(): String {
        // One builder and one document hold all three tickets.
        val builder = StarXpandCommandBuilder()
        // styleMagnification(2, 2) is set once before the first ticket and never reset, so all
        // three tickets print at double size. Each ticket's last line has no trailing newline, and
        // actionCut follows it directly. Option lines such as "  - 大尺寸" sit on their own row under
        // the item they belong to.
        builder.addDocument(
            DocumentBuilder()
                .settingTopMargin(2.0)
                .addRaw(buildCutCommands(false))
                .addPrinter(
                    PrinterBuilder()
                        .styleSecondPriorityCharacterEncoding(CharacterEncodingType.TraditionalChinese)
                        .styleCjkCharacterPriority(listOf(CjkCharacterType.TraditionalChinese)) // Make sure to set TraditionalChinese.
                        .styleCharacterSpace(0.0)
                        .styleAlignment(Alignment.Left)
                        .styleMagnification(MagnificationParameter(2, 2))
                        .actionPrintText(
                            "訂購 1        時間 12:34\n" +
                                    "> 漢堡包        *  1 [ ]\n" +
                                    "> 炸薯條        *  2 [ ]\n" +
                                    "> 可樂                  \n" +
                                    "  - 大尺寸      *  1 [ ]"
                        )
                        .actionCut(CutType.Partial)
                        .actionPrintText(
                            "訂購 2        時間 12:35\n" +
                                    "> 芝士漢堡      *  3 [ ]\n" +
                                    "> 橙汁                  \n" +
                                    "  - 小尺寸      *  1 [ ]"
                        )
                        .actionCut(CutType.Partial)
                        .actionPrintText(
                            "訂購 3        時間 12:36\n" +
                                    "> 漢堡包        *  1 [ ]\n" +
                                    "> 芝士漢堡      *  1 [ ]\n" +
                                    "> 炸薯條        *  2 [ ]"
                        )
                        .actionCut(CutType.Partial)
                )
        )
        // Produces all three tickets as one command string.
        return builder.getCommands()
    }

    /**
     * Same three tickets and cuts as buildOrderTickets, but without magnification, so the text
     * prints at normal size. Each option is joined onto its item's line, as in "> 可樂  - 大尺寸",
     * which gives the first and second tickets one line fewer than the standard version.
     */
    override fun buildCompactOrderTickets(): String {
        // Fresh builder holding the three compact tickets.
        val builder = StarXpandCommandBuilder()
        // Same document prefix as the standard tickets: top margin 2.0, then the
        // buildCutCommands(false) raw output. The Traditional Chinese encoding and CJK priority
        // are set once and apply to all three tickets.
        builder.addDocument(
            DocumentBuilder()
                .settingTopMargin(2.0)
                .addRaw(buildCutCommands(false))
                .addPrinter(
                    PrinterBuilder()
                        .styleSecondPriorityCharacterEncoding(CharacterEncodingType.TraditionalChinese)
                        .styleCjkCharacterPriority(listOf(CjkCharacterType.TraditionalChinese)) // Make sure to set TraditionalChinese.
                        .styleCharacterSpace(0.0)
                        .styleAlignment(Alignment.Left)
                        .actionPrintText(
                            "訂購 1                時間 12:34\n" +
                                    "> 漢堡包                *  1 [ ]\n" +
                                    "> 炸薯條                *  2 [ ]\n" +
                                    "> 可樂  - 大尺寸        *  1 [ ]"
                        )
                        .actionCut(CutType.Partial)
                        .actionPrintText(
                            "訂購 2                時間 12:35\n" +
                                    "> 芝士漢堡              *  3 [ ]\n" +
                                    "> 橙汁  - 小尺寸        *  1 [ ]"
                        )
                        .actionCut(CutType.Partial)
                        .actionPrintText(
                            "訂購 3                時間 12:36\n" +
                                    "> 漢堡包                *  1 [ ]\n" +
                                    "> 芝士漢堡              *  1 [ ]\n" +
                                    "> 炸薯條                *  2 [ ]"
                        )
                        .actionCut(CutType.Partial)
                )
        )
        // Produces the compact tickets as one command string.
        return builder.getCommands()
    }
}
