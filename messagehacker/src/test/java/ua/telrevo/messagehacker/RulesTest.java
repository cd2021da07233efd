/*
 * Covers how rule files are found, parsed and applied, by writing YAML into the rules folder
 * before start or reload and checking the JSON that reaches bob. A message with no colour is
 * matched as &f followed by its text, which is why most inputs begin with &f.
 */
package ua.telrevo.messagehacker;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.junit.jupiter.api.Test;

class RulesTest extends StandInServerTest {

    /**
     * Input and output are single-quoted in the YAML, so backslashes in them stay literal and a
     * quote inside would have to be doubled.
     */
    private static String rule(String id, String type, String input, String output) {
        return id + ":\n  type: " + type + "\n  input: '" + input + "'\n  output: '" + output + "'\n";
    }

    /**
     * The text goes into the JSON without escaping, so callers must pass it already escaped.
     */
    private String chat(String text) {
        return server.chat("bob", "{\"text\":\"" + text + "\"}");
    }

    @Test
    void eachTypeMatchesAndTheFirstMatchWins() throws Exception {
        rule("types.yml", rule("equals", "equals", "&fone", "1")
                + rule("starts", "starts", "&ftwo", "2")
                + rule("ends", "ends", "three", "3")
                + rule("contains", "contains", "four", "4")
                + rule("regex", "regex", "^&ffive (\\w+)$", "5 $1")
                + rule("later", "contains", "four", "never"));
        // later never wins: contains comes earlier in the same file and also matches four, and the
        // first rule that returns non-null wins.
        start();

        assertEquals("{\"text\":\"1\"}", chat("one"));
        assertEquals("{\"text\":\"2\"}", chat("two and more"));
        // ends has no &f because the colour code sits at the start of the plain text, not at its
        // end.
        assertEquals("{\"text\":\"3\"}", chat("it is three"));
        assertEquals("{\"text\":\"4\"}", chat("a four b"));
        // five x is matched as &ffive x, which ^&ffive (\w+)$ matches with group x, so the output
        // is 5 x.
        assertEquals("{\"text\":\"5 x\"}", chat("five x"));
    }

    @Test
    void loadsSubFoldersAndOnlyYmlFiles() throws Exception {
        // The rule sits two folders deep, and scanDirectory still reaches it.
        rule("deep/er/a.yml", rule("a", "equals", "&fa", "from sub-folder"));
        rule("b.txt", rule("b", "equals", "&fb", "from txt"));
        start();

        assertEquals("{\"text\":\"from sub-folder\"}", chat("a"));
        // b.txt is skipped because only .yml files are scanned, so b passes unchanged.
        assertEquals("{\"text\":\"b\"}", chat("b"));
    }

    @Test
    void jsonAndColourOptions() throws Exception {
        // useInputJson matches against the raw JSON, and useOutputJson sends the output as JSON
        // instead of wrapping it as text.
        rule("a.yml", "json:\n  type: contains\n  input: '\"color\":\"blue\"'\n  output: '{\"text\":\"was blue\"}'\n"
                + "  useInputJson: true\n  useOutputJson: true\n"
                + rule("plain", "equals", "green", "no colours") + "  useInputColors: false\n");
        start();

        assertEquals("{\"text\":\"was blue\"}", server.chat("bob", "{\"text\":\"x\",\"color\":\"blue\"}"));
        // With useInputColors false, green matches the plain text even though the message is
        // coloured green.
        assertEquals("{\"text\":\"no colours\"}", server.chat("bob", "{\"text\":\"green\",\"color\":\"green\"}"));
    }

    @Test
    void fillsWordsAndCancelsOnEmptyOutput() throws Exception {
        rule("a.yml", rule("word", "starts", "&fsay", "%word2%!") + rule("cancel", "contains", "spam", "")
                + rule("json", "starts", "&fquote", "{\"text\":\"%word2%\"}") + "  useOutputJson: true\n");
        start();

        // Even with a double space, hello is taken as the second word, so the output is hello!.
        assertEquals("{\"text\":\"hello!\"}", chat("say  hello world"));
        // The message text is quote "a\b", so word 2 is "a\b", and it is escaped again when it is
        // put into the JSON output: \"a\\b\".
        assertEquals("{\"text\":\"\\\"a\\\\b\\\"\"}", chat("quote \\\"a\\\\b\\\""));
        // An empty output cancels the message, and chat then returns null.
        assertNull(chat("spam"));
    }

    @Test
    void brokenRulesAreWarnedAndSkipped() throws Exception {
        rule("bad.yml", rule("pattern", "regex", "(a", "x")
                + rule("json", "contains", "b", "{broken") + "  useOutputJson: true\n"
                + rule("good", "contains", "c", "still works"));
        rule("notype.yml", "rule:\n  input: a\n  output: b\n");
        start();

        assertTrue(warnings.contains("[MessageHacker] Error resolving pattern, check for right syntax. Rule: bad.yml > pattern"));
        assertTrue(warnings.contains("[MessageHacker] Error resolving output json, check for right syntax. Rule: bad.yml > json"));
        assertTrue(warnings.contains("[MessageHacker] Error occured reading notype.yml"));
        // (a b is returned unchanged, so both broken rules were dropped at load, not kept with a
        // bad pattern or bad JSON; otherwise the contains b rule would have matched.
        assertEquals("{\"text\":\"(a b\"}", chat("(a b"));
        // A rule that follows broken ones in the same file still loads.
        assertEquals("{\"text\":\"still works\"}", chat("c"));
    }

    @Test
    void reloadAppliesAddedChangedAndRemovedFiles() throws Exception {
        rule("changed.yml", rule("a", "equals", "&fa", "old"));
        rule("removed.yml", rule("b", "equals", "&fb", "gone"));
        start();

        rule("changed.yml", rule("a", "equals", "&fa", "new"));
        assertTrue(new File(dataFolder(), "rules/removed.yml").delete());
        rule("added.yml", rule("c", "equals", "&fc", "added"));

        // Reload reads the rules folder again from scratch.
        assertEquals("[CONSOLE] §8(§7MessageHacker§8) §aConfiguration reloaded!\n", console("msghacker reload"));
        assertEquals("{\"text\":\"new\"}", chat("a"));
        // The rule from the deleted file no longer applies, so b is returned unchanged.
        assertEquals("{\"text\":\"b\"}", chat("b"));
        assertEquals("{\"text\":\"added\"}", chat("c"));
    }

    @Test
    void fillsPlaceholdersOnlyWithPlaceholderApi() throws Exception {
        rule("a.yml", rule("a", "equals", "&fhi", "hi %player_name%"));
        start();
        // Without PlaceholderAPI present, the placeholder is left as written.
        assertEquals("{\"text\":\"hi %player_name%\"}", chat("hi"));
        server.stop();

        // Starting again in the same folder works because start replaces the copied jar.
        start("PlaceholderAPI");
        assertEquals("{\"text\":\"hi bob\"}", chat("hi"));
        // The player name b"o\b is escaped when it is put into the JSON, giving b\"o\\b.
        assertEquals("{\"text\":\"hi b\\\"o\\\\b\"}", server.chat("b\"o\\b", "{\"text\":\"hi\"}"));
    }

}
