package com.starmicronics.stario10.starxpandcommand

import android.util.Base64
import com.starmicronics.stario10.GalsaRioEmulation
import org.json.JSONArray
import org.json.JSONObject

/**
 * Turns the commands made by [StarXpandCommandBuilder] into printer bytes for one emulation.
 * Each document starts with an initialize command. Raw data, text, the text styles (alignment,
 * bold, underline, invert, magnification), line and unit feeds, cuts and drawer opening are
 * converted; StarGraphic printers get raw data and drawer opening only. Other entries (images,
 * barcodes, page mode, display, buzzer and settings) send nothing.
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

        private val INITIALIZE = listOf(ESC.toByte(), 0x40.toByte())
    }
}
