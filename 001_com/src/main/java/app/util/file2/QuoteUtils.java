/*
 * Wraps a value in single quotes, so quoteInt(42) gives '42'; quoteString inserts s as it is, and
 * a null becomes 'null'.
 */
package app.util.file2;

import com.tencent.matrix.trace.core.AppMethodBeat;

public class QuoteUtils {
	
	public static String quoteInt(int i) {
        AppMethodBeat.i(50940);
        String result = "'" + i + "'";
        AppMethodBeat.o(50940);
        return result;
    }
	
	public static String quoteString(String s) {
        AppMethodBeat.i(50943);
        String result = "'" + s + "'";
        AppMethodBeat.o(50943);
        return result;
    }
}
