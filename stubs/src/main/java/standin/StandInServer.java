// The stand-in server: the host's part of a Minecraft server and no more. Run from a folder that
// holds plugins/, it enables each plug-in jar there, then reads console lines (see README.md).
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.jar.JarFile;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.ProtocolLibrary;
import com.comphenix.protocol.events.PacketContainer;
import com.comphenix.protocol.wrappers.WrappedChatComponent;

public class StandInServer implements Server, PluginManager {

    private final PrintStream out;
    private final Set<String> enabled = new HashSet<>();
    private final Set<String> ops = new HashSet<>();
    private final List<JavaPlugin> plugins = new ArrayList<>();
    private final CommandSender console = new Sender("CONSOLE");

    /**
     * Senders' messages and chat results go to out; the named plug-ins count as enabled.
     */
    public StandInServer(PrintStream out, String... enabledPlugins) {
        this.out = out;
        enabled.addAll(Arrays.asList(enabledPlugins));
        Bukkit.setServer(this);
    }

    public static void main(String[] args) throws Exception {
        StandInServer server = new StandInServer(new PrintStream(new FileOutputStream(FileDescriptor.out), true, "UTF-8"), args);
        server.load(new File("plugins"));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = in.readLine()) != null && !line.trim().equals("stop")) {
            try {
                server.console(line.trim());
            } catch (Exception ex) {
                server.out.println("[error] " + ex);
            }
        }
        server.stop();
    }

    /**
     * Enables each jar in the folder: its plugin.yml names the main class, created in a class
     * loader over the jar, and its data folder is pluginFolder/<name>.
     */
    public void load(File pluginFolder) throws Exception {
        File[] jars = pluginFolder.listFiles((folder, name) -> name.endsWith(".jar"));
        for (File jar : jars == null ? new File[0] : jars) {
            PluginDescriptionFile description;
            try (JarFile jarFile = new JarFile(jar); InputStream yml = jarFile.getInputStream(jarFile.getEntry("plugin.yml"))) {
                description = new PluginDescriptionFile(yml);
            }
            ClassLoader loader = new URLClassLoader(new URL[] {jar.toURI().toURL()}, getClass().getClassLoader());
            JavaPlugin plugin = (JavaPlugin) loader.loadClass(description.getMain()).getDeclaredConstructor().newInstance();
            plugin.init(description, new File(pluginFolder, description.getName()));
            plugins.add(plugin);
            enabled.add(description.getName());
            plugin.onEnable();
        }
    }

    /**
     * One console line: op <player>, as <player> <command line>, chat <player> <json>, or a
     * command line run as the console.
     */
    public void console(String line) {
        String[] words = line.split(" ", 3);
        switch (words[0]) {
            case "op":
                ops.add(words[1]);
                break;
            case "as":
                command(new Sender(words[1]), words[2]);
                break;
            case "chat":
                String json = chat(words[1], words[2]);
                out.println("[to " + words[1] + "] " + (json == null ? "cancelled" : json));
                break;
            default:
                command(console, line);
        }
    }

    public void command(CommandSender sender, String line) {
        String[] words = line.split(" ");
        for (JavaPlugin plugin : plugins) {
            if (plugin.getDescription().getCommands().contains(words[0].toLowerCase())) {
                plugin.onCommand(sender, new Command(), words[0], Arrays.copyOfRange(words, 1, words.length));
                return;
            }
        }
        sender.sendMessage("Unknown command: " + words[0]);
    }

    /**
     * Sends the player a chat packet holding json; returns the JSON the player gets, or null when
     * a listener cancelled it.
     */
    public String chat(String playerName, String json) {
        PacketContainer packet = new PacketContainer(PacketType.Play.Server.CHAT);
        packet.getChatComponents().write(0, WrappedChatComponent.fromJson(json));
        boolean cancelled = ProtocolLibrary.getProtocolManager().sendServerPacket(new Sender(playerName), packet).isCancelled();
        return cancelled ? null : packet.getChatComponents().getValues().get(0).getJson();
    }

    public void stop() {
        for (JavaPlugin plugin : plugins)
            plugin.onDisable();
        plugins.clear();
    }

    @Override
    public PluginManager getPluginManager() {
        return this;
    }

    @Override
    public boolean isPluginEnabled(String name) {
        return enabled.contains(name);
    }

    /**
     * A player, or the console, which holds every permission; a player holds them all once op.
     */
    private class Sender implements Player {

        private final String name;

        Sender(String name) {
            this.name = name;
        }

        @Override
        public String getName() {
            return name;
        }

        @Override
        public boolean hasPermission(String permission) {
            return this == console || ops.contains(name);
        }

        @Override
        public void sendMessage(String message) {
            out.println("[" + name + "] " + message);
        }

    }

}
