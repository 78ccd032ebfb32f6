/*
 * Helpers that append a fixed two-byte start sequence, append nothing for a line, or append one
 * empty end entry.
 */
package app.printer3;

import java.util.List;

class PlaceholderCommands {
    static void addEmptyStart(List<byte[]> cmds) {
        cmds.add(new byte[]{
                (byte) 0x1B,
                (byte) 0x40
        });
    }

    static void addEmptyLine(List<byte[]> cmds) {
    }

    static void addEmptyEnd(List<byte[]> cmds) {
        cmds.add(new byte[]{

        });
    }
}
