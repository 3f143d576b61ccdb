/*
 * Splits a raw query string on "&" and then "=" into a map, without percent-decoding, and gives ""
 * as the value of a key that has none.
 */
package com.jaltelio.QDReader.core.util;

import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.HashMap;
import java.util.Map;

public class QueryParser {
    /**
     * 解析uri中的query串的工具
     *
     * @param rawQuery 原始query串
     * @return 参数map
     */
    public static Map<String, String> parseQueryParams(String rawQuery) {
        AppMethodBeat.i(64380);
        Map<String, String> map = new HashMap<>();
        if (rawQuery == null) {
            AppMethodBeat.o(64380);
            return map;
        }
        String[] params = rawQuery.split("[&]");
        String[] kv;

        for (String param : params) {
            kv = param.split("[=]");
            // Tracing "a=1&b&=2&c=3=4&a=5": a ends as 5 because later duplicates overwrite earlier
            // ones, b maps to "", "=2" stores key "" with value 2, and c keeps only 3. An empty
            // piece from "&&" is skipped.
            if (kv.length > 1) {
                map.put(kv[0], kv[1]);
            } else if (!"".equals(kv[0])) {
                map.put(kv[0], "");
            }
        }
        AppMethodBeat.o(64380);
        return map;
    }
}
