/*
 * Appends cut-related entries to a command list for a given cut mode. addCutCommand and
 * addFeedAndCut each build one array, looking up the mode byte in a map that is rebuilt on every
 * call. The other two helpers append only empty entries: two for addCutPadding and six for
 * addTearOffPadding.
 */
package app.printer3;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

class CutCommandWriter {
    /**
     * Writes five bytes with the mode byte fourth; a mode with no map entry yields null, which
     * fails when it is unboxed into the array.
     */
    static void addCutCommand(List<byte[]> cmds, final CommandBuilder2.CutMode cutMode) {
        cmds.add(new byte[]
                {
                        (byte) 0x0A,
                        (byte) 0x1D,
                        (byte) 0x56,
                        new HashMap<CommandBuilder2.CutMode, Byte>() {
                            {
                                put(CommandBuilder2.CutMode.FullCut, (byte) 0x30);
                                put(CommandBuilder2.CutMode.PartialCut, (byte) 0x31);
                                put(CommandBuilder2.CutMode.FullCutWithFeed, (byte) 0x41);
                                put(CommandBuilder2.CutMode.PartialCutWithFeed, (byte) 0x42);
                                put(CommandBuilder2.CutMode.TearOff, (byte) 0x42);
                            }
                        }.get(cutMode),
                        (byte) 0x00
                });
    }

    static void addCutPadding(List<byte[]> cmds, final CommandBuilder2.CutMode cutMode) {
        // Whichever mode is given, the switch appends one empty entry and one more follows it, so
        // the flattened bytes do not change.
        switch (cutMode) {
            case FullCutWithFeed:
            case PartialCutWithFeed:
            case TearOff:
                cmds.add(new byte[]{});
                break;
            default:
                cmds.add(new byte[]{});
                break;
        }

        cmds.add(new byte[]{});
    }

    /**
     * Writes four bytes with the mode byte last, using a different code table from addCutCommand;
     * for example FullCutWithFeed gives 0x32 here and 0x41 there.
     */
    static void addFeedAndCut(List<byte[]> cmds, final CommandBuilder2.CutMode cutMode) {
        cmds.add(new byte[]{
                (byte) 0x0A,
                (byte) 0x1B,
                (byte) 0x64,
                new HashMap<CommandBuilder2.CutMode, Byte>() {
                    {
                        put(CommandBuilder2.CutMode.FullCut, (byte) 0x30);
                        put(CommandBuilder2.CutMode.PartialCut, (byte) 0x31);
                        put(CommandBuilder2.CutMode.FullCutWithFeed, (byte) 0x32);
                        put(CommandBuilder2.CutMode.PartialCutWithFeed, (byte) 0x33);
                        put(CommandBuilder2.CutMode.TearOff, (byte) 0x74);
                    }
                }.get(cutMode)
        });
    }

    static void addTearOffPadding(List<byte[]> cmds, final CommandBuilder2.CutMode cutMode) {
        // Every map value is an empty array, so all six appended entries are empty whatever the
        // mode.
        Map<CommandBuilder2.CutMode, byte[]> padding = new HashMap<CommandBuilder2.CutMode, byte[]>() {
            {
                put(CommandBuilder2.CutMode.FullCut, new byte[0]);
                put(CommandBuilder2.CutMode.PartialCut, new byte[0]);
                put(CommandBuilder2.CutMode.FullCutWithFeed, new byte[0]);
                put(CommandBuilder2.CutMode.PartialCutWithFeed, new byte[0]);
                put(CommandBuilder2.CutMode.TearOff, new byte[0]);
            }
        };

        cmds.add(new byte[]{});

        cmds.add(padding.get(cutMode));

        cmds.add(new byte[]{});

        cmds.add(new byte[]{});

        cmds.add(padding.get(cutMode));

        cmds.add(new byte[]{});
    }
}
