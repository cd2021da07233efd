/*
 * Hooks outgoing chat packets and lets the rule list rewrite or cancel them. For each packet, the
 * first chat component is read as JSON and reduced to plain text. Both forms go to
 * MessageTransformer, and the result, or the original JSON when no rule applies, is recorded
 * through CaptureManager. A null result leaves the packet alone, and an empty one cancels it. Any
 * other result has PlaceholderAPI placeholders filled in when that plugin is enabled and replaces
 * the component. A NullPointerException anywhere leaves the packet as it was.
 */
package ua.telrevo.messagehacker.transformer;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.ProtocolLibrary;
import com.comphenix.protocol.events.PacketAdapter;
import com.comphenix.protocol.events.PacketEvent;
import com.comphenix.protocol.wrappers.WrappedChatComponent;
import com.jsoniter.JsonIterator;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import me.clip.placeholderapi.PlaceholderAPI;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

import ua.telrevo.messagehacker.CaptureManager;
import ua.telrevo.messagehacker.MessageHacker;
import ua.telrevo.messagehacker.chat.component.TextComponent;
import ua.telrevo.messagehacker.json.ChatUtils;

public class MessageListener {

    /**
     * One JSON string, quotes included.
     */
    private static final Pattern JSON_STRING = Pattern.compile("\"[^\"\\\\]*(?:\\\\.[^\"\\\\]*)*\"");

    public MessageListener() {
        // The adapter is owned by the main plugin instance, which is why onDisable can remove it
        // by plugin; it only sees server-bound chat packets.
        ProtocolLibrary.getProtocolManager().addPacketListener(new PacketAdapter(MessageHacker.plugin, PacketType.Play.Server.CHAT) {
            @Override
            public void onPacketSending(PacketEvent e) {
                Player player = e.getPlayer();
                String playerName = player.getName();

                try {
                    // get input
                    String inJson = e.getPacket().getChatComponents().getValues().get(0).getJson();
                    // Rules that do not opt into JSON input match against this plain text.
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
                        // An empty rule output means suppress, so the player receives nothing.
                        e.setCancelled(true);
                    } else {
                        // placeholderapi support: each JSON string is filled on its own and
                        // written back escaped, so the values stay text
                        if (Bukkit.getServer().getPluginManager().isPluginEnabled("PlaceholderAPI")) {
                            // Each quoted JSON string, keys included, is handed to PlaceholderAPI
                            // separately, so replaced text cannot break the JSON structure.
                            Matcher matcher = JSON_STRING.matcher(out);
                            StringBuffer filledOut = new StringBuffer();
                            while (matcher.find()) {
                                // Unescapes the matched token into the raw text that
                                // PlaceholderAPI expects, e.g. "Hi %player_name%" without quotes.
                                String text = JsonIterator.deserialize(matcher.group(), String.class);
                                String filled = PlaceholderAPI.setPlaceholders(player, text);
                                // Unchanged strings are copied back exactly. quoteReplacement
                                // keeps any $ or \ in the filled text from being read as group
                                // references.
                                matcher.appendReplacement(filledOut, Matcher.quoteReplacement(filled.equals(text) ? matcher.group() : "\"" + ChatUtils.escapeJson(filled) + "\""));
                            }
                            // Copies the text after the last quoted string.
                            out = matcher.appendTail(filledOut).toString();
                        }
                        // apply output
                        // Placeholders are filled in after capture. Captured output therefore
                        // still holds the raw placeholders.
                        e.getPacket().getChatComponents().write(0, WrappedChatComponent.fromJson(out));
                    }
                } catch (NullPointerException ignored) {
                }
            }
        });
    }

}
