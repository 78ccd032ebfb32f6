package com.starmicronics.stario

import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import standins.PrinterStandIn
import java.net.InetAddress

/**
 * TCPPort as the app opens it, against the printer stand-in on 127.0.5.1. Without a fixed port in
 * the settings TCPPort connects to 9100; "NotUseUdp" skips the UDP probe.
 */
class TCPPortTest {
    private lateinit var printer: PrinterStandIn

    @Before
    fun setUp() {
        printer = PrinterStandIn(InetAddress.getByName("127.0.5.1"), "TSP143IV", byteArrayOf(0x00, 0x11, 0x62, 0x01, 0x02, 0x03))
    }

    @After
    fun tearDown() {
        printer.close()
    }

    private fun open(): StarIOPort = StarIOPort.getPort("TCP:127.0.5.1", "NotUseUdp", 3000, null)

    /**
     * Polls for up to 3 s in 20 ms steps and returns only the first non-empty read, so a reply
     * split over two reads comes back partial; a timeout yields an empty array.
     */
    private fun readSome(port: StarIOPort): ByteArray {
        val buffer = ByteArray(64)
        val end = System.currentTimeMillis() + 3000
        while (System.currentTimeMillis() < end) {
            val n = port.readPort(buffer, 0, buffer.size)
            if (n > 0) return buffer.copyOf(n)
            Thread.sleep(20)
        }
        return ByteArray(0)
    }

    @Test
    fun writtenBytesReachThePrinterAndItsReplyIsRead() {
        val port = open()
        port.writePort(byteArrayOf(1, 2, 3), 0, 3)
        assertArrayEquals(byteArrayOf(1, 2, 3), printer.awaitReceived(3, 3000))
        printer.send(byteArrayOf(3, 2, 1))
        assertArrayEquals(byteArrayOf(3, 2, 1), readSome(port))
        assertEquals("TCP:127.0.5.1", port.portName)
        StarIOPort.releasePort(port)
    }

    @Test
    fun automaticStatusFramesAreStrippedAndABadFirstByteDropsTheFrame() {
        val port = open()
        // First byte 0x01 gives no status length: the frame is dropped
        printer.send(byteArrayOf(0x01, 0x80.toByte(), 0, 0, 0, 0, 0))
        // Lets the frame that is dropped arrive on its own before the next frame is sent.
        Thread.sleep(200)
        // 7-byte header, 2-byte block length, 6 bytes with ":B" and the data length, data + 1
        printer.send(byteArrayOf(0x0F, 0x80.toByte(), 0, 0, 0, 0, 0, 0, 8, 0, 0, 0x3A, 0x42, 0, 3, 7, 8, 9, 0))
        // statusLength maps 0x0F to 7 (asserted below), so the leading seven bytes are taken as
        // status and only 7, 8, 9 remain as data.
        assertArrayEquals(byteArrayOf(7, 8, 9), readSome(port))
        StarIOPort.releasePort(port)
    }

    @Test
    fun statusBytesGiveTheStatusFields() {
        // Only 0x0F and 0x23 yield a length here; 0x01 and 0x10 give 0, the case that drops a
        // frame.
        assertEquals(7, PortUtil.statusLength(0x0F))
        assertEquals(9, PortUtil.statusLength(0x23))
        assertEquals(0, PortUtil.statusLength(0x01))
        assertEquals(0, PortUtil.statusLength(0x10))

        val status = GalsaRioStatus()
        byteArrayOf(0x0F, 0, 0x28, 0, 0, 0x08, 0).copyInto(status.raw)
        status.rawLength = 7
        // As asserted, 0x28 in the third byte sets offline and cover open, and 0x08 in the sixth
        // byte sets receipt paper empty.
        PortUtil.parseStatus(status)
        assertTrue(status.offline)
        assertTrue(status.coverOpen)
        assertTrue(status.receiptPaperEmpty)
        assertFalse(status.receiptPaperNearEmptyInner)
        assertFalse(status.etbAvailable)

        // Reuses the same status with rawLength still 7; the false checks show that parsing clears
        // the earlier flags instead of keeping them, while 0x04 in the sixth byte sets near-empty.
        byteArrayOf(0x0F, 0, 0, 0, 0, 0x04, 0).copyInto(status.raw)
        PortUtil.parseStatus(status)
        assertFalse(status.offline)
        assertFalse(status.coverOpen)
        assertFalse(status.receiptPaperEmpty)
        assertTrue(status.receiptPaperNearEmptyInner)
    }
}
