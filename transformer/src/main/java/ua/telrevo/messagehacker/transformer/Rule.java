/*
 * Holds one rule read from a YAML section and applies it to a single chat message. The constructor
 * reads the type, the input, the output and the three flags, turning '&' into '§' colour codes. It
 * downgrades the rule to NONE when its regex or output JSON does not parse, and records which
 * %wordN% placeholders the output uses. transform picks the JSON or plain form of the message,
 * tests it according to the type and fills placeholders from words of the plain text. It returns
 * chat JSON, or null when the rule does not match.
 */
package ua.telrevo.messagehacker.transformer;

import com.comphenix.protocol.wrappers.WrappedChatComponent;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.configuration.file.FileConfiguration;

import ua.telrevo.messagehacker.chat.component.TextComponent;
import ua.telrevo.messagehacker.json.ChatUtils;

public class Rule {

    private static final Pattern WORD_PATTERN = Pattern.compile("%word(\\d+)%");

    private RuleType ruleType;
    private String input;
    private String output;
    private boolean useInputJson;
    private boolean useOutputJson;
    private boolean useInputColors;

    private Pattern inputPattern;
    private ArrayList<Integer> wordsToReplace;

    public Rule(FileConfiguration config, String ruleID, String ruleFileName) {
        // An unknown type name makes valueOf throw, and that ends loading of the remaining rules
        // in this file.
        ruleType = RuleType.valueOf(config.getString(ruleID + ".type").toUpperCase());
        // Inputs are converted too, so a rule written with '&' codes matches messages that carry
        // '§' codes; this also turns any literal '&' in a regex into '§'.
        input = config.getString(ruleID + ".input").replace('&', '§');
        output = config.getString(ruleID + ".output").replace('&', '§');
        useInputJson = config.getBoolean(ruleID + ".useInputJson", false);
        useOutputJson = config.getBoolean(ruleID + ".useOutputJson", false);
        useInputColors = config.getBoolean(ruleID + ".useInputColors", true);

        if (ruleType == RuleType.REGEX) {
            try {
                inputPattern = Pattern.compile(input);
            } catch (Exception ex) {
                Bukkit.getLogger().warning("[MessageHacker] " + "Error resolving pattern, check for right syntax. " + "Rule: " + ruleFileName + " > " + ruleID);
                // The rule stays in the list but transform returns null for it at once, so it
                // never matches.
                ruleType = RuleType.NONE;
            }
        }

        if (useOutputJson) {
            try {
                // The parsed result is discarded; this call serves only as a syntax check.
                WrappedChatComponent.fromJson(output);
            } catch (Exception ex) {
                Bukkit.getLogger().warning("[MessageHacker] " + "Error resolving output json, check for right syntax. " + "Rule: " + ruleFileName + " > " + ruleID);
                ruleType = RuleType.NONE;
            }
        }

        // collect the %wordN% placeholders used in the output
        wordsToReplace = new ArrayList<>();
        Matcher matcher = WORD_PATTERN.matcher(output);
        while (matcher.find()) {
            // Repeated placeholders are recorded once per occurrence, and the extra replace calls
            // that follow change nothing.
            wordsToReplace.add(Integer.parseInt(matcher.group(1)));
        }
    }

    public String transform(String json, String plain) {
        String message = json;
        if (!useInputJson) message = plain;
        // Colours are stripped from whichever form was chosen, JSON or plain.
        if (!useInputColors) message = ChatColor.stripColor(message);

        String out = null;
        switch (ruleType) {
            case NONE: return null;
            case EQUALS: if (message.equals(input)) out = output; break;
            case CONTAINS: if (message.contains(input)) out = output; break;
            case STARTS: if (message.startsWith(input)) out = output; break;
            case ENDS: if (message.endsWith(input)) out = output; break;
            // The output is a replacement template, so "Hi $1" with input "(\w+) joined" turns
            // "Bob joined" into "Hi Bob".
            case REGEX: Matcher matcher = inputPattern.matcher(message); if (matcher.find()) out = matcher.replaceAll(output); break;
        }

        if (out == null) return null;
        // An empty result is returned as it is, with no word substitution and no JSON wrapping.
        if (out.isEmpty()) return out;
        if (!wordsToReplace.isEmpty()) {
            // Words always come from the colour-stripped plain text, whatever the input flags say:
            // "§aBob says hi" gives [Bob, says, hi], so %word2% becomes "says".
            String[] words = ChatColor.stripColor(plain).split("\\s+");
            for (int wordIndex : wordsToReplace) {
                // Out-of-range placeholders stay in the output verbatim. In JSON output a word is
                // escaped, so it stays text.
                if (wordIndex > words.length || wordIndex < 1) continue;
                // Placeholders count from 1, so %wordN% takes array element N-1.
                out = out.replace("%word" + wordIndex + "%", useOutputJson ? ChatUtils.escapeJson(words[wordIndex - 1]) : words[wordIndex - 1]);
            }
        }

        // Plain output is wrapped as a text component, so a matching rule always returns chat
        // JSON.
        if (!useOutputJson) out = TextComponent.fromText(out).toJson();
        return out;
    }

}
