// Stand-in for the Bukkit/Spigot API: the plug-in only receives it in onCommand.
package org.bukkit.command;

public class Command {
}
