/*
 * Assembles a print document as nested maps: a root map with category "Document" and an ordered
 * contents list that collects shallow copies of device builders' maps, raw byte blocks and setting
 * entries. Device and raw entries are appended at the end in call order. Setting entries are
 * inserted at a moving front index, so they sit ahead of the appended entries and keep the order
 * they were set in. Each method mutates this one builder and returns it for chaining, and the
 * result is read through the internal parameters property.
 */
package com.starmicronics.stario10.starxpandcommand

import android.util.Base64

import com.starmicronics.stario10.starxpandcommand.printer.BlackMarkParameter
import com.starmicronics.stario10.starxpandcommand.printer.HoldPrintParameter
import com.starmicronics.stario10.starxpandcommand.printer.LabelParameter
import com.starmicronics.stario10.starxpandcommand.printer.PrinterParameter

class DocumentBuilder {
    /**
     * Insertion-ordered root map whose contents ArrayList is the single list every method below
     * mutates; it has to stay a mutable list for the unchecked casts to succeed.
     */
    internal val parameters = linkedMapOf<String, Any>(
        "category" to "Document",
        "contents" to ArrayList<Any>()
    )

    /**
     * Counts the setting entries at the front of contents and marks the slot for the next setting;
     * device and raw entries are only appended, so they end up after this index.
     */
    private var topContentsIndex = 0

    fun addBuzzer(builder: BuzzerBuilder): DocumentBuilder {
        // toMap() takes a shallow snapshot of the builder's root map: its nested contents list is
        // shared, so actions added to that builder later still show up here, while later changes
        // to its top-level keys do not.
        @Suppress("UNCHECKED_CAST")
        parameters["contents"].run { this as MutableList<Map<String, Any>> }
            .add(builder.parameters.toMap())
        return this
    }

    fun addDisplay(builder: DisplayBuilder): DocumentBuilder {
        // Same shallow-copy append as addBuzzer, at the end of contents.
        @Suppress("UNCHECKED_CAST")
        parameters["contents"].run { this as MutableList<Map<String, Any>> }
            .add(builder.parameters.toMap())
        return this
    }

    fun addDrawer(builder: DrawerBuilder): DocumentBuilder {
        @Suppress("UNCHECKED_CAST")
        parameters["contents"].run { this as MutableList<Map<String, Any>> }
            .add(builder.parameters.toMap())
        return this
    }

    fun addMelodySpeaker(builder: MelodySpeakerBuilder): DocumentBuilder {
        @Suppress("UNCHECKED_CAST")
        parameters["contents"].run { this as MutableList<Map<String, Any>> }
            .add(builder.parameters.toMap())
        return this
    }

    fun addPrinter(builder: PrinterBuilder): DocumentBuilder {
        // If a PrinterParameter was set on the builder, PrinterBaseBuilder.addPrinterParameter
        // receives the builder's map before the copy is taken, so anything it writes there is part
        // of the appended snapshot.
        builder.parameter
            ?.let { PrinterBaseBuilder.addPrinterParameter(builder.parameters, it) }
        @Suppress("UNCHECKED_CAST")
        parameters["contents"].run { this as MutableList<Map<String, Any>> }
            .add(builder.parameters.toMap())
        return this
    }

    fun addRaw(content: List<Byte>): DocumentBuilder {
        // The raw bytes become one Raw.Send entry: the list is turned into a ByteArray and
        // Base64-encoded with NO_WRAP, so the string holds no line breaks.
        @Suppress("UNCHECKED_CAST")
        parameters["contents"].run { this as MutableList<Map<String, Any>> }
            .add(
                linkedMapOf(
                    "method" to "Raw.Send",
                    "parameter" to linkedMapOf(
                        "content" to Base64.encodeToString(
                            content.toByteArray(),
                            Base64.NO_WRAP
                        )
                    )
                )
            )
        return this
    }

    fun settingBlackMark(parameter: BlackMarkParameter): DocumentBuilder {
        // Settings go in at topContentsIndex rather than at the end. For example, addPrinter(p),
        // then settingBlackMark(b), then settingLabel(l) gives [BlackMark, Label, Printer],
        // because BlackMark lands in slot 0 and Label in slot 1. The position is converted by
        // StarXpandCommandParameterConverter and enable is passed as is.
        @Suppress("UNCHECKED_CAST")
        parameters["contents"].run { this as MutableList<Map<String, Any>> }
            .add(
                topContentsIndex,
                linkedMapOf(
                    "method" to "Setting.BlackMark",
                    "parameter" to linkedMapOf(
                        "enable" to parameter.enable,
                        "position" to StarXpandCommandParameterConverter.convert(parameter.position)
                    )
                )
            )
        // Advancing the index keeps the next setting after this one instead of ahead of it.
        topContentsIndex += 1
        return this
    }

    fun settingHoldPrint(parameter: HoldPrintParameter): DocumentBuilder {
        // Same front insertion as settingBlackMark, carrying only the enable flag.
        @Suppress("UNCHECKED_CAST")
        parameters["contents"].run { this as MutableList<Map<String, Any>> }
            .add(
                topContentsIndex,
                linkedMapOf(
                    "method" to "Setting.HoldPrint",
                    "parameter" to linkedMapOf("enable" to parameter.enable)
                )
            )
        topContentsIndex += 1
        return this
    }

    fun settingLabel(parameter: LabelParameter): DocumentBuilder {
        @Suppress("UNCHECKED_CAST")
        parameters["contents"].run { this as MutableList<Map<String, Any>> }
            .add(
                topContentsIndex,
                linkedMapOf(
                    "method" to "Setting.Label",
                    "parameter" to linkedMapOf("enable" to parameter.enable)
                )
            )
        topContentsIndex += 1
        return this
    }

    fun settingPrintableArea(width: Double): DocumentBuilder {
        // width is stored unchanged as a Double, with no range check here.
        @Suppress("UNCHECKED_CAST")
        parameters["contents"].run { this as MutableList<Map<String, Any>> }
            .add(
                topContentsIndex,
                linkedMapOf(
                    "method" to "Setting.PrintableArea",
                    "parameter" to linkedMapOf("width" to width)
                )
            )
        topContentsIndex += 1
        return this
    }

    fun settingTopMargin(height: Double): DocumentBuilder {
        // height is stored unchanged; like the other settings it is placed before the appended
        // device entries.
        @Suppress("UNCHECKED_CAST")
        parameters["contents"].run { this as MutableList<Map<String, Any>> }
            .add(
                topContentsIndex,
                linkedMapOf(
                    "method" to "Setting.TopMargin",
                    "parameter" to linkedMapOf("height" to height)
                )
            )
        topContentsIndex += 1
        return this
    }
}
