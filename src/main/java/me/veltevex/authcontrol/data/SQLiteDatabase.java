/*
 * Stores whitelisted names in a players table with a single username column, in the SQLite file
 * plugins/AuthControl/authcontrol.db relative to the working directory. Each method opens its own
 * connection. addPlayer and removePlayer check membership first, so a write happens only when it
 * changes the list. SQL errors are logged as warnings and become false or an empty list. The table
 * name differs from the MySQL backend's authcontrol.
 */
package me.veltevex.authcontrol.data;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import me.veltevex.authcontrol.AuthControl;

import org.bukkit.plugin.Plugin;

public class SQLiteDatabase extends Database {
    Plugin plugin = AuthControl.getPlugin(AuthControl.class);

    @Override
    public void createTable() {
        // The SQLite driver creates the file when it is missing. AuthControl relies on this,
        // calling this method only when the file does not yet exist.
        try (Connection connection = DriverManager.getConnection("jdbc:sqlite:plugins/AuthControl/authcontrol.db")) {
            // There is no IF NOT EXISTS, so a second call on the same file fails and only logs a
            // warning.
            PreparedStatement preparedStatement = connection.prepareStatement("CREATE TABLE players (username TEXT)");
            preparedStatement.executeUpdate();
        } catch (SQLException e) {
            plugin.getLogger().warning(e.getMessage());
        }
    }

    @Override
    public boolean addPlayer(String username) {
        // Duplicates are refused with false. With SQLite's default binary comparison, "Steve" and
        // "steve" count as different names.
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
                return false;
            }
        } else {
            return false;
        }
    }

    @Override
    public boolean removePlayer(String username) {
        // Returns false without deleting when the name is absent. Otherwise every row with that
        // exact name is deleted.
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
                return false;
            }
        } else {
            return false;
        }
    }

    @Override
    public boolean checkPlayer(String username) {
        try {
            Connection connection = DriverManager.getConnection("jdbc:sqlite:plugins/AuthControl/authcontrol.db");
            // Used by addPlayer and removePlayer as well as by callers, so each of those
            // operations opens two connections.
            PreparedStatement preparedStatement = connection.prepareStatement("SELECT * FROM players WHERE username = ?");
            preparedStatement.setString(1, username);
            ResultSet rs = preparedStatement.executeQuery();

            // read the result before closing the connection, which also closes the result set
            boolean whitelisted = rs.next();
            connection.close();
            return whitelisted;
        } catch (SQLException e) {
            plugin.getLogger().warning(e.getMessage());
            return false;
        }
    }

    @Override
    public List<String> getAll() {
        List<String> list = new ArrayList<>();
        try (Connection connection = DriverManager.getConnection("jdbc:sqlite:plugins/AuthControl/authcontrol.db")) {
            PreparedStatement preparedStatement = connection.prepareStatement("SELECT username FROM players");
            ResultSet rs = preparedStatement.executeQuery();

            // Names are returned in table order with no sorting. A failure part-way returns the
            // names read so far.
            while (rs.next()) {
                list.add(rs.getString("username"));
            }

        } catch (Exception e) {
            plugin.getLogger().warning(e.getMessage());
        }

        return list;
    }
}
