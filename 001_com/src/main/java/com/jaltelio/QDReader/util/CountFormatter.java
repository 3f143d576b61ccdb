/*
 * Turns numbers into display text using string resources. formatCount, and format which forwards
 * to it, shortens large counts to a whole number of one of two resource units followed by "+". The
 * two bounded methods use a formatted resource for values 1..9999 and a fixed fallback resource
 * otherwise.
 */
package com.jaltelio.QDReader.util;

import android.content.Context;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.core.util.Logger;
import com.tencent.matrix.trace.core.AppMethodBeat;

public class CountFormatter {
    public CountFormatter() {
    }

    public static String format(long count, Context context) {
        return formatCount(count, context);
    }

    /**
     * A null context logs a message and yields an empty string. Integer division truncates: 123456
     * gives 12, the bjh text and "+"; 250000000 gives 2, the bji text and "+". 9999 and negative
     * counts print as plain digits.
     */
    public static String formatCount(long count, Context context) {
        AppMethodBeat.i(7565);
        if (context == null) {
            Logger.d("fixInteractionCount context is null");
            AppMethodBeat.o(7565);
            return "";
        } else {
            String result;
            if (count >= 100000000L) {
                result = count / 100000000L + context.getString(R.string.bji) + "+";
                AppMethodBeat.o(7565);
                return result;
            } else if (count >= 10000L) {
                result = count / 10000L + context.getString(R.string.bjh) + "+";
                AppMethodBeat.o(7565);
                return result;
            } else {
                result = "" + String.valueOf(count);
                AppMethodBeat.o(7565);
                return result;
            }
        }
    }

    /**
     * value is substituted into the sm resource. context must be non-null, because getResources is
     * called on it directly.
     */
    public static String formatIndexed(Context context, int level, int value) {
        AppMethodBeat.i(7535);
        String result = context.getResources().getString(R.string.sm, new Object[]{value});
        AppMethodBeat.o(7535);
        return result;
    }

    /**
     * Zero, negatives and anything above 9999 all get the sl text, so 10000 does not produce a
     * number. formatBoundedCountShort applies the same range with rz and s5.
     */
    public static String formatBoundedCount(Context context, int value) {
        AppMethodBeat.i(7525);
        StringBuffer textBuffer = new StringBuffer();
        if (value > 0 && value <= 9999) {
            textBuffer.append(context.getResources().getString(R.string.sk, new Object[]{value}));
        } else {
            textBuffer.append(context.getString(R.string.sl));
        }

        String result = textBuffer.toString();
        AppMethodBeat.o(7525);
        return result;
    }

    public static String formatBoundedCountShort(Context context, int value) {
        AppMethodBeat.i(7511);
        StringBuffer textBuffer = new StringBuffer();
        if (value > 0 && value <= 9999) {
            textBuffer.append(context.getResources().getString(R.string.rz, new Object[]{value}));
        } else {
            textBuffer.append(context.getString(R.string.s5));
        }

        String result = textBuffer.toString();
        AppMethodBeat.o(7511);
        return result;
    }
}
