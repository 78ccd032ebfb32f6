/*
 * Translates printer builder calls into command entries, each a map with a "method" name and a
 * "parameter" map, and appends them to lists inside a shared mutable parameters map. Most calls
 * append to the list under "contents", so entries keep the order of the calls. Page-mode area and
 * template-extension settings go to the list under "parameters" instead. Enum-like values and text
 * pass through StarXpandCommandParameterConverter, while numbers, flags and lists are stored as
 * given. Images take a longer path: they are scaled, padded, thresholded or dithered, then stored
 * as a Base64 string with their final size.
 */
package com.starmicronics.stario10.starxpandcommand

import android.graphics.Bitmap
import android.graphics.Canvas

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
import com.starmicronics.stario10.starxpandcommand.printer.PageModeImageParameter
import com.starmicronics.stario10.starxpandcommand.printer.PageModeParameter
import com.starmicronics.stario10.starxpandcommand.printer.PageModePrintDirection
import com.starmicronics.stario10.starxpandcommand.printer.PageModeRectangleParameter
import com.starmicronics.stario10.starxpandcommand.printer.PageModeRuledLineParameter
import com.starmicronics.stario10.starxpandcommand.printer.Pdf417Parameter
import com.starmicronics.stario10.starxpandcommand.printer.PrinterParameter
import com.starmicronics.stario10.starxpandcommand.printer.QRCodeParameter
import com.starmicronics.stario10.starxpandcommand.printer.RuledLineParameter
import com.starmicronics.stario10.starxpandcommand.printer.TextParameter
import com.starmicronics.stario10.starxpandcommand.printer.TextWidthParameter
import com.starmicronics.stario10.util.DitheredBitmap

/**
 * Holds no state of its own: every function sits in the companion object and changes only the map
 * passed in. Each call unchecked-casts "contents" or "parameters" to a mutable list, so the caller
 * must create both lists first. A missing key makes the cast fail with an exception instead of
 * adding an entry.
 */
