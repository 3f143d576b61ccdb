/*
 * Two static helpers that regex-replace parts of a string: one targets supplementary characters
 * and lone surrogates, the other footnote markers. Null input is returned as null, and when
 * nothing matches the same input string is returned.
 */
package com.jaltelio.QDReader.readerengine.utils;

import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 文本清洗工具类
 */
public class TextSanitizer {

    /**
     * 替换所有Unicode代理对为安全字符
     * @param input 原始文本
     * @param replacement 替换字符
     * @return 处理后的安全文本
     */
    public static String replaceSurrogates(String input, String replacement) {
        AppMethodBeat.i(115224);
        if (input == null) {
            AppMethodBeat.o(115224);
            return input;
        }

        // 匹配代理对和不完整代理项
        Pattern pattern = Pattern.compile(
                "[\\ud800\\udc00-\\udbff\\udfff\\ud800-\\udfff]",
                Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE
        );
        // The escaped pair forms the range U+10000 to U+10FFFF, so a full emoji counts as one
        // match: "a" + emoji + "b" with "?" becomes "a?b".
        Matcher matcher = pattern.matcher(input);
        if (matcher.find()) {
            // The replacement is a regex replacement string, so '$' and '\' in it are read as
            // group references and escapes.
            String replacementStr = matcher.replaceAll(replacement);
            AppMethodBeat.o(115224);
            return replacementStr;
        }
        AppMethodBeat.o(115224);
        return input;
    }

    public static String replaceFootnotes(String input, String replacement) {
        AppMethodBeat.i(115226);
        if (input == null) {
            AppMethodBeat.o(115226);
            return input;
        }

        // 匹配脚注标记（如[fn=1]）
        Pattern pattern = Pattern.compile("\\[fn=\\d+\\]",
                Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE
        );
        // Matching is case-insensitive, so "[FN=12]" matches too; "a[fn=1]b" with "" becomes "ab".
        Matcher matcher = pattern.matcher(input);
        if (matcher.find()) {
            String replacementStr = matcher.replaceAll(replacement);
            AppMethodBeat.o(115226);
            return replacementStr;
        }
        AppMethodBeat.o(115226);
        return input;
    }
}
