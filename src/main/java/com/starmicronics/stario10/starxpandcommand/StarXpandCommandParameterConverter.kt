/*
 * Turns command parameter values into text. Numbers and booleans use their usual text form, and an
 * Int list becomes a bracketed, comma-separated string. Strings and byte arrays are escaped so
 * that backslashes, double quotes and control characters survive inside double-quoted text. Each
 * enum constant maps to a fixed name through a per-call map lookup. Every member is a stateless
 * function in the companion object, so calls are independent and need no order; the compiler picks
 * the overload from the argument's static type.
 */
package com.starmicronics.stario10.starxpandcommand

import com.starmicronics.stario10.util.TextUtils

/**
 * Holds no instance state and is never needed as an object; callers reach every converter through
 * the companion, for example StarXpandCommandParameterConverter.convert(value).
 */
internal class StarXpandCommandParameterConverter {
    /**
     * Parameter types are written fully qualified because several enums share a simple name across
     * packages, such as bezel.LedType and presenter.LedType, or buzzer.Channel and drawer.Channel;
     * without qualification these overloads could not sit side by side.
     */
    companion object {
        // double
        fun convert(value: Double): String {
            // Uses Kotlin's Double.toString, so 1.5 gives "1.5" and 2.0 gives "2.0", never "2".
            // Magnitudes of 10^7 or more come out in scientific form, such as 1.0E7, and NaN gives
            // "NaN"; callers get no fixed-decimal formatting.
            return value.toString()
        }

        // Int
        fun convert(value: Int): String {
            // Plain decimal with a leading minus for negatives, such as -12 giving "-12", with no
            // padding or digit grouping.
            return value.toString()
        }

        // String
        fun convert(value: String): String {
            // Escape of "\"(it must be the first)
            var escaped = value.replace("\\", "\\\\")
            // Escape of "\n"
            escaped = TextUtils.replaceLineBreaks(escaped, "\\n")
            // Escape of "\""
            escaped = escaped.replace("\"", "\\\"")
            // Escape of "\t"
            escaped = escaped.replace("\t", "\\t")

            // Backslashes must be doubled before any other step, because every later step inserts
            // backslashes that must not be doubled again. Done the other way, a quote would become
            // \" and then \\" (an escaped backslash followed by a bare quote). Trace: the input
            // a\b"c followed by a tab becomes a\\b"c<tab>, then a\\b\"c<tab>, then a\\b\"c\t.
            // Which sequences count as line breaks is decided by TextUtils.replaceLineBreaks; each
            // one becomes the two characters backslash and n. An empty string comes back empty.
            return escaped
        }

        // List<Int>
        fun convert(values: List<Int>): String {
            // Elements are joined with comma-space and wrapped in brackets without quoting:
            // listOf(1, 2, 3) gives "[1, 2, 3]", and an empty list gives "[]".
            return convertList(values = values, convert = { it.toString() })
        }

        // Enum
        fun convert(value: Boolean): String {
            // Both Boolean values are keys of the map, so the lookup always gives "true" or
            // "false" and the !! cannot throw.
            return mapOf(true to "true", false to "false")[value]!!
        }

        /**
         * Like every enum overload below, this builds a fresh map on each call and looks the
         * constant up. The map must list every constant of the enum: a constant left out makes the
         * lookup return null, and !! then throws NullPointerException. Here each string equals the
         * constant's name.
         */
        fun convert(value: com.starmicronics.stario10.starxpandcommand.bezel.LedType): String {
            return mapOf(
                com.starmicronics.stario10.starxpandcommand.bezel.LedType.Holding to "Holding",
                com.starmicronics.stario10.starxpandcommand.bezel.LedType.Error to "Error",
                com.starmicronics.stario10.starxpandcommand.bezel.LedType.Idle to "Idle"
            )[value]!!
        }

        /**
         * The text differs from the constant name: No1 gives "No.1" and No2 gives "No.2", with a
         * dot. drawer.Channel produces the same two strings.
         */
        fun convert(value: com.starmicronics.stario10.starxpandcommand.buzzer.Channel): String {
            return mapOf(
                com.starmicronics.stario10.starxpandcommand.buzzer.Channel.No1 to "No.1",
                com.starmicronics.stario10.starxpandcommand.buzzer.Channel.No2 to "No.2"
            )[value]!!
        }

        /**
         * Gives the same five names as printer.CharacterEncodingType; it stays a separate overload
         * because the display enum is a distinct type.
         */
        fun convert(value: com.starmicronics.stario10.starxpandcommand.display.CharacterEncodingType): String {
            return mapOf(
                com.starmicronics.stario10.starxpandcommand.display.CharacterEncodingType.Japanese to "Japanese",
                com.starmicronics.stario10.starxpandcommand.display.CharacterEncodingType.SimplifiedChinese to "SimplifiedChinese",
                com.starmicronics.stario10.starxpandcommand.display.CharacterEncodingType.TraditionalChinese to "TraditionalChinese",
                com.starmicronics.stario10.starxpandcommand.display.CharacterEncodingType.Korean to "Korean",
                com.starmicronics.stario10.starxpandcommand.display.CharacterEncodingType.CodePage to "CodePage"
            )[value]!!
        }

        /**
         * All seven levels come out as their constant names, so Default gives "Default" and Plus3
         * gives "Plus3", not a signed number.
         */
        fun convert(value: com.starmicronics.stario10.starxpandcommand.display.Contrast): String {
            return mapOf(
                com.starmicronics.stario10.starxpandcommand.display.Contrast.Plus3 to "Plus3",
                com.starmicronics.stario10.starxpandcommand.display.Contrast.Plus2 to "Plus2",
                com.starmicronics.stario10.starxpandcommand.display.Contrast.Plus1 to "Plus1",
                com.starmicronics.stario10.starxpandcommand.display.Contrast.Default to "Default",
                com.starmicronics.stario10.starxpandcommand.display.Contrast.Minus1 to "Minus1",
                com.starmicronics.stario10.starxpandcommand.display.Contrast.Minus2 to "Minus2",
                com.starmicronics.stario10.starxpandcommand.display.Contrast.Minus3 to "Minus3"
            )[value]!!
        }

        /**
         * Each of the three cursor states maps to its own name.
         */
        fun convert(value: com.starmicronics.stario10.starxpandcommand.display.CursorState): String {
            return mapOf(
                com.starmicronics.stario10.starxpandcommand.display.CursorState.On to "On",
                com.starmicronics.stario10.starxpandcommand.display.CursorState.Blink to "Blink",
                com.starmicronics.stario10.starxpandcommand.display.CursorState.Off to "Off"
            )[value]!!
        }

        /**
         * Lists 14 regions, fewer than the 22 in printer.InternationalCharacterType; entries
         * shared by both enums give identical strings.
         */
        fun convert(value: com.starmicronics.stario10.starxpandcommand.display.InternationalCharacterType): String {
            return mapOf(
                com.starmicronics.stario10.starxpandcommand.display.InternationalCharacterType.Usa to "Usa",
                com.starmicronics.stario10.starxpandcommand.display.InternationalCharacterType.France to "France",
                com.starmicronics.stario10.starxpandcommand.display.InternationalCharacterType.Germany to "Germany",
                com.starmicronics.stario10.starxpandcommand.display.InternationalCharacterType.UK to "UK",
                com.starmicronics.stario10.starxpandcommand.display.InternationalCharacterType.Denmark to "Denmark",
                com.starmicronics.stario10.starxpandcommand.display.InternationalCharacterType.Sweden to "Sweden",
                com.starmicronics.stario10.starxpandcommand.display.InternationalCharacterType.Italy to "Italy",
                com.starmicronics.stario10.starxpandcommand.display.InternationalCharacterType.Spain to "Spain",
                com.starmicronics.stario10.starxpandcommand.display.InternationalCharacterType.Japan to "Japan",
                com.starmicronics.stario10.starxpandcommand.display.InternationalCharacterType.Norway to "Norway",
                com.starmicronics.stario10.starxpandcommand.display.InternationalCharacterType.Denmark2 to "Denmark2",
                com.starmicronics.stario10.starxpandcommand.display.InternationalCharacterType.Spain2 to "Spain2",
                com.starmicronics.stario10.starxpandcommand.display.InternationalCharacterType.LatinAmerica to "LatinAmerica",
                com.starmicronics.stario10.starxpandcommand.display.InternationalCharacterType.Korea to "Korea"
            )[value]!!
        }

        /**
         * Uses the same dotted form as buzzer.Channel: No1 gives "No.1" and No2 gives "No.2".
         */
        fun convert(value: com.starmicronics.stario10.starxpandcommand.drawer.Channel): String {
            return mapOf(
                com.starmicronics.stario10.starxpandcommand.drawer.Channel.No1 to "No.1",
                com.starmicronics.stario10.starxpandcommand.drawer.Channel.No2 to "No.2"
            )[value]!!
        }

        /**
         * Area1 and Area2 come out as their constant names.
         */
        fun convert(value: com.starmicronics.stario10.starxpandcommand.melodyspeaker.SoundStorageArea): String {
            return mapOf(
                com.starmicronics.stario10.starxpandcommand.melodyspeaker.SoundStorageArea.Area1 to "Area1",
                com.starmicronics.stario10.starxpandcommand.melodyspeaker.SoundStorageArea.Area2 to "Area2"
            )[value]!!
        }

        /**
         * Gives the same three strings as the bezel.LedType overload, but takes the presenter
         * package's enum.
         */
        fun convert(value: com.starmicronics.stario10.starxpandcommand.presenter.LedType): String {
            return mapOf(
                com.starmicronics.stario10.starxpandcommand.presenter.LedType.Holding to "Holding",
                com.starmicronics.stario10.starxpandcommand.presenter.LedType.Error to "Error",
                com.starmicronics.stario10.starxpandcommand.presenter.LedType.Idle to "Idle"
            )[value]!!
        }

        /**
         * Gives the same strings as the TextAlignment overload, for a separate enum type.
         */
        fun convert(value: com.starmicronics.stario10.starxpandcommand.printer.Alignment): String {
            return mapOf(
                com.starmicronics.stario10.starxpandcommand.printer.Alignment.Left to "Left",
                com.starmicronics.stario10.starxpandcommand.printer.Alignment.Center to "Center",
                com.starmicronics.stario10.starxpandcommand.printer.Alignment.Right to "Right"
            )[value]!!
        }

        /**
         * Half gives "Half" and Full gives "Full"; the output matches TextWidthType's.
         */
        fun convert(value: com.starmicronics.stario10.starxpandcommand.printer.AmbiguousCharacterWidthType): String {
            return mapOf(
                com.starmicronics.stario10.starxpandcommand.printer.AmbiguousCharacterWidthType.Half to "Half",
                com.starmicronics.stario10.starxpandcommand.printer.AmbiguousCharacterWidthType.Full to "Full"
            )[value]!!
        }

        /**
         * The plus and minus levels are spelled out in the names ("LevelPlus1", "LevelMinus1"),
         * not given as numbers.
         */
        fun convert(value: com.starmicronics.stario10.starxpandcommand.printer.BarcodeBarRatioLevel): String {
            return mapOf(
                com.starmicronics.stario10.starxpandcommand.printer.BarcodeBarRatioLevel.LevelPlus1 to "LevelPlus1",
                com.starmicronics.stario10.starxpandcommand.printer.BarcodeBarRatioLevel.Level0 to "Level0",
                com.starmicronics.stario10.starxpandcommand.printer.BarcodeBarRatioLevel.LevelMinus1 to "LevelMinus1"
            )[value]!!
        }

        /**
         * Each of the 11 symbologies maps to its constant name, including the separate Jan and Ean
         * variants of the same length.
         */
        fun convert(value: com.starmicronics.stario10.starxpandcommand.printer.BarcodeSymbology): String {
            return mapOf(
                com.starmicronics.stario10.starxpandcommand.printer.BarcodeSymbology.UpcE to "UpcE",
                com.starmicronics.stario10.starxpandcommand.printer.BarcodeSymbology.UpcA to "UpcA",
                com.starmicronics.stario10.starxpandcommand.printer.BarcodeSymbology.Jan8 to "Jan8",
                com.starmicronics.stario10.starxpandcommand.printer.BarcodeSymbology.Ean8 to "Ean8",
                com.starmicronics.stario10.starxpandcommand.printer.BarcodeSymbology.Jan13 to "Jan13",
                com.starmicronics.stario10.starxpandcommand.printer.BarcodeSymbology.Ean13 to "Ean13",
                com.starmicronics.stario10.starxpandcommand.printer.BarcodeSymbology.Code39 to "Code39",
                com.starmicronics.stario10.starxpandcommand.printer.BarcodeSymbology.Itf to "Itf",
                com.starmicronics.stario10.starxpandcommand.printer.BarcodeSymbology.Code128 to "Code128",
                com.starmicronics.stario10.starxpandcommand.printer.BarcodeSymbology.Code93 to "Code93",
                com.starmicronics.stario10.starxpandcommand.printer.BarcodeSymbology.NW7 to "NW7"
            )[value]!!
        }

        /**
         * Front and Back map to "Front" and "Back".
         */
        fun convert(value: com.starmicronics.stario10.starxpandcommand.printer.BlackMarkPosition): String {
            return mapOf(
                com.starmicronics.stario10.starxpandcommand.printer.BlackMarkPosition.Front to "Front",
                com.starmicronics.stario10.starxpandcommand.printer.BlackMarkPosition.Back to "Back"
            )[value]!!
        }

        /**
         * Unlike the List<Int> overload, this returns a List<String> rather than one bracketed
         * string, so the caller does any joining. Element order and duplicates are kept, and an
         * empty list gives an empty list. The map is rebuilt for every element, and a constant
         * missing from it throws through !!.
         */
        fun convertCjk(values: List<com.starmicronics.stario10.starxpandcommand.printer.CjkCharacterType>): List<String> {
            return values.map {
                mapOf(
                    com.starmicronics.stario10.starxpandcommand.printer.CjkCharacterType.Japanese to "Japanese",
                    com.starmicronics.stario10.starxpandcommand.printer.CjkCharacterType.SimplifiedChinese to "SimplifiedChinese",
                    com.starmicronics.stario10.starxpandcommand.printer.CjkCharacterType.TraditionalChinese to "TraditionalChinese",
                    com.starmicronics.stario10.starxpandcommand.printer.CjkCharacterType.Korean to "Korean"
                )[it]!!
            }
        }

        /**
         * Keeps the five-name set also used by the display encoding overload.
         */
        fun convert(value: com.starmicronics.stario10.starxpandcommand.printer.CharacterEncodingType): String {
            return mapOf(
                com.starmicronics.stario10.starxpandcommand.printer.CharacterEncodingType.Japanese to "Japanese",
                com.starmicronics.stario10.starxpandcommand.printer.CharacterEncodingType.SimplifiedChinese to "SimplifiedChinese",
                com.starmicronics.stario10.starxpandcommand.printer.CharacterEncodingType.TraditionalChinese to "TraditionalChinese",
                com.starmicronics.stario10.starxpandcommand.printer.CharacterEncodingType.Korean to "Korean",
                com.starmicronics.stario10.starxpandcommand.printer.CharacterEncodingType.CodePage to "CodePage"
            )[value]!!
        }

        /**
         * The two Direct variants and TearOff keep their exact constant names in the output.
         */
        fun convert(value: com.starmicronics.stario10.starxpandcommand.printer.CutType): String {
            return mapOf(
                com.starmicronics.stario10.starxpandcommand.printer.CutType.Full to "Full",
                com.starmicronics.stario10.starxpandcommand.printer.CutType.Partial to "Partial",
                com.starmicronics.stario10.starxpandcommand.printer.CutType.FullDirect to "FullDirect",
                com.starmicronics.stario10.starxpandcommand.printer.CutType.PartialDirect to "PartialDirect",
                com.starmicronics.stario10.starxpandcommand.printer.CutType.TearOff to "TearOff"
            )[value]!!
        }

        /**
         * Fonts A and B map to the single letters "A" and "B".
         */
        fun convert(value: com.starmicronics.stario10.starxpandcommand.printer.FontType): String {
            return mapOf(
                com.starmicronics.stario10.starxpandcommand.printer.FontType.A to "A",
                com.starmicronics.stario10.starxpandcommand.printer.FontType.B to "B"
            )[value]!!
        }

        /**
         * Covers all 22 constants; a constant added to this enum needs a matching entry here, or
         * the call throws.
         */
        fun convert(value: com.starmicronics.stario10.starxpandcommand.printer.InternationalCharacterType): String {
            return mapOf(
                com.starmicronics.stario10.starxpandcommand.printer.InternationalCharacterType.Usa to "Usa",
                com.starmicronics.stario10.starxpandcommand.printer.InternationalCharacterType.France to "France",
                com.starmicronics.stario10.starxpandcommand.printer.InternationalCharacterType.Germany to "Germany",
                com.starmicronics.stario10.starxpandcommand.printer.InternationalCharacterType.UK to "UK",
                com.starmicronics.stario10.starxpandcommand.printer.InternationalCharacterType.Denmark to "Denmark",
                com.starmicronics.stario10.starxpandcommand.printer.InternationalCharacterType.Sweden to "Sweden",
                com.starmicronics.stario10.starxpandcommand.printer.InternationalCharacterType.Italy to "Italy",
                com.starmicronics.stario10.starxpandcommand.printer.InternationalCharacterType.Spain to "Spain",
                com.starmicronics.stario10.starxpandcommand.printer.InternationalCharacterType.Japan to "Japan",
                com.starmicronics.stario10.starxpandcommand.printer.InternationalCharacterType.Norway to "Norway",
                com.starmicronics.stario10.starxpandcommand.printer.InternationalCharacterType.Denmark2 to "Denmark2",
                com.starmicronics.stario10.starxpandcommand.printer.InternationalCharacterType.Spain2 to "Spain2",
                com.starmicronics.stario10.starxpandcommand.printer.InternationalCharacterType.LatinAmerica to "LatinAmerica",
                com.starmicronics.stario10.starxpandcommand.printer.InternationalCharacterType.Korea to "Korea",
                com.starmicronics.stario10.starxpandcommand.printer.InternationalCharacterType.Ireland to "Ireland",
                com.starmicronics.stario10.starxpandcommand.printer.InternationalCharacterType.Slovenia to "Slovenia",
                com.starmicronics.stario10.starxpandcommand.printer.InternationalCharacterType.Croatia to "Croatia",
                com.starmicronics.stario10.starxpandcommand.printer.InternationalCharacterType.China to "China",
                com.starmicronics.stario10.starxpandcommand.printer.InternationalCharacterType.Vietnam to "Vietnam",
                com.starmicronics.stario10.starxpandcommand.printer.InternationalCharacterType.Arabic to "Arabic",
                com.starmicronics.stario10.starxpandcommand.printer.InternationalCharacterType.India to "India",
                com.starmicronics.stario10.starxpandcommand.printer.InternationalCharacterType.Legal to "Legal"
            )[value]!!
        }

        /**
         * Single and Double map to "Single" and "Double".
         */
        fun convert(value: com.starmicronics.stario10.starxpandcommand.printer.LineStyle): String {
            return mapOf(
                com.starmicronics.stario10.starxpandcommand.printer.LineStyle.Single to "Single",
                com.starmicronics.stario10.starxpandcommand.printer.LineStyle.Double to "Double"
            )[value]!!
        }

        /**
         * The four directions are emitted as their constant names, in words.
         */
        fun convert(value: com.starmicronics.stario10.starxpandcommand.printer.PageModePrintDirection): String {
            return mapOf(
                com.starmicronics.stario10.starxpandcommand.printer.PageModePrintDirection.BottomToTop to "BottomToTop",
                com.starmicronics.stario10.starxpandcommand.printer.PageModePrintDirection.LeftToRight to "LeftToRight",
                com.starmicronics.stario10.starxpandcommand.printer.PageModePrintDirection.RightToLeft to "RightToLeft",
                com.starmicronics.stario10.starxpandcommand.printer.PageModePrintDirection.TopToBottom to "TopToBottom"
            )[value]!!
        }

        /**
         * Ecc0 through Ecc8 map one-to-one to their names, nine entries in all.
         */
        fun convert(value: com.starmicronics.stario10.starxpandcommand.printer.Pdf417Level): String {
            return mapOf(
                com.starmicronics.stario10.starxpandcommand.printer.Pdf417Level.Ecc0 to "Ecc0",
                com.starmicronics.stario10.starxpandcommand.printer.Pdf417Level.Ecc1 to "Ecc1",
                com.starmicronics.stario10.starxpandcommand.printer.Pdf417Level.Ecc2 to "Ecc2",
                com.starmicronics.stario10.starxpandcommand.printer.Pdf417Level.Ecc3 to "Ecc3",
                com.starmicronics.stario10.starxpandcommand.printer.Pdf417Level.Ecc4 to "Ecc4",
                com.starmicronics.stario10.starxpandcommand.printer.Pdf417Level.Ecc5 to "Ecc5",
                com.starmicronics.stario10.starxpandcommand.printer.Pdf417Level.Ecc6 to "Ecc6",
                com.starmicronics.stario10.starxpandcommand.printer.Pdf417Level.Ecc7 to "Ecc7",
                com.starmicronics.stario10.starxpandcommand.printer.Pdf417Level.Ecc8 to "Ecc8"
            )[value]!!
        }

        /**
         * The four QR levels map to the single letters "L", "M", "Q" and "H".
         */
        fun convert(value: com.starmicronics.stario10.starxpandcommand.printer.QRCodeLevel): String {
            return mapOf(
                com.starmicronics.stario10.starxpandcommand.printer.QRCodeLevel.L to "L",
                com.starmicronics.stario10.starxpandcommand.printer.QRCodeLevel.M to "M",
                com.starmicronics.stario10.starxpandcommand.printer.QRCodeLevel.Q to "Q",
                com.starmicronics.stario10.starxpandcommand.printer.QRCodeLevel.H to "H"
            )[value]!!
        }

        /**
         * Model1 and Model2 map to their names.
         */
        fun convert(value: com.starmicronics.stario10.starxpandcommand.printer.QRCodeModel): String {
            return mapOf(
                com.starmicronics.stario10.starxpandcommand.printer.QRCodeModel.Model1 to "Model1",
                com.starmicronics.stario10.starxpandcommand.printer.QRCodeModel.Model2 to "Model2"
            )[value]!!
        }

        /**
         * Gives the same strings as the printer Alignment overload.
         */
        fun convert(value: com.starmicronics.stario10.starxpandcommand.printer.TextAlignment): String {
            return mapOf(
                com.starmicronics.stario10.starxpandcommand.printer.TextAlignment.Left to "Left",
                com.starmicronics.stario10.starxpandcommand.printer.TextAlignment.Center to "Center",
                com.starmicronics.stario10.starxpandcommand.printer.TextAlignment.Right to "Right"
            )[value]!!
        }

        /**
         * None is emitted as the word "None" and is never dropped from the output.
         */
        fun convert(value: com.starmicronics.stario10.starxpandcommand.printer.TextEllipsizeType): String {
            return mapOf(
                com.starmicronics.stario10.starxpandcommand.printer.TextEllipsizeType.None to "None",
                com.starmicronics.stario10.starxpandcommand.printer.TextEllipsizeType.Start to "Start",
                com.starmicronics.stario10.starxpandcommand.printer.TextEllipsizeType.Middle to "Middle",
                com.starmicronics.stario10.starxpandcommand.printer.TextEllipsizeType.End to "End"
            )[value]!!
        }

        /**
         * GoneWhenEmpty and Always map to their names.
         */
        fun convert(value: com.starmicronics.stario10.starxpandcommand.printer.TextPrintType): String {
            return mapOf(
                com.starmicronics.stario10.starxpandcommand.printer.TextPrintType.GoneWhenEmpty to "GoneWhenEmpty",
                com.starmicronics.stario10.starxpandcommand.printer.TextPrintType.Always to "Always"
            )[value]!!
        }

        /**
         * Half and Full map to their names, the same as AmbiguousCharacterWidthType.
         */
        fun convert(value: com.starmicronics.stario10.starxpandcommand.printer.TextWidthType): String {
            return mapOf(
                com.starmicronics.stario10.starxpandcommand.printer.TextWidthType.Half to "Half",
                com.starmicronics.stario10.starxpandcommand.printer.TextWidthType.Full to "Full"
            )[value]!!
        }

        // Bytes
        fun convert(values: ByteArray): String {
            // Builds the escaped text one byte at a time.
            val builder = StringBuilder()
            // Empty input skips the loop, so the result is the empty string.
            values.forEach {
                // Byte is signed, so 0x80 through 0xFF are negative and fall below 0x20. Those
                // bytes, together with 0x00 through 0x1F and 0x7F, take the escape branch; only
                // printable ASCII is copied as a character.
                val ch: String = if (it in 0x20.toByte()..0x7E.toByte()) {
                    // The backslash byte is doubled, so it cannot be read as the start of an
                    // escape. Every other printable byte is appended as its ASCII character.
                    if (it == 0x5C.toByte()) "\\\\" else it.toInt().toChar().toString()
                } else {
                    "\\u" + String.format("%04X", it)
                }
                builder.append(ch)
            }
            return builder.toString().replace("\"", "\\\"")
        }

        /**
         * Applies the element converter to each item and joins the results with ", " inside square
         * brackets. Separators appear only between items, so a one-element list gives "[7]".
         */
        private fun <T> convertList(values: List<T>, convert: (T) -> String): String {
            return "[${values.joinToString(", ", transform = convert)}]"
        }
    }
}
