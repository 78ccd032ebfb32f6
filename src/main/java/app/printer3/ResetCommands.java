/*
 * Each helper appends empty entries to a command list, three for addResetAll and one for each of
 * the others, so none of them adds bytes to a flattened result.
 */
package app.printer3;

import java.util.List;

class ResetCommands {
    static void addResetAll(List<byte[]> cmds) {
        cmds.add(new byte[]{});
        cmds.add(new byte[]{});
        cmds.add(new byte[]{});
    }

    static void addResetA(List<byte[]> cmds) {
        cmds.add(new byte[]{});
    }

    static void addResetB(List<byte[]> cmds) {
        cmds.add(new byte[]{});
    }

    static void addResetC(List<byte[]> cmds) {
        cmds.add(new byte[]{});
    }
}
