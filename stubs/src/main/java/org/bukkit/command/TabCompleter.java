// Stand-in for the Bukkit API (the game server is not served here): only the members that the
// plugin and bStats call.
package org.bukkit.command;

import java.util.List;

public interface TabCompleter {
    /** Completions for the last of args, the one being typed. */
    List<String> onTabComplete(CommandSender sender, Command command, String label, String[] args);
}
