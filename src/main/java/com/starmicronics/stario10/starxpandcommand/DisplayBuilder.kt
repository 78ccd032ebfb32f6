/*
 * Builds an ordered list of customer-display commands under a "Display" category, which the module
 * reads through parameters. Each method appends one map holding a method name and its parameter
 * map, then returns the builder, so calls chain and entries keep their call order. Enum-like
 * settings and text go through StarXpandCommandParameterConverter, while numbers and booleans are
 * stored as given. Images are scaled, dithered or thresholded, and stored as Base64 together with
 * their dimensions.
 */
package com.starmicronics.stario10.starxpandcommand

import android.graphics.Bitmap
import com.starmicronics.stario10.starxpandcommand.display.CharacterEncodingType
import com.starmicronics.stario10.starxpandcommand.display.Contrast
import com.starmicronics.stario10.starxpandcommand.display.CursorState
import com.starmicronics.stario10.starxpandcommand.display.ImageParameter
import com.starmicronics.stario10.starxpandcommand.display.InternationalCharacterType
import com.starmicronics.stario10.starxpandcommand.display.PositionParameter
import com.starmicronics.stario10.util.DitheredBitmap

class DisplayBuilder {
    /**
     * Linked maps keep both key order and command order. Every method casts contents back to a
     * mutable list, so it must remain the list created here.
     */
    internal val parameters: LinkedHashMap<String, Any> = linkedMapOf(
            Pair("category", "Display"),
            Pair("contents", mutableListOf<Map<String, Any>>())
    )

    /**
     * Clear actions carry an empty parameter map rather than none, so every entry has the same two
     * keys.
     */
    fun actionClearAll(): DisplayBuilder {
        (this.parameters["contents"] as MutableList<Map<String, Any>>).add(
                linkedMapOf(
                        Pair("method", "Action.Clear.All"),
                        Pair("parameter", linkedMapOf<Any, Any>())
                )
        )
        return this
    }

    fun actionClearLine(): DisplayBuilder {
        (this.parameters["contents"] as MutableList<Map<String, Any>>).add(
                linkedMapOf(
                        Pair("method", "Action.Clear.Line"),
                        Pair("parameter", linkedMapOf<Any, Any>())
                )
        )
        return this
    }

    /**
     * The backlight flag is stored as a plain boolean under the key "on".
     */
    fun actionSetBackLightState(on: Boolean): DisplayBuilder {
        (this.parameters["contents"] as MutableList<Map<String, Any>>).add(
                linkedMapOf(
                        Pair("method", "Action.Set.BackLightState"),
                        Pair("parameter", linkedMapOf(
                                Pair("on", on)
                        ))
                )
        )
        return this
    }

    /**
     * Contrast and cursor state are both stored under the key "value" after conversion by the
     * shared converter.
     */
    fun actionSetContrast(value: Contrast): DisplayBuilder {
        (this.parameters["contents"] as MutableList<Map<String, Any>>).add(
                linkedMapOf(
                        Pair("method", "Action.Set.Contrast"),
                        Pair("parameter", linkedMapOf(
                                Pair("value", StarXpandCommandParameterConverter.convert(value))
                        ))
                )
        )
        return this
    }

    fun actionSetCursorState(state: CursorState): DisplayBuilder {
        (this.parameters["contents"] as MutableList<Map<String, Any>>).add(
                linkedMapOf(
                        Pair("method", "Action.Set.CursorState"),
                        Pair("parameter", linkedMapOf(
                                Pair("value", StarXpandCommandParameterConverter.convert(state))
                        ))
                )
        )
        return this
    }

    fun actionShowImage(parameter: ImageParameter): DisplayBuilder {
        // Any source size is scaled to 160 by 40 with filtering, and the result is copied to a
        // mutable ARGB_8888 bitmap before DitheredBitmap receives it.
        val bitmap = Bitmap.createScaledBitmap(parameter.image, 160, 40, true).copy(Bitmap.Config.ARGB_8888, true)
        val ditheredBitmap = DitheredBitmap(bitmap = bitmap)
        // effectDiffusion selects dithering; otherwise the given threshold is applied instead. The
        // threshold value is ignored when dithering is chosen.
        if (parameter.effectDiffusion) {
            ditheredBitmap.dither()
        } else {
            ditheredBitmap.threshold(parameter.threshold)
        }
        val base64 = ditheredBitmap.toBase64()

        // Width is rounded up to a multiple of 8. A width of 160 stays 160, while a width of 161
        // would become 161 + (8 - 1) = 168.
        val width = if (ditheredBitmap.getWidth() % 8 == 0) ditheredBitmap.getWidth() else
            ditheredBitmap.getWidth() + (8 - ditheredBitmap.getWidth() % 8)
        // Height is reported as it is, with no rounding.
        val height = ditheredBitmap.getHeight()

        (this.parameters["contents"] as MutableList<Map<String, Any>>).add(
                linkedMapOf(
                        Pair("method", "Action.Show.Image"),
                        Pair("parameter", linkedMapOf(
                                Pair("source", base64),
                                Pair("width", width),
                                Pair("height", height)
                        ))
                )
        )
        return this
    }

    /**
     * The text is converted by the shared converter before it is stored, unlike the numeric fields
     * in this builder.
     */
    fun actionShowText(text: String): DisplayBuilder {
        (this.parameters["contents"] as MutableList<Map<String, Any>>).add(
                linkedMapOf(
                        Pair("method", "Action.Show.Text"),
                        Pair("parameter", linkedMapOf(
                                Pair("content", StarXpandCommandParameterConverter.convert(text))
                        ))
                )
        )
        return this
    }

    /**
     * Encoding selection is stored as an ordinary entry, so its position among the text entries is
     * the order the caller used.
     */
    fun styleCharacterEncoding(type: CharacterEncodingType): DisplayBuilder {
        (this.parameters["contents"] as MutableList<Map<String, Any>>).add(
                linkedMapOf(
                        Pair("method", "Style.CharacterEncoding"),
                        Pair("parameter", linkedMapOf(
                                Pair("type", StarXpandCommandParameterConverter.convert(type))
                        ))
                )
        )
        return this
    }

    /**
     * Cursor coordinates are stored unchanged, and no range check happens here.
     */
    fun styleCursorPositionTo(parameter: PositionParameter): DisplayBuilder {
        (this.parameters["contents"] as MutableList<Map<String, Any>>).add(
                linkedMapOf(
                        Pair("method", "Style.CursorPositionTo"),
                        Pair("parameter", linkedMapOf(
                                Pair("x", parameter.x),
                                Pair("y", parameter.y)
                        ))
                )
        )
        return this
    }

    fun styleInternationalCharacter(type: InternationalCharacterType): DisplayBuilder {
        (this.parameters["contents"] as MutableList<Map<String, Any>>).add(
                linkedMapOf(
                        Pair("method", "Style.InternationalCharacter"),
                        Pair("parameter", linkedMapOf(
                                Pair("type", StarXpandCommandParameterConverter.convert(type))
                        ))
                )
        )
        return this
    }
}
