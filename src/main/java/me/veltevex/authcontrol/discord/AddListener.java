/*
 * Handles the "add" slash command from Discord. It checks that the caller holds the admin role
 * whose id is in the config, asks the configured database to add the given username, and reports
 * the outcome in an embed. The reply is deferred before any check, so every branch answers through
 * the interaction hook. The "type" setting is read once, when the listener is built.
 */
package me.veltevex.authcontrol.discord;

import java.awt.Color;

import me.veltevex.authcontrol.AuthControl;
import me.veltevex.authcontrol.data.Database;
import me.veltevex.authcontrol.data.MySQLDatabase;
import me.veltevex.authcontrol.data.SQLiteDatabase;

import net.dv8tion.jda.api.EmbedBuilder;
import net.dv8tion.jda.api.entities.Role;
import net.dv8tion.jda.api.events.interaction.command.SlashCommandInteractionEvent;
import net.dv8tion.jda.api.hooks.ListenerAdapter;

import org.bukkit.plugin.Plugin;
import org.jetbrains.annotations.NotNull;

public class AddListener extends ListenerAdapter {
    Plugin plugin = AuthControl.getPlugin(AuthControl.class);
    String type = plugin.getConfig().getString("type");

    /**
     * Builds a new database object on every call. Only the exact string "mysql" selects MySQL; any
     * other value, including different letter case, falls back to SQLite.
     */
    private Database database() {
        if (type.equals("mysql")) {
            return new MySQLDatabase();
        }
        return new SQLiteDatabase();
    }

    @Override
    public void onSlashCommandInteraction(@NotNull SlashCommandInteractionEvent event) {
        // JDA passes every slash command to each listener, so other command names end here.
        if (!event.getName().equals("add")) {
            return;
        }
        Role role = event.getGuild().getRoleById(plugin.getConfig().getLong("discord.admin_role_id"));
        event.deferReply().queue();
        if (!event.getMember().getRoles().contains(role)) {
            final EmbedBuilder embedBuilder = new EmbedBuilder();
            embedBuilder.setColor(new Color(205, 218, 25));
            embedBuilder.setAuthor("This command may be used only by admins!");
            event.getHook().sendMessageEmbeds(embedBuilder.build()).queue();
            return;
        }
        final String username = event.getOption("username").getAsString();
        // A false result is shown in the same colour as the admin refusal, with a hint that the
        // name may already be listed.
        if (database().addPlayer(username)) {
            final EmbedBuilder embedBuilder = new EmbedBuilder();
            embedBuilder.setColor(new Color(73, 210, 91));
            embedBuilder.setAuthor(username + " added to whitelist!");
            event.getHook().sendMessageEmbeds(embedBuilder.build()).queue();
        } else {
            final EmbedBuilder embedBuilder = new EmbedBuilder();
            embedBuilder.setColor(new Color(205, 218, 25));
            embedBuilder.setAuthor("Can't add " + username + "! Maybe player already whitelisted?");
            event.getHook().sendMessageEmbeds(embedBuilder.build()).queue();
        }
    }
}
