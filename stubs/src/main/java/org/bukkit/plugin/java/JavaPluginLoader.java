// Stand-in for the game server's plugin loader: reads plugin.yml from a plugin jar (or classes
// folder), creates the main class and enables or disables it.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.plugin.PluginDescriptionFile;

public final class JavaPluginLoader {
    private JavaPluginLoader() {
    }

    /** The plugin's data folder is plugins/NAME, relative to the working directory. */
    public static JavaPlugin loadPlugin(File file, Server server) throws Exception {
        URLClassLoader loader = new URLClassLoader(new URL[] {file.toURI().toURL()}, JavaPluginLoader.class.getClassLoader());
        PluginDescriptionFile description;
        try (InputStream in = loader.findResource("plugin.yml").openStream()) {
            description = new PluginDescriptionFile(in);
        }
        JavaPlugin plugin = (JavaPlugin) loader.loadClass(description.getMain()).getDeclaredConstructor().newInstance();
        plugin.server = server;
        plugin.description = description;
        plugin.classLoader = loader;
        plugin.dataFolder = new File("plugins", description.getName());
        plugin.logger = Logger.getLogger(description.getName());
        description.getCommands().forEach((name, keys) -> plugin.commands.put(name, new PluginCommand(name, keys)));
        JavaPlugin.plugins.put(plugin.getClass(), plugin);
        return plugin;
    }

    public static void enablePlugin(JavaPlugin plugin) {
        plugin.setEnabled(true);
    }

    public static void disablePlugin(JavaPlugin plugin) {
        plugin.setEnabled(false);
    }
}
