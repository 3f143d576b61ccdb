package app.readtime.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.ixlefen.readtimestatisticssdk.entity.ReadTimeEntity;
import com.ixlefen.readtimestatisticssdk.entity.ReportEntity;
import com.jaltelio.QDReader.repository.util.DateUtil;

import java.util.ArrayList;
import java.util.List;

import app.readtime.ErrorListener;
import app.readtime.db.ReadTimeDatabase;

/**
 * Reads and writes the reading-time records of table user_book_read_time (ReadTimeDatabase).
 * Is_report is 0 for a record not yet uploaded and 1 once saveReports has marked it uploaded.
 */
public class ReportDao {

    private static final String TABLE = "user_book_read_time";

    /**
     * Error codes handed to the listener.
     */
    public static final int ERROR_NO_DATABASE = -1;
    public static final int ERROR_INSERT = -2;

    /**
     * Time of the last sendReport that went through, shared by all instances.
     */
    private static long lastSendTime;

    private ErrorListener listener;

    /**
     * The session that insertReport started and sendReport ends (null when none is running), its
     * start, and the user of the last session.
     */
    private ContentValues session;
    private long sessionStart;
    private long userId;

    private ReadTimeDatabase db() {
        ReadTimeDatabase database = ReadTimeDatabase.getInstance();
        return database.tableExists(TABLE) ? database : null;
    }

    public void setListener(ErrorListener listener) {
        this.listener = listener;
    }

    private void notifyError(int code, String message) {
        if (listener != null) {
            listener.onError(code, message);
        }
    }

    /**
     * Starts a reading session, when reading starts (ReadTimeReport.report). ReadTimeReport hands
     * on what its Builder was given under the Builder's names, and its callers
     * (QDReaderActivity.getReadTimeBuilder, NewParagraphCommentListActivity,
     * QDParagraphCommentListActivity, QDChapterContentFragment) give withStartTime the user id,
     * withEndTime the book id, withUserId the chapter id, withStartChapter the chapter's VIP flag,
     * withEndChapter the page mode, withReportType and withReadTime the read-time strategy's type
     * and tag, and withDateStart the book's stat key (sp). A session that is running goes on.
     */
    public void insertReport(long userId, long bookId, String bookName, int bookType, long chapterId, int chapterVip,
                             int scrollMode, int strategyType, long strategyTag, String sp, String extra) {
        if (session != null) {
            return;
        }
        sessionStart = System.currentTimeMillis();
        this.userId = userId;
        session = new ContentValues();
        session.put("User_id", userId);
        session.put("Book_id", bookId);
        session.put("Book_name", bookName);
        session.put("Book_type", bookType);
        session.put("Date_start", DateUtil.formatCompactDate(sessionStart));
        session.put("Starttime", sessionStart);
        session.put("Start_chapterid", chapterId);
        session.put("End_chapterid", chapterId);
        session.put("Is_report", 0);
        session.put("Chapter_VIP", chapterVip);
        session.put("Scroll_mode", scrollMode);
        session.put("Unlock_Status", strategyType);
        session.put("Unlock_Reason", strategyTag);
        session.put("sp", sp);
        session.put("extraJson", extra);
    }

    /**
     * Ends the running session, when reading stops: stores it with its end and the time read
     * (Read_time, in milliseconds).
     */
    private void endSession() {
        if (session == null) {
            return;
        }
        ContentValues values = session;
        session = null;
        long endTime = System.currentTimeMillis();
        values.put("Endtime", endTime);
        values.put("Read_time", String.valueOf(endTime - sessionStart));
        ReadTimeDatabase database = db();
        if (database == null) {
            notifyError(ERROR_NO_DATABASE, "read time database is not open");
            return;
        }
        if (database.insert(TABLE, null, values) < 0) {
            notifyError(ERROR_INSERT, "insert into " + TABLE + " failed");
        }
    }

    /**
     * Stores one reading-time record with the columns the entity gives; true when the row went in.
     */
    public boolean insert(ReadTimeEntity entity) {
        ReadTimeDatabase database = db();
        if (database == null) {
            notifyError(ERROR_NO_DATABASE, "read time database is not open");
            return false;
        }
        ContentValues values = entity.getContentValues();
        // The entity puts its sp value under a blank column name, which no insert can take.
        values.remove("");
        if (database.insert(TABLE, null, values) < 0) {
            notifyError(ERROR_INSERT, "insert into " + TABLE + " failed");
            return false;
        }
        return true;
    }

