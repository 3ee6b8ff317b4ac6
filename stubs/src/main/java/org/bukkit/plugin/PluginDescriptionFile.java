// Stand-in for the Bukkit API (the game server is not served here): plugin.yml as read by the
// stand-in server, with the members that bStats and that server call.
package org.bukkit.plugin;

import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public final class PluginDescriptionFile {
    private final Map<String, Object> yaml;

    public PluginDescriptionFile(InputStream stream) {
        yaml = new Yaml().load(stream);
    }

    public String getName() {
        return String.valueOf(yaml.get("name"));
    }

    public String getVersion() {
        return String.valueOf(yaml.get("version"));
    }

    public String getMain() {
        return String.valueOf(yaml.get("main"));
    }

    /** Each command's name with its keys (usage, aliases, ...). */
    @SuppressWarnings("unchecked")
    public Map<String, Map<String, Object>> getCommands() {
        Map<String, Map<String, Object>> commands = new LinkedHashMap<>();
        ((Map<String, Object>) yaml.getOrDefault("commands", Map.of())).forEach((name, keys) ->
                commands.put(name, keys == null ? Map.of() : (Map<String, Object>) keys));
        return commands;
    }
}
