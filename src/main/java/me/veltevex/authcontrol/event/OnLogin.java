/*
 * Blocks players from joining the server unless the configured database lists their name. On each
 * login attempt it reads the kick text and server name from the config and looks up the player's
 * name. A name that is not found is refused with a whitelist kick.
 */
package me.veltevex.authcontrol.event;

import me.veltevex.authcontrol.AuthControl;
import me.veltevex.authcontrol.data.Database;
import me.veltevex.authcontrol.data.MySQLDatabase;
import me.veltevex.authcontrol.data.SQLiteDatabase;
import me.veltevex.authcontrol.util.Utils;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerLoginEvent;
import org.bukkit.plugin.Plugin;

public class OnLogin implements Listener {
    Plugin plugin = AuthControl.getPlugin(AuthControl.class);
    String type = plugin.getConfig().getString("type");

    private Database database() {
        if (type.equals("mysql")) {
            return new MySQLDatabase();
        }
        return new SQLiteDatabase();
    }
    @EventHandler
    public void onLogin(PlayerLoginEvent event) {
        final String username = event.getPlayer().getName();
        final String kickMessage = plugin.getConfig().getString("messages.kickMessage");
        final String serverName = plugin.getConfig().getString("serverName");

        if (!database().checkPlayer(username)) {
            // The kick screen shows the server name, a blank line, and then the kick text, with
            // '&' colour codes turned into colours.
            event.disallow(PlayerLoginEvent.Result.KICK_WHITELIST, Utils.color(serverName + "\n\n" + kickMessage));
        }
    }
}
