// Stand-in for the Bukkit/Spigot API: the plug-in only hands it to ProtocolLib.
package org.bukkit.plugin;

public interface Plugin {
}
