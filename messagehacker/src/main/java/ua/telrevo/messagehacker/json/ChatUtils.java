/*
 * Converts between chat component JSON and plain text carrying section-sign format codes.
 * json2text parses JSON into a TextComponent tree and renders it with every style off and no
 * inherited color. text2json goes the other way and wraps an escaped string as a single text
 * component. The static name-to-code table backs getFormatCode, which TextComponent calls for each
 * rendered component.
 */
package ua.telrevo.messagehacker.json;

import com.jsoniter.JsonIterator;

import java.util.HashMap;

public class ChatUtils {
	private static HashMap<String, String> formatCodes = new HashMap<String, String>();
	static {
		formatCodes.put("black", "§0");
		formatCodes.put("dark_blue", "§1");
		formatCodes.put("dark_green", "§2");
		formatCodes.put("dark_aqua", "§3");
		formatCodes.put("dark_red", "§4");
		formatCodes.put("dark_purple", "§5");
		formatCodes.put("gold", "§6");
		formatCodes.put("gray", "§7");
		formatCodes.put("dark_gray", "§8");
		formatCodes.put("blue", "§9");
		formatCodes.put("green", "§a");
		formatCodes.put("aqua", "§b");
		formatCodes.put("red", "§c");
		formatCodes.put("light_purple", "§d");
		formatCodes.put("yellow", "§e");
		formatCodes.put("white", "§f");
		
		formatCodes.put("bold", "§l");
		formatCodes.put("italic", "§o");
		formatCodes.put("underlined", "§n");
		formatCodes.put("strikethrough", "§m");
		formatCodes.put("obfuscated", "§k");
		formatCodes.put("reset", "§r");
	}
	
	public static String getFormatCode(String colorName) {
		// A null or unknown name falls back to the reset code "§r", so a component without a color
		// starts from plain formatting.
		if (colorName == null) return "§r";
		String formatCode = formatCodes.get(colorName);
		return formatCode == null ? "§r" : formatCode;
	}
	
	public static String json2text(String json){
		try {
			// The all-false flag array and null color mean the root component inherits nothing.
			return JsonIterator.deserialize(json, TextComponent.class).getPlainText(new boolean[6], null);
		}
		catch (Exception ex){
			// Any parse or render failure becomes null, so callers must check the result.
			return null;
		}
	}
	
	public static String text2json(String text) {
		// For example, a"b becomes {"text":"a\"b"}.
		return "{\"text\":\"" + escapeJson(text) + "\"}";
	}
	
	public static String escapeJson(String text) {
		// A null text yields the word null, so text2json(null) gives {"text":"null"}.
		if (text == null) return "null";
		StringBuilder sb = new StringBuilder(text.length() + 16);
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			switch (c) {
				case '"': sb.append("\\\""); break;
				case '\\': sb.append("\\\\"); break;
				case '\n': sb.append("\\n"); break;
				case '\r': sb.append("\\r"); break;
				case '\t': sb.append("\\t"); break;
				case '\b': sb.append("\\b"); break;
				case '\f': sb.append("\\f"); break;
				default:
					if (c < 0x20 || c == '\u2028' || c == '\u2029') sb.append(String.format("\\u%04x", (int) c));
					else sb.append(c);
			}
		}
		return sb.toString();
	}
}
