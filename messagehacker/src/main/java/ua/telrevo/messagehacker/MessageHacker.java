/*
 * Bukkit plugin entry point that loads the message rules and hooks chat packets on enable, and
 * unhooks them on disable. The static plugin field is set first because the rule loader and the
 * packet listener both read it. The command handler checks one permission, then either queues a
 * capture of the next N messages through CaptureManager or re-reads the rules.
 */
package ua.telrevo.messagehacker;

import com.comphenix.protocol.ProtocolLibrary;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.plugin.java.JavaPlugin;

import ua.telrevo.messagehacker.transformer.MessageListener;
import ua.telrevo.messagehacker.transformer.MessageTransformer;

public class MessageHacker extends JavaPlugin {

    /**
     * Shared handle to the running instance, assigned in onEnable and read by
     * MessageTransformer.init and MessageListener.
     */
    public static MessageHacker plugin;

    @Override
    public void onEnable() {
        plugin = this;

        // Rules are loaded before the listener is registered, so the first intercepted packet
        // already sees a filled rule list.
        MessageTransformer.init();
        registerPacketListener();
    }

    @Override
    public void onDisable() {
        unregisterPacketListener();
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (!sender.hasPermission("messagehacker.command.msghacker")) {
            sender.sendMessage("§8(§7MessageHacker§8) §cYou don't have permission!");
            return true;
        }

        if (args.length > 0) {
            switch (args[0].toLowerCase()) {
                case "capture":
                    if (args.length < 3) {
                        sender.sendMessage("§8(§7MessageHacker§8) §3Capture next N messages and save into file.");
                        sender.sendMessage("§7--> §e/msghacker capture <N> <fileName> [-json]");
                        return true;
                    }

                    int count = 1;
                    try {
                        count = Integer.parseInt(args[1]);
                        // Zero or negative counts throw here so they reach the same error message
                        // as text that is not a number, e.g. "0" or "-3".
                        if (count < 1)
                            throw new NumberFormatException();
                    } catch (NumberFormatException ex) {
                        sender.sendMessage("§8(§7MessageHacker§8) §c<N> must be a number starting from 1");
                        return true;
                    }
                    boolean json = false;
                    // The flag is only recognised as the fourth argument, e.g. "/msghacker capture
                    // 5 log -json".
                    if (args.length > 3 && args[3].equalsIgnoreCase("-json"))
                        json = true;

                    sender.sendMessage("§8(§7MessageHacker§8) §eCapturing next " + count + " messages...");
                    CaptureManager.query(count, args[2], sender.getName(), json);
                    return true;
                case "reload":
                    // Rebuilds the rule list from disk while the packet listener stays registered.
                    MessageTransformer.init();
                    sender.sendMessage("§8(§7MessageHacker§8) §aConfiguration reloaded!");
                    return true;
            }
        }

        // Reached with no arguments or an unknown subcommand.
        sender.sendMessage("§8(§7MessageHacker§8) §3v" + getDescription().getVersion());
        sender.sendMessage("§7--> §e/msghacker capture");
        sender.sendMessage("§7--> §e/msghacker reload");
        return true;
    }

    private void registerPacketListener() {
        new MessageListener();
    }

    private void unregisterPacketListener() {
        // Removes every ProtocolLib listener owned by this plugin, including the one
        // MessageListener added.
        ProtocolLibrary.getProtocolManager().removePacketListeners(plugin);
    }

}
