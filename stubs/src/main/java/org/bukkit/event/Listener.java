// Stand-in for the Bukkit API (the game server is not served here): only the members that the
// plugin and bStats call.
package org.bukkit.event;

/** A class whose @EventHandler methods receive events once registered. */
public interface Listener {
}
