package ua.telrevo.messagehacker.chat.component;

import ua.telrevo.messagehacker.chat.ChatUtil;
import ua.telrevo.messagehacker.json.ChatUtils;

/**
 * A chat message held as its JSON, turned into the plain form with colour codes that rules
 * match, or made from such text.
 */
public class TextComponent {

    private final String json;

    private TextComponent(String json) {
        this.json = json;
    }

    public static TextComponent fromJson(String json) {
        return new TextComponent(json);
    }

    public static TextComponent fromText(String text) {
        return new TextComponent(ChatUtils.text2json(text));
    }

    /**
     * Returns null when the JSON can't be read.
     */
    public String toText() {
        String text = ChatUtils.json2text(json);
        return text == null ? null : ChatUtil.optimizeColors(text);
    }

    public String toJson() {
        return json;
    }

}
