/*
 * Keeps one reading-time record per date string in the ReadTimeReward table. insert writes a
 * ReadingTimeItem, updating the row for its date when query finds one and inserting otherwise.
 * query loads the start time, end time, last send time, send count and date columns for a given
 * date.
 */
package com.jaltelio.QDReader.database.dao;

import android.database.Cursor;

import com.jaltelio.QDReader.core.db.QDReaderDatabase;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.repository.entity.ReadingTimeItem;
import com.tencent.matrix.trace.core.AppMethodBeat;

public class ReadingTimeDao {
    private static String tableName = "ReadTimeReward";

    /**
     * Returns true only when the insert produced a row id above 0 or the update touched at least
     * one row. A null item, an exception or zero updated rows all give false.
     */
    public static boolean insert(ReadingTimeItem item) {
        AppMethodBeat.i(129042);
        long id = 0;
        if (item == null) {
            AppMethodBeat.o(129042);
            return false;
        }
        try {
            String selection = "Date='" + item.date + "'";
            ReadingTimeItem readingTimeItem = query(item.date);
            // A found item that has no date is treated as missing, so a new row is inserted.
            if (readingTimeItem == null || readingTimeItem.date == null) {
                id = QDReaderDatabase.getInstance().insert(tableName, null, item.getContentValues());
            } else {
                id = QDReaderDatabase.getInstance().update(tableName, item.getContentValues(), selection, null);
            }
        } catch (Exception ex) {
            Logger.exception(ex);
        } finally {
            AppMethodBeat.o(129042);
        }
        if (id <= 0) {
            return false;
        }
        return true;
    }

    /**
     * Date is matched as a quoted string, so it must be in the same text form as stored. Returns
     * the first matching row, or null when none exists or the read fails.
     */
    public static ReadingTimeItem query(String date) {
        Cursor c = null;
        ReadingTimeItem item = null;
        try {
            try {
                AppMethodBeat.i(129046);
                String selection = "Date='" + date + "'";
                c = QDReaderDatabase.getInstance().query(tableName, new String[]{"StartTime", "EndTime", "LastSendTime", "SendCount", "Date"}, selection, null, null, null, null);
                if (c != null && c.moveToNext()) {
                    item = new ReadingTimeItem(c);
                }
            } catch (Exception ex) {
                Logger.exception(ex);
            }
            return item;
        } finally {
            if (c != null) {
                c.close();
            }
            AppMethodBeat.o(129046);
        }
    }
}
