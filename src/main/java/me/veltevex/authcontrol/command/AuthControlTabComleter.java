/*
 * Suggests completions for the first argument of /authcontrol: each of the four fixed subcommand
 * names that begins with the typed text.
 */
package me.veltevex.authcontrol.command;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.jetbrains.annotations.NotNull;

/**
 * Tab completion for /authcontrol: the subcommands that AuthControlCommand handles, for the first
 * argument only.
 */
public class AuthControlTabComleter implements TabCompleter {

    /**
     * The completions come out in this list's order, so "re" gives remove before reload.
     */
    private static final List<String> subcommands = List.of("add", "remove", "list", "reload");

    @Override
    public List<String> onTabComplete(@NotNull CommandSender commandSender, @NotNull Command command, @NotNull String s, @NotNull String[] strings) {
        List<String> completions = new ArrayList<>();
        // Any other argument count, such as a player name after add, gets an empty list.
        if (strings.length == 1) {
            for (String subcommand : subcommands) {
                // The match is case-sensitive, and an empty first argument matches every name.
                if (subcommand.startsWith(strings[0])) {
                    completions.add(subcommand);
                }
            }
        }
        return completions;
    }
}
