/*
 * Records reading-time statistics. A Builder collects one reading session together with upload
 * settings, and build turns them into a ReadTimeReport that owns its own ReportDao. report stores
 * the session through that DAO, sendNow asks it to send reports for the user, and saveLocally
 * passes the upload settings to it. The static helpers each create a fresh ReportDao for a one-off
 * save, lookup or sum, so they need no instance.
 */
package app.readtime;

import android.database.Cursor;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.ixlefen.readtimestatisticssdk.entity.ReportEntity;

import app.readtime.dao.ReportDao;

import java.util.List;

/**
 * 阅读时长统计
 */
public class ReadTimeReport {
    /**
     * 上报间隔时间
     */
    private int intervalMs;
    /**
     * 上报条数
     */
    private int batchSize;

    /**
     * Passed along with intervalMs and batchSize to the DAO's send and save calls; the Builder's
     * default is 600000 ms, which is 10 minutes.
     */
    private int flushMs;

    /**
     * 开始阅读时间
     */
    private long startTime;
    /**
     * 结束阅读时间
     */
    private long endTime;

    /**
     * 书名
     */
    private String bookName;

    private int bookType;

    /**
     * Keys both sendReport and saveLocally, and is also written into each inserted report.
     */
    private long userId;

    /**
     * 阅读起始章节
     */
    private int startChapter;
    /**
     * 阅读结束章节
     */
    private int endChapter;
    /**
     * 读书时长
     */
    private long readTime;

    /**
     * Created per instance in the constructor; report sets the listener on this DAO only.
     */
    private ReportDao reportDao;
    /**
     * Only a starting value: the constructor replaces it with the Builder's reportType, so a
     * report built without withReportType carries 0, not -100.
     */
    private int reportType = -100;
    private ErrorListener listener;
    private String dateStart;

    private String extra;

    /**
     * Saves a batch through a throwaway ReportDao and returns its success flag.
     */
    public static boolean saveReports(List<ReportEntity> reports) {
        AppMethodBeat.i(83355);
        boolean result = new ReportDao().saveReports(reports);
        AppMethodBeat.o(83355);
        return result;
    }

    public static List<ReportEntity> queryReports(long userId, int reportType) {
        AppMethodBeat.i(83343);
        List<ReportEntity> reports = new ReportDao().queryReports(userId, reportType);
        AppMethodBeat.o(83343);
        return reports;
    }

    /**
     * 在指定区间范围内获取阅读时长汇总
     *
     * @param endDate
     * @param startDate
     * @param bookName
     */
    public static long sumReadTimeRange(long endDate, long startDate, String bookName) {
        AppMethodBeat.i(83340);
        // The signature takes endDate before startDate, but query receives bookName first and then
        // startDate, endDate and false. So sumReadTimeRange(b, a, name) queries (name, a, b,
        // false), and sumReadTime totals the resulting cursor.
        ReportDao readTimeQuery = new ReportDao();
        // Callers pass the user id, the book id and the day key (yyyyMMdd), which query takes as
        // day key, book and user.
        Cursor cursor = readTimeQuery.query(bookName, startDate, endDate, false);
        long sumTime = readTimeQuery.sumReadTime(cursor);
        AppMethodBeat.o(83340);
        return sumTime;
    }

    public static long sumReadTimeAll(long endDate, String bookName) {
        AppMethodBeat.i(83337);
        // Takes the same path as sumReadTimeRange, except that -1 is passed in the startDate
        // position, giving query(bookName, -1, endDate, false).
        ReportDao readTimeQuery = new ReportDao();
        // Same query as sumReadTimeRange, with -1 for every book.
        Cursor cursor = readTimeQuery.query(bookName, -1L, endDate, false);
        long sumTime = readTimeQuery.sumReadTime(cursor);
        AppMethodBeat.o(83337);
        return sumTime;
    }

    /**
     * Each exists helper answers from a fresh ReportDao, reflecting whatever the database holds at
     * the time of the call.
     */
    public static boolean existsById(long reportId) {
        AppMethodBeat.i(83360);
        boolean result = new ReportDao().existsById(reportId);
        AppMethodBeat.o(83360);
        return result;
    }

    public static boolean existsByType(int reportType) {
        AppMethodBeat.i(83357);
        boolean result = new ReportDao().existsByType(reportType);
        AppMethodBeat.o(83357);
        return result;
    }

    public void saveLocally() {
        AppMethodBeat.i(83320);
        // Only the user id and the three upload settings are passed; none of the session fields
        // are used.
        reportDao.saveLocally(userId, intervalMs, flushMs, batchSize);
        AppMethodBeat.o(83320);
    }

