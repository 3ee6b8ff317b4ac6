// Stand-in for the Bukkit API (the game server is not served here): only the members that the
// plugin and bStats call.
package org.bukkit.command;

import java.util.List;
import java.util.Map;

public final class PluginCommand extends Command {
    private CommandExecutor executor;
    private TabCompleter completer;

    /** keys: the command's entry in plugin.yml (usage, aliases as one name or a list). */
    public PluginCommand(String name, Map<String, Object> keys) {
        super(name, (String) keys.getOrDefault("usage", ""),
                keys.get("aliases") instanceof List<?> list ? list.stream().map(String::valueOf).toList()
                        : keys.containsKey("aliases") ? List.of(String.valueOf(keys.get("aliases"))) : List.of());
    }

    /** Hands the command to its executor, and sends the usage (with <command> as the label) when it returns false. */
    @Override
    public boolean execute(CommandSender sender, String commandLabel, String[] args) {
        boolean success = executor.onCommand(sender, this, commandLabel, args);
        if (!success && !getUsage().isEmpty()) {
            for (String line : getUsage().replace("<command>", commandLabel).split("\n")) {
                sender.sendMessage(line);
            }
        }
        return success;
    }

    /** The completions the tab completer gives, none without one. */
    public List<String> tabComplete(CommandSender sender, String alias, String[] args) {
        return completer == null ? List.of() : completer.onTabComplete(sender, this, alias, args);
    }

    public void setExecutor(CommandExecutor executor) {
        this.executor = executor;
    }

    public void setTabCompleter(TabCompleter completer) {
        this.completer = completer;
    }
}
