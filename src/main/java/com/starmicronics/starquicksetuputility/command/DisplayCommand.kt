/*
 * Builds raw byte commands for a display using PrinterFactory's SCD222 command set. Each builder
 * creates a fresh command set, applies its steps in order and returns toBytes(), so no state
 * carries over between calls and sending is left to the caller. The image and text-pattern
 * builders start with initialize() and setState(Off) before adding content. The power and contrast
 * builders emit only their one setting. buildResetCommand is the exception: it returns a fixed
 * four-byte sequence without a command set.
 */
package com.starmicronics.starquicksetuputility.command

import android.content.res.Resources
import android.graphics.BitmapFactory
import app.printer3.DisplayCommandSet
import app.printer3.PrinterFactory

object DisplayCommand {
    /**
     * Patterns for buildTextPatternCommand; the first three are sent in the character set left
     * after initialize(), while the last four switch the character set first.
     */
    enum class TextPattern {
        CapitalLetter,
        SmallLetter,
        Symbol,
        Japanese,
        SimplifiedChinese,
        TraditionalChinese,
        Hangul,
    }

    /**
     * The result carries only the power setting, with no initialize() or clear() before it.
     */
    fun buildPowerCommand(isTurnOn: Boolean): ByteArray {
        val commandSet = PrinterFactory.displayCommands(PrinterFactory.CommandSet.SCD222).apply {
            setPower(isTurnOn)
        }
        return commandSet.toBytes()
    }

    /**
     * Same shape as buildPowerCommand: one contrast setting and nothing else.
     */
    fun buildModeCommand(mode: DisplayCommandSet.ContrastLevel): ByteArray {
        val commandSet = PrinterFactory.displayCommands(PrinterFactory.CommandSet.SCD222).apply {
            setContrast(mode)
        }
        return commandSet.toBytes()
    }

    /**
     * Decodes the drawable resource id at call time and passes it to addImage with false as its
     * second argument; initialize() and setState(Off) come first in the output.
     */
    fun buildImageCommand(resources: Resources, id: Int): ByteArray {
        val commandSet = PrinterFactory.displayCommands(PrinterFactory.CommandSet.SCD222).apply {
            initialize()
            setState(DisplayCommandSet.OnOff.Off)
            val image = BitmapFactory.decodeResource(resources, id)
            addImage(image, false)
        }
        return commandSet.toBytes()
    }

