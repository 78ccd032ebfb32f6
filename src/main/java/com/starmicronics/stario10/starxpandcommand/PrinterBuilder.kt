/*
 * Builds a printer command description as an ordered map holding a category tag, a parameters list
 * and a contents list. Each action and style method hands that map to PrinterBaseBuilder with its
 * argument and then returns the same builder, so calls chain in the order they are written. Child
 * builders are folded in through add and addPageMode, which first apply the child's own stored
 * parameter to the child's map and then append a copy of that map to this builder's contents.
 */
package com.starmicronics.stario10.starxpandcommand

import com.starmicronics.stario10.starxpandcommand.printer.Alignment
import com.starmicronics.stario10.starxpandcommand.printer.AmbiguousCharacterWidthType
import com.starmicronics.stario10.starxpandcommand.printer.BarcodeParameter
import com.starmicronics.stario10.starxpandcommand.printer.CharacterEncodingType
import com.starmicronics.stario10.starxpandcommand.printer.CjkCharacterType
import com.starmicronics.stario10.starxpandcommand.printer.CutType
import com.starmicronics.stario10.starxpandcommand.printer.FontType
import com.starmicronics.stario10.starxpandcommand.printer.ImageParameter
import com.starmicronics.stario10.starxpandcommand.printer.InternationalCharacterType
import com.starmicronics.stario10.starxpandcommand.printer.LogoParameter
import com.starmicronics.stario10.starxpandcommand.printer.PageModeAreaParameter
import com.starmicronics.stario10.starxpandcommand.printer.PageModeParameter
import com.starmicronics.stario10.starxpandcommand.printer.Pdf417Parameter
import com.starmicronics.stario10.starxpandcommand.printer.PrinterParameter
import com.starmicronics.stario10.starxpandcommand.printer.QRCodeParameter
import com.starmicronics.stario10.starxpandcommand.printer.RuledLineParameter
import com.starmicronics.stario10.starxpandcommand.printer.TextParameter

/**
 * One instance owns one map; chaining returns this same instance, not a new builder.
 */
class PrinterBuilder {
    /**
     * Optional settings for this block; this class never reads it for its own map, but a parent's
     * add merges it into this builder's map just before copying it.
     */
    internal var parameter: PrinterParameter? = null
    /**
     * Insertion order is kept, so the three keys stay in the order category, parameters, contents;
     * contents is created here as a mutable list, which the casts in add and addPageMode depend
     * on.
     */
    internal val parameters = linkedMapOf<String, Any>(
        "category"   to "Printer",
        "parameters" to mutableListOf<Map<String, Any>>(),
        "contents"   to mutableListOf<Map<String, Any>>()
    )

    constructor()

    /**
     * A builder made this way carries its settings until another builder adds it; used on its own,
     * this class never places them in its map.
     */
    constructor(parameter: PrinterParameter) {
        this.parameter = parameter
    }

    fun actionCut(type: CutType): PrinterBuilder {
        PrinterBaseBuilder.actionCut(parameters, type)
        return this
    }

    fun actionFeed(height: Double): PrinterBuilder {
        PrinterBaseBuilder.actionFeed(parameters, height)
        return this
    }

    fun actionFeedLine(lines: Int): PrinterBuilder {
        PrinterBaseBuilder.actionFeedLine(parameters, lines)
        return this
    }

    fun actionPrintBarcode(parameter: BarcodeParameter): PrinterBuilder {
        PrinterBaseBuilder.actionPrintBarcode(parameters, parameter)
        return this
    }

    fun actionPrintImage(parameter: ImageParameter): PrinterBuilder {
        PrinterBaseBuilder.actionPrintImage(parameters, parameter)
        return this
    }

    fun actionPrintLogo(parameter: LogoParameter): PrinterBuilder {
        PrinterBaseBuilder.actionPrintLogo(parameters, parameter)
        return this
    }

    fun actionPrintPdf417(parameter: Pdf417Parameter): PrinterBuilder {
        PrinterBaseBuilder.actionPrintPdf417(parameters, parameter)
        return this
    }

    fun actionPrintQRCode(parameter: QRCodeParameter): PrinterBuilder {
        PrinterBaseBuilder.actionPrintQRCode(parameters, parameter)
        return this
    }

    fun actionPrintRuledLine(parameter: RuledLineParameter): PrinterBuilder {
        PrinterBaseBuilder.actionPrintRuledLine(parameters, parameter)
        return this
    }

