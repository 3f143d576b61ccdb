/*
 * Rewrites HTML-like text so that each sup/sub run becomes an img tag whose src carries the raised
 * and lowered text, ready for an image getter to draw. Each match is rebuilt as src "supsub" plus
 * "sup,sub", with "null" for a missing side. Afterwards, supFront/supBack wrappers around such
 * images are folded into a bracketed marker at the start of the src.
 */
package com.torrenix.wordsearchlib;

import android.text.TextUtils;
import android.util.Log;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SupSubConverter {

    /**
     * The first alternative needs a sup (content in group 3) with an optional following sub (group
     * 7). The second covers a sub (group 15) that has no sup matched before it.
     */
    private static String supSubRegex = "((<sup>)([\\s\\S]*?)(</sup>)){1}((<sub>)([\\s\\S]*?)(</sub>)){0,1}"
            + "|((<sup>)([\\s\\S]*?)(</sup>)){0,1}((<sub>)([\\s\\S]*?)(</sub>)){1}";


    /**
     * True only when the whole string is one or more ASCII digits; an empty string gives false.
     */
    public static boolean isNumeric(String str) {
        Pattern pattern = Pattern.compile("^[0-9]+$");
        Matcher isNum = pattern.matcher(str);
        return isNum.find();
    }


    /**
     * 替换为img
     */
    public static String replaceSupSubWithImg(String origin) {
        Log.i("replaceSubSub2Img", "替换前文本：" + origin);
        if (TextUtils.isEmpty(origin)) {
            return null;
        }
        // Empty sup pairs are dropped first so they are not turned into images.
        origin = origin.replaceAll("<sup></sup>", "");
        Pattern cp = Pattern.compile(supSubRegex);
        Matcher cm = cp.matcher(origin);
        while (cm.find()) {
            int groupCount = cm.groupCount();
            for (int i = 0; i < groupCount; i++) {
                Log.i("replaceSubSub2Img", "i=" + i + "==>" + cm.group(i));
            }
            StringBuilder builder = new StringBuilder();
            if (cm.group(3) == null) {
                builder.append("null");
            } else {
                builder.append(cm.group(3));
            }
            // For example, a<sup>1</sup><sub>2</sub> gives "1,2", H<sub>2</sub>O gives "null,2"
            // and x<sup>2</sup> gives "2,null".
            if (cm.group(7) == null && cm.group(15) == null) {
                builder.append(",null");
            } else if (cm.group(7) != null) {
                builder.append("," + cm.group(7));
            } else if (cm.group(15) != null) {
                builder.append("," + cm.group(15));
            }
            String replaceStr = "<img src=\"supsub" + builder.toString() + "\"/>";
            // cm keeps scanning the text as it was before the loop, while replaceFirst rewrites
            // the earliest match still left in origin, so both walk the matches in the same order.
            // quoteReplacement keeps any $ or backslash in the text literal.
            origin = origin.replaceFirst(supSubRegex, Matcher.quoteReplacement(replaceStr));
        }
        // A supFront wrapper becomes a [supFront] prefix, and the next replace moves the opening
        // quote before it, giving src="[supFront]supsub…"; supBack is handled the same way.
        origin = origin.replaceAll("<sup[Ff]ront><img src=([\\s\\S]*?)/></sup[Ff]ront>", "<img src=[supFront]$1/>");
        origin = origin.replace("<img src=[supFront]\"", "<img src=\"[supFront]");
        origin = origin.replaceAll("<sup[Bb]ack><img src=([\\s\\S]*?)/></sup[Bb]ack>", "<img src=[supBack]$1/>");
        origin = origin.replace("<img src=[supBack]\"", "<img src=\"[supBack]");
        Log.i("replaceSubSub2Img", "替换后文本：" + origin);
        return origin;
    }


}
