// Stand-in for ProtocolLib: only what the plug-in and the stand-in server call.
package com.comphenix.protocol;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

import com.comphenix.protocol.events.PacketAdapter;
import com.comphenix.protocol.events.PacketContainer;
import com.comphenix.protocol.events.PacketEvent;

public class ProtocolManager {

    private final List<PacketAdapter> listeners = new CopyOnWriteArrayList<>();

    public void addPacketListener(PacketAdapter listener) {
        listeners.add(listener);
    }

    public void removePacketListeners(Plugin plugin) {
        listeners.removeIf(listener -> listener.getPlugin() == plugin);
    }

    /**
     * Hands the packet to each listener registered for its type, in turn, and returns the event
     * that tells whether one cancelled it.
     */
    public PacketEvent sendServerPacket(Player receiver, PacketContainer packet) {
        PacketEvent event = new PacketEvent(receiver, packet);
        for (PacketAdapter listener : listeners) {
            if (listener.getTypes().contains(packet.getType()))
                listener.onPacketSending(event);
        }
        return event;
    }

}
