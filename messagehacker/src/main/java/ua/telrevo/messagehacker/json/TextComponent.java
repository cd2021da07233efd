package ua.telrevo.messagehacker.json;

import com.jsoniter.annotation.JsonProperty;

public class TextComponent {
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
	 * This default keeps isEmpty from seeing null when the key is absent.
	 */
	protected String text = "";
	
	public String getPlainText(boolean[] parentF, String parentC) {
		StringBuilder sb = new StringBuilder("");
		String childC = color == null ? parentC : color;
		boolean[] childF = new boolean[6];
		
		// The color code goes before the styles because a color code clears styles set before it.
		sb.append(ChatUtils.getFormatCode(childC));
		
		sb.append((childF[0] = (reset != null && reset) || (parentF[0] && reset == null)) ? "§r": "");
		sb.append((childF[1] = (italic != null && italic) || (parentF[1] && italic == null)) ? "§o": "");
		sb.append((childF[2] = (underlined != null && underlined) || (parentF[2] && underlined == null)) ? "§n": "");
		sb.append((childF[3] = (strikethrough != null && strikethrough) || (parentF[3] && strikethrough == null)) ? "§m": "");
		sb.append((childF[4] = (obfuscated != null && obfuscated) || (parentF[4] && obfuscated == null)) ? "§k": "");
		sb.append((childF[5] = (bold != null && bold) || (parentF[5] && bold == null)) ? "§l": "");
		
		if (text.isEmpty() == false) {
			sb.append(text);
		}
		else {
			// no own text: drop the format codes, children carry their own
			sb = new StringBuilder("");
		}
		
		if (this.extra != null) {
			for (TextComponent tc: this.extra) {
				// Children inherit this component's resolved flags and color, even when its own
				// text is empty.
				sb.append(tc.getPlainText(childF, childC));
			}
		}
		return sb.toString();
	}
}
