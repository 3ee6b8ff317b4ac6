/*
 * Stores whitelisted names in a MySQL table named authcontrol with a single username column. Every
 * method opens its own JDBC connection, using host, port, database and credentials read from
 * config when the instance is built. addPlayer and removePlayer first call checkPlayer, so each
 * uses two connections, and the check and the write are separate steps. SQL errors are logged as
 * warnings and become false or an empty list.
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

public class MySQLDatabase extends Database {
    Plugin plugin = AuthControl.getPlugin(AuthControl.class);
    private final String url = plugin.getConfig().getString("mysql.host") + ":" + plugin.getConfig().getString("mysql.port");
    private final String username = plugin.getConfig().getString("mysql.username");
    private final String password = plugin.getConfig().getString("mysql.password");
    private final String database = plugin.getConfig().getString("mysql.database");

    @Override
    public void createTable() {
        try (Connection connection = DriverManager.getConnection("jdbc:mysql://" + url + "/" + database, username, password)) {
            // There is no IF NOT EXISTS, so this fails once the table exists, and the catch below
            // only logs the error.
            PreparedStatement preparedStatement = connection.prepareStatement("CREATE TABLE authcontrol (username varchar(255))");
            preparedStatement.execute();
        } catch (SQLException e) {
            plugin.getLogger().warning(e.getMessage());
        }
    }

    @Override
    public boolean checkPlayer(String playername) {
        try {
            Connection connection = DriverManager.getConnection("jdbc:mysql://" + url + "/" + database, username, password);
            PreparedStatement preparedStatement = connection.prepareStatement("SELECT * FROM authcontrol WHERE username = ?");
            preparedStatement.setString(1, playername);
            ResultSet rs = preparedStatement.executeQuery();

            // next() is true when at least one row matches, and it is read before the connection
            // is closed. Whether names match regardless of case depends on the column's collation.
            boolean whitelisted = rs.next();
            connection.close();
            return whitelisted;
        } catch (SQLException e) {
            plugin.getLogger().warning(e.getMessage());
            return false;
        }
    }

    @Override
    public boolean addPlayer(String playername) {
        // A name that is already present is not inserted again and the method returns false, which
        // keeps each name to one row under normal use.
        if (!checkPlayer(playername)) {
            try {
                Connection connection = DriverManager.getConnection("jdbc:mysql://" + url + "/" + database, username, password);
                PreparedStatement preparedStatement = connection.prepareStatement("INSERT INTO authcontrol (username) VALUES (?)");
                preparedStatement.setString(1, playername);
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
    public boolean removePlayer(String playername) {
        // Names that are absent return false without a DELETE. A present name has every matching
        // row removed.
        if (checkPlayer(playername)) {
            try {
                Connection connection = DriverManager.getConnection("jdbc:mysql://" + url + "/" + database, username, password);
                PreparedStatement preparedStatement = connection.prepareStatement("DELETE FROM authcontrol WHERE username = ?");
                preparedStatement.setString(1, playername);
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
    public List<String> getAll() {
        List<String> list = new ArrayList<>();
        try (Connection connection = DriverManager.getConnection("jdbc:mysql://" + url + "/" + database, username, password)) {
            PreparedStatement preparedStatement = connection.prepareStatement("SELECT username FROM authcontrol");
            ResultSet rs = preparedStatement.executeQuery();

            // There is no ORDER BY, so names come back in whatever order the server returns them.
            while (rs.next()) {
                list.add(rs.getString("username"));
            }
        } catch (Exception e) {
            plugin.getLogger().warning(e.getMessage());
        }

        return list;
    }
}
