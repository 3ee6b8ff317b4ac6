/*
 * Starts the plugin in a fixed order. It writes the default config if it is missing, then prepares
 * the whitelist table in the configured backend (local SQLite or MySQL). If Discord is enabled it
 * starts a bot with add and remove slash commands, then registers the login listener, the
 * /authcontrol executor and tab completer, and bStats metrics. An unknown storage type disables
 * the plugin and ends startup before any listener or command is registered. Exceptions from the
 * Discord setup are caught and logged, and startup continues.
 */
package me.veltevex.authcontrol;

import java.io.File;

import me.veltevex.authcontrol.command.AuthControlCommand;
import me.veltevex.authcontrol.command.AuthControlTabComleter;
import me.veltevex.authcontrol.data.MySQLDatabase;
import me.veltevex.authcontrol.data.SQLiteDatabase;
import me.veltevex.authcontrol.discord.AddListener;
import me.veltevex.authcontrol.discord.RemoveListener;
import me.veltevex.authcontrol.event.OnLogin;

import net.dv8tion.jda.api.JDA;
import net.dv8tion.jda.api.JDABuilder;
import net.dv8tion.jda.api.entities.Activity;
import net.dv8tion.jda.api.interactions.commands.OptionType;
import net.dv8tion.jda.api.interactions.commands.build.Commands;
import net.dv8tion.jda.api.interactions.commands.build.OptionData;
import net.dv8tion.jda.api.requests.GatewayIntent;

import org.bstats.bukkit.Metrics;
import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

public final class AuthControl extends JavaPlugin {

    @Override
    public void onEnable() {
        // The path is resolved against the server's working directory, so this check and the
        // database file check below assume the server runs from its root folder.
        if (!new File("plugins/AuthControl/config.yml").exists()) {
            saveDefaultConfig();
        }

        // Only the exact, case-sensitive values "local" and "mysql" are accepted.
        switch (getConfig().getString("type")) {
            case "local" -> {
                // Opening an SQLite connection creates the file, so the table is created only on
                // the first enable. Later starts skip it because the file already exists.
                if (!new File("plugins/AuthControl/authcontrol.db").exists()) {
                    SQLiteDatabase worker = new SQLiteDatabase();
                    worker.createTable();
                }
            }
            case "mysql" -> {
                // This runs on every enable. Once the table exists, its CREATE TABLE fails and
                // MySQLDatabase logs the error as a warning.
                MySQLDatabase worker = new MySQLDatabase();
                worker.createTable();
            }
            default -> {
                getLogger().warning("Unknown type selected! Disabling...");
                getServer().getPluginManager().disablePlugin(this);
                // Returning here stops the bot, the listener and the command from being set up for
                // a plugin that is being disabled.
                return;
            }
        }

        if (getConfig().getBoolean("discord.enabled")) {
            getLogger().info("Discord support enabled!");
            try {
                JDA client = JDABuilder.createDefault(getConfig().getString("discord.token"))
                        .enableIntents(GatewayIntent.MESSAGE_CONTENT)
                        .addEventListeners(new AddListener())
                        .addEventListeners(new RemoveListener())
                        .setActivity(Activity.playing(getConfig().getString("discord.serverName")))
                        .build();

                // updateCommands replaces the bot's whole global slash-command set with exactly
                // these two, each requiring a username string. queue sends the request
                // asynchronously.
                client.updateCommands().addCommands(
                        Commands.slash("add", "Add player to whitelist")
                                .addOptions(new OptionData(OptionType.STRING, "username", "Player nickname", true)),
                        Commands.slash("remove", "Remove player from whitelist")
                                .addOptions(new OptionData(OptionType.STRING, "username", "Player nickname", true))
                ).queue();

                getLogger().info("Discord bot enabled!");
            } catch (Exception e) {
                getLogger().warning(e.getMessage());
            }
        } else {
            getLogger().warning("Discord support disabled!");
        }

        getLogger().info("AuthControl enabled");
        Bukkit.getPluginManager().registerEvents(new OnLogin(), this);

        // These calls come after the storage check, so the command only exists when a valid
        // backend type was configured.
        getCommand("authcontrol").setExecutor(new AuthControlCommand());
        getCommand("authcontrol").setTabCompleter(new AuthControlTabComleter());

        new Metrics(this, 20183);
    }

    @Override
    public void onDisable() {
        getLogger().info("AuthControl disabled");
    }

}
