/*
 * Appends one command to a list, skipping it when the array is null.
 */
package app.printer3;

import java.util.List;

class CommandAppender {
    static void addIfPresent(List<byte[]> cmds, byte[] item) {
        if (item == null) return;
        cmds.add(item);
    }
}
