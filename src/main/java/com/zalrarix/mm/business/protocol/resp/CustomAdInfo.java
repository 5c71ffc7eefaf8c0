package com.zalrarix.mm.business.protocol.resp;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * A named entry of the init response whose content packs key/value pairs, e.g. the "setting"
 * entry "ads#123&rate#4" or the "facebook" entry "interstitial#id&rewarded#id".
 */
public class CustomAdInfo implements Serializable{
	private String name;
	private String content;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	/**
	 * Pairs are split on '&', key and value on the first '#': "ads#123&rate#4" gives ads=123 and
	 * rate=4. A pair without '#' is left out.
	 */
	public Map<String, String> parseContent() {
		Map<String, String> map = new HashMap<String, String>();
		if (content == null) {
			return map;
		}
		for (String pair : content.split("&")) {
			int index = pair.indexOf('#');
			if (index > 0) {
				map.put(pair.substring(0, index), pair.substring(index + 1));
			}
		}
		return map;
	}
}
