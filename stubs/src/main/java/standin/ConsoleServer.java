// Stand-in for the game server that hosts the plugin (no such server is served here): it loads
// the plugin jars in ./plugins, then takes commands, logins and tab completion at its console.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerLoginEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.plugin.java.JavaPluginLoader;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;

public class ConsoleServer implements Server, PluginManager, BukkitScheduler {
    final PrintStream out;
    private final List<JavaPlugin> plugins = new ArrayList<>();
    private final Map<Listener, Plugin> listeners = new LinkedHashMap<>();
    private final Map<String, Player> online = new LinkedHashMap<>();
    /** The server's main thread: plugins are enabled, console lines handled and tasks run here, one at a time. */
    private final ExecutorService mainThread = Executors.newSingleThreadExecutor(task -> {
        Thread thread = new Thread(task, "Server thread");
        thread.setDaemon(true);
        return thread;
    });
    /** The console holds every permission. */
    private final CommandSender console = new CommandSender() {
        @Override
        public void sendMessage(String message) {
            out.println(message);
        }

        @Override
        public boolean hasPermission(String name) {
            return true;
        }
    };

    /** Becomes the server that Bukkit hands out; messages sent to the console go to out. */
    public ConsoleServer(PrintStream out) {
        this.out = out;
        Bukkit.setServer(this);
    }

    public static void main(String[] args) throws Exception {
        System.setProperty("java.util.logging.SimpleFormatter.format", "[%4$s] [%3$s] %5$s%6$s%n");
        ConsoleServer server = new ConsoleServer(System.out);
        File[] jars = new File("plugins").listFiles((folder, name) -> name.endsWith(".jar"));
        for (File jar : jars == null ? new File[0] : jars) {
            server.start(jar);
        }
        BufferedReader console = new BufferedReader(new InputStreamReader(System.in));
        String line;
        while ((line = console.readLine()) != null && server.handle(line)) {
            // each line is handled on the main thread
        }
        server.stop();
        System.exit(0);
    }

    /** Loads a plugin jar (or classes folder) and enables it; a plugin that fails to enable is disabled. */
    public JavaPlugin start(File file) throws Exception {
        JavaPlugin plugin = JavaPluginLoader.loadPlugin(file, this);
        plugins.add(plugin);
        mainThread.submit(() -> {
            try {
                JavaPluginLoader.enablePlugin(plugin);
            } catch (RuntimeException e) {
                plugin.getLogger().log(Level.SEVERE, "Error enabling " + plugin.getDescription().getName(), e);
                disablePlugin(plugin);
            }
        }).get();
        return plugin;
    }

    /** Handles one console line on the main thread; false once the server is to stop. */
    public boolean handle(String line) throws InterruptedException {
        try {
            return mainThread.submit(() -> dispatch(line)).get();
        } catch (ExecutionException e) {
            Logger.getLogger("Server").log(Level.SEVERE, "Error handling " + line, e.getCause());
            return true;
        }
    }

    private boolean dispatch(String line) throws Exception {
        if (line.equals("stop")) {
            return false;
        } else if (line.startsWith("login ")) {
            login(line.substring(6).trim());
        } else if (line.startsWith("tab ")) {
            String[] words = line.substring(4).split(" ", -1);
            PluginCommand command = command(words[0]);
            if (command != null) {
                command.tabComplete(console, words[0], Arrays.copyOfRange(words, 1, words.length)).forEach(out::println);
            }
        } else if (!line.isBlank()) {
            String[] words = line.trim().split(" +");
            PluginCommand command = command(words[0]);
            if (command == null) {
                out.println("Unknown command: " + words[0]);
            } else {
                command.execute(console, words[0], Arrays.copyOfRange(words, 1, words.length));
            }
        }
        return true;
    }

    /** The command of an enabled plugin with this name or alias, or null. */
    private PluginCommand command(String label) {
        for (JavaPlugin plugin : plugins) {
            if (!plugin.isEnabled()) {
                continue;
            }
            for (String name : plugin.getDescription().getCommands().keySet()) {
                PluginCommand command = plugin.getCommand(name);
                if (name.equalsIgnoreCase(label) || command.getAliases().contains(label.toLowerCase(Locale.ROOT))) {
                    return command;
                }
            }
        }
        return null;
    }

    /** Fires PlayerLoginEvent at the enabled plugins' handlers; a player let in stays online until kicked. */
    private void login(String name) throws Exception {
        Player player = new StandInPlayer(name, this);
        PlayerLoginEvent event = new PlayerLoginEvent(player);
        for (Map.Entry<Listener, Plugin> entry : listeners.entrySet()) {
            if (!entry.getValue().isEnabled()) {
                continue;
            }
            // Handlers run in the order their listeners were registered, and the EventHandler
            // priority is never read, unlike Bukkit, which calls handlers by EventPriority.
            for (Method method : entry.getKey().getClass().getMethods()) {
                if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1
                        && method.getParameterTypes()[0].isInstance(event)) {
                    method.invoke(entry.getKey(), event);
                }
            }
        }
        if (event.getResult() == PlayerLoginEvent.Result.ALLOWED) {
            online.put(name.toLowerCase(Locale.ROOT), player);
            out.println(name + " joined");
        } else {
            out.println(name + " was refused (" + event.getResult() + "): " + event.getKickMessage());
        }
    }

    void kick(Player player, String message) {
        online.remove(player.getName().toLowerCase(Locale.ROOT));
        out.println(player.getName() + " was kicked: " + message);
    }

    /** Disables every plugin; their onDisable runs. */
    public void stop() throws Exception {
        mainThread.submit(() -> plugins.forEach(this::disablePlugin)).get();
    }

    /**
     * The plugin's enabled state is not checked here, unlike Bukkit, which throws
     * IllegalPluginAccessException when a disabled plugin registers a listener.
     */
    @Override
    public void registerEvents(Listener listener, Plugin plugin) {
        listeners.put(listener, plugin);
    }

    @Override
    public void disablePlugin(Plugin plugin) {
        JavaPluginLoader.disablePlugin((JavaPlugin) plugin);
    }

    /**
     * The plugin argument is ignored and the returned task carries nothing, whereas Bukkit refuses
     * tasks from a disabled plugin and returns a task with an id that can be cancelled.
     */
    @Override
    public BukkitTask runTask(Plugin plugin, Runnable task) {
        mainThread.execute(task);
        return new BukkitTask() {
        };
    }

    @Override
    public PluginManager getPluginManager() {
        return this;
    }

    @Override
    public BukkitScheduler getScheduler() {
        return this;
    }

    /**
     * Only an exact, case-insensitive name is found here, while Bukkit's getPlayer also falls back
     * to matching the start of a name.
     */
    @Override
    public Player getPlayer(String name) {
        return online.get(name.toLowerCase(Locale.ROOT));
    }

    @Override
    public Collection<? extends Player> getOnlinePlayers() {
        return List.copyOf(online.values());
    }

    /**
     * This is fixed at false, whereas Bukkit reports the online mode set in the server's
     * configuration.
     */
    @Override
    public boolean getOnlineMode() {
        return false;
    }

    @Override
    public String getVersion() {
        return "stand-in";
    }

    @Override
    public String getName() {
        return "ConsoleServer";
    }
}
