/*
 * Handles /authcontrol subcommands add, remove, list and reload, each gated by its own permission.
 * A missing permission or an unknown subcommand ends at one shared error message. Whitelist
 * changes go to a fresh Database instance on every call. The backend is chosen from the "type"
 * value that was read when this executor was built. Removing a player also tries to kick them with
 * a message built from the "serverName" config value.
 */
package me.veltevex.authcontrol.command;

import java.util.List;

import me.veltevex.authcontrol.AuthControl;
import me.veltevex.authcontrol.data.Database;
import me.veltevex.authcontrol.data.MySQLDatabase;
import me.veltevex.authcontrol.data.SQLiteDatabase;
import me.veltevex.authcontrol.util.Utils;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.plugin.Plugin;
import org.jetbrains.annotations.NotNull;

public class AuthControlCommand implements CommandExecutor {

    /**
     * Both fields are set once when the executor is constructed. A later reload that changes
     * "type" therefore does not switch the backend used here.
     */
    Plugin plugin = AuthControl.getPlugin(AuthControl.class);
    String type = plugin.getConfig().getString("type");

    /**
     * Any type other than "mysql" falls back to SQLite. A new MySQLDatabase reads its connection
     * settings on construction, so reloaded MySQL settings do take effect.
     */
    private Database database() {
        if (type.equals("mysql")) {
            return new MySQLDatabase();
        } else {
            return new SQLiteDatabase();
        }
    }

    @Override
    public boolean onCommand(@NotNull CommandSender commandSender, @NotNull Command command, @NotNull String s, @NotNull String[] strings) {
        if (strings.length == 0) {
            commandSender.sendMessage(Utils.pluginPrefix + "Plugin commands:\n\n" +
                    "/ac add - add player to whitelist\n" +
                    "/ac remove - remove player from whitelist\n" +
                    "/ac list - display all whitelisted players\n" +
                    "/ac reload - reload plugin config");
            // Returning false makes Bukkit also print the command's usage text after this help.
            return false;
        } else {
            switch (strings[0]) {
                case "add" -> {
                    if (commandSender.hasPermission("authcontrol.add")) {
                        if (strings.length < 2) {
                            commandSender.sendMessage(Utils.pluginPrefix + "You need to specify a player name.");
                            return false;
                        } else {
                            // false covers both an existing entry and a logged SQL error, which is
                            // why the reply only says "Probably".
                            if (database().addPlayer(strings[1])) {
                                commandSender.sendMessage(Utils.pluginPrefix + "Successfully added player " + strings[1]);
                                return true;
                            } else {
                                commandSender.sendMessage(Utils.pluginPrefix + "Probably " + strings[1] + " already whitelisted.");
                                return true;
                            }
                        }
                    }
                }
                case "remove" -> {
                    if (commandSender.hasPermission("authcontrol.remove")) {
                        if (strings.length < 2) {
                            commandSender.sendMessage(Utils.pluginPrefix + "You need to specify a player name.");
                            return false;
                        } else {
                            if (database().removePlayer(strings[1])) {
                                commandSender.sendMessage(Utils.pluginPrefix + "Successfully removed player " + strings[1]);
                                try {
                                    // getPlayer yields null when the player is offline. The
                                    // resulting exception is caught, so removing an offline player
                                    // still succeeds but logs a kick warning.
                                    plugin.getServer().getPlayer(strings[1])
                                            .kickPlayer(Utils.color(plugin.getConfig().getString("serverName") + "\n" + "You have been removed from whitelist."));
                                } catch (Exception e) {
                                    plugin.getLogger().warning("Failed to kick player " + strings[1]);
                                }
                                return true;
                            } else {
                                commandSender.sendMessage(Utils.pluginPrefix + "Probably " + strings[1] + " is not whitelisted");
                                return true;
                            }
                        }
                    }
                }
                case "list" -> {
                    if (commandSender.hasPermission("authcontrol.list")) {
                        List <String> whitelisted = database().getAll();

                        StringBuilder string = new StringBuilder();
                        if (!whitelisted.isEmpty()) {
                            // The loop stops one short so that only the last name lacks a
                            // separator. For example, ["a","b","c"] becomes "a, b, c", each name
                            // colored green and then reset. An empty list prints only the header.
                            for (int i = 0; i < whitelisted.size() - 1; i++) {
                                string.append(Utils.color("&a" + whitelisted.get(i) + "&r, "));
                            }

                            string.append(Utils.color("&a" + whitelisted.get(whitelisted.size() - 1) + "&r"));
                        }

                        commandSender.sendMessage(Utils.pluginPrefix + "Whitelisted:\n" + string);
                        return true;
                    }
                }
                case "reload" -> {
                    if (commandSender.hasPermission("authcontrol.reload")) {
                        plugin.reloadConfig();
                        commandSender.sendMessage(Utils.pluginPrefix + "Successfully reloaded config.");
                        return true;
                    }
                }
            }

            // This is reached whenever a case's permission check fails, or when strings[0] matches
            // no subcommand.
            commandSender.sendMessage(Utils.pluginPrefix + "You have no permission to execute this command or command invalid!");
        }

        // Returning true stops Bukkit from adding the usage text to the error above.
        return true;
    }
}
