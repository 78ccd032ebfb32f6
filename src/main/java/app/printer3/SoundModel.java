/*
 * Storage base where adding by number just forwards to the subclass's addPlayback, and
 * describeUnsupported builds the rejection message.
 */
package app.printer3;

abstract class SoundModel implements SoundStorage {

    public abstract void addPlayback(SoundParams params);

    @Override
    public void addSoundNumber(SoundParams params) {
        addPlayback(params);
    }

    String describeUnsupported(String[] names) {
        return String.format(
                "Unsupported parameter in this model. (%s)",
                String.join(", ", names));
    }
}
