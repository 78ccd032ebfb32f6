/*
 * Holds named sound parameters; setters store them and package getters read them back, with unset
 * integers reading as 0. findUnsupported returns the set names that are missing from a model's
 * allowed list.
 */
package app.printer3;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class SoundParams {
    /**
     * Insertion order is kept, so unsupported names come back in the order they were set.
     */
    private final Map<String, Object> values = new LinkedHashMap<>();

    public void setArea(SoundStorage.StorageArea area) {
        values.put("SoundStorageArea", area);
    }

    public void setSoundNumber(int soundNumber) {
        values.put("SoundNumber", soundNumber);
    }

    public void setVolume(int volume) {
        values.put("Volume", volume);
    }

    boolean has(String name) {
        return values.containsKey(name);
    }

    // Names of the parameters set here that are not in the supported list.
    String[] findUnsupported(String[] supported) {
        List<String> result = new ArrayList<>();
        for (String name : values.keySet()) {
            // Names must match exactly; for example, with only SoundNumber allowed, setting Volume
            // as well yields ["Volume"].
            if (!Arrays.asList(supported).contains(name)) {
                result.add(name);
            }
        }
        // Returns an empty array when every set name is allowed.
        return result.toArray(new String[0]);
    }

    String[] findUnsupportedFor(String... supported) {
        return findUnsupported(supported);
    }

    SoundStorage.StorageArea storageArea() {
        // Returns null when no area was set.
        return (SoundStorage.StorageArea) values.get("SoundStorageArea");
    }

    int soundNumber() {
        return intValue("SoundNumber");
    }

    int count() {
        return intValue("Count");
    }

    int delay() {
        return intValue("Delay");
    }

    int interval() {
        return intValue("Interval");
    }

    int rawVolume() {
        return intValue("Volume");
    }

    private int intValue(String name) {
        Object value = values.get(name);
        // An unset name and a stored 0 both read as 0; for example, after setVolume(7) rawVolume()
        // is 7, and count() stays 0.
        return value == null ? 0 : (Integer) value;
    }
}
