// Stand-in for ProtocolLib: a chat component held as its JSON. Gson parses it, so malformed
// JSON throws, as it does through the server's own parser.
package com.comphenix.protocol.wrappers;

import com.google.gson.JsonParser;

public class WrappedChatComponent {

    private final String json;

    private WrappedChatComponent(String json) {
        this.json = json;
    }

    public static WrappedChatComponent fromJson(String json) {
        JsonParser.parseString(json);
        return new WrappedChatComponent(json);
    }

    public String getJson() {
        return json;
    }

}
