/*
 * Handles the "remove" slash command from Discord. Only members holding the admin role from the
 * config may use it. The given username is passed to the configured database for removal, and the
 * reply embed reports whether that worked. The reply is deferred first, and every message after
 * that goes through the interaction hook. The storage backend is chosen from the "type" setting,
 * which is read once per listener instance.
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

public class RemoveListener extends ListenerAdapter {
    Plugin plugin = AuthControl.getPlugin(AuthControl.class);
    String type = plugin.getConfig().getString("type");

    /**
     * Creates a new database object on each call. Only the value "mysql", matched
     * case-sensitively, picks MySQL; anything else uses SQLite.
     */
    private Database database() {
        if (type.equals("mysql")) {
            return new MySQLDatabase();
        }
        return new SQLiteDatabase();
    }

    @Override
    public void onSlashCommandInteraction(@NotNull SlashCommandInteractionEvent event) {
        // Every registered listener sees all slash commands, so only "remove" is handled here.
        if (!event.getName().equals("remove")) {
            return;
        }
        Role role = event.getGuild().getRoleById(plugin.getConfig().getLong("discord.admin_role_id"));
        // The interaction is acknowledged before the role check and the database call, so each
        // answer below is sent as a follow-up through the hook.
        event.deferReply().queue();
        if (!event.getMember().getRoles().contains(role)) {
            final EmbedBuilder embedBuilder = new EmbedBuilder();
            embedBuilder.setColor(new Color(205, 218, 25));
            embedBuilder.setAuthor("This command may be used only by admins!");
            event.getHook().sendMessageEmbeds(embedBuilder.build()).queue();
            return;
        }
        final String username = event.getOption("username").getAsString();
        // A false result is shown in the refusal colour, with a hint that the name may not have
        // been listed.
        if (database().removePlayer(username)) {
            final EmbedBuilder embedBuilder = new EmbedBuilder();
            embedBuilder.setColor(new Color(175, 15, 15));
            embedBuilder.setAuthor(username + " removed from whitelist!");
            event.getHook().sendMessageEmbeds(embedBuilder.build()).queue();
        } else {
            final EmbedBuilder embedBuilder = new EmbedBuilder();
            embedBuilder.setColor(new Color(205, 218, 25));
            embedBuilder.setAuthor("Can't remove " + username + "! Maybe player not whitelisted?");
            event.getHook().sendMessageEmbeds(embedBuilder.build()).queue();
        }
    }
}
