// Stand-in for ProtocolLib: only what the plug-in and the stand-in server call.
package com.comphenix.protocol.events;

import java.util.Arrays;
import java.util.List;

import org.bukkit.plugin.Plugin;

import com.comphenix.protocol.PacketType;

public abstract class PacketAdapter {

    private final Plugin plugin;
    private final List<PacketType> types;

    public PacketAdapter(Plugin plugin, PacketType... types) {
        this.plugin = plugin;
        this.types = Arrays.asList(types);
    }

    public Plugin getPlugin() {
        return plugin;
    }

    public List<PacketType> getTypes() {
        return types;
    }

    /**
     * This is an empty body here, whereas ProtocolLib's default throws IllegalStateException
     * unless it is overridden.
     */
    public void onPacketSending(PacketEvent event) {
    }

}
