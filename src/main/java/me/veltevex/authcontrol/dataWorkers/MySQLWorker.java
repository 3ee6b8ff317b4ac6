/*
 * Runs the same username list against a MySQL table named authcontrol, with one connection per
 * call and errors logged as warnings. The host, port, credentials and database name are read from
 * the plugin config once, when the object is constructed. Each call then builds its JDBC URL from
 * them, so config changes made later are not picked up by an existing instance. addPlayer and
 * removePlayer check for the name first and return false when there is nothing to do.
 */
package me.veltevex.authcontrol.dataWorkers;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import me.veltevex.authcontrol.AuthControl;

import org.bukkit.plugin.Plugin;

public class MySQLWorker {
    /**
     * Field initializers run in declaration order, so this field must stay above the settings that
     * read its config.
     */
    Plugin plugin = AuthControl.getPlugin(AuthControl.class);
    private final String url = plugin.getConfig().getString("mysql.host") + ":" + plugin.getConfig().getString("mysql.port");
    private final String username = plugin.getConfig().getString("mysql.username");
    private final String password = plugin.getConfig().getString("mysql.password");
    private final String database = plugin.getConfig().getString("mysql.database");

    /**
     * There is no IF NOT EXISTS, so once the table exists, later calls fail and only log the
     * error.
     */
    public void createTable() {
        try (Connection connection = DriverManager.getConnection("jdbc:mysql://" + this.url + "/" + this.database, this.username, this.password)) {
            PreparedStatement preparedStatement = connection.prepareStatement("CREATE TABLE authcontrol (username varchar(255))");
            preparedStatement.execute();
        } catch (SQLException e) {
            plugin.getLogger().warning(e.getMessage());
        }
    }

    public boolean checkPlayer(String playername) {
        try {
            Connection connection = DriverManager.getConnection("jdbc:mysql://" + this.url + "/" + this.database, this.username, this.password);
            PreparedStatement preparedStatement = connection.prepareStatement("SELECT * FROM authcontrol WHERE username = ?");
            preparedStatement.setString(1, playername);
            ResultSet rs = preparedStatement.executeQuery();
            // This boxed Boolean stays false unless the query returns a row, and it is unboxed on
            // return.
            Boolean whitelisted = false;
            if (rs.next()) {
                whitelisted = true;
            }
            connection.close();
            return whitelisted;
        } catch (SQLException e) {
            plugin.getLogger().warning(e.getMessage());
            return false;
        }
    }

    public boolean addPlayer(String playername) {
        // A name that is already stored makes this return false without inserting, so the table
        // keeps one row per name when only this method adds rows.
        if (!checkPlayer(playername)) {
            try {
                Connection connection = DriverManager.getConnection("jdbc:mysql://" + this.url + "/" + this.database, this.username, this.password);
                PreparedStatement preparedStatement = connection.prepareStatement("INSERT INTO authcontrol (username) VALUES (?)");
                preparedStatement.setString(1, playername);
                preparedStatement.executeUpdate();
                connection.close();
                return true;
            } catch (SQLException e) {
                plugin.getLogger().warning(e.getMessage());
                return false;
            }
        }
        return false;
    }

    public boolean removePlayer(String playername) {
        // Returns false when the name is not stored; otherwise it deletes every matching row and
        // returns true.
        if (checkPlayer(playername)) {
            try {
                Connection connection = DriverManager.getConnection("jdbc:mysql://" + this.url + "/" + this.database, this.username, this.password);
                PreparedStatement preparedStatement = connection.prepareStatement("DELETE FROM authcontrol WHERE username = ?");
                preparedStatement.setString(1, playername);
                preparedStatement.executeUpdate();
                connection.close();
                return true;
            } catch (SQLException e ) {
                plugin.getLogger().warning(e.getMessage());
                return false;
            }
        }
        return false;
    }
}
