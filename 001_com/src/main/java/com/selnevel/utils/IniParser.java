package com.selnevel.utils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

/**
 * Reads an INI file: "[section]" lines open a section, "key=value" lines set a value in the open
 * section (keys before the first section belong to no section), blank lines and lines starting
 * with ';' or '#' are skipped. Keys and values are trimmed.
 */
public class IniParser {
	private final Map<String, Map<String, String>> sections = new HashMap<String, Map<String, String>>();

	public IniParser(InputStream in) throws IOException {
		if (in == null) {
			throw new IOException("ini file not found");
		}
		BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
		try {
			String section = null;
			String line;
			while ((line = reader.readLine()) != null) {
				line = line.trim();
				if (line.length() == 0 || line.startsWith(";") || line.startsWith("#")) {
					continue;
				}
				if (line.startsWith("[") && line.endsWith("]")) {
					section = line.substring(1, line.length() - 1).trim();
					continue;
				}
				int eq = line.indexOf('=');
				if (eq <= 0) {
					continue;
				}
				Map<String, String> values = sections.get(section);
				if (values == null) {
					values = new HashMap<String, String>();
					sections.put(section, values);
				}
				values.put(line.substring(0, eq).trim(), line.substring(eq + 1).trim());
			}
		} finally {
			reader.close();
		}
	}

	/**
	 * The value of the key in the section (null: outside any section), or null when not set.
	 */
	public String getValue(String section, String key) {
		Map<String, String> values = sections.get(section);
		return values == null ? null : values.get(key);
	}
}
