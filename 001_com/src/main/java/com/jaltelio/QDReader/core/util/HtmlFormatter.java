/*
 * Turns plain text into HTML paragraphs, one for each run of line breaks, and escapes spaces. When
 * toParagraph is false, input that already holds anything tag-like is returned unchanged.
 */
package com.jaltelio.QDReader.core.util;

import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HtmlFormatter {
    /**
     * 将任意字符串格式化成 html 段落。
     * <p>
     * 格式化后返回的 html 字符串不能再重复格式化否则将影响段落格式。
     *
     * @param raw 未被 html 标签格式化的普通文本
     */
    public static String toParagraphHtml(String raw, boolean toParagraph) {
        AppMethodBeat.i(63890);

        if (raw == null) {
            AppMethodBeat.o(63890);
            return "";
        }

        if (!toParagraph) {
            // Any "<...>" sequence counts as a tag here, so text such as "a<b>c" comes back as is
            // when toParagraph is false.
            Pattern p = Pattern.compile("<[^>]+>", Pattern.CASE_INSENSITIVE);
            Matcher m = p.matcher(raw);
            boolean result = m.find();
            if (result) {
                AppMethodBeat.o(63890);
                return raw;
            }
        }

        // A newline together with any following blank or whitespace-only lines becomes a single
        // paragraph break, so "a\n\n b" becomes "<p>a</p><p> b".
        raw = "<p>" + raw.replaceAll("(\r?\n(\\s*\r?\n)*)", "</p><p>");
        // This runs after the tags are inserted, and they contain no spaces. With the closing tag
        // added below, the example ends as "<p>a</p><p>&nbsp;b</p>". Each ideographic space
        // becomes three non-breaking spaces.
        raw = raw.replace(" ", "&nbsp;");
        raw = raw.replace("\u3000", "&nbsp;&nbsp;&nbsp;");
        raw += "</p>";

        AppMethodBeat.o(63890);
        return raw;
    }
}
