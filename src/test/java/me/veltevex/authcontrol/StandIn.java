package me.veltevex.authcontrol;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.stream.Stream;

import org.bukkit.plugin.java.JavaPlugin;

import standin.ConsoleServer;

/**
 * The stand-in server started in the tests' working directory (target/test-run) with the plugin
 * from target/classes, as it loads a plugin jar.
 */
final class StandIn {
    final ByteArrayOutputStream output = new ByteArrayOutputStream();
    final ConsoleServer server = new ConsoleServer(new PrintStream(output, true));
    final JavaPlugin plugin;

    /** Starts from no plugins/ folder; config is the plugin's config.yml, or null for the default one. */
    StandIn(String config) throws Exception {
        Path folder = Path.of("plugins");
        if (Files.exists(folder)) {
            try (Stream<Path> files = Files.walk(folder)) {
                files.sorted(Comparator.reverseOrder()).forEach(file -> file.toFile().delete());
            }
        }
        if (config != null) {
            Files.createDirectories(Path.of("plugins/AuthControl"));
            Files.writeString(Path.of("plugins/AuthControl/config.yml"), config);
        }
        plugin = server.start(new File("../classes"));
    }

    /** What the server printed for a console line. */
    String run(String line) throws Exception {
        output.reset();
        server.handle(line);
        return output.toString();
    }
}
