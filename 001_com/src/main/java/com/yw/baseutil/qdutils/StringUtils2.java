/*
 * Holds string helpers: a blank check, replacement of "&nbsp;" with a space, and removal of
 * HTML-style tags.
 */
package com.yw.baseutil.qdutils;

import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 字符串工具类
 */
public class StringUtils2 {

	/**
	 * 字符串为null、空白或"null"时返回true，否则返回false
	 */
	public static boolean isBlank(String str) {
		AppMethodBeat.i(112109);
		if (str == null || str.trim().length() == 0
				|| str.equalsIgnoreCase("null")) {
			AppMethodBeat.o(112109);
			return true;
		} else {
			AppMethodBeat.o(112109);
			return false;
		}
	}

	public static String replaceNbsp(String str) {
		AppMethodBeat.i(112108);
		String[] mark = { "&nbsp;" };
		for (int i = 0; i < mark.length; i++) {
			// replaceAll treats each mark as a regex. "&nbsp;" has no special characters, so it
			// matches literally. A null str throws NullPointerException.
			str = str.replaceAll(mark[i], " ");
		}
		AppMethodBeat.o(112108);
		return str;
	}

	public static String stripHtml(String str) {
		AppMethodBeat.i(112106);
		if (isBlank(str)) {
			AppMethodBeat.o(112106);
			return "";
		}

		Pattern pattern = Pattern.compile("<[^>]+>", Pattern.CASE_INSENSITIVE);
		Matcher matcher = pattern.matcher(str);
		// Anything between "<" and ">" is removed, then the result is trimmed, so "<p>Hi</p> "
		// gives "Hi".
		String newStr = matcher.replaceAll("").trim();
		AppMethodBeat.o(112106);
		return newStr;
	}

}
