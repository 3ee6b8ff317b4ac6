// Stand-in for the Bukkit API (the game server is not served here): only the members that the
// plugin and bStats call.
package org.bukkit.scheduler;

/** A task handed to the scheduler. */
public interface BukkitTask {
}
