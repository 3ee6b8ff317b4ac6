/*
 * Drives the plugin end to end through StandIn, whose constructor empties the plugins folder
 * before starting a server, so each test gets a new config and database. Tests send console lines
 * and compare the printed text exactly, color codes included, so rewording a message breaks them.
 */
package me.veltevex.authcontrol;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;

import org.junit.jupiter.api.Test;

import standin.StandInPlayer;

class AuthControlTest {
    /**
     * The refusal text is serverName, a blank line, then kickMessage, with each & code printed as
     * §: '&6Test' appears as §6Test.
     */
    static final String CONFIG = "type: local\nserverName: '&6Test'\nmessages:\n  kickMessage: '&cNo entry'\n";

    @Test
    void enablingWritesConfigAndCreatesTable() throws Exception {
        // A null config makes the plugin copy its default config.yml, which must contain
        // kickMessage.
        StandIn standIn = new StandIn(null);

        assertTrue(standIn.plugin.isEnabled());
        assertTrue(Files.readString(Path.of("plugins/AuthControl/config.yml")).contains("kickMessage"));
        // The query throws unless enabling created the players table in the SQLite file.
        try (Connection connection = DriverManager.getConnection("jdbc:sqlite:plugins/AuthControl/authcontrol.db")) {
            connection.createStatement().executeQuery("SELECT username FROM players").close();
        }
        // An empty whitelist prints the header followed by an empty line.
        assertEquals("§9[AuthControl] §rWhitelisted:\n\n", standIn.run("ac list"));
    }

    @Test
    void unknownTypeDisablesThePlugin() throws Exception {
        // An unknown storage type disables the plugin, so the console no longer knows its command.
        StandIn standIn = new StandIn("type: nonsense\n");

        assertFalse(standIn.plugin.isEnabled());
        assertEquals("Unknown command: ac\n", standIn.run("ac list"));
    }

    @Test
    void loginIsRefusedUnlessWhitelisted() throws Exception {
        StandIn standIn = new StandIn(CONFIG);

        assertEquals("Bob was refused (KICK_WHITELIST): §6Test\n\n§cNo entry\n", standIn.run("login Bob"));
        // An add takes effect at the next login, with no reload.
        standIn.run("ac add Bob");
        assertEquals("Bob joined\n", standIn.run("login Bob"));
    }

    @Test
    void helpAndUsageWithoutSubcommand() throws Exception {
        String help = new StandIn(CONFIG).run("ac");

        assertTrue(help.startsWith("§9[AuthControl] §rPlugin commands:\n\n/ac add - add player to whitelist\n"));
        assertTrue(help.endsWith("/ac reload - reload plugin config\n/ac <add|remove|list|reload> [player]\n"));
    }

    @Test
    void addListAndRemove() throws Exception {
        StandIn standIn = new StandIn(CONFIG);

        assertTrue(standIn.run("ac add Alex").contains("Successfully added player Alex"));
        // A second add of the same name reports a likely duplicate instead of failing.
        assertTrue(standIn.run("ac add Alex").contains("Probably Alex already whitelisted."));
        assertTrue(standIn.run("ac add").contains("You need to specify a player name."));
        standIn.run("ac add Bea");
        // Names are joined by ", ", each wrapped in a green code and a reset code.
        assertTrue(standIn.run("ac list").endsWith("Whitelisted:\n§aAlex§r, §aBea§r\n"));
        int openHandles = 0;
        // This counts this JVM's open descriptors that link to the database file, which needs
        // Linux's /proc; list must close its connection.
        try (DirectoryStream<Path> descriptors = Files.newDirectoryStream(Path.of("/proc/self/fd"))) {
            for (Path descriptor : descriptors) {
                if (Files.readSymbolicLink(descriptor).endsWith("authcontrol.db")) {
                    openHandles++;
                }
            }
        }
        assertEquals(0, openHandles, "list leaves the database file open");

        assertEquals("Alex joined\n", standIn.run("login Alex"));
        // Removing an online player also kicks them with the server name and the removal notice.
        assertEquals("§9[AuthControl] §rSuccessfully removed player Alex\nAlex was kicked: §6Test\nYou have been removed from whitelist.\n",
                standIn.run("ac remove Alex"));
        assertTrue(standIn.run("ac remove Alex").contains("Probably Alex is not whitelisted"));
        assertTrue(standIn.run("login Alex").contains("refused"));
    }

    @Test
    void playerWithoutPermissionCannotAdd() throws Exception {
        StandIn standIn = new StandIn(CONFIG);

        // This runs the command as a player without the permission, bypassing the console, and its
        // reply is addressed to that player.
        standIn.plugin.getCommand("authcontrol").execute(new StandInPlayer("Eve", standIn.server), "ac", new String[] {"add", "Eve"});

        assertTrue(standIn.output.toString().startsWith("[to Eve] §9[AuthControl] §rYou have no permission"));
        assertTrue(standIn.run("login Eve").contains("refused"));
    }

    @Test
    void reloadReadsTheChangedConfig() throws Exception {
        StandIn standIn = new StandIn(CONFIG);
        // The file changes after enable, so the new kick message only shows if reload re-reads it.
        Files.writeString(Path.of("plugins/AuthControl/config.yml"), CONFIG.replace("No entry", "Gone"));

        assertTrue(standIn.run("ac reload").contains("Successfully reloaded config."));
        assertTrue(standIn.run("login Bob").endsWith("§cGone\n"));
    }

    @Test
    void tabCompletesSubcommandsOnly() throws Exception {
        StandIn standIn = new StandIn(CONFIG);

        // The line is split into arguments: "re" matches two names, a trailing space gives an
        // empty argument that matches all four, and a second argument gets nothing.
        assertEquals("remove\nreload\n", standIn.run("tab ac re"));
        assertEquals("add\nremove\nlist\nreload\n", standIn.run("tab ac "));
        assertEquals("", standIn.run("tab ac add A"));
    }
}
