/*
 * Builds one document through StarXpandCommandBuilder, DocumentBuilder and PrinterBuilder,
 * converts the resulting command text with StarXpandCommandConverter for each emulation, and
 * compares the bytes as hex. Reusing the same document shows how each emulation renders raw data,
 * alignment, bold, text and cut, or drops them.
 */
package com.starmicronics.stario10.starxpandcommand

import com.starmicronics.stario10.GalsaRioEmulation
import com.starmicronics.stario10.starxpandcommand.printer.Alignment
import com.starmicronics.stario10.starxpandcommand.printer.BarcodeParameter
import com.starmicronics.stario10.starxpandcommand.printer.BarcodeSymbology
import com.starmicronics.stario10.starxpandcommand.printer.CutType
import org.junit.Assert.assertEquals
import org.junit.Test

/** A document built with the command builders reaches the printer as the emulation's bytes. */
class StarXpandCommandConverterTest {

    private fun document(): String {
        return StarXpandCommandBuilder()
            .addDocument(
                DocumentBuilder()
                    .addRaw(listOf(0x07.toByte()))
                    .addPrinter(
                        PrinterBuilder()
                            .styleAlignment(Alignment.Center)
                            .styleBold(true)
                            .actionPrintText("A\n")
                            .actionCut(CutType.Partial)
                    )
            )
            .getCommands()
    }

    /**
     * %02X on a Byte prints a negative value as its unsigned two digits, so -1 shows as FF.
     */
    private fun hex(data: List<Byte>): String = data.joinToString(" ") { String.format("%02X", it) }

    @Test
    fun starLineModeBytes() {
        val data = StarXpandCommandConverter(GalsaRioEmulation.StarPRNT).convert(document())
        // Every output starts with 1B 40 followed by the raw 0x07 unchanged; the text "A\n"
        // appears as 41 0A.
        assertEquals("1B 40 07 1B 1D 61 01 1B 45 41 0A 1B 64 03", hex(data))
    }

    @Test
    fun escPosBytes() {
        val data = StarXpandCommandConverter(GalsaRioEmulation.EscPos).convert(document())
        // Bold here is 1B 45 01 with an argument, where StarPRNT sends 1B 45 alone.
        assertEquals("1B 40 07 1B 61 01 1B 45 01 41 0A 1D 56 42 00", hex(data))
    }

    @Test
    fun starGraphicSendsRawDataOnly() {
        val data = StarXpandCommandConverter(GalsaRioEmulation.StarGraphic).convert(document())
        // Only the opening bytes and the raw 0x07 remain; alignment, bold, text and cut produce
        // nothing.
        assertEquals("1B 40 07", hex(data))
    }

    @Test
    fun barcodeBytes() {
        val commands = StarXpandCommandBuilder()
            .addDocument(
                DocumentBuilder().addPrinter(
                    PrinterBuilder().actionPrintBarcode(
                        BarcodeParameter("12", BarcodeSymbology.Code128).setPrintHri(true).setHeight(5.0)
                    )
                )
            )
            .getCommands()

        // In both emulations the data "12" appears as 31 32 and the height 5.0 as 0x28.
        assertEquals(
            "1B 40 1B 62 06 02 01 28 31 32 1E",
            hex(StarXpandCommandConverter(GalsaRioEmulation.StarLine).convert(commands))
        )
        assertEquals(
            "1B 40 1D 48 02 1D 68 28 1D 77 02 1D 6B 49 04 7B 42 31 32 0A",
            hex(StarXpandCommandConverter(GalsaRioEmulation.EscPos).convert(commands))
        )
    }
}
