/*
 * Runs the whitelist against a live MariaDB through the mysql storage type. It checks add, login,
 * list and remove, that entries survive a second server start, and that no connections stay open.
 */
package me.veltevex.authcontrol;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;

import org.junit.jupiter.api.Test;

/** Needs the MariaDB database and user that .ci/run sets up. */
class MySQLTest {
    static final String CONFIG = "type: mysql\nserverName: Test\nmessages:\n  kickMessage: Go away\nmysql:\n  host: localhost\n  port: 3306\n"
            + "  database: authcontrol_test\n  username: authcontrol\n  password: authcontrol\n";

    @Test
    void whitelistIsKeptInMariaDB() throws Exception {
        try (Connection connection = DriverManager.getConnection("jdbc:mysql://localhost:3306/authcontrol_test", "authcontrol", "authcontrol")) {
            // Dropping the table starts each run empty, and the plugin must create the table again
            // when it is enabled.
            connection.createStatement().execute("DROP TABLE IF EXISTS authcontrol");
        }
        StandIn standIn = new StandIn(CONFIG);

        standIn.run("ac add Alex");
        standIn.run("ac add Bea");
        assertEquals("Alex joined\n", standIn.run("login Alex"));
        // The config has no & codes, so the refusal text has no color codes.
        assertEquals("Bob was refused (KICK_WHITELIST): Test\n\nGo away\n", standIn.run("login Bob"));
        assertTrue(standIn.run("ac list").endsWith("§aAlex§r, §aBea§r\n"));
        assertTrue(standIn.run("ac remove Alex").contains("Successfully removed player Alex"));
        assertTrue(standIn.run("login Alex").contains("refused"));

        // The new StandIn empties the plugins folder, but the entries live in the database, so Bea
        // remains.
        StandIn again = new StandIn(CONFIG);
        assertTrue(again.plugin.isEnabled());
        assertTrue(again.run("ac list").endsWith("Whitelisted:\n§aBea§r\n"));
        try (Connection connection = DriverManager.getConnection("jdbc:mysql://localhost:3306/authcontrol_test", "authcontrol", "authcontrol")) {
            // A count of 1 is just this query's own connection, so every connection either StandIn
            // opened must already be closed.
            ResultSet rs = connection.createStatement().executeQuery("SELECT COUNT(*) FROM information_schema.PROCESSLIST WHERE USER = 'authcontrol'");
            rs.next();
            assertEquals(1, rs.getInt(1), "connections left open besides this one");
        }
    }
}
