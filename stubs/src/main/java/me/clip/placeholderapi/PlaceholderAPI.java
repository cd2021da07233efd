// Stand-in for PlaceholderAPI, which no registry here serves: it fills %player_name% only.
package me.clip.placeholderapi;

import org.bukkit.entity.Player;

public final class PlaceholderAPI {

    public static String setPlaceholders(Player player, String text) {
        return text.replace("%player_name%", player.getName());
    }

}
