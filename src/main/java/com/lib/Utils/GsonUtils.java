package com.lib.Utils;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class GsonUtils {

	/**
	 * Parses a JSON object. Objects become HashMap<String,Object>, arrays ArrayList<Object>, other
	 * values their text (numbers as written, so "12" and 12 both read as "12"), null stays null.
	 */
	@SuppressWarnings("unchecked")
	public static Map<String, Object> toMap(String json) {
		return (Map<String, Object>) convert(JsonParser.parseString(json).getAsJsonObject());
	}

	private static Object convert(JsonElement element) {
		if (element == null || element.isJsonNull()) {
			return null;
		}
		if (element.isJsonObject()) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			for (Map.Entry<String, JsonElement> entry : element.getAsJsonObject().entrySet()) {
				map.put(entry.getKey(), convert(entry.getValue()));
			}
			return map;
		}
		if (element.isJsonArray()) {
			ArrayList<Object> list = new ArrayList<Object>();
			for (JsonElement item : element.getAsJsonArray()) {
				list.add(convert(item));
			}
			return list;
		}
		return element.getAsString();
	}
}