    /**
     * Records of the user on the day dateKey (yyyyMMdd, as Date_start holds it; every day when
     * empty) for the book bookId (every book when negative). onlyUnreported keeps the records not
     * yet uploaded.
     */
    public Cursor query(String dateKey, long bookId, long userId, boolean onlyUnreported) {
        ReadTimeDatabase database = db();
        if (database == null) {
            return null;
        }
        StringBuilder where = new StringBuilder("User_id = ?");
        List<String> args = new ArrayList<>();
        args.add(String.valueOf(userId));
        if (bookId >= 0) {
            where.append(" AND Book_id = ?");
            args.add(String.valueOf(bookId));
        }
        if (dateKey != null && dateKey.length() > 0) {
            where.append(" AND Date_start = ?");
            args.add(dateKey);
        }
        if (onlyUnreported) {
            where.append(" AND Is_report = 0");
        }
        return database.query(TABLE, null, where.toString(), args.toArray(new String[0]), null, null, null);
    }

    /**
     * Sums Read_time over the cursor's rows and closes it; a null cursor sums to 0.
     */
    public long sumReadTime(Cursor cursor) {
        if (cursor == null) {
            return 0;
        }
        long sum = 0;
        try {
            int column = cursor.getColumnIndex("Read_time");
            while (cursor.moveToNext()) {
                try {
                    sum += Long.parseLong(cursor.getString(column));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        } finally {
            cursor.close();
        }
        return sum;
    }

    /**
     * Up to limit records of the user that are not uploaded yet, oldest first.
     */
    public List<ReportEntity> queryReports(long userId, int limit) {
        List<ReportEntity> reports = new ArrayList<>();
        ReadTimeDatabase database = db();
        if (database == null) {
            return reports;
        }
        Cursor cursor = database.query(TABLE, null, "User_id = ? AND Is_report = 0", new String[]{String.valueOf(userId)},
                null, null, "Starttime ASC", String.valueOf(limit));
        if (cursor == null) {
            return reports;
        }
        try {
            while (cursor.moveToNext()) {
                reports.add(new ReportEntity(cursor));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            cursor.close();
        }
        return reports;
    }

    /**
     * Marks the given records as uploaded, matched by start, end and end chapter. True when every
     * record was found.
     */
    public boolean saveReports(List<ReportEntity> reports) {
        ReadTimeDatabase database = db();
        if (database == null || reports == null) {
            return false;
        }
        boolean all = true;
        ContentValues values = new ContentValues();
        values.put("Is_report", 1);
        for (ReportEntity report : reports) {
            int count = database.update(TABLE, values, "Starttime = ? AND Endtime = ? AND End_chapterid = ?",
                    new String[]{String.valueOf(report.startTime), String.valueOf(report.endTime), String.valueOf(report.chapterId)});
            if (count <= 0) {
                all = false;
            }
        }
        return all;
    }

    public boolean existsById(long reportId) {
        return exists("Id = ?", String.valueOf(reportId));
    }

    public boolean existsByType(int reportType) {
        return exists("Unlock_Status = ?", String.valueOf(reportType));
    }

    private boolean exists(String where, String arg) {
        ReadTimeDatabase database = db();
        if (database == null) {
            return false;
        }
        Cursor cursor = database.query(TABLE, new String[]{"Id"}, where, new String[]{arg}, null, null, null, "1");
        if (cursor == null) {
            return false;
        }
        try {
            return cursor.moveToFirst();
        } finally {
            cursor.close();
        }
    }

    /**
     * Keeps the local store small: drops the uploaded records of the user of the last session
     * older than flushMs, then, past batchSize records, the oldest ones. ReadTimeReport hands the
     * chapter id (its userId) and intervalMs, the upload interval; neither is used here.
     */
    public void saveLocally(long chapterId, int intervalMs, int flushMs, int batchSize) {
        ReadTimeDatabase database = db();
        if (database == null) {
            return;
        }
        long before = System.currentTimeMillis() - flushMs;
        database.delete(TABLE, "User_id = ? AND Is_report = 1 AND Endtime < ?",
                new String[]{String.valueOf(userId), String.valueOf(before)});
        database.delete(TABLE, "Id IN (SELECT Id FROM " + TABLE + " WHERE User_id = ? ORDER BY Starttime DESC LIMIT -1 OFFSET ?)",
                new String[]{String.valueOf(userId), String.valueOf(batchSize)});
    }

    /**
     * Ends and stores the running session, when reading stops (ReadTimeReport.sendNow). Uploading
     * is done by the app (it reads queryReports and marks them through saveReports). Here a send,
     * unless forced, waits intervalMs after the last one; each send also trims the store as
     * saveLocally does. Returns whether the send went through.
     */
    public boolean sendReport(long chapterId, boolean force, int intervalMs, int flushMs, int batchSize) {
        endSession();
        long now = System.currentTimeMillis();
        synchronized (ReportDao.class) {
            if (!force && now - lastSendTime < intervalMs) {
                return false;
            }
            lastSendTime = now;
        }
        saveLocally(chapterId, intervalMs, flushMs, batchSize);
        return true;
    }
}
