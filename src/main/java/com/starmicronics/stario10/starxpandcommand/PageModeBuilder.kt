/*
 * Builds a page mode block: a root map with category "PageMode" that holds a separate parameters
 * list alongside contents. The action and style methods forward to a PrinterBaseBuilder helper,
 * passing this builder's whole map, and return the builder for chaining. Nested blocks are added
 * as shallow copies. Before appending a child's snapshot to contents, add and addPageMode apply
 * the child's optional PageModeParameter to the child's map, and addPageMode also applies an area.
 * A PageModeParameter given at construction is held until another builder nests this one.
 */
package com.starmicronics.stario10.starxpandcommand

import com.starmicronics.stario10.starxpandcommand.printer.AmbiguousCharacterWidthType
import com.starmicronics.stario10.starxpandcommand.printer.BarcodeParameter
import com.starmicronics.stario10.starxpandcommand.printer.CharacterEncodingType
import com.starmicronics.stario10.starxpandcommand.printer.CjkCharacterType
import com.starmicronics.stario10.starxpandcommand.printer.FontType
import com.starmicronics.stario10.starxpandcommand.printer.InternationalCharacterType
import com.starmicronics.stario10.starxpandcommand.printer.PageModeAreaParameter
import com.starmicronics.stario10.starxpandcommand.printer.PageModeImageParameter
import com.starmicronics.stario10.starxpandcommand.printer.PageModeParameter
import com.starmicronics.stario10.starxpandcommand.printer.PageModePrintDirection
import com.starmicronics.stario10.starxpandcommand.printer.PageModeRectangleParameter
import com.starmicronics.stario10.starxpandcommand.printer.PageModeRuledLineParameter
import com.starmicronics.stario10.starxpandcommand.printer.Pdf417Parameter
import com.starmicronics.stario10.starxpandcommand.printer.QRCodeParameter
import com.starmicronics.stario10.starxpandcommand.printer.TextParameter

class PageModeBuilder {
    /**
     * The no-argument form leaves parameter null, so nesting this builder applies no
     * PageModeParameter.
     */
    constructor()

    /**
     * Property initializers, including parameter = null, run before this body, so the assignment
     * here is not overwritten even though parameter is declared further down.
     */
    constructor(parameter: PageModeParameter) : this() {
        this.parameter = parameter
    }

    /**
     * Unlike the other builders, this map carries a "parameters" list next to "contents"; no
     * method in this class writes to it directly, and it only reaches the PrinterBaseBuilder
     * helpers along with the whole map.
     */
    internal val parameters = linkedMapOf<String, Any>(
        "category" to "PageMode",
        "parameters" to ArrayList<Any>(),
        "contents" to ArrayList<Any>()
    )

    /**
     * Applied only when another PageModeBuilder nests this one through add or addPageMode; this
     * instance's own action methods take a same-named argument that shadows it.
     */
    internal var parameter: PageModeParameter? = null

    fun actionPrintBarcode(parameter: BarcodeParameter): PageModeBuilder {
        // The helper receives the whole map, not just the contents list.
        PrinterBaseBuilder.actionPrintBarcode(parameters, parameter)
        return this
    }

    fun actionPrintImage(parameter: PageModeImageParameter): PageModeBuilder {
        PrinterBaseBuilder.actionPrintImage(parameters, parameter)
        return this
    }

    fun actionPrintPdf417(parameter: Pdf417Parameter): PageModeBuilder {
        PrinterBaseBuilder.actionPrintPdf417(parameters, parameter)
        return this
    }

    fun actionPrintQRCode(parameter: QRCodeParameter): PageModeBuilder {
        PrinterBaseBuilder.actionPrintQRCode(parameters, parameter)
        return this
    }

    fun actionPrintRectangle(parameter: PageModeRectangleParameter): PageModeBuilder {
        PrinterBaseBuilder.actionPrintRectangle(parameters, parameter)
        return this
    }

    fun actionPrintRuledLine(parameter: PageModeRuledLineParameter): PageModeBuilder {
        PrinterBaseBuilder.actionPrintRuledLine(parameters, parameter)
        return this
    }

    /**
     * parameter defaults to null and is passed on as null when omitted.
     */
    fun actionPrintText(content: String, parameter: TextParameter? = null): PageModeBuilder {
        PrinterBaseBuilder.actionPrintText(parameters, content, parameter)
        return this
    }

