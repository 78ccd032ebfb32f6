package com.starmicronics.stario10.starxpandcommand

import android.util.Base64
import com.starmicronics.stario10.GalsaRioEmulation
import org.json.JSONArray
import org.json.JSONObject

/**
 * Turns the commands made by [StarXpandCommandBuilder] into printer bytes for one emulation.
 * Each document starts with an initialize command. Raw data, text, the text styles (alignment,
 * bold, underline, invert, magnification), line and unit feeds, cuts, images, barcodes and drawer
 * opening are converted; StarGraphic printers get raw data, images and drawer opening only, and
 * StarDot printers no images or barcodes. Other entries (QR codes, PDF417, page mode, display,
 * buzzer and settings) send nothing.
 */
internal class StarXpandCommandConverter(private val emulation: GalsaRioEmulation) {

    private val isStarLineMode = emulation == GalsaRioEmulation.StarPRNT ||
            emulation == GalsaRioEmulation.StarLine ||
            emulation == GalsaRioEmulation.StarDot

    private val isEscPos = emulation == GalsaRioEmulation.EscPos ||
            emulation == GalsaRioEmulation.EscPosMobile

    /**
     * Throws org.json.JSONException when the text is not StarXpand command JSON.
     */
    fun convert(commands: String): List<Byte> {
        val data = mutableListOf<Byte>()
        val root = JSONObject(commands)
        val contents = root.getJSONArray("contents")
        for (i in 0 until contents.length()) {
            val content = contents.getJSONObject(i)
            // A pre-setting applies to the whole job; only documents are printed.
            if (content.optString("category") == "Document") {
                data.addAll(INITIALIZE)
                convertContents(content.getString("category"), content.getJSONArray("contents"), data)
            }
        }
        return data
    }

    /**
     * Entries with a category are builders nested in the document; the others are methods of
     * the enclosing category.
     */
    private fun convertContents(category: String, contents: JSONArray, data: MutableList<Byte>) {
        for (i in 0 until contents.length()) {
            val content = contents.getJSONObject(i)
            if (content.has("category")) {
                val childContents = content.optJSONArray("contents") ?: continue
                convertContents(content.getString("category"), childContents, data)
            } else {
                val parameter = content.optJSONObject("parameter") ?: JSONObject()
                convertMethod(category, content.getString("method"), parameter, data)
            }
        }
    }

    private fun convertMethod(category: String, method: String, parameter: JSONObject, data: MutableList<Byte>) {
        when ("$category/$method") {
            "Document/Raw.Send" -> data.addAll(Base64.decode(parameter.getString("content"), Base64.NO_WRAP).toList())
            "Drawer/Action.Open" -> data.addAll(openDrawer(parameter.optString("channel"), parameter.optInt("on_time", 200)))
            "Printer/Action.Print.Text" -> if (isStarLineMode || isEscPos) {
                data.addAll(parameter.getString("content").toByteArray(Charsets.ISO_8859_1).toList())
            }
            "Printer/Action.Feed.Line" -> data.addAll(feedLine(parameter.getInt("lines")))
            "Printer/Action.Feed.Unit" -> data.addAll(feedUnit(parameter.getDouble("height")))
            "Printer/Action.Cut" -> data.addAll(cut(parameter.getString("type")))
            "Printer/Style.Alignment" -> data.addAll(alignment(parameter.getString("position")))
            "Printer/Style.Bold" -> data.addAll(bold(parameter.getBoolean("enable")))
            "Printer/Style.UnderLine" -> data.addAll(underLine(parameter.getBoolean("enable")))
            "Printer/Style.Invert" -> data.addAll(invert(parameter.getBoolean("enable")))
            "Printer/Style.Magnification" -> data.addAll(magnification(parameter.getInt("width"), parameter.getInt("height")))
            "Printer/Action.Print.Image" -> data.addAll(
                image(Base64.decode(parameter.getString("source"), Base64.NO_WRAP), parameter.getInt("width"), parameter.getInt("height"))
            )
            "Printer/Action.Print.Barcode" -> data.addAll(
                barcode(
                    parameter.getString("content"),
                    parameter.getString("symbology"),
                    parameter.optInt("bar_dots", 2),
                    parameter.optDouble("height", 10.0),
                    parameter.optBoolean("print_hri", false)
                )
            )
        }
    }

