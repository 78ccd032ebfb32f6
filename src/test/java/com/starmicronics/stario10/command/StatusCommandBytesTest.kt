/*
 * Checks, factory by factory, the bytes that the paper-detection, document, buffer, status and
 * information commands return, as List<Byte> values compared by equality.
 */
package com.starmicronics.stario10.command

import org.junit.Assert.assertEquals
import org.junit.Test

/** The request bytes the status and document commands put on the wire. */
class StatusCommandBytesTest {

    /**
     * toByte keeps the low eight bits, so 0xff becomes -1, the same byte the factory emits.
     */
    private fun bytes(vararg values: Int): List<Byte> = values.map { it.toByte() }

    @Test
    fun etbCounterIsClearedAndThenCountedByEtb() {
        assertEquals(bytes(0x1b, 0x1e, 0x45, 0x00), PaperDetectionCommands.EnablePaperEmptyDetectionCommand.create())
        // The print-completion form is the plain command with 0x17 appended.
        assertEquals(
            bytes(0x1b, 0x1e, 0x45, 0x00, 0x17),
            PaperDetectionCommands.EnablePaperEmptyDetectionCommand.createForPrintCompletion()
        )
    }

    @Test
    fun documentsStartWithThreeAndEndWithFour() {
        assertEquals(bytes(0x1b, 0x1d, 0x03, 0x03, 0x00, 0x00), DocumentCommands.BeginDocumentCommand.create())
        // Begin and end differ only in the fourth byte, 0x03 versus 0x04.
        assertEquals(bytes(0x1b, 0x1d, 0x03, 0x04, 0x00, 0x00), DocumentCommands.BeginDocumentCommand.createEnd())
        assertEquals(bytes(0x1b, 0x06, 0x18), BufferCommands.ClearCommandBufferCommand.create())
    }

    @Test
    fun statusRequestsAreTheStarModeOnes() {
        assertEquals(bytes(0x04), StatusCommands.StatusHolderD.getBytes())
        assertEquals(bytes(0x1b, 0x06, 0x01), StarCommands.StatusHolderD.createReadyCommand())
        assertEquals(bytes(0x1b, 0x1e, 0x61, 0x03), StarCommands.StatusHolderD.createInitializeCommand(true, true))
        // Only the length of this sequence is pinned, not its contents.
        assertEquals(51, StarCommands.InitCommands.instance.bytes().size)
        assertEquals(bytes(0x1d, 0x61, 0x00), StarCommands.ProbeCommands.instance.prefix())
        // Prefix and suffix differ only in their last byte, 0x00 versus 0xff.
        assertEquals(bytes(0x1d, 0x61, 0xff), StarCommands.ProbeCommands.instance.suffix())
    }

    @Test
    fun versionAndDeviceInfoRequests() {
        assertEquals(bytes(0x1b, 0x23, 0x2a, 0x0a, 0x00), InformationCommands.Version.bytes())
        // Two separate factories must give the same five bytes.
        assertEquals(bytes(0x1b, 0x23, 0x2a, 0x0a, 0x00), VersionCommand.Factory.createVersionRequest())
        assertEquals(bytes(0x1b, 0x1d, 0x29, 0x49, 0x01, 0x00, 0x31), DeviceInfoCommand.Factory.createRequest())
        assertEquals(bytes(0x1b, 0x1e, 0x42, 0x41), FlagStatusCommand.Generator.generate())
    }
}