    /**
     * 写入一条阅读数据，并设置错误监听
     */
    public void report() {
        AppMethodBeat.i(83315);
        // The listener is attached before insertReport runs, on this instance's own
        // ReportDao.
        reportDao.setListener(listener);
        // The session fields go through exactly as the Builder received them; nothing here checks
        // that endTime follows startTime or that readTime matches their difference.
        reportDao.insertReport(startTime, endTime, bookName, bookType, userId, startChapter, endChapter, reportType, readTime, dateStart, extra);
        AppMethodBeat.o(83315);
    }

    /**
     * 发送上报记录
     */
    public void sendNow() {
        AppMethodBeat.i(83333);
        // false is passed as the second argument, together with the same interval, flush and batch
        // settings that saveLocally uses.
        reportDao.sendReport(userId, false, intervalMs, flushMs, batchSize);
        AppMethodBeat.o(83333);
    }

    /**
     * Private, so instances come only from Builder.build; it copies each field, so changing the
     * Builder afterwards does not affect a report that is already built.
     */
    private ReadTimeReport(Builder builder) {
        AppMethodBeat.i(83365);
        // Overwritten a few lines below by the Builder's value, so -100 never outlasts
        // construction.
        reportType = -100;
        reportDao = new ReportDao();
        this.intervalMs = builder.intervalMs;
        this.batchSize = builder.batchSize;
        this.flushMs = builder.flushMs;
        this.startTime = builder.startTime;
        this.endTime = builder.endTime;
        this.bookName = builder.bookName;
        this.bookType = builder.bookType;
        this.userId = builder.userId;
        this.startChapter = builder.startChapter;
        this.endChapter = builder.endChapter;
        this.listener = builder.listener;
        this.reportType = builder.reportType;
        this.readTime = builder.readTime;
        this.dateStart = builder.dateStart;
        this.extra = builder.extra;
        AppMethodBeat.o(83365);
    }

    /**
     * Defaults to an interval of 180000 ms (3 minutes), a batch of 2000 and a flush time of 600000
     * ms (10 minutes); every other field stays 0 or null unless set. Setters return this for
     * chaining and can be called in any order before build.
     */
    public static final class Builder {

        private int intervalMs = 1000 * 60 * 3;
        private int batchSize = 2000;
        private int flushMs = 1000 * 60 * 10;
        private long startTime;
        private long endTime;
        private String bookName;
        private int bookType;
        private long userId;
        private int startChapter;
        private int endChapter;
        private ErrorListener listener;
        private int reportType;
        private long readTime;
        private String dateStart;
        private String extra;

        public Builder() {
        }

        /**
         * 阅读统计类型，默认为0
         */
        public Builder withReportType(int type) {
            reportType = type;
            return this;
        }

        /**
         * 开始阅读时间
         */
        public Builder withStartTime(long startTime) {
            this.startTime = startTime;
            return this;
        }

        /**
         * 上报间隔时间
         *
         * @param intervalMs 上报间隔时间
         */
        public Builder withIntervalMs(int intervalMs) {
            this.intervalMs = intervalMs;
            return this;
        }

        public Builder withFlushMs(int flushMs) {
            this.flushMs = flushMs;
            return this;
        }

        /**
         * 结束阅读时间
         */
        public Builder withEndTime(long endTime) {
            this.endTime = endTime;
            return this;
        }

        /**
         * 书名
         */
        public Builder withBookName(String bookName) {
            this.bookName = bookName;
            return this;
        }

        /**
         * 书籍类型
         */
        public Builder withBookType(int type) {
            this.bookType = type;
            return this;
        }

        /**
         * Each call creates a new report with its own ReportDao, so one Builder can produce
         * several independent reports.
         */
        public ReadTimeReport build() {
            AppMethodBeat.i(83284);
            ReadTimeReport reporter = new ReadTimeReport(this);
            AppMethodBeat.o(83284);
            return reporter;
        }

        public Builder withUserId(long userId) {
            this.userId = userId;
            return this;
        }

        /**
         * 阅读起始章节
         */
        public Builder withStartChapter(int startChapter) {
            this.startChapter = startChapter;
            return this;
        }

        /**
         * 阅读结束章节
         */
        public Builder withEndChapter(int endChapter) {
            this.endChapter = endChapter;
            return this;
        }

        /**
         * 阅读开始日期
         */
        public Builder withDateStart(String dateStart) {
            this.dateStart = dateStart;
            return this;
        }

        /**
         * 阅读时长
         */
        public Builder withReadTime(long readTime) {
            this.readTime = readTime;
            return this;
        }

        /**
         * 错误监听
         */
        public Builder withErrorListener(ErrorListener listener) {
            this.listener = listener;
            return this;
        }
    }
}