    fun buildTextPatternCommand(pattern: TextPattern): ByteArray {
        // Unlike the image builder, this also calls clear() after setState(Off), before any
        // character-set command or pattern data.
        val commandSet = PrinterFactory.displayCommands(PrinterFactory.CommandSet.SCD222).apply {
            initialize()
            setState(DisplayCommandSet.OnOff.Off)
            clear()
        }
        // Every table below is 40 bytes long: the first three are listed byte by byte and padded
        // with 0x20 values, the last four are 20 pairs of bytes each.
        var data = when (pattern) {
            TextPattern.CapitalLetter -> byteArrayOf(
                65, 66, 67, 68, 69, 70, 71, 72, 73, 74, 75, 76, 77, 78, 79, 80, 81, 82, 83, 84, 85,
                86, 87, 88, 89, 90, 0x20, 0x20, 0x20, 0x20, 0x30, 0x31, 0x32, 0x33, 0x34, 0x35, 0x36,
                0x37, 0x38, 0x39
            )
            TextPattern.SmallLetter -> byteArrayOf(
                97, 98, 99, 100, 101, 102, 103, 104, 105, 106, 107, 108, 109, 110, 111, 112, 113,
                114, 115, 116, 117, 118, 119, 120, 121, 122, 0x20, 0x20, 0x20, 0x20, 0x30, 0x31, 0x32,
                0x33, 0x34, 0x35, 0x36, 0x37, 0x38, 0x39
            )
            TextPattern.Symbol -> byteArrayOf(
                32, 33, 34, 35, 36, 37, 38, 39, 40, 41, 42, 43, 44, 45, 46, 47, 58, 59, 60, 61, 62,
                63, 64, 91, 92, 93, 94, 95, 96, 123, 124, 125, 126, 0x20, 0x20, 0x20, 0x20, 0x20, 0x20, 0x20
            )
            // setCharacterSet is called on commandSet before addBytes, so the switch is emitted
            // ahead of the pattern bytes; the three branches below work the same way.
            TextPattern.Japanese -> {
                commandSet.setCharacterSet(DisplayCommandSet.CharacterSet.Japanese)
                byteArrayOf(
                    0x88.toByte(), 0xa0.toByte(),
                    0x88.toByte(), 0xa1.toByte(),
                    0x88.toByte(), 0xa2.toByte(),
                    0x88.toByte(), 0xa3.toByte(),
                    0x88.toByte(), 0xa4.toByte(),
                    0x88.toByte(), 0xa5.toByte(),
                    0x88.toByte(), 0xa6.toByte(),
                    0x88.toByte(), 0xa7.toByte(),
                    0x88.toByte(), 0xa8.toByte(),
                    0x88.toByte(), 0xa9.toByte(),
                    0x88.toByte(), 0xaa.toByte(),
                    0x88.toByte(), 0xab.toByte(),
                    0x88.toByte(), 0xac.toByte(),
                    0x88.toByte(), 0xad.toByte(),
                    0x88.toByte(), 0xae.toByte(),
                    0x88.toByte(), 0xaf.toByte(),
                    0x88.toByte(), 0xb0.toByte(),
                    0x88.toByte(), 0xb1.toByte(),
                    0x88.toByte(), 0xb2.toByte(),
                    0x88.toByte(), 0xb3.toByte()
                )
            }
            TextPattern.SimplifiedChinese -> {
                commandSet.setCharacterSet(DisplayCommandSet.CharacterSet.SimplifiedChinese)
                byteArrayOf(
                    0xb0.toByte(), 0xa1.toByte(),
                    0xb0.toByte(), 0xa2.toByte(),
                    0xb0.toByte(), 0xa3.toByte(),
                    0xb0.toByte(), 0xa4.toByte(),
                    0xb0.toByte(), 0xa5.toByte(),
                    0xb0.toByte(), 0xa6.toByte(),
                    0xb0.toByte(), 0xa7.toByte(),
                    0xb0.toByte(), 0xa8.toByte(),
                    0xb0.toByte(), 0xa9.toByte(),
                    0xb0.toByte(), 0xaa.toByte(),
                    0xb0.toByte(), 0xab.toByte(),
                    0xb0.toByte(), 0xac.toByte(),
                    0xb0.toByte(), 0xad.toByte(),
                    0xb0.toByte(), 0xae.toByte(),
                    0xb0.toByte(), 0xaf.toByte(),
                    0xb0.toByte(), 0xb0.toByte(),
                    0xb0.toByte(), 0xb1.toByte(),
                    0xb0.toByte(), 0xb2.toByte(),
                    0xb0.toByte(), 0xb3.toByte(),
                    0xb0.toByte(), 0xb4.toByte()
                )
            }
            TextPattern.TraditionalChinese -> {
                commandSet.setCharacterSet(DisplayCommandSet.CharacterSet.TraditionalChinese)
                byteArrayOf(
                    0xa4.toByte(), 0x40.toByte(),
                    0xa4.toByte(), 0x41.toByte(),
                    0xa4.toByte(), 0x42.toByte(),
                    0xa4.toByte(), 0x43.toByte(),
                    0xa4.toByte(), 0x44.toByte(),
                    0xa4.toByte(), 0x45.toByte(),
                    0xa4.toByte(), 0x46.toByte(),
                    0xa4.toByte(), 0x47.toByte(),
                    0xa4.toByte(), 0x48.toByte(),
                    0xa4.toByte(), 0x49.toByte(),
                    0xa4.toByte(), 0x4a.toByte(),
                    0xa4.toByte(), 0x4b.toByte(),
                    0xa4.toByte(), 0x4c.toByte(),
                    0xa4.toByte(), 0x4d.toByte(),
                    0xa4.toByte(), 0x4e.toByte(),
                    0xa4.toByte(), 0x4f.toByte(),
                    0xa4.toByte(), 0x50.toByte(),
                    0xa4.toByte(), 0x51.toByte(),
                    0xa4.toByte(), 0x52.toByte(),
                    0xa4.toByte(), 0x53.toByte()
                )
            }
            TextPattern.Hangul -> {
                commandSet.setCharacterSet(DisplayCommandSet.CharacterSet.Hangul)
                byteArrayOf(
                    0xb0.toByte(), 0xa1.toByte(),
                    0xb0.toByte(), 0xa2.toByte(),
                    0xb0.toByte(), 0xa3.toByte(),
                    0xb0.toByte(), 0xa4.toByte(),
                    0xb0.toByte(), 0xa5.toByte(),
                    0xb0.toByte(), 0xa6.toByte(),
                    0xb0.toByte(), 0xa7.toByte(),
                    0xb0.toByte(), 0xa8.toByte(),
                    0xb0.toByte(), 0xa9.toByte(),
                    0xb0.toByte(), 0xaa.toByte(),
                    0xb0.toByte(), 0xab.toByte(),
                    0xb0.toByte(), 0xac.toByte(),
                    0xb0.toByte(), 0xad.toByte(),
                    0xb0.toByte(), 0xae.toByte(),
                    0xb0.toByte(), 0xaf.toByte(),
                    0xb0.toByte(), 0xb0.toByte(),
                    0xb0.toByte(), 0xb1.toByte(),
                    0xb0.toByte(), 0xb2.toByte(),
                    0xb0.toByte(), 0xb3.toByte(),
                    0xb0.toByte(), 0xb4.toByte()
                )
            }
        }
        // The pattern bytes are appended raw after the initialize, state, clear and optional
        // character-set commands, in that order; for example CapitalLetter yields those leading
        // commands followed by its 40 bytes.
        commandSet.addBytes(data)
        return commandSet.toBytes()
    }

    /**
     * Bypasses PrinterFactory and returns the same four bytes on every call; a new array is
     * created each time, so a caller may change its copy without affecting later calls.
     */
    fun buildResetCommand(): ByteArray {
        return byteArrayOf(0x1b, 0x1e, 0x42, 0x41)
    }
}
