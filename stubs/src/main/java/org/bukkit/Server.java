// Stand-in for the Bukkit API (the game server is not served here): only the members that the
// plugin and bStats call.
package org.bukkit;

import java.util.Collection;

import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

public interface Server {
    PluginManager getPluginManager();

    BukkitScheduler getScheduler();

    /** The online player with this name, or null. */
    Player getPlayer(String name);

    Collection<? extends Player> getOnlinePlayers();

    boolean getOnlineMode();

    String getVersion();

    String getName();
}
