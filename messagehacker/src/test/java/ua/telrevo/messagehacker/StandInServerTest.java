/*
 * Each test gets a new temporary server folder. rule writes files into it, start copies the built
 * jar from target relative to the working directory and loads it, console returns the output of a
 * single line, and stop closes the server after every test. The jar must be packaged before the
 * tests run.
 */
package ua.telrevo.messagehacker;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;

import org.bukkit.Bukkit;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.io.TempDir;

import standin.StandInServer;

/**
 * Runs target/MessageHacker.jar in the stand-in server from a folder of its own, as the README
 * starts it, and records what senders were told and what was logged.
 */
abstract class StandInServerTest {

    /**
     * JUnit gives each test its own folder and deletes it afterwards, so rules and captures do not
     * carry over between tests.
     */
    @TempDir
    File folder;

    StandInServer server;
    /**
     * The handler adds every record of the Bukkit logger, of any level, as its raw message without
     * parameters filled in.
     */
    final List<String> warnings = new ArrayList<>();
    /**
     * Holds everything the server prints; console empties it first, so each call returns only its
     * own output.
     */
    private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
    private final Handler handler = new Handler() {
        @Override
        public void publish(LogRecord record) {
            warnings.add(record.getMessage());
        }

        @Override
        public void flush() {}

        @Override
        public void close() {}
    };

    File dataFolder() {
        return new File(folder, "plugins/MessageHacker");
    }

    /**
     * Creates missing sub-folders, and overwrites a file that already exists, which the reload
     * test relies on.
     */
    void rule(String path, String yaml) throws IOException {
        File file = new File(dataFolder(), "rules/" + path);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), yaml.getBytes(StandardCharsets.UTF_8));
    }

    void start(String... enabledPlugins) throws Exception {
        File plugins = new File(folder, "plugins");
        plugins.mkdirs();
        Files.copy(Paths.get("target/MessageHacker.jar"), plugins.toPath().resolve("MessageHacker.jar"), StandardCopyOption.REPLACE_EXISTING);
        // The handler is added before load, so warnings logged while the rules are read are
        // recorded.
        Bukkit.getLogger().addHandler(handler);
        server = new StandInServer(new PrintStream(printed, true, "UTF-8"), enabledPlugins);
        server.load(plugins);
    }

    /**
     * Runs a console line and returns what it printed.
     */
    String console(String line) throws IOException {
        printed.reset();
        server.console(line);
        return new String(printed.toByteArray(), StandardCharsets.UTF_8);
    }

    @AfterEach
    void stop() {
        // server is still null in a test that never started the plug-in.
        if (server != null)
            server.stop();
        // The Bukkit logger is static and shared between tests, so the handler must be removed, or
        // it would keep adding to this test's list.
        Bukkit.getLogger().removeHandler(handler);
    }

}