internal class PrinterBaseBuilder {
    companion object {
        /**
         * Appends an "Action.Print.Image" entry whose width and height are those of the processed
         * bitmap, not the caller's values. For example, a 200×300 bitmap requested at width 100 is
         * stored with width 104 and height 150.
         */
        fun actionPrintImage(parameters: MutableMap<String, Any>, parameter: ImageParameter) {
            // When the requested width is zero or negative, the helper returns null and this
            // function returns before touching the list, so nothing is added and no error is
            // raised.
            val (source, width, height) = createAdjustedImageInfo(parameter) ?: return

            (parameters["contents"] as MutableList<Map<String, Any>>).add(
                hashMapOf(
                    "method" to "Action.Print.Image",
                    "parameter" to hashMapOf(
                        "source" to source,
                        "width" to width,
                        "height" to height
                    )
                )
            )
        }

        /**
         * Page-mode variant: the same image processing, plus the x and y placement copied
         * unchanged into an "Action.Print.PageModeImage" entry.
         */
        fun actionPrintImage(
            parameters: MutableMap<String, Any>,
            pageModeParameter: PageModeImageParameter
        ) {
            // Repacks the page-mode image, width, threshold and diffusion flag into an
            // ImageParameter. Page-mode images thus get the same scaling, padding and binarizing
            // as line-mode images. A non-positive width again adds nothing.
            val (source, width, height) = createAdjustedImageInfo(
                ImageParameter(pageModeParameter.image, pageModeParameter.width)
                    .setThreshold(pageModeParameter.threshold)
                    .setEffectDiffusion(pageModeParameter.effectDiffusion)
            ) ?: return

            (parameters["contents"] as MutableList<Map<String, Any>>).add(
                hashMapOf(
                    "method" to "Action.Print.PageModeImage",
                    "parameter" to hashMapOf(
                        "source" to source,
                        "x" to pageModeParameter.x,
                        "y" to pageModeParameter.y,
                        "width" to width,
                        "height" to height
                    )
                )
            )
        }

        /**
         * Line-mode ruled line: described by a horizontal start x and a width, with its thickness
         * and converted line style.
         */
        fun actionPrintRuledLine(
            parameters: MutableMap<String, Any>,
            parameter: RuledLineParameter
        ) {
            (parameters["contents"] as MutableList<Map<String, Any>>).add(
                hashMapOf(
                    "method" to "Action.Print.RuledLine",
                    "parameter" to hashMapOf(
                        "x" to parameter.x,
                        "width" to parameter.width,
                        "thickness" to parameter.thickness,
                        "lineStyle" to StarXpandCommandParameterConverter.convert(parameter.lineStyle)
                    )
                )
            )
        }

        /**
         * Page-mode ruled line: given by explicit start and end points rather than an x and a
         * width, so it can be placed anywhere in the page area.
         */
        fun actionPrintRuledLine(
            parameters: MutableMap<String, Any>,
            parameter: PageModeRuledLineParameter
        ) {
            (parameters["contents"] as MutableList<Map<String, Any>>).add(
                hashMapOf(
                    "method" to "Action.Print.PageModeRuledLine",
                    "parameter" to hashMapOf(
                        "xStart" to parameter.xStart,
                        "yStart" to parameter.yStart,
                        "xEnd" to parameter.xEnd,
                        "yEnd" to parameter.yEnd,
                        "thickness" to parameter.thickness,
                        "lineStyle" to StarXpandCommandParameterConverter.convert(parameter.lineStyle)
                    )
                )
            )
        }

        // Scales the image to the requested width, pads the width to a multiple of 8 and
        // binarizes it; returns the encoded image with its final width and height.
        private fun createAdjustedImageInfo(parameter: ImageParameter): Triple<String, Int, Int>? {
            // This guard also keeps createScaledBitmap from being called with a non-positive
            // width, which Android rejects with an IllegalArgumentException.
            if (parameter.width <= 0) {
                return null
            }

            // The height keeps the source aspect ratio, and toInt truncates. A 300×101 image at
            // width 150 gives scale 0.5 and height 50, from 50.5.
            val scale = parameter.width.toDouble() / parameter.image.width
            val height = (parameter.image.height.toDouble() * scale).toInt()
            // Passing false turns off filtering, so scaling samples pixels without blending them.
            // This keeps hard edges before the image is binarized.
            val scaledBitmap = Bitmap.createScaledBitmap(parameter.image, parameter.width, height, false)

            // Remainder of the width modulo 8. A width of 100 leaves 4, so 4 columns of padding
            // are added to reach 104.
            val line = parameter.width % 8
            var adjustedBitmap = scaledBitmap
            var adjustedWidth = parameter.width

            // Padding happens only when the width is not already a multiple of 8. Otherwise the
            // scaled bitmap is used directly and adjustedWidth stays equal to the requested width.
            if (line != 0) {
                adjustedWidth += (8 - line)
                // Makes a wider ARGB_8888 bitmap with the same height. A new bitmap starts fully
                // transparent, so the added columns are transparent pixels.
                adjustedBitmap = Bitmap.createBitmap(adjustedWidth, height, Bitmap.Config.ARGB_8888)
                val canvas = Canvas(adjustedBitmap)
                // Drawing at the origin puts the scaled image at the left edge, so all padding
                // lands on the right side.
                canvas.drawBitmap(scaledBitmap, 0f, 0f, null)
            }

            // DitheredBitmap gets a mutable ARGB_8888 copy, so the thresholding or dithering works
            // on separate pixels rather than on the scaled or padded bitmap.
            val ditheredBitmap = DitheredBitmap(adjustedBitmap.copy(Bitmap.Config.ARGB_8888, true))

            // The diffusion flag picks the method: when it is set, dither() runs and the threshold
            // value is ignored; otherwise threshold() uses that value.
            if (parameter.effectDiffusion) {
                ditheredBitmap.dither()
            } else {
                ditheredBitmap.threshold(parameter.threshold)
            }

            // Only the width is padded; the height is still the truncated scaled height.
            return Triple(ditheredBitmap.toBase64(), adjustedWidth, height)
        }

        /**
         * Appends an "Action.Cut" entry; the cut type is converted before storing.
         */
        fun actionCut(parameters: MutableMap<String, Any>, type: CutType) {
            (parameters["contents"] as MutableList<Map<String, Any>>).add(
                hashMapOf(
                    "method" to "Action.Cut",
                    "parameter" to hashMapOf(
                        "type" to StarXpandCommandParameterConverter.convert(type)
                    )
                )
            )
        }

        /**
         * Feeds by a distance: the height Double is stored unchanged under "Action.Feed.Unit".
         */
        fun actionFeed(parameters: MutableMap<String, Any>, height: Double) {
            (parameters["contents"] as MutableList<Map<String, Any>>).add(
                hashMapOf(
                    "method" to "Action.Feed.Unit",
                    "parameter" to hashMapOf(
                        "height" to height
                    )
                )
            )
        }

        /**
         * Feeds by a number of lines rather than a distance; the count is stored unchanged under
         * "Action.Feed.Line".
         */
        fun actionFeedLine(parameters: MutableMap<String, Any>, lines: Int) {
            (parameters["contents"] as MutableList<Map<String, Any>>).add(
                hashMapOf(
                    "method" to "Action.Feed.Line",
                    "parameter" to hashMapOf(
                        "lines" to lines
                    )
                )
            )
        }

        /**
         * Appends an "Action.Print.Barcode" entry. Content, symbology and bar ratio level are
         * converted; bar dots, height and the print_hri flag are stored as given, under the
         * snake_case keys written here.
         */
        fun actionPrintBarcode(parameters: MutableMap<String, Any>, parameter: BarcodeParameter) {
            (parameters["contents"] as MutableList<Map<String, Any>>).add(
                hashMapOf(
                    "method" to "Action.Print.Barcode",
                    "parameter" to hashMapOf(
                        "content" to StarXpandCommandParameterConverter.convert(parameter.content),
                        "symbology" to StarXpandCommandParameterConverter.convert(parameter.symbology),
                        "bar_dots" to parameter.barDots,
                        "bar_ratio_level" to StarXpandCommandParameterConverter.convert(parameter.barRatioLevel),
                        "height" to parameter.height,
                        "print_hri" to parameter.printHri
                    )
                )
            )
        }

        /**
         * The logo entry carries only the converted key code, so the image is chosen by that key
         * code rather than sent with the command.
         */
        fun actionPrintLogo(parameters: MutableMap<String, Any>, parameter: LogoParameter) {
            (parameters["contents"] as MutableList<Map<String, Any>>).add(
                hashMapOf(
                    "method" to "Action.Print.Logo",
                    "parameter" to hashMapOf(
                        "key_code" to StarXpandCommandParameterConverter.convert(parameter.keyCode)
                    )
                )
            )
        }

        /**
         * PDF417 entry: content and level are converted; column, line, module and aspect are
         * stored as given.
         */
        fun actionPrintPdf417(parameters: MutableMap<String, Any>, parameter: Pdf417Parameter) {
            (parameters["contents"] as MutableList<Map<String, Any>>).add(
                hashMapOf(
                    "method" to "Action.Print.Pdf417",
                    "parameter" to hashMapOf(
                        "content" to StarXpandCommandParameterConverter.convert(parameter.content),
                        "column" to parameter.column,
                        "line" to parameter.line,
                        "module" to parameter.module,
                        "aspect" to parameter.aspect,
                        "level" to StarXpandCommandParameterConverter.convert(parameter.level)
                    )
                )
            )
        }

        /**
         * QR code entry: content, model and level are converted; the cell size is stored as given
         * under "cell_size".
         */
        fun actionPrintQRCode(parameters: MutableMap<String, Any>, parameter: QRCodeParameter) {
            (parameters["contents"] as MutableList<Map<String, Any>>).add(
                hashMapOf(
                    "method" to "Action.Print.QRCode",
                    "parameter" to hashMapOf(
                        "content" to StarXpandCommandParameterConverter.convert(parameter.content),
                        "model" to StarXpandCommandParameterConverter.convert(parameter.model),
                        "level" to StarXpandCommandParameterConverter.convert(parameter.level),
                        "cell_size" to parameter.cellSize
                    )
                )
            )
        }

        /**
         * Page-mode rectangle with position, size, thickness, converted line style, and a
         * roundCorner flag sent together with cornerRadius.
         */
        fun actionPrintRectangle(
            parameters: MutableMap<String, Any>,
            parameter: PageModeRectangleParameter
        ) {
            (parameters["contents"] as MutableList<Map<String, Any>>).add(
                hashMapOf(
                    "method" to "Action.Print.PageModeRectangle",
                    "parameter" to hashMapOf(
                        "x" to parameter.x,
                        "y" to parameter.y,
                        "width" to parameter.width,
                        "height" to parameter.height,
                        "thickness" to parameter.thickness,
                        "lineStyle" to StarXpandCommandParameterConverter.convert(parameter.lineStyle),
                        "roundCorner" to parameter.roundCorner,
                        "cornerRadius" to parameter.cornerRadius
                    )
                )
            )
        }

        /**
         * Builds an "Action.Print.Text" entry. With a null parameter, or one without a width, the
         * entry holds only the converted content.
         */
        fun actionPrintText(
            parameters: MutableMap<String, Any>,
            content: String,
            parameter: TextParameter?
        ) {
            val map = hashMapOf<String, Any>(
                "content" to StarXpandCommandParameterConverter.convert(content)
            )

            // Width-related keys are added only when both the parameter and its width are
            // non-null. Width goes through toInt, so any fractional part is dropped.
            parameter?.width?.let { width ->
                map.putAll(hashMapOf("width" to width.toInt()))

                // A width with no widthParameter still gets all four width settings, taken from a
                // default TextWidthParameter, so the entry never has a width without them.
                val required = parameter.widthParameter ?: TextWidthParameter()

                map.putAll(
                    hashMapOf(
                        "widthType" to StarXpandCommandParameterConverter.convert(required.widthType),
                        "alignment" to StarXpandCommandParameterConverter.convert(required.alignment),
                        "ellipsizeType" to StarXpandCommandParameterConverter.convert(required.ellipsizeType),
                        "printType" to StarXpandCommandParameterConverter.convert(required.printType)
                    )
                )
            }

            (parameters["contents"] as MutableList<Map<String, Any>>).add(
                hashMapOf(
                    "method" to "Action.Print.Text",
                    "parameter" to map
                )
            )
        }

        /**
         * Records template-extension settings from a PageModeParameter. When there are none,
         * nothing is appended.
         */
        fun addPageModeParameter(
            parameters: MutableMap<String, Any>,
            pageModeParameter: PageModeParameter
        ) {
            // Settings go to the "parameters" list rather than "contents", so they are stored
            // apart from the printed content.
            val map = parameters["parameters"] as MutableList<Map<String, Any>>
            val templateExtension = pageModeParameter.templateExtension
            if (templateExtension != null) {
                map.add(
                    hashMapOf(
                        "method" to "Setting.TemplateExtension",
                        "parameter" to hashMapOf(
                            "enableArrayFieldData" to templateExtension.enableArrayFieldData
                        )
                    )
                )
            }
        }

        /**
         * Same as the page-mode version, but reads the template extension from a PrinterParameter.
         * It appends the same "Setting.TemplateExtension" entry to the "parameters" list.
         */
        fun addPrinterParameter(
            parameters: MutableMap<String, Any>,
            printerParameter: PrinterParameter
        ) {
            val map = parameters["parameters"] as MutableList<Map<String, Any>>
            val templateExtension = printerParameter.templateExtension
            if (templateExtension != null) {
                map.add(
                    hashMapOf(
                        "method" to "Setting.TemplateExtension",
                        "parameter" to hashMapOf(
                            "enableArrayFieldData" to templateExtension.enableArrayFieldData
                        )
                    )
                )
            }
        }

        /**
         * Appends a "Style.Alignment" entry with the converted position; it affects only entries
         * appended after it.
         */
        fun styleAlignment(parameters: MutableMap<String, Any>, position: Alignment) {
            (parameters["contents"] as MutableList<Map<String, Any>>).add(
                hashMapOf(
                    "method" to "Style.Alignment",
                    "parameter" to hashMapOf(
                        "position" to StarXpandCommandParameterConverter.convert(position)
                    )
                )
            )
        }

        /**
         * Stores the converted ambiguous-width type under "Style.AmbiguousCharacterWidthType".
         */
        fun styleAmbiguousCharacterWidthType(
            parameters: MutableMap<String, Any>,
            type: AmbiguousCharacterWidthType
        ) {
            (parameters["contents"] as MutableList<Map<String, Any>>).add(
                hashMapOf(
                    "method" to "Style.AmbiguousCharacterWidthType",
                    "parameter" to hashMapOf(
                        "type" to StarXpandCommandParameterConverter.convert(type)
                    )
                )
            )
        }

        /**
         * Bold on or off, stored under the key "enable" even though the argument is named enabled.
         * Invert and underline follow the same pattern.
         */
        fun styleBold(parameters: MutableMap<String, Any>, enabled: Boolean) {
            (parameters["contents"] as MutableList<Map<String, Any>>).add(
                hashMapOf(
                    "method" to "Style.Bold",
                    "parameter" to hashMapOf(
                        "enable" to enabled
                    )
                )
            )
        }

        /**
         * The character spacing width is stored unchanged as a Double.
         */
        fun styleCharacterSpace(parameters: MutableMap<String, Any>, width: Double) {
            (parameters["contents"] as MutableList<Map<String, Any>>).add(
                hashMapOf(
                    "method" to "Style.CharacterSpace",
                    "parameter" to hashMapOf(
                        "width" to width
                    )
                )
            )
        }

        /**
         * The CJK priority list goes through convertCjk as a whole, rather than convert per item,
         * and the result is stored under "types".
         */
        fun styleCjkCharacterPriority(
            parameters: MutableMap<String, Any>,
            types: List<CjkCharacterType>
        ) {
            (parameters["contents"] as MutableList<Map<String, Any>>).add(
                hashMapOf(
                    "method" to "Style.CjkCharacterPriority",
                    "parameter" to hashMapOf(
                        "types" to StarXpandCommandParameterConverter.convertCjk(types)
                    )
                )
            )
        }

        /**
         * Appends a "Style.Font" entry with the converted font type.
         */
        fun styleFont(parameters: MutableMap<String, Any>, type: FontType) {
            (parameters["contents"] as MutableList<Map<String, Any>>).add(
                hashMapOf(
                    "method" to "Style.Font",
                    "parameter" to hashMapOf(
                        "type" to StarXpandCommandParameterConverter.convert(type)
                    )
                )
            )
        }

        /**
         * Relative horizontal move: the Double position is stored unchanged; it is an offset, not
         * an absolute position.
         */
        fun styleHorizontalPositionBy(parameters: MutableMap<String, Any>, position: Double) {
            (parameters["contents"] as MutableList<Map<String, Any>>).add(
                hashMapOf(
                    "method" to "Style.HorizontalPositionBy",
                    "parameter" to hashMapOf(
                        "position" to position
                    )
                )
            )
        }

        /**
         * Absolute horizontal position, the counterpart of the relative version above; the
         * position is stored unchanged.
         */
        fun styleHorizontalPositionTo(parameters: MutableMap<String, Any>, position: Double) {
            (parameters["contents"] as MutableList<Map<String, Any>>).add(
                hashMapOf(
                    "method" to "Style.HorizontalPositionTo",
                    "parameter" to hashMapOf(
                        "position" to position
                    )
                )
            )
        }

        /**
         * The tab positions list is placed into the entry as given, with no conversion or ordering
         * check.
         */
        fun styleHorizontalTabPositions(parameters: MutableMap<String, Any>, positions: List<Int>) {
            (parameters["contents"] as MutableList<Map<String, Any>>).add(
                hashMapOf(
                    "method" to "Style.HorizontalTabPositions",
                    "parameter" to hashMapOf(
                        "positions" to positions
                    )
                )
            )
        }

        /**
         * Appends a "Style.InternationalCharacter" entry with the converted type.
         */
        fun styleInternationalCharacter(
            parameters: MutableMap<String, Any>,
            type: InternationalCharacterType
        ) {
            (parameters["contents"] as MutableList<Map<String, Any>>).add(
                hashMapOf(
                    "method" to "Style.InternationalCharacter",
                    "parameter" to hashMapOf(
                        "type" to StarXpandCommandParameterConverter.convert(type)
                    )
                )
            )
        }

        /**
         * Invert on or off, stored under "enable".
         */
        fun styleInvert(parameters: MutableMap<String, Any>, enabled: Boolean) {
            (parameters["contents"] as MutableList<Map<String, Any>>).add(
                hashMapOf(
                    "method" to "Style.Invert",
                    "parameter" to hashMapOf(
                        "enable" to enabled
                    )
                )
            )
        }

        /**
         * The line spacing height is stored unchanged as a Double.
         */
        fun styleLineSpace(parameters: MutableMap<String, Any>, height: Double) {
            (parameters["contents"] as MutableList<Map<String, Any>>).add(
                hashMapOf(
                    "method" to "Style.LineSpace",
                    "parameter" to hashMapOf(
                        "height" to height
                    )
                )
            )
        }

        /**
         * Magnification entry: the parameter's width and height are copied unchanged.
         */
        fun styleMagnification(
            parameters: MutableMap<String, Any>,
            parameter: MagnificationParameter
        ) {
            (parameters["contents"] as MutableList<Map<String, Any>>).add(
                hashMapOf(
                    "method" to "Style.Magnification",
                    "parameter" to hashMapOf(
                        "width" to parameter.width,
                        "height" to parameter.height
                    )
                )
            )
        }

        /**
         * Unlike the other style functions, this one appends to the "parameters" list, so the
         * page-mode area is stored with the settings and not in the content sequence.
         */
        fun stylePageModeArea(parameters: MutableMap<String, Any>, areaParameter: PageModeAreaParameter) {
            (parameters["parameters"] as MutableList<Map<String, Any>>).add(
                hashMapOf(
                    "method" to "Style.PageMode.Area",
                    "parameter" to hashMapOf(
                        "x" to areaParameter.x,
                        "y" to areaParameter.y,
                        "width" to areaParameter.width,
                        "height" to areaParameter.height
                    )
                )
            )
        }

        /**
         * The page-mode print direction is converted and appended to "contents", not "parameters".
         */
        fun stylePrintDirection(parameters: MutableMap<String, Any>, direction: PageModePrintDirection) {
            (parameters["contents"] as MutableList<Map<String, Any>>).add(
                hashMapOf(
                    "method" to "Style.PrintDirection",
                    "parameter" to hashMapOf(
                        "direction" to StarXpandCommandParameterConverter.convert(direction)
                    )
                )
            )
        }

        /**
         * Stores the converted encoding type under "Style.SecondPriorityCharacterEncoding".
         */
        fun styleSecondPriorityCharacterEncoding(
            parameters: MutableMap<String, Any>,
            type: CharacterEncodingType
        ) {
            (parameters["contents"] as MutableList<Map<String, Any>>).add(
                hashMapOf(
                    "method" to "Style.SecondPriorityCharacterEncoding",
                    "parameter" to hashMapOf(
                        "type" to StarXpandCommandParameterConverter.convert(type)
                    )
                )
            )
        }

        /**
         * Underline on or off, stored under "enable".
         */
        fun styleUnderLine(parameters: MutableMap<String, Any>, enabled: Boolean) {
            (parameters["contents"] as MutableList<Map<String, Any>>).add(
                hashMapOf(
                    "method" to "Style.UnderLine",
                    "parameter" to hashMapOf(
                        "enable" to enabled
                    )
                )
            )
        }

        /**
         * Relative vertical move: the Double offset is stored unchanged.
         */
        fun styleVerticalPositionBy(parameters: MutableMap<String, Any>, position: Double) {
            (parameters["contents"] as MutableList<Map<String, Any>>).add(
                hashMapOf(
                    "method" to "Style.VerticalPositionBy",
                    "parameter" to hashMapOf(
                        "position" to position
                    )
                )
            )
        }

        /**
         * Absolute vertical position, the counterpart of the relative version above; the value is
         * stored unchanged.
         */
        fun styleVerticalPositionTo(parameters: MutableMap<String, Any>, position: Double) {
            (parameters["contents"] as MutableList<Map<String, Any>>).add(
                hashMapOf(
                    "method" to "Style.VerticalPositionTo",
                    "parameter" to hashMapOf(
                        "position" to position
                    )
                )
            )
        }
    }
}
