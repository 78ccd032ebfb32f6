package com.starmicronics.stario10.commandparser

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** The status a Star printer sends reaches GalsaRioStatus flag by flag, as a status request reads it. */
class FullStatusParserTest {

    @Test
    fun statusBytesFillTheStatus() {
        // One unrelated byte, then a nine-byte status: cover open and offline, paper empty, paper
        // held at the outlet, ETB counter 1.
        val reply = listOf(0x41, 0x23, 0x06, 0x28, 0x00, 0x00, 0x08, 0x02, 0x02, 0x00).map { it.toByte() }

        val parser = FullStatusParser()
        parser.parse(reply, reply.size)
        val status = parser.status

        assertTrue(status.coverOpen)
        assertTrue(status.hasError)
        assertTrue(status.paperEmpty)
        assertFalse(status.paperNearEmpty)
        assertFalse(status.drawerOpenCloseSignal)
        assertEquals(true, status.detail.paperPresent)
        assertEquals(1, status.detailInternal.etbCounter)
    }

    @Test
    fun readyStatus() {
        val reply = listOf(0x23, 0x06, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00).map { it.toByte() }

        val parser = FullStatusParser()
        parser.parse(reply, reply.size)
        val status = parser.status

        assertFalse(status.hasError)
        assertFalse(status.coverOpen)
        assertFalse(status.paperEmpty)
        assertEquals(false, status.detail.paperPresent)
        assertEquals(0, status.detailInternal.etbCounter)
    }
}
