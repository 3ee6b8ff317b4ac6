// Stand-in for the Bukkit API (the game server is not served here): only the members that the
// plugin and bStats call.
package org.bukkit.entity;

import org.bukkit.command.CommandSender;

public interface Player extends CommandSender {
    String getName();

    /** Disconnects the player with this message. */
    void kickPlayer(String message);
}
