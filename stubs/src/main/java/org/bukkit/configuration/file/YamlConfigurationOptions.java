// Stand-in for the Bukkit API (the game server is not served here): only the members that the
// plugin and bStats call.
package org.bukkit.configuration.file;

public class YamlConfigurationOptions {
    String header;
    boolean copyDefaults;

    YamlConfigurationOptions() {
    }

    /** Text written as comments at the top of the saved file. */
    public YamlConfigurationOptions header(String header) {
        this.header = header;
        return this;
    }

    /** Whether saving writes the defaults that are not set. */
    public YamlConfigurationOptions copyDefaults(boolean copyDefaults) {
        this.copyDefaults = copyDefaults;
        return this;
    }
}
