// Stand-in for the Bukkit/Spigot API: only what the plug-in calls.
package org.bukkit;

import java.util.regex.Pattern;

public final class ChatColor {

    private static final Pattern COLOR_CODE = Pattern.compile("(?i)§[0-9a-fk-orx]");

    public static String stripColor(String input) {
        return input == null ? null : COLOR_CODE.matcher(input).replaceAll("");
    }

}
