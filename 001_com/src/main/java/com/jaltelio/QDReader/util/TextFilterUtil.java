/*
 * Removes every character other than ASCII letters, digits and CJK ideographs from U+4E00 to
 * U+9FA5, so 'a-b 中!' becomes 'ab中'.
 */
package com.jaltelio.QDReader.util;

import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public final class TextFilterUtil {
  public static String stripSpecialChars(String input) throws PatternSyntaxException {
      AppMethodBeat.i(7418);
    String regEx = "[^a-zA-Z0-9\u4E00-\u9FA5]";
    Pattern p = Pattern.compile(regEx);
    Matcher m = p.matcher(input);
    String val = m.replaceAll("").trim();
      AppMethodBeat.o(7418);
    return val;
  }
}
