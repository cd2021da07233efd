package ua.telrevo.messagehacker.transformer;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.ProtocolLibrary;
import com.comphenix.protocol.events.PacketAdapter;
import com.comphenix.protocol.events.PacketEvent;
import com.comphenix.protocol.wrappers.WrappedChatComponent;

import me.clip.placeholderapi.PlaceholderAPI;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

import ua.telrevo.messagehacker.CaptureManager;
import ua.telrevo.messagehacker.MessageHacker;
import ua.telrevo.messagehacker.chat.component.TextComponent;

/**
 * The listener is not kept. It is removed through removePacketListeners(plugin).
 */
public class MessageListener {

    public MessageListener() {
        ProtocolLibrary.getProtocolManager().addPacketListener(new PacketAdapter(MessageHacker.plugin, PacketType.Play.Server.CHAT) {
            @Override
            public void onPacketSending(PacketEvent e) {
                Player player = e.getPlayer();
                String playerName = player.getName();

                // A NullPointerException anywhere below lets the packet go out unchanged.
                try {
                    // get input
                    String inJson = e.getPacket().getChatComponents().getValues().get(0).getJson();
                    // Rules match this plain form unless they set useInputJson.
                    String inPlain = TextComponent.fromJson(inJson).toText();
                    // null message
                    if (inPlain == null)
                        return;

                    // transform
                    String out = MessageTransformer.transform(inJson, inPlain);

                    // write to capture
                    if (out != null && !out.isEmpty())
                        CaptureManager.write(out, playerName);
                    else
                        CaptureManager.write(inJson, playerName);

                    // none of rules hit
                    if (out == null)
                        return;

                    // cancel if need
                    if (out.isEmpty()) {
                        // An empty rule output stops the message from reaching the client. The
                        // capture above has already recorded it.
                        e.setCancelled(true);
                    } else {
                        // placeholderapi support
                        if (Bukkit.getServer().getPluginManager().isPluginEnabled("PlaceholderAPI"))
                            out = PlaceholderAPI.setPlaceholders(player, out);
                        // apply output
                        WrappedChatComponent wcc = WrappedChatComponent.fromJson(out);
                        // Placeholders are filled in after capture. Captured output therefore
                        // still holds the raw placeholders.
                        e.getPacket().getChatComponents().write(0, wcc);
                    }
                } catch (NullPointerException ignored) {
                }
            }
        });
    }

}
