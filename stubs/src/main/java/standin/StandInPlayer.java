// Stand-in for a player on the game server: holds no permission; what is sent to it is printed.
package standin;

import org.bukkit.entity.Player;

public class StandInPlayer implements Player {
    private final String name;
    private final ConsoleServer server;

    public StandInPlayer(String name, ConsoleServer server) {
        this.name = name;
        this.server = server;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void kickPlayer(String message) {
        server.kick(this, message);
    }

    @Override
    public void sendMessage(String message) {
        server.out.println("[to " + name + "] " + message);
    }

    @Override
    public boolean hasPermission(String name) {
        return false;
    }
}
