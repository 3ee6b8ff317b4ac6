/*
 * Keeps a list of usernames in a one-column SQLite table stored at a fixed file path under the
 * plugin folder. Each method opens its own connection, runs one statement and closes it.
 * createDatabase opens the file, which the SQLite driver creates if it is absent, and then calls
 * createTable. addPlayer and removePlayer call checkPlayer first, so they only write when the name
 * is absent or present. SQL errors are logged as warnings, and the boolean methods then return
 * false.
 */
package me.veltevex.authcontrol.dataWorkers;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import me.veltevex.authcontrol.AuthControl;

import org.bukkit.plugin.Plugin;

public class LocalWorker {
    /**
     * Used here only for its logger, so every failure shows up in the server log.
     */
    Plugin plugin = AuthControl.getPlugin(AuthControl.class);

    public void createDatabase() {
        try {
            DriverManager.getConnection("jdbc:sqlite:plugins/AuthControl/authcontrol.db").close();
            plugin.getLogger().warning("Created new local database!");
            // The CREATE TABLE has no IF NOT EXISTS, so if the players table already exists this
            // call fails and only logs the error.
            createTable();
        } catch (SQLException e) {
            plugin.getLogger().warning(e.getMessage());
        }
    }

    public void createTable() {
        try (Connection connection = DriverManager.getConnection("jdbc:sqlite:plugins/AuthControl/authcontrol.db")) {
            PreparedStatement preparedStatement = connection.prepareStatement("CREATE TABLE players (username TEXT)");
            preparedStatement.executeUpdate();
        } catch (SQLException e) {
            plugin.getLogger().warning(e.getMessage());
        }
    }

    /**
     * True when at least one row matches the name exactly. A SQL error also returns false, so
     * callers cannot tell "not stored" from "lookup failed".
     */
    public boolean checkPlayer(String username) {
        try {
            Connection connection = DriverManager.getConnection("jdbc:sqlite:plugins/AuthControl/authcontrol.db");
            PreparedStatement preparedStatement = connection.prepareStatement("SELECT * FROM players WHERE username = ?");
            preparedStatement.setString(1, username);
            ResultSet rs = preparedStatement.executeQuery();
            // Read the result before closing the connection, which also closes the result set
            boolean found = rs.next();
            connection.close();
            return found;
        } catch (SQLException e) {
            plugin.getLogger().warning(e.getMessage());
        }
        return false;
    }

    public boolean addPlayer(String username) {
        // Calling addPlayer("Steve") twice inserts on the first call and returns true, then
        // returns false on the second call without writing anything.
        if (!checkPlayer(username)) {
            try {
                Connection connection = DriverManager.getConnection("jdbc:sqlite:plugins/AuthControl/authcontrol.db");
                PreparedStatement preparedStatement = connection.prepareStatement("INSERT INTO players (username) VALUES (?)");
                preparedStatement.setString(1, username);
                preparedStatement.executeUpdate();
                connection.close();
                return true;
            } catch (SQLException e) {
                plugin.getLogger().warning(e.getMessage());
            }
        }
        return false;
    }

    public boolean removePlayer(String username) {
        // The DELETE removes every row holding this name, not just one.
        if (checkPlayer(username)) {
            try {
                Connection connection = DriverManager.getConnection("jdbc:sqlite:plugins/AuthControl/authcontrol.db");
                PreparedStatement preparedStatement = connection.prepareStatement("DELETE FROM players WHERE username = ?");
                preparedStatement.setString(1, username);
                preparedStatement.executeUpdate();
                connection.close();
                return true;
            } catch (SQLException e) {
                plugin.getLogger().warning(e.getMessage());
            }
        }
        return false;
    }

}
