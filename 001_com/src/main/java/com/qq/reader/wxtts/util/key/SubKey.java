/*
 * subKey rebuilds a string from the array and drops every '\0' wherever it occurs, not only at the
 * end. For example, {'a', 0, 'b', 0} yields "ab".
 */
package com.qq.reader.wxtts.util.key;

import com.tencent.matrix.trace.core.AppMethodBeat;

public class SubKey {
    static String subKey(char[] array) {
        AppMethodBeat.i(96575);
        StringBuilder resultStr = new StringBuilder();
        for (char a : array) {
            if (a != 0) {
                resultStr.append(a);
            }
        }
        String subString = resultStr.toString();
        AppMethodBeat.o(96575);
        return subString;
    }
}
