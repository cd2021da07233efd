package ua.telrevo.messagehacker;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

class CaptureManagerTest extends StandInServerTest {

    /**
     * Reads the capture file as UTF-8 lines; if no file was written, Files.readAllLines throws
     * instead of giving an empty list.
     */
    private List<String> captured(String fileName) throws Exception {
        return Files.readAllLines(new File(dataFolder(), fileName).toPath(), StandardCharsets.UTF_8);
    }

    @Test
    void capturesTheNextMessagesOfThePlayerInPlainForm() throws Exception {
        rule("a.yml", "a:\n  type: equals\n  input: '&fHello'\n  output: '&aHi'\n");
        start();
        console("op ann");

        // ann was made op first, so the command is allowed, and its reply is printed under ann's
        // name.
        assertEquals("[ann] §8(§7MessageHacker§8) §eCapturing next 2 messages...\n", console("as ann msghacker capture 2 ann.txt"));
        // Captures are kept per player name, so bob's messages in between do not use up ann's
        // count.
        server.chat("bob", "{\"text\":\"for bob\"}");
        server.chat("ann", "{\"text\":\"Hello\"}");
        server.chat("bob", "{\"text\":\"for bob\"}");
        server.chat("ann", "{\"text\":\"two\",\"color\":\"red\"}");
        server.chat("ann", "{\"text\":\"three\"}");

        // Hello is stored after the rule rewrote it, and red comes out as §c; three is left out
        // because the count fell from 2 to 0 and the capture was removed.
        assertEquals(Arrays.asList("§aHi", "§ctwo"), captured("ann.txt"));
    }

    @Test
    void capturesJsonWithTheFlag() throws Exception {
        start();

        // The console is captured under the name CONSOLE, and -json stores the JSON as it was
        // received.
        console("msghacker capture 1 console.json -json");
        server.chat("CONSOLE", "{\"text\":\"one\",\"color\":\"red\"}");

        assertEquals(Arrays.asList("{\"text\":\"one\",\"color\":\"red\"}"), captured("console.json"));
    }

    @Test
    void refusesACountBelowOneOrNotANumber() throws Exception {
        start();

        // Both a zero and a non-number fail the same check.
        for (String count : new String[] {"0", "x"})
            assertEquals("[CONSOLE] §8(§7MessageHacker§8) §c<N> must be a number starting from 1\n", console("msghacker capture " + count + " f"));
        // Without a file name, the command prints its usage instead of starting a capture.
        assertEquals("[CONSOLE] §8(§7MessageHacker§8) §3Capture next N messages and save into file.\n"
                + "[CONSOLE] §7--> §e/msghacker capture <N> <fileName> [-json]\n", console("msghacker capture 2"));
        server.chat("CONSOLE", "{\"text\":\"one\"}");
        // No capture was started, so the chat above wrote no file named f.
        assertFalse(new File(dataFolder(), "f").exists());
    }

}
