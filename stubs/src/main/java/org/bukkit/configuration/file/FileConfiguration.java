// Stand-in for the Bukkit API (the game server is not served here): only the members that the
// plugin and bStats call.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

/** Settings under dotted paths: "messages.kickMessage" is the key kickMessage inside messages. */
public abstract class FileConfiguration {
    final Map<String, Object> values = new LinkedHashMap<>();
    final Map<String, Object> defaults = new LinkedHashMap<>();

    private Object find(String path) {
        Object value = values;
        for (String key : path.split("\\.")) {
            value = value instanceof Map<?, ?> section ? section.get(key) : null;
        }
        return value;
    }

    /** The value set at the path, else its default, else null. */
    public Object get(String path) {
        Object value = find(path);
        return value != null ? value : defaults.get(path);
    }

    @SuppressWarnings("unchecked")
    public void set(String path, Object value) {
        Map<String, Object> section = values;
        String[] keys = path.split("\\.");
        for (int i = 0; i < keys.length - 1; i++) {
            section = (Map<String, Object>) section.computeIfAbsent(keys[i], key -> new LinkedHashMap<String, Object>());
        }
        section.put(keys[keys.length - 1], value);
    }

    /** Whether the path holds a value of its own, defaults aside. */
    public boolean isSet(String path) {
        return find(path) != null;
    }

    public void addDefault(String path, Object value) {
        defaults.put(path, value);
    }

    /** Any value as text, so a number too; null when unset. */
    public String getString(String path) {
        Object value = get(path);
        return value != null ? value.toString() : null;
    }

    /** A number, else 0. */
    public long getLong(String path) {
        return get(path) instanceof Number number ? number.longValue() : 0;
    }

    public boolean getBoolean(String path) {
        return getBoolean(path, false);
    }

    public boolean getBoolean(String path, boolean def) {
        return get(path) instanceof Boolean value ? value : def;
    }

    public void save(File file) throws IOException {
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        Files.writeString(file.toPath(), saveToString());
    }

    public abstract String saveToString();
}
