/*
 * One rewrite rule read from YAML: a match type, input, output and three flags. The constructor
 * turns '&' into '§', compiles the pattern for REGEX rules, and normalizes plain inputs into the
 * form the listener's plain text takes. transform picks JSON or plain text, optionally strips
 * colors, and matches by type. It returns null on a miss, an empty string to cancel, or otherwise
 * output that is wrapped as JSON unless the output is already JSON.
 */
package ua.telrevo.messagehacker.transformer;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.bukkit.ChatColor;
import org.bukkit.configuration.file.FileConfiguration;

import ua.telrevo.messagehacker.chat.component.TextComponent;

public class Rule {

    private RuleType ruleType;
    private String input;
    private String output;
    private boolean useInputJson;
    private boolean useOutputJson;
    private boolean useInputColors;

    private Pattern inputPattern;

    public Rule(FileConfiguration config, String ruleID) {
        ruleType = RuleType.valueOf(config.getString(ruleID + ".type").toUpperCase());
        // Lets configs write color codes with '&', e.g. "&cHi" becomes "§cHi".
        input = config.getString(ruleID + ".input").replace('&', '§');
        output = config.getString(ruleID + ".output").replace('&', '§');
        useInputJson = config.getBoolean(ruleID + ".useInputJson", false);
        useOutputJson = config.getBoolean(ruleID + ".useOutputJson", false);
        // Defaults: match plain text, treat output as plain text, and keep colors when matching.
        useInputColors = config.getBoolean(ruleID + ".useInputColors", true);

        // REGEX inputs are compiled as written and are skipped by the normalization below.
        if (ruleType == RuleType.REGEX)
            inputPattern = Pattern.compile(input);

        // update config
        if (!useInputJson && useInputColors && ruleType != RuleType.REGEX) {
            // Running the input through TextComponent into text gives the same form the listener
            // produces, so EQUALS and similar checks compare like with like. It is stored back to
            // the config.
            input = TextComponent.fromText(input).toText();
            config.set(ruleID + ".input", input);
        }
    }

    public String transform(String json, String plain) {
        String message = json;
        String out = null;

        // check for json usage
        if (!useInputJson)
            message = plain;

        // check for color usage
        if (!useInputColors)
            message = ChatColor.stripColor(message);

        // check rule type
        switch (ruleType) {
            case EQUALS:
                // Non-regex types return the configured output unchanged, whatever the message
                // was.
                if (message.equals(input))
                    out = output;
                break;
            case STARTS:
                if (message.startsWith(input))
                    out = output;
                break;
            case ENDS:
                if (message.endsWith(input))
                    out = output;
                break;
            case CONTAINS:
                if (message.contains(input))
                    out = output;
                break;
            case REGEX:
                Matcher matcher = inputPattern.matcher(message);
                if (matcher.find())
                    out = matcher.replaceAll(output);
                break;
        }

        // rule is not hit
        if (out == null)
            return null;
        // empty output cancels the message
        if (out.isEmpty())
            return out;

        // Plain output is wrapped as a text component because the listener writes JSON into the
        // packet.
        if (!useOutputJson)
            out = TextComponent.fromText(out).toJson();

        return out;
    }

}
