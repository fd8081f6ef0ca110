/*
 * Parses the text once with Gson's strict JsonReader and turns any failure into false rather than
 * an exception.
 */
package com.sollevik.haoyisheng.util;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;

import java.io.StringReader;

/**
 * Tells whether a reply is well-formed JSON before it reaches Gson.
 */
public class JsonValidator {

	/** True only when the whole text is one well-formed JSON value. */
	public boolean validate(String text) {
		try {
			JsonReader reader = new JsonReader(new StringReader(text));
			new Gson().getAdapter(JsonElement.class).read(reader);
			// Extra text after the first value, such as {} {}, either fails here or is caught
			// below, giving false; null input also ends in false.
			return reader.peek() == JsonToken.END_DOCUMENT;
		} catch (Exception e) {
			return false;
		}
	}
}
