/*
 * Creates a printer's command objects: a command builder chosen by emulation, a display command
 * set and sound storage. create is another name for createCommandBuilder.
 */
package app.printer3;

public class PrinterFactory {
    public enum Emulation {
        None,
        StarPRNT,
        StarLine,
        StarGraphic,
        StarDotImpact,
        EscPos,
        EscPosMobile
    }

    public enum CommandSet {
        SCD222
    }

    public enum SoundCommandSet {
        MCS10
    }

    public static CommandBuilder2 createCommandBuilder(Emulation emulation) {
        // Only EscPos and EscPosMobile get PrinterModelA; every other emulation, None included,
        // gets PrinterModelB.
        switch (emulation) {
            case EscPos:
            case EscPosMobile:
                return new PrinterModelA();
            default:
                return new PrinterModelB();
        }
    }

    public static CommandBuilder2 create(Emulation emulation) {
        return createCommandBuilder(emulation);
    }

    public static DisplayCommandSet displayCommands(CommandSet commandSet) {
        return new DisplayCommandSet();
    }

    public static SoundStorage soundStorage(SoundCommandSet soundCommandSet) {
        return new WaveSoundCommands();
    }
}
