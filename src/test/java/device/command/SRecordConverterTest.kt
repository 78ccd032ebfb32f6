package device.command

import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test

/** The S-record file the firmware update sends, converted to the printer's rewrite blocks. */
class SRecordConverterTest {
    private val file = "S00600004844521B\nS11100005453503134334956566572322E3003\nS9030000FC\n"

    @Test
    fun blankLinesAreSkipped() {
        val converted = SRecordConverter.convertSRecords(file.toByteArray(), true)
        // The S0 header block, one data block (6 header bytes, 14 data bytes, the end marker and the CRC), the footer
        assertEquals(7 + 23 + 7, converted.size)
        assertArrayEquals(converted, SRecordConverter.convertSRecords("$file\n".toByteArray(), true))
    }

    @Test
    fun aBadDataRecordFailsTheWholeConversion() {
        val bad = file.replace("S111", "S102")
        assertEquals(0, SRecordConverter.convertSRecords(bad.toByteArray(), true).size)
        assertEquals(0, SRecordConverter.convertSRecords(file.replace("5453", "5G53").toByteArray(), false).size)
    }
}
