/*
 * Turns '&'-style colour codes into Minecraft chat colours and holds the plugin's coloured chat
 * prefix.
 */
package me.veltevex.authcontrol.util;

import net.md_5.bungee.api.ChatColor;

public class Utils {
    public static final String pluginPrefix = color("&9[AuthControl] &r");

    public static String color(String string) {
        return ChatColor.translateAlternateColorCodes('&', string);
    }
}
