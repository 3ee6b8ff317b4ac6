// Stand-in for the Bukkit API (the game server is not served here): only the members that the
// plugin calls.
package org.bukkit.plugin;

import org.bukkit.event.Listener;

public interface PluginManager {
    /** Hands the listener's @EventHandler methods the events the server fires. */
    void registerEvents(Listener listener, Plugin plugin);

    /** Runs the plugin's onDisable; its commands and listeners stop answering. */
    void disablePlugin(Plugin plugin);
}
