package ua.telrevo.messagehacker;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.junit.jupiter.api.Test;

class PluginTest extends StandInServerTest {

    private static final String HELP = "[CONSOLE] §8(§7MessageHacker§8) §3v1.0\n"
            + "[CONSOLE] §7--> §e/msghacker capture\n"
            + "[CONSOLE] §7--> §e/msghacker reload\n";

    @Test
    void enablesWithTheExampleRules() throws Exception {
        start();

        // The rules folder did not exist before start, so init wrote example.yml, and its rule
        // turns Hello into §aHi there!.
        assertTrue(new File(dataFolder(), "rules/example.yml").isFile());
        assertEquals("{\"text\":\"§aHi there!\"}", server.chat("bob", "{\"text\":\"Hello\"}"));
    }

    @Test
    void answersVersionAndHelpWithoutAKnownArgument() throws Exception {
        start();

        assertEquals(HELP, console("msghacker"));
        // An argument the command does not know gives the same help as no argument.
        assertEquals(HELP, console("msghacker nothing"));
    }

    @Test
    void refusesAPlayerWithoutPermission() throws Exception {
        start();

        // bob is refused until op gives him the permission, after which the same command runs.
        assertEquals("[bob] §8(§7MessageHacker§8) §cYou don't have permission!\n", console("as bob msghacker reload"));
        console("op bob");
        assertEquals("[bob] §8(§7MessageHacker§8) §aConfiguration reloaded!\n", console("as bob msghacker reload"));
    }

    @Test
    void leavesMessagesAloneOnceDisabled() throws Exception {
        rule("a.yml", "a:\n  type: contains\n  input: hi\n  output: changed\n");
        start();
        assertEquals("{\"text\":\"changed\"}", server.chat("bob", "{\"text\":\"hi\"}"));

        server.stop();

        // After stop, the JSON comes back unchanged, so the rule loaded at start no longer
        // applies.
        assertEquals("{\"text\":\"hi\"}", server.chat("bob", "{\"text\":\"hi\"}"));
    }

}
