/*
 * Keeps a list of usernames in a single-column SQLite table, opening a new connection to a path
 * relative to the server's working directory on each call. createDatabase has to run before the
 * other methods, which otherwise fail on the missing table. Each SQL error is logged as a warning
 * and turned into false instead of being thrown.
 */
package me.veltevex.authcontrol.database_workers;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import me.veltevex.authcontrol.AuthControl;

import org.bukkit.plugin.Plugin;

public class LocalWorker {

    /**
     * Used only for its logger when an SQL call fails.
     */
    Plugin plugin = AuthControl.getPlugin(AuthControl.class);

    public void createDatabase() {
        // The statement has no IF NOT EXISTS, so once the table exists each later call fails and
        // only logs a warning.
        try (Connection connection = DriverManager.getConnection("jdbc:sqlite:plugins/AuthControl/authcontrol.db")) {
            PreparedStatement preparedStatement = connection.prepareStatement("CREATE TABLE players (username TEXT)");

            preparedStatement.executeUpdate();
        } catch (SQLException e) {
            plugin.getLogger().warning(e.getMessage());
        }
    }

    public boolean checkPlayer(String username) {
        try {
            Connection connection = DriverManager.getConnection("jdbc:sqlite:plugins/AuthControl/authcontrol.db");
            PreparedStatement preparedStatement = connection.prepareStatement("SELECT * FROM players WHERE username = ?");
            preparedStatement.setString(1, username);
            ResultSet rs = preparedStatement.executeQuery();
            // Read the result before closing the connection, which also closes the result set
            boolean found = rs.next();

            connection.close();

            // Any matching row counts as found; a database error also yields false, so callers
            // cannot tell it apart from an unknown name.
            if (!found) {
                return false;
            } else {
                return true;
            }

        } catch (SQLException e) {
            plugin.getLogger().warning(e.getMessage());
            return false;
        }
    }

    public boolean addPlayer(String username) {
        try {
            Connection connection = DriverManager.getConnection("jdbc:sqlite:plugins/AuthControl/authcontrol.db");
            // Nothing prevents duplicates: adding a name twice stores two rows, and checkPlayer
            // still reports true.
            PreparedStatement preparedStatement = connection.prepareStatement("INSERT INTO players (username) VALUES (?)");
            preparedStatement.setString(1, username);
            preparedStatement.executeUpdate();
            connection.close();
            return true;
        } catch (SQLException e) {
            plugin.getLogger().warning(e.getMessage());
            return false;
        }
    }

    public boolean removePlayer(String username) {
        try {
            Connection connection = DriverManager.getConnection("jdbc:sqlite:plugins/AuthControl/authcontrol.db");
            PreparedStatement preparedStatement = connection.prepareStatement("DELETE FROM players WHERE username = ?");
            preparedStatement.setString(1, username);
            // Deletes every row with that name; true is returned even when no row matched.
            preparedStatement.executeUpdate();
            connection.close();
            return true;
        } catch (SQLException e) {
            plugin.getLogger().warning(e.getMessage());
            return false;
        }
    }

}