    private fun bytes(vararg values: Int): List<Byte> = values.map { it.toByte() }

    private fun alignment(position: String): List<Byte> {
        val n = when (position) {
            "Center" -> 1
            "Right" -> 2
            else -> 0
        }
        return when {
            isStarLineMode -> bytes(ESC, GS, 0x61, n)
            isEscPos -> bytes(ESC, 0x61, n)
            else -> emptyList()
        }
    }

    private fun bold(enable: Boolean): List<Byte> = when {
        isStarLineMode -> if (enable) bytes(ESC, 0x45) else bytes(ESC, 0x46)
        isEscPos -> bytes(ESC, 0x45, if (enable) 1 else 0)
        else -> emptyList()
    }

    private fun underLine(enable: Boolean): List<Byte> = when {
        isStarLineMode || isEscPos -> bytes(ESC, 0x2D, if (enable) 1 else 0)
        else -> emptyList()
    }

    private fun invert(enable: Boolean): List<Byte> = when {
        isStarLineMode -> if (enable) bytes(ESC, 0x34) else bytes(ESC, 0x35)
        isEscPos -> bytes(GS, 0x42, if (enable) 1 else 0)
        else -> emptyList()
    }

    /**
     * Width and height are multiples of the normal size, 1 to 6 in Star line mode and 1 to 8 in
     * ESC/POS; values outside are clamped.
     */
    private fun magnification(width: Int, height: Int): List<Byte> = when {
        isStarLineMode -> bytes(ESC, 0x69, height.coerceIn(1, 6) - 1, width.coerceIn(1, 6) - 1)
        isEscPos -> bytes(GS, 0x21, ((width.coerceIn(1, 8) - 1) shl 4) or (height.coerceIn(1, 8) - 1))
        else -> emptyList()
    }

    private fun feedLine(lines: Int): List<Byte> = when {
        isStarLineMode -> bytes(ESC, 0x61, lines.coerceIn(0, 127))
        isEscPos -> bytes(ESC, 0x64, lines.coerceIn(0, 255))
        else -> emptyList()
    }

    /**
     * Height in millimetres: quarter millimetres in Star line mode, dots of 203 dpi in ESC/POS.
     */
    private fun feedUnit(height: Double): List<Byte> = when {
        isStarLineMode -> bytes(ESC, 0x4A, (height * 4).toInt().coerceIn(0, 255))
        isEscPos -> bytes(ESC, 0x4A, (height * 8).toInt().coerceIn(0, 255))
        else -> emptyList()
    }

    /**
     * Full and Partial feed the paper to the cutter first; the Direct types cut where the paper
     * stands. TearOff only feeds the paper to the tear bar.
     */
    private fun cut(type: String): List<Byte> = when {
        isStarLineMode -> when (type) {
            "Full" -> bytes(ESC, 0x64, 2)
            "Partial" -> bytes(ESC, 0x64, 3)
            "FullDirect" -> bytes(ESC, 0x64, 0)
            "PartialDirect" -> bytes(ESC, 0x64, 1)
            else -> feedLine(3)
        }
        isEscPos -> when (type) {
            "Full" -> bytes(GS, 0x56, 0x41, 0)
            "Partial" -> bytes(GS, 0x56, 0x42, 0)
            "FullDirect" -> bytes(GS, 0x56, 0)
            "PartialDirect" -> bytes(GS, 0x56, 1)
            else -> feedLine(3)
        }
        else -> emptyList()
    }

