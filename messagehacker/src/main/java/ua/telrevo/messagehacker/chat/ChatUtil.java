/*
 * Removes redundant § format codes from a string. It tracks the format requested by the codes read
 * so far, the format already written to the output, and the pending codes that would switch
 * between them. Pending codes are written only when a visible character follows and the format has
 * actually changed.
 */
package ua.telrevo.messagehacker.chat;

public class ChatUtil {

    public static String optimizeColors(String in) {
        StringBuilder out = new StringBuilder();
        // oldFormat is the format in effect in the output, newFormat the format requested so far,
        // and formatChange the codes still waiting to be written.
        StringBuilder oldFormat = new StringBuilder("§r");
        StringBuilder newFormat = new StringBuilder("§r");
        StringBuilder formatChange = new StringBuilder();
        boolean nextIsColor = false;
        // optimize color codes
        for (char c : in.toCharArray()) {
            if (nextIsColor) {
                nextIsColor = false;
                // handle style
                if (c >= 'k' && c <= 'o') {
                    boolean originalFormat = true;
                    // search if format has already been "enabled"
                    for (int j = 1; j < newFormat.length(); j += 2) {
                        if (newFormat.charAt(j) == c) {
                            originalFormat = false;
                            break;
                        }
                    }
                    if (originalFormat) {
                        newFormat.append('§').append(c);
                        formatChange.append('§').append(c);
                    }
                    continue;
                }
                // handle color
                if (c < '0' || (c > '9' && c < 'a') || c > 'f')
                    c = 'f';

                newFormat.setLength(0);
                newFormat.append('§').append(c);

                formatChange.setLength(0);
                formatChange.append('§').append(c);
                continue;
            }

            if (c == '§') {
                nextIsColor = true;
                continue;
            }

            // Codes are written only before a visible character and only on a real change, so
            // "§aHi§aYo" becomes "§aHiYo" and trailing codes are dropped.
            if (!newFormat.toString().equals(oldFormat.toString())) {
                out.append(formatChange);
                formatChange.setLength(0);

                oldFormat.setLength(0);
                oldFormat.append(newFormat);
            }

            out.append(c);

            // after a newline the current format is emitted again
            if (c == '\n') {
                // Clearing oldFormat makes the next visible character differ from newFormat, so
                // the line's format is written again after the newline.
                formatChange.append(oldFormat);
                newFormat.setLength(0);
                newFormat.append(oldFormat);
                oldFormat.setLength(0);
            }
        }

        return out.toString();
    }

}
