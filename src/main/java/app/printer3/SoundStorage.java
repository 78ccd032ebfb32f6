/*
 * Sounds are added as bytes or by number, then the store is turned into bytes.
 */
package app.printer3;

public interface SoundStorage {
    enum StorageArea {
        Area1,
        Area2
    }

    void addSound(byte[] wav, SoundParams params);

    void addSoundNumber(SoundParams params);

    byte[] toBytes();
}
