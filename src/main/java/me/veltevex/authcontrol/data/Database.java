/*
 * Defines the whitelist operations, over a single username column, that the SQLite and MySQL
 * backends implement.
 */
package me.veltevex.authcontrol.data;

import java.util.List;

public abstract class Database {
    public abstract void createTable();
    public abstract boolean addPlayer(String playername);
    public abstract boolean checkPlayer(String playername);
    public abstract boolean removePlayer(String playername);
    public abstract List<String> getAll();
}
