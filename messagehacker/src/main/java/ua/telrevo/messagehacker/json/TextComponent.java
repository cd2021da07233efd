/*
 * Models one chat component as read from JSON: optional style flags, a color, events, its own text
 * and child components in extra. getPlainText walks the tree depth-first and emits format codes
 * followed by text. Each component takes the color and styles its parent resolved unless it sets
 * its own, then passes its resolved values to its children. The click, hover and insertion fields
 * are read but not rendered.
 */
package ua.telrevo.messagehacker.json;

import com.jsoniter.annotation.JsonProperty;

public class TextComponent {
	/**
	 * Boxed Boolean so that an absent flag stays null and means "inherit from parent".
	 */
	@JsonProperty(defaultValueToOmit="null")protected Boolean reset;
	@JsonProperty(defaultValueToOmit="null")protected Boolean italic;
	@JsonProperty(defaultValueToOmit="null")protected Boolean underlined;
	@JsonProperty(defaultValueToOmit="null")protected Boolean strikethrough;
	@JsonProperty(defaultValueToOmit="null")protected Boolean obfuscated;
	@JsonProperty(defaultValueToOmit="null")protected Boolean bold;
	
	@JsonProperty(defaultValueToOmit="null")protected String color;
	@JsonProperty(defaultValueToOmit="null")protected String insertion;
	@JsonProperty(defaultValueToOmit="null")protected ActionComponent clickEvent;
	@JsonProperty(defaultValueToOmit="null")protected ActionComponent hoverEvent;

	@JsonProperty(defaultValueToOmit="null")protected TextComponent[] extra;
	/**
	 * Defaults to empty, so a component without a text key renders only its children.
	 */
	protected String text = "";
	
	public String getPlainText(boolean[] parentStyles, String parentColor) {
		StringBuilder sb = new StringBuilder("");
		String childColor = color == null ? parentColor : color;
		boolean[] childStyles = new boolean[6];
		
		sb.append(ChatUtils.getFormatCode(childColor));
		
		// An explicit true sets the flag, an explicit false clears it even if the parent had it,
		// and null copies the parent's value.
		sb.append((childStyles[0] = (reset != null && reset) || (parentStyles[0] && reset == null)) ? "§r": "");
		sb.append((childStyles[1] = (italic != null && italic) || (parentStyles[1] && italic == null)) ? "§o": "");
		sb.append((childStyles[2] = (underlined != null && underlined) || (parentStyles[2] && underlined == null)) ? "§n": "");
		sb.append((childStyles[3] = (strikethrough != null && strikethrough) || (parentStyles[3] && strikethrough == null)) ? "§m": "");
		sb.append((childStyles[4] = (obfuscated != null && obfuscated) || (parentStyles[4] && obfuscated == null)) ? "§k": "");
		sb.append((childStyles[5] = (bold != null && bold) || (parentStyles[5] && bold == null)) ? "§l": "");
		
		if (text.isEmpty() == false) {
			sb.append(text);
		}
		else {
			// no own text: drop the format codes, children carry their own
			sb = new StringBuilder("");
		}
		
		// Children get this component's resolved styles even when its own prefix was dropped. For
		// example, {"color":"red","text":"a","extra":[{"text":"b"}]} renders as "§ca§cb".
		if (this.extra != null) {
			for (TextComponent tc: this.extra) {
				sb.append(tc.getPlainText(childStyles, childColor));
			}
		}
		return sb.toString();
	}
}