    /**
     * When no text parameter is given, null is passed on as is.
     */
    fun actionPrintText(content: String, parameter: TextParameter? = null): PrinterBuilder {
        PrinterBaseBuilder.actionPrintText(parameters, content, parameter)
        return this
    }


    fun add(builder: PrinterBuilder): PrinterBuilder {
        // This runs on the child's map, not this one, so the child builder itself is changed;
        // adding the same child twice applies its parameter twice.
        builder.parameter?.let {
            PrinterBaseBuilder.addPrinterParameter(builder.parameters, it)
        }
        // Unchecked cast; it holds only while the contents entry is the mutable list created in
        // the initializer.
        val contents = parameters["contents"] as MutableList<Map<String, Any>>
        // toMap makes a new top-level map, so later key replacements on the child are not seen
        // here, but the nested parameters and contents lists are still shared, so items added to
        // them later still appear.
        contents.add(builder.parameters.toMap())
        return this
    }

    fun addPageMode(parameter: PageModeAreaParameter, builder: PageModeBuilder): PrinterBuilder {
        // The area is styled onto the page mode builder's map before its own parameter is added,
        // so both end up in the copy taken below.
        PrinterBaseBuilder.stylePageModeArea(builder.parameters, parameter)
        builder.parameter?.let {
            PrinterBaseBuilder.addPageModeParameter(builder.parameters, it)
        }
        // Same snapshot rules as in add: a shallow copy appended as one item after the earlier
        // content.
        val contents = parameters["contents"] as MutableList<Map<String, Any>>
        contents.add(builder.parameters.toMap())
        return this
    }

    fun styleAlignment(position: Alignment): PrinterBuilder {
        PrinterBaseBuilder.styleAlignment(parameters, position)
        return this
    }

    fun styleAmbiguousCharacterWidthType(type: AmbiguousCharacterWidthType): PrinterBuilder {
        PrinterBaseBuilder.styleAmbiguousCharacterWidthType(parameters, type)
        return this
    }

    fun styleBold(enable: Boolean): PrinterBuilder {
        PrinterBaseBuilder.styleBold(parameters, enable)
        return this
    }

    fun styleCharacterSpace(width: Double): PrinterBuilder {
        PrinterBaseBuilder.styleCharacterSpace(parameters, width)
        return this
    }

    fun styleCjkCharacterPriority(types: List<CjkCharacterType>): PrinterBuilder {
        PrinterBaseBuilder.styleCjkCharacterPriority(parameters, types)
        return this
    }

    fun styleFont(type: FontType): PrinterBuilder {
        PrinterBaseBuilder.styleFont(parameters, type)
        return this
    }

    fun styleHorizontalPositionBy(position: Double): PrinterBuilder {
        PrinterBaseBuilder.styleHorizontalPositionBy(parameters, position)
        return this
    }

    fun styleHorizontalPositionTo(position: Double): PrinterBuilder {
        PrinterBaseBuilder.styleHorizontalPositionTo(parameters, position)
        return this
    }

    fun styleHorizontalTabPositions(positions: List<Int>): PrinterBuilder {
        PrinterBaseBuilder.styleHorizontalTabPositions(parameters, positions)
        return this
    }

    fun styleInternationalCharacter(type: InternationalCharacterType): PrinterBuilder {
        PrinterBaseBuilder.styleInternationalCharacter(parameters, type)
        return this
    }

    fun styleInvert(enable: Boolean): PrinterBuilder {
        PrinterBaseBuilder.styleInvert(parameters, enable)
        return this
    }

    fun styleLineSpace(height: Double): PrinterBuilder {
        PrinterBaseBuilder.styleLineSpace(parameters, height)
        return this
    }

    fun styleMagnification(parameter: MagnificationParameter): PrinterBuilder {
        PrinterBaseBuilder.styleMagnification(parameters, parameter)
        return this
    }

    fun styleSecondPriorityCharacterEncoding(types: CharacterEncodingType): PrinterBuilder {
        PrinterBaseBuilder.styleSecondPriorityCharacterEncoding(parameters, types)
        return this
    }

    fun styleUnderLine(enable: Boolean): PrinterBuilder {
        PrinterBaseBuilder.styleUnderLine(parameters, enable)
        return this
    }
}
