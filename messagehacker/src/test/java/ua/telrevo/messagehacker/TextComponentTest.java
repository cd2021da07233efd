/*
 * Checks how chat JSON becomes the plain text that rules match, and how text output becomes JSON
 * again.
 */
package ua.telrevo.messagehacker;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class TextComponentTest extends StandInServerTest {

    @Test
    void ruleWithColourCodesMatchesAColouredMessageOfSeveralComponents() throws Exception {
        rule("a.yml", "a:\n  type: equals\n  input: '&6&lHi &fbob'\n  output: matched\n");
        start();

        // The parent's text is empty, so its codes are dropped; the gold bold child gives &6&l
        // before Hi, and the plain child gives &f before bob.
        assertEquals("{\"text\":\"matched\"}", server.chat("bob", "{\"text\":\"\",\"extra\":[{\"text\":\"Hi \",\"color\":\"gold\",\"bold\":true},{\"text\":\"bob\"}]}"));
    }

    @Test
    void messageThatCantBeReadPassesUntouched() throws Exception {
        rule("a.yml", "a:\n  type: starts\n  input: ''\n  output: everything\n");
        start();

        // A top-level array can't be read as one component, so it passes unchanged, although an
        // empty starts input would match any text.
        assertEquals("[\"Hi\",{\"text\":\"bob\"}]", server.chat("bob", "[\"Hi\",{\"text\":\"bob\"}]"));
    }

    @Test
    void textOutputWithQuotesAndNewlineReachesThePlayerAsJson() throws Exception {
        rule("a.yml", "a:\n  type: equals\n  input: '&fhi'\n  output: \"say \\\"hi\\\"\\nbye\"\n");
        start();

        // The quotes and the newline from the YAML double-quoted output come out escaped in the
        // JSON text.
        assertEquals("{\"text\":\"say \\\"hi\\\"\\nbye\"}", server.chat("bob", "{\"text\":\"hi\"}"));
    }

}
