/*
 * Gson adapter that writes a DisplayLevel as its bare profile number. It reads back numbers,
 * numeric strings or quality names.
 */
package com.alnolia.phone.data;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * 读写 DisplayLevel：数字直接作为清晰度编号；文字按名称对应（smooth/320p 为 1，normal/480p 为 2，
 * high/720p 为 3，super/1080p 为 4），其余为 -1。
 */
public class DisplayLevelTypeAdapter extends TypeAdapter<DisplayLevel> {

	@Override
	public void write(JsonWriter out, DisplayLevel value) throws IOException {
		if (value == null) {
			out.nullValue();
		} else {
			out.value(value.profile);
		}
	}

	@Override
	public DisplayLevel read(JsonReader in) throws IOException {
		JsonToken token = in.peek();
		// JSON null yields a null DisplayLevel, not profile -1.
		if (token == JsonToken.NULL) {
			in.nextNull();
			return null;
		}
		if (token == JsonToken.NUMBER) {
			return new DisplayLevel(in.nextInt());
		}
		// Quoted numbers such as "3" parse directly. Lowercasing with a fixed locale lets "HIGH"
		// match "high".
		String text = in.nextString().trim().toLowerCase(java.util.Locale.US);
		try {
			return new DisplayLevel(Integer.parseInt(text));
		} catch (NumberFormatException e) {
			// a name, not a number
		}
		// The checks use contains and run in this order, so the first hit wins. "720P" gives 3,
		// and "super high" matches "high" first, so it also gives 3.
		if (text.contains("smooth") || text.contains("320")) {
			return new DisplayLevel(1);
		} else if (text.contains("normal") || text.contains("480")) {
			return new DisplayLevel(2);
		} else if (text.contains("high") || text.contains("720")) {
			return new DisplayLevel(3);
		} else if (text.contains("super") || text.contains("1080")) {
			return new DisplayLevel(4);
		}
		// Unrecognised text gives profile -1 rather than null.
		return new DisplayLevel(-1);
	}
}
