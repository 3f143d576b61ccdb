/*
 * Formats a count with NumberUtils.formatCount and appends a unit character chosen by unitType: 2
 * adds 集, 3 adds 话, and any other value adds 字.
 */
package app.feed.style;

import android.content.Context;

import com.yw.baseutil.qdutils.NumberUtils;
import com.tencent.matrix.trace.core.AppMethodBeat;

public class UnitTextFormatter {
    public String formatCountWithUnit(Context context, int count, int unitType) {
        AppMethodBeat.i(45582);
        String formatCount = NumberUtils.formatCount(context, count);
        if (unitType != 2) {
            formatCount = unitType != 3 ? formatCount + "字" : formatCount + "话";
        } else {
            formatCount = formatCount + "集";
        }
        AppMethodBeat.o(45582);
        return formatCount;
    }
}
