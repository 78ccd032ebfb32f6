/*
 * Checks how PrinterModel maps firmware names, model names and GalsaRioModel values to its
 * entries, with UNKNOWN where nothing matches. It also spot-checks the capability objects attached
 * to some entries. fromFirmwareName is tried with full names, with shortened names that only
 * fallback patterns match, and with names nothing matches.
 */
package com.starmicronics.starquicksetuputility.model.printer

import com.starmicronics.stario10.GalsaRioModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** A printer's firmware or model name finds the model the menus gate on. */
class PrinterModelTest {

    @Test
    fun firmwareNamesFindTheirModels() {
        assertEquals(PrinterModel.MCL3, PrinterModel.fromFirmwareName("mC-Label3"))
        assertEquals(PrinterModel.MCP2, PrinterModel.fromFirmwareName("mC-Print2"))
        assertEquals(PrinterModel.MCP3, PrinterModel.fromFirmwareName("mC-Print3"))
        assertEquals(PrinterModel.POP10, PrinterModel.fromFirmwareName("POP10"))
        // Firmware names need not equal entry names: TSP143IV maps to TSP100IV.
        assertEquals(PrinterModel.TSP100IV, PrinterModel.fromFirmwareName("TSP143IV"))
        // The SK suffix separates TSP100IVSK from TSP100IV, although both names start with
        // TSP143IV.
        assertEquals(PrinterModel.TSP100IVSK, PrinterModel.fromFirmwareName("TSP143IV SK"))
        assertEquals(PrinterModel.TSP100IIIW, PrinterModel.fromFirmwareName("TSP100IIIW"))
        assertEquals(PrinterModel.TSP100IIILAN, PrinterModel.fromFirmwareName("TSP100IIILAN"))
        assertEquals(PrinterModel.TSP100IIIBI, PrinterModel.fromFirmwareName("TSP100IIIBI"))
        assertEquals(PrinterModel.TSP100IIIU, PrinterModel.fromFirmwareName("TSP100IIIU"))
        assertEquals(PrinterModel.TSP100IIUPLUS, PrinterModel.fromFirmwareName("TSP100IIU+"))
        assertEquals(PrinterModel.BSC10II, PrinterModel.fromFirmwareName("BSC10II"))
    }

    @Test
    fun primaryPatternsWinOverFallbacks() {
        // "TSP143" matches only TSP100IV's fallback; an SK name falls back to TSP100IVSK.
        assertEquals(PrinterModel.TSP100IV, PrinterModel.fromFirmwareName("TSP143"))
        assertEquals(PrinterModel.TSP100IVSK, PrinterModel.fromFirmwareName("TSP143 SK"))
        // BSC10 lacks the II suffix yet still finds BSC10II.
        assertEquals(PrinterModel.BSC10II, PrinterModel.fromFirmwareName("BSC10"))
    }

    @Test
    fun unknownNamesGiveUnknown() {
        // An empty name gives UNKNOWN rather than an error.
        assertEquals(PrinterModel.UNKNOWN, PrinterModel.fromFirmwareName(""))
        assertEquals(PrinterModel.UNKNOWN, PrinterModel.fromFirmwareName("SM-L200"))
        // fromModelName also gives UNKNOWN for a name it cannot place.
        assertEquals(PrinterModel.UNKNOWN, PrinterModel.fromModelName("SK1-211"))
    }

    @Test
    fun modelNamesAndDiscoveredModelsFindTheirModels() {
        assertEquals(PrinterModel.MCP3, PrinterModel.fromModelName("mC-Print3"))
        // A model name with a leading word before the printer name still maps to TSP100IIIU.
        assertEquals(PrinterModel.TSP100IIIU, PrinterModel.fromModelName("Star TSP143IIIU"))
        assertEquals(PrinterModel.TSP100IIILAN, PrinterModel.fromModelName("TSP100IIILAN"))
        assertEquals(PrinterModel.TSP100IVSK, PrinterModel.fromStarModel(GalsaRioModel.TSP100IV_SK))
        // fromStarModel and fromModel both take GalsaRioModel values; mPOP maps to POP10 and
        // Unknown to UNKNOWN.
        assertEquals(PrinterModel.POP10, PrinterModel.fromModel(GalsaRioModel.mPOP))
        assertEquals(PrinterModel.UNKNOWN, PrinterModel.fromModel(GalsaRioModel.Unknown))
    }

    @Test
    fun capabilitiesFollowTheMenus() {
        assertTrue(PrinterModel.MCL3.mediaSettingsCapability.isSupportMediaSettings)
        assertFalse(PrinterModel.MCP3.mediaSettingsCapability.isSupportMediaSettings)
        // MCP3 has an mcs10Version and POP10 has no cloudPrntVersion; TSP100IIIW's sample types
        // are checked in order.
        assertTrue(PrinterModel.MCP3.mcSoundCapability.mcs10Version != null)
        assertTrue(PrinterModel.POP10.cloudPrntCapability.cloudPrntVersion == null)
        assertEquals(listOf(SamplePrintType.GRAPHIC, SamplePrintType.COUPON), PrinterModel.TSP100IIIW.printCapability.samplePrintTypes)
        // Only some models show the detail view: MCP3 does and TSP100IV does not.
        assertTrue(PrinterModel.MCP3.isDisplayDetailModel())
        assertFalse(PrinterModel.TSP100IV.isDisplayDetailModel())
    }
}
