package ua.telrevo.messagehacker;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import ua.telrevo.messagehacker.chat.component.TextComponent;

/**
 * Saves the next N chat messages a player gets into a file in the plug-in's data folder, one a
 * line. write runs on the server's network threads and query on the command, so both lock the
 * class.
 */
public class CaptureManager {

    private static final Map<String, Capture> captures = new HashMap<>();

    /**
     * Starts a capture for the player, replacing the one it had and any older file of that name.
     */
    public static synchronized void query(int count, String fileName, String playerName, boolean json) {
        File file = new File(MessageHacker.plugin.getDataFolder(), fileName);
        file.delete();
        captures.put(playerName, new Capture(count, file, json));
    }

    public static synchronized void write(String json, String playerName) {
        Capture capture = captures.get(playerName);
        if (capture == null)
            return;

        String line = capture.json ? json : TextComponent.fromJson(json).toText();
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(capture.file, true), StandardCharsets.UTF_8)) {
            writer.write(line + System.lineSeparator());
        } catch (IOException ex) {
            ex.printStackTrace();
        }

        if (--capture.left == 0)
            captures.remove(playerName);
    }

    private static class Capture {
        private int left;
        private final File file;
        private final boolean json;

        private Capture(int left, File file, boolean json) {
            this.left = left;
            this.file = file;
            this.json = json;
        }
    }

}
