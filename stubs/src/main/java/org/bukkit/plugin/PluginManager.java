// Stand-in for the Bukkit/Spigot API: only what the plug-in calls.
package org.bukkit.plugin;

public interface PluginManager {

    boolean isPluginEnabled(String name);

}