    fun add(builder: PageModeBuilder): PageModeBuilder {
        // The child's stored PageModeParameter, not this builder's, is applied to the child's map
        // before the snapshot, so anything it writes there is included; actions added to the child
        // afterwards also appear, because the nested lists are shared.
        builder.parameter
            ?.let { PrinterBaseBuilder.addPageModeParameter(builder.parameters, it) }
        @Suppress("UNCHECKED_CAST")
        parameters["contents"].run { this as MutableList<Map<String, Any>> }
            .add(builder.parameters.toMap())
        return this
    }

    fun addPageMode(parameter: PageModeAreaParameter, builder: PageModeBuilder): PageModeBuilder {
        // Both helper calls run against the child's map ahead of toMap(): area styling first, then
        // the stored PageModeParameter. Anything they write is therefore part of the appended
        // copy.
        PrinterBaseBuilder.stylePageModeArea(builder.parameters, parameter)
        builder.parameter
            ?.let { PrinterBaseBuilder.addPageModeParameter(builder.parameters, it) }
        @Suppress("UNCHECKED_CAST")
        parameters["contents"].run { this as MutableList<Map<String, Any>> }
            .add(builder.parameters.toMap())
        return this
    }

    /**
     * The style methods follow one pattern: forward to PrinterBaseBuilder with this map and return
     * this for chaining.
     */
    fun styleAmbiguousCharacterWidthType(type: AmbiguousCharacterWidthType): PageModeBuilder {
        PrinterBaseBuilder.styleAmbiguousCharacterWidthType(parameters, type)
        return this
    }

    fun styleBold(enable: Boolean): PageModeBuilder {
        PrinterBaseBuilder.styleBold(parameters, enable)
        return this
    }

    fun styleCharacterSpace(width: Double): PageModeBuilder {
        PrinterBaseBuilder.styleCharacterSpace(parameters, width)
        return this
    }

    /**
     * The priority list is passed on as given; its order is not changed here.
     */
    fun styleCjkCharacterPriority(types: List<CjkCharacterType>): PageModeBuilder {
        PrinterBaseBuilder.styleCjkCharacterPriority(parameters, types)
        return this
    }

    fun styleFont(type: FontType): PageModeBuilder {
        PrinterBaseBuilder.styleFont(parameters, type)
        return this
    }

    fun styleHorizontalPositionBy(position: Double): PageModeBuilder {
        PrinterBaseBuilder.styleHorizontalPositionBy(parameters, position)
        return this
    }

    fun styleHorizontalPositionTo(position: Double): PageModeBuilder {
        PrinterBaseBuilder.styleHorizontalPositionTo(parameters, position)
        return this
    }

    /**
     * Tab positions are passed through unchanged, with no sorting or range check here.
     */
    fun styleHorizontalTabPositions(positions: List<Int>): PageModeBuilder {
        PrinterBaseBuilder.styleHorizontalTabPositions(parameters, positions)
        return this
    }

    fun styleInternationalCharacter(type: InternationalCharacterType): PageModeBuilder {
        PrinterBaseBuilder.styleInternationalCharacter(parameters, type)
        return this
    }

    fun styleInvert(enable: Boolean): PageModeBuilder {
        PrinterBaseBuilder.styleInvert(parameters, enable)
        return this
    }

    fun styleLineSpace(height: Double): PageModeBuilder {
        PrinterBaseBuilder.styleLineSpace(parameters, height)
        return this
    }

    fun styleMagnification(parameter: MagnificationParameter): PageModeBuilder {
        PrinterBaseBuilder.styleMagnification(parameters, parameter)
        return this
    }

    fun stylePrintDirection(direction: PageModePrintDirection): PageModeBuilder {
        PrinterBaseBuilder.stylePrintDirection(parameters, direction)
        return this
    }

    fun styleSecondPriorityCharacterEncoding(type: CharacterEncodingType): PageModeBuilder {
        PrinterBaseBuilder.styleSecondPriorityCharacterEncoding(parameters, type)
        return this
    }

    fun styleUnderLine(enable: Boolean): PageModeBuilder {
        PrinterBaseBuilder.styleUnderLine(parameters, enable)
        return this
    }

    fun styleVerticalPositionBy(position: Double): PageModeBuilder {
        PrinterBaseBuilder.styleVerticalPositionBy(parameters, position)
        return this
    }

    /**
     * Mirrors styleVerticalPositionBy but calls the separate To helper.
     */
    fun styleVerticalPositionTo(position: Double): PageModeBuilder {
        PrinterBaseBuilder.styleVerticalPositionTo(parameters, position)
        return this
    }
}
