package com.jaltelio.QDReader.model;

/**
 * One row of the settings table: a setting's key and its stored text.
 */
public final class KeyValuePair {

	public String key;
	public String value;

	public KeyValuePair(String key, String value) {
		this.key = key;
		this.value = value;
	}
}
