package com.starmicronics.stario10.starxpandcommand

import com.starmicronics.stario10.GalsaRioEmulation
import com.starmicronics.stario10.starxpandcommand.printer.Alignment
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

    private fun hex(data: List<Byte>): String = data.joinToString(" ") { String.format("%02X", it) }

    @Test
    fun starLineModeBytes() {
        val data = StarXpandCommandConverter(GalsaRioEmulation.StarPRNT).convert(document())
        assertEquals("1B 40 07 1B 1D 61 01 1B 45 41 0A 1B 64 03", hex(data))
    }

    @Test
    fun escPosBytes() {
        val data = StarXpandCommandConverter(GalsaRioEmulation.EscPos).convert(document())
        assertEquals("1B 40 07 1B 61 01 1B 45 01 41 0A 1D 56 42 00", hex(data))
    }

    @Test
    fun starGraphicSendsRawDataOnly() {
        val data = StarXpandCommandConverter(GalsaRioEmulation.StarGraphic).convert(document())
        assertEquals("1B 40 07", hex(data))
    }
}
