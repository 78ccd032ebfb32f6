/*
 * Runs PrinterSpecMatcher's detectors for firmware names, USB info, model names and Bluetooth
 * device names over the map from baseSpecMap. It checks the model found and the isFallback and
 * isEstimated marks.
 */
package com.starmicronics.stario10.printerspec

import com.starmicronics.stario10.GalsaRioModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** Model detection from the names a printer reports, against the base spec map. */
class PrinterSpecMatcherTest {

    private val specs = PrinterSpecMatcher.baseSpecMap()

    @Test
    fun skModelsAreFoundBeforeThePlainModel() {
        // "TSP143IV SK" also contains "TSP143IV", so getting the SK model depends on the SK entry
        // being tried first.
        assertEquals(GalsaRioModel.TSP100IV_SK, PrinterSpecMatcher.detectFromFirmwareName("TSP143IV SK Ver1.0", specs).model)
        assertEquals(GalsaRioModel.TSP100IV, PrinterSpecMatcher.detectFromFirmwareName("TSP143IV Ver1.0", specs).model)
    }

    @Test
    fun secondaryPatternsMarkTheResultAsFallback() {
        // A bare "TSP143" in a firmware name still resolves to TSP100IV, but only as a fallback.
        val info = PrinterSpecMatcher.detectFromFirmwareName("TSP143 Ver9.9", specs)
        assertEquals(GalsaRioModel.TSP100IV, info.model)
        assertTrue(info.isFallback)
        assertFalse(PrinterSpecMatcher.detectFromFirmwareName("TSP143IV Ver1.0", specs).isFallback)
    }

    @Test
    fun nicDeviceModelsAndExclusions() {
        assertEquals(GalsaRioModel.TSP100IIIW, PrinterSpecMatcher.detectFromUsbInfo("TSP143IIIW (STR_T-001)", specs).model)
        // The same "TSP143" in USB info or in a model name gives Unknown, as does null.
        assertEquals(GalsaRioModel.Unknown, PrinterSpecMatcher.detectFromUsbInfo("TSP143 (STR_T-001)", specs).model)
        assertEquals(GalsaRioModel.Unknown, PrinterSpecMatcher.detectFromUsbInfo(null, specs).model)
        assertEquals(GalsaRioModel.Unknown, PrinterSpecMatcher.detectFromModelName("Star TSP143", specs).model)
    }

    @Test
    fun bluetoothNamesAreAlwaysEstimated() {
        val info = PrinterSpecMatcher.detectFromBluetoothDeviceName("TSP100-A1B2", specs)
        assertEquals(GalsaRioModel.TSP100IIIBI, info.model)
        assertTrue(info.isEstimated)
        assertEquals(GalsaRioModel.Unknown, PrinterSpecMatcher.detectFromBluetoothDeviceName("Headset", specs).model)
    }
}
