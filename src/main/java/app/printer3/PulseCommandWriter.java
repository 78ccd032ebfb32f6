/*
 * Builds buzzer pulse commands in two byte layouts, scaling the millisecond delay down to one byte
 * and writing that byte twice.
 */
package app.printer3;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

class PulseCommandWriter {
    static void addPulseOn(List<byte[]> cmds, CommandBuilder2.BuzzerNumber buzzerNumber, int onDelay) {
        Map<CommandBuilder2.BuzzerNumber, Byte> buzzerCodes = new HashMap<CommandBuilder2.BuzzerNumber, Byte>() {{
            put(CommandBuilder2.BuzzerNumber.No1, (byte) 0x30);
            put(CommandBuilder2.BuzzerNumber.No2, (byte) 0x31);
        }};
        // The delay is halved and clamped to 1–255; 200 gives 100, and 0 or any negative value
        // gives 1.
        int t = onDelay / 2;
        if (t < 1) t = 1;
        if (t > 255) t = 255;

        // A buzzer with no map entry yields null, which fails when it is unboxed into the array.
        cmds.add(new byte[]{
                (byte) 0x1B,
                (byte) 0x70,
                buzzerCodes.get(buzzerNumber),
                (byte) t,
                (byte) t,
        });
    }

    static void addPulseOff(List<byte[]> cmds, CommandBuilder2.BuzzerNumber buzzerNumber, int offDelay) {
        // Passes the arguments unchanged to addPulseAlt.
        addPulseAlt(cmds, buzzerNumber, offDelay);
    }

    static void addPulseAlt(List<byte[]> cmds, CommandBuilder2.BuzzerNumber buzzerNumber, int msOnOffDelay) {
        Map<CommandBuilder2.BuzzerNumber, Byte> buzzerCodes = new HashMap<CommandBuilder2.BuzzerNumber, Byte>() {{
            put(CommandBuilder2.BuzzerNumber.No1, (byte) 0x07);
            put(CommandBuilder2.BuzzerNumber.No2, (byte) 0x1A);
        }};

        // The delay is divided by 10 and clamped to 1–127; 200 gives 20 and 5000 gives 127.
        int t = msOnOffDelay / 10;
        if (t < 1) t = 1;
        if (t > 127) t = 127;

        // In this layout the buzzer code comes last, after the two delay bytes.
        cmds.add(new byte[]{
                (byte) 0x1B,
                (byte) 0x07,
                (byte) t,
                (byte) t,
                buzzerCodes.get(buzzerNumber)
        });
    }
}
