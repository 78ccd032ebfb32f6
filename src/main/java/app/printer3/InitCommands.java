/*
 * Appends the fixed initialize sequence 1B 40 as one entry of the command list.
 */
package app.printer3;

import java.util.List;

class InitCommands {
    static void addInit(List<byte[]> cmds) {
        cmds.add(new byte[]{
                (byte) 0x1B,
                (byte) 0x40
        });
    }
}