    /**
     * The image comes packed one bit a pixel, black as 1, each row padded to whole bytes: raster
     * graphics for StarPRNT and ESC/POS, raster mode for StarLine and StarGraphic.
     */
    private fun image(raster: ByteArray, width: Int, height: Int): List<Byte> {
        val rowBytes = (width + 7) / 8
        if (height <= 0 || raster.size < rowBytes * height) {
            return emptyList()
        }
        return when (emulation) {
            GalsaRioEmulation.StarPRNT ->
                bytes(ESC, GS, 0x53, 1, rowBytes % 256, rowBytes / 256, height % 256, height / 256, 0) + raster.toList()
            GalsaRioEmulation.StarLine, GalsaRioEmulation.StarGraphic -> {
                val rows = raster.toList()
                val data = bytes(ESC, 0x2A, 0x72, 0x41).toMutableList()
                for (y in 0 until height) {
                    data.addAll(bytes(0x62, rowBytes % 256, rowBytes / 256))
                    data.addAll(rows.subList(y * rowBytes, (y + 1) * rowBytes))
                }
                data.addAll(bytes(ESC, 0x2A, 0x72, 0x42))
                data
            }
            GalsaRioEmulation.EscPos, GalsaRioEmulation.EscPosMobile ->
                bytes(GS, 0x76, 0x30, 0, rowBytes % 256, rowBytes / 256, height % 256, height / 256) + raster.toList()
            else -> emptyList()
        }
    }

    /**
     * barDots is the narrow module width in dots, height in millimetres. A symbology the
     * emulation has no code for sends nothing.
     */
    private fun barcode(content: String, symbology: String, barDots: Int, height: Double, printHri: Boolean): List<Byte> {
        val dots = (height * 8).toInt().coerceIn(1, 255)
        val data = content.toByteArray(Charsets.ISO_8859_1).toList()
        return when {
            emulation == GalsaRioEmulation.StarPRNT || emulation == GalsaRioEmulation.StarLine -> {
                val type = STAR_BARCODE_TYPES[symbology] ?: return emptyList()
                bytes(ESC, 0x62, type, if (printHri) 2 else 1, (barDots - 1).coerceIn(1, 3), dots) + data + bytes(RS)
            }
            isEscPos -> {
                val type = ESC_POS_BARCODE_TYPES[symbology] ?: return emptyList()
                // Code128 data starts with the code set B selector.
                val content128 = if (symbology == "Code128") bytes(0x7B, 0x42) + data else data
                bytes(GS, 0x48, if (printHri) 2 else 0) +
                        bytes(GS, 0x68, dots) +
                        bytes(GS, 0x77, barDots.coerceIn(2, 6)) +
                        bytes(GS, 0x6B, type, content128.size.coerceAtMost(255)) + content128.take(255) +
                        bytes(LF)
            }
            else -> emptyList()
        }
    }

    /**
     * onTime in milliseconds; ESC/POS takes it in units of 2 ms.
     */
    private fun openDrawer(channel: String, onTime: Int): List<Byte> {
        val second = channel == "No.2"
        return if (isEscPos) {
            bytes(ESC, 0x70, if (second) 1 else 0, (onTime / 2).coerceIn(0, 255), 0xFA)
        } else {
            bytes(if (second) SUB else BEL)
        }
    }

    companion object {
        private const val ESC = 0x1B
        private const val GS = 0x1D
        private const val BEL = 0x07
        private const val SUB = 0x1A
        private const val RS = 0x1E
        private const val LF = 0x0A

        private val STAR_BARCODE_TYPES = mapOf(
            "UpcE" to 0, "UpcA" to 1, "Jan8" to 2, "Ean8" to 2, "Jan13" to 3, "Ean13" to 3,
            "Code39" to 4, "Itf" to 5, "Code128" to 6, "Code93" to 7, "NW7" to 8
        )

        private val ESC_POS_BARCODE_TYPES = mapOf(
            "UpcA" to 65, "UpcE" to 66, "Jan13" to 67, "Ean13" to 67, "Jan8" to 68, "Ean8" to 68,
            "Code39" to 69, "Itf" to 70, "NW7" to 71, "Code93" to 72, "Code128" to 73
        )

        private val INITIALIZE = listOf(ESC.toByte(), 0x40.toByte())
    }
}
