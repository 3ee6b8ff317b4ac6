// Stand-in for the Bukkit API (the game server is not served here): only the members that the
// plugin and bStats call.
package org.bukkit.plugin;

import java.io.File;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.configuration.file.FileConfiguration;

public interface Plugin {
    FileConfiguration getConfig();

    void reloadConfig();

    Logger getLogger();

    Server getServer();

    File getDataFolder();

    PluginDescriptionFile getDescription();

    boolean isEnabled();
}
