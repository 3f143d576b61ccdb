/*
 * Stores download tasks and their byte-range slices in a local SQLite database through a single
 * process-wide helper. Task rows are written by taskToValues and rebuilt into DownloadTask objects
 * by cursorToTask, so the two methods must agree on which column feeds which builder field. Every
 * read goes through query, which pairs a Query2 object (table, selection, order, row reader) with
 * a cursor loop and drops rows that read as null. New task ids come from an in-memory counter that
 * is seeded once from the highest stored id, and field updates can either run on the caller's
 * thread or be posted to a background HandlerThread.
 */
package com.tencent.klevin.download.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;

import com.tencent.klevin.download.DetectResult;
import com.tencent.klevin.download.DownloadError;
import com.tencent.klevin.download.DownloadInfo2;
import com.tencent.klevin.download.DownloadMode;
import com.tencent.klevin.download.DownloadStatus;
import com.tencent.klevin.download.PauseReason;
import com.tencent.klevin.download.Priority2;
import com.tencent.klevin.download.db.TaskDefinitions.TaskColumn;
import com.tencent.klevin.download.factory.TaskCreator;
import com.tencent.klevin.download.range.Segment;
import com.tencent.klevin.download.range.SegmentSplitter;
import com.tencent.klevin.download.task.DownloadTask;
import com.tencent.klevin.download.task.NetworkPolicy;
import com.tencent.klevin.download.task.TaskBuilderFactory;
import com.tencent.klevin.download.util.CommonUtils;
import com.tencent.klevin.download.util.Logger2;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import static com.tencent.klevin.download.db.SliceTable.SliceColumn.RANGE_LEFT;
import static com.tencent.klevin.download.db.SliceTable.SliceColumn.RANGE_RIGHT;
import static com.tencent.klevin.download.db.SliceTable.SliceColumn.SLICE_INDEX;
import static com.tencent.klevin.download.db.TaskDefinitions.TABLE_NAME;
import static com.tencent.klevin.download.db.TaskDefinitions.TaskColumn.*;
import static com.tencent.klevin.download.util.CommonUtils.emptyIfNull;
import static com.tencent.klevin.download.util.CommonUtils.mapToJson;

public final class DownloadDatabase extends SQLiteOpenHelper implements DownloadStore {

    private static final String TAG = "KLEVINSDK_DOWNLOAD::DownDBStore";
    private static final String DB_NAME = "tkd_downloader";
    private static final int DB_VERSION = 1;

    /**
     * MAX over an empty table still returns one row whose value is NULL, which is why
     * ensureTaskIdCounter checks isNull before using the result.
     */
    private static final String maxTaskIdSql = "SELECT MAX(" + TaskColumn.TASK_ID.columnName + ") FROM " +
            TABLE_NAME + ";";
    /**
     * Created lazily under the class lock in getInstance; only the arguments of the first call are
     * ever used.
     */
    private static DownloadDatabase instance;
    // -1024 marks a counter that has not been loaded from the database yet
    private AtomicInteger taskIdCounter = new AtomicInteger(-1024);
    /**
     * Kept as the application context so that the long-lived singleton does not hold the context
     * object the caller passed in.
     */
    private final Context appContext;
    private final TaskBuilderFactory taskBuilderFactory;
    private final TaskCreator taskCreator;
    /**
     * A single looper thread, so asynchronous field updates posted through updateField run one
     * after another in the order they were posted.
     */
    private DbThread dbThread;

    /**
     * Background thread that owns the Handler used for asynchronous writes; it starts itself on
     * construction.
     */
    private static class DbThread extends HandlerThread {
        private Handler handler;

        DbThread() {
            super("down_db", Process.THREAD_PRIORITY_BACKGROUND);
            // start() must come before getLooper(), because HandlerThread.getLooper blocks until
            // the thread has prepared its looper and returns null if the thread was never started.
            start();
            handler = new Handler(getLooper());
        }

        private void post(Runnable runnable) {
            handler.post(runnable);
        }
    }

    /**
     * No database file is opened here; SQLiteOpenHelper opens or creates it on the first
     * getWritableDatabase call, which triggers onCreate on a fresh install.
     */
    private DownloadDatabase(Context context, TaskBuilderFactory taskBuilderFactory, TaskCreator taskCreator) {
        super(context, DB_NAME, null, DB_VERSION);
        appContext = context.getApplicationContext();
        dbThread = new DbThread();
        this.taskBuilderFactory = taskBuilderFactory;
        this.taskCreator = taskCreator;
    }

    /**
     * Synchronized so that concurrent first calls build only one helper; later calls return that
     * instance and ignore their factory and creator arguments.
     */
    public synchronized static DownloadStore getInstance(Context context, TaskBuilderFactory taskBuilderFactory,
                                                         TaskCreator taskCreator) {
        if (instance == null) {
            instance = new DownloadDatabase(context, taskBuilderFactory, taskCreator);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        Logger2.debug(TAG, "[CREATE_DB]");
        createTables(db);
    }

    /**
     * At schema version 1 an upgrade only logs, so existing tables are left untouched.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Logger2.debug(TAG, "[UPDATE_DB] called with: db = [" + db + "], oldVersion = [" + oldVersion +
                "], newVersion = [" + newVersion + "]");

    }

    /**
     * Overriding this replaces SQLiteOpenHelper's default, which throws on a downgrade; with it, a
     * database file from a newer version is opened as is after a log line.
     */
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Logger2.debug(TAG, "[DOWN_DB] called with: db = [" + db + "], oldVersion = [" + oldVersion +
                "], newVersion = [" + newVersion + "]");
    }

    /**
     * Creates the slice table, the task table and the schema table, in that order, when the
     * database file is first created.
     */
    private void createTables(SQLiteDatabase db) {
        Logger2.debug(TAG, "createNewDownloadTable");
        SliceTable.createTable(db);
        TaskDefinitions.createTable(db);
        TableSchema.createTable(db);
    }

    /**
     * Returns null instead of throwing when the database cannot be opened; every caller treats
     * null as "do nothing" and returns an empty or zero result.
     */
    private SQLiteDatabase openWritableDb() {
        SQLiteDatabase database = null;
        try {
            database = getWritableDatabase();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return database;
    }

    private void beginTransaction(SQLiteDatabase database) {
        try {
            database.beginTransaction();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void endTransaction(SQLiteDatabase database) {
        try {
            database.endTransaction();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs a TaskQuery with no bound arguments, so the selection must already contain its literal
     * values; results come newest first.
     */
    private List<DownloadTask> queryTasksWhere(String selection) {
        return query(new TaskQuery(selection));
    }

    /**
     * Returns the first match only, or null when nothing matches or the query fails.
     */
    private DownloadTask queryTask(String selection, String[] selectionArgs) {
        List<DownloadTask> tasks = queryTasks(selection, selectionArgs);
        return tasks.isEmpty() ? null : tasks.get(0);
    }

    private List<DownloadTask> queryTasks(String selection, String[] selectionArgs) {
        return query(new TasksQuery(this, selection, selectionArgs));
    }

    /**
     * Opens the writable database even for reads. Each row first passes accept and is then turned
     * into an element by readRow; null elements are skipped, so a broken row shrinks the list
     * instead of failing it. Any exception ends the loop and returns what was collected so far,
     * and the cursor is always closed in finally.
     */
    public <T> List<T> query(Query2<T> query) {
        List<T> result = new ArrayList<>();
        Cursor cursor = null;
        SQLiteDatabase db = openWritableDb();
        if (db != null) {
            try {
                cursor = db.query(query.getTable(), query.getColumns(), query.getSelection(), query.getSelectionArgs(),
                        null, null, query.getOrderBy());
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        if (query.accept(cursor)) {
                            T element = query.readRow(cursor);
                            if (element != null) {
                                result.add(element);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (null != cursor) {
                    cursor.close();
                }
            }
        }
        return result;
    }

    @Override
    public DownloadTask getTaskById(int taskId) {
        // The id is an int, so it is concatenated into the selection directly; the string lookups
        // below bind their values with "?" instead.
        return queryTask(TaskColumn.TASK_ID.columnName + "=" + taskId, null);
    }

    /**
     * Runs only while the counter still holds -1024. Example: if the highest stored id is 1000030
     * the counter becomes 1000030 and the next createTask gets 1000031; with an empty table the
     * counter becomes 1000024 and the first id is 1000025.
     */
    private void ensureTaskIdCounter() {
        if (taskIdCounter.get() == -1024) {
            SQLiteDatabase database = openWritableDb();
            boolean noTasks = true;
            if (database != null) {
                Cursor cursor = null;
                try {
                    cursor = database.rawQuery(maxTaskIdSql, null);
                    // The fallback below applies only when the database cannot be opened, the
                    // query throws or no stored id comes back.
                    if (cursor != null && cursor.moveToFirst() && !cursor.isNull(0)) {
                        taskIdCounter.set(cursor.getInt(0));
                        noTasks = false;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            }
            // Also covers a table that exists but holds no rows, since MAX then yields NULL and
            // noTasks stays true.
            if (noTasks) {
                taskIdCounter.set(1000024);
            }
        }
    }

    /**
     * Reads rows of the task table into DownloadTask objects via cursorToTask, sorted by creation
     * time with the newest first.
     */
    class TaskQuery extends QueryBase {
        String[] selectionArgs;

        TaskQuery(String selection) {
            this(selection, null);
        }

        TaskQuery(String selection, String[] selectionArgs) {
            super(selection, TABLE_NAME);
            this.selectionArgs = selectionArgs;
        }

        public DownloadTask toTask(Cursor cursor) {
            return cursorToTask(cursor);
        }

        @Override
        public String getOrderBy() {
            return TaskColumn.CREATE_TIME.columnName + " DESC";
        }

        @Override
        public String[] getSelectionArgs() {
            return selectionArgs;
        }

        @Override
        public Object readRow(Cursor cursor) {
            return toTask(cursor);
        }
    }

    /**
     * Defaults shared by the queries in this class: all columns, no ordering and every row
     * accepted; subclasses supply readRow and the selection arguments.
     */
    private static abstract class QueryBase<R> implements Query2<R> {
        private String selection;
        private String table;

        QueryBase(String selection, String table) {
            this.selection = selection;
            this.table = table;
        }

        @Override
        public String getOrderBy() {
            return null;
        }

        @Override
        public boolean accept(Cursor cursor) {
            return true;
        }

        /**
         * Null asks SQLite for every column in table order, and the fixed columnIndex reads in
         * sliceFromCursor and cursorToTask depend on that full row layout.
         */
        @Override
        public String[] getColumns() {
            return null;
        }

        @Override
        public String getTable() {
            return table;
        }

        @Override
        public String getSelection() {
            return selection;
        }
    }

    /**
     * Reads rows of the slice table through sliceFromCursor; it never binds arguments, so its
     * selection carries literal values.
     */
    private class SliceQuery extends QueryBase {
        SliceQuery(String selection) {
            super(selection, SliceTable.TABLE_NAME);
        }

        @Override
        public Object readRow(Cursor cursor) {
            return toSlice(cursor);
        }

        public Segment toSlice(Cursor cursor) {
            return sliceFromCursor(cursor);
        }

        @Override
        public String[] getSelectionArgs() {
            return null;
        }
    }

    @Override
    public DownloadTask getTaskByPackage(String packageName) {
        // Matches on the package-name column with a bound argument; when several rows match,
        // queryTask picks the first one.
        return queryTask(PKG_NAME.columnName + "=?", new String[]{packageName});
    }

    @Override
    public DownloadTask getTaskByFileName(String url, String saveName) {
        // Looks up by the stored file name only, bound as an argument.
        return queryTask(FILE_NAME.columnName + "=?", new String[]{saveName});
    }

    @Override
    public List<DownloadTask> getCompletedTasks() {
        // Status is stored as the enum ordinal (see taskToValues), so the comparison uses
        // COMPLETE.ordinal().
        return queryTasksWhere(TaskColumn.STATUS.columnName + "=" + DownloadStatus.COMPLETE.ordinal());
    }

    /**
     * Rebuilds one stored slice from its task id, index and the left and right offsets.
     */
    private Segment sliceFromCursor(Cursor cursor) {
        long startOffset = cursor.getLong(RANGE_LEFT.columnIndex);
        long endOffset = cursor.getLong(RANGE_RIGHT.columnIndex);
        // A slice whose left offset has reached its right offset has nothing left to fetch;
        // returning null makes query leave it out. Example: left 500 and right 500 yields no
        // Segment.
        if (startOffset >= endOffset) {
            return null;
        }
        int taskId = cursor.getInt(SliceTable.SliceColumn.TASK_ID.columnIndex);
        int index = cursor.getInt(SLICE_INDEX.columnIndex);
        return new Segment(taskId, index, startOffset, endOffset);
    }

    @Override
    public List<Segment> getSlices(int taskId, long startOffset, long endOffset) {
        // Nothing is read or written here; the ranges come straight from SegmentSplitter, and
        // storing them is left to replaceSlices.
        return SegmentSplitter.split(taskId, startOffset, endOffset);
    }

    @Override
    public void updateField(int taskId, ValueType type, String key, Object value, boolean async) {
        // The async path posts a ResultTask to the background thread and returns at once; the sync
        // path builds the value and writes on the calling thread.
        if (async) {
            dbThread.post(new ResultTask(this, taskId, type, key, value));
        } else {
            updateTask(taskId, buildValue(type, key, value));
        }
    }

    /**
     * Updates only the row whose task id matches; if no such row exists, nothing is inserted.
     */
    public void updateTask(int taskId, ContentValues values) {
        String where = TaskColumn.TASK_ID.columnName + "=" + taskId;
        updateRows(TABLE_NAME, values, where);
    }

    @Override
    public void updateSlice(int taskId, Segment slice) {
        // A slice is addressed by task id plus slice index, so each index must be unique within a
        // task for the update to hit one row.
        String where = SliceTable.SliceColumn.TASK_ID.columnName + "=" + taskId + " AND " + SliceTable.SliceColumn.SLICE_INDEX.columnName
                + "=" + slice.getIndex();
        ContentValues values = new ContentValues();
        values.put(RANGE_LEFT.columnName, slice.getStart());
        values.put(RANGE_RIGHT.columnName, slice.getEnd());
        updateRows(SliceTable.TABLE_NAME, values, where);
    }

    @Override
    public void replaceSlices(int taskId, List<Segment> slices) {
        // All old slices of the task are deleted before the new ones are inserted, so slices from
        // an earlier split do not remain. An empty list leaves the task with no slices, because
        // insertRows returns without writing.
        String where = SliceTable.SliceColumn.TASK_ID.columnName + "=" + taskId;
        deleteWhere(SliceTable.TABLE_NAME, where);
        List<ContentValues> valuesList = new ArrayList<>();
        for (Segment slice : slices) {
            ContentValues values = new ContentValues();
            values.put(SliceTable.SliceColumn.TASK_ID.columnName, taskId);
            values.put(SliceTable.SliceColumn.SLICE_INDEX.columnName,slice.getIndex());
            values.put(RANGE_LEFT.columnName, slice.getStart());
            values.put(RANGE_RIGHT.columnName, slice.getEnd());
            valuesList.add(values);
        }
        insertRows(SliceTable.TABLE_NAME, valuesList);
    }

    @Override
    public List<DownloadTask> getUnfinishedTasks() {
        // Excludes both COMPLETE and FAILED, comparing stored ordinals, and sorts oldest first,
        // unlike TaskQuery's newest-first order.
        String where = TaskColumn.STATUS.columnName + "!=" + DownloadStatus.COMPLETE.ordinal()+" AND "+TaskColumn.STATUS.columnName +"!="+DownloadStatus.FAILED.ordinal();
        String orderBy = TaskColumn.CREATE_TIME.columnName + " ASC";
        return query(new UnfinishedTasksQuery(this, where, orderBy));
    }

    @Override
    public DownloadTask createTask(DownloadInfo2 downloadInfo) {
        // The counter must be seeded before incrementing; otherwise the first id would be derived
        // from -1024.
        ensureTaskIdCounter();
        // The id is taken before the insert, so a failed insert still uses up that id and the task
        // is still returned.
        int taskId = taskIdCounter.incrementAndGet();
        DownloadTask task = taskCreator.create(downloadInfo.downloadType, taskBuilderFactory.createBuilder(appContext, this, taskId,
                downloadInfo));
        List<ContentValues> values = new ArrayList<>();
        values.add(taskToValues(task));
        insertRows(TABLE_NAME, values);
        return task;
    }

    /**
     * Builds a task from a full task row. A null cursor or a null builder from the factory gives
     * null, which query then drops.
     */
    public DownloadTask cursorToTask(Cursor cursor) {
        if (cursor == null) {
            return null;
        }
        int taskId = cursor.getInt(TASK_ID.columnIndex);
        String url = cursor.getString(URL.columnIndex);
        DownloadTask.Builder builder = taskBuilderFactory.createBuilder(this, taskId, url);
        if (builder != null) {
            DownloadMode downloadMode = DownloadMode.fromValue(cursor.getInt(TYPE.columnIndex));
            // Column-to-field pairs must mirror taskToValues exactly: for example the COOKIE
            // column holds the cache folder, REFERER the cache path, EXTRA the local MD5 and
            // RETRY_URL the cookie.
            builder.withFileName(cursor.getString(FILE_NAME.columnIndex))
                    .withFolderPath(cursor.getString(FOLDER_PATH.columnIndex))
                    .withCacheFolder(cursor.getString(COOKIE.columnIndex))
                    .withCachePath(cursor.getString(REFERER.columnIndex))
                    .withTaskTag(cursor.getString(PKG_NAME.columnIndex))
                    .withBusinessId(cursor.getString(BUSINESS_ID.columnIndex))
                    .withPriority(Priority2.fromValue(cursor.getInt(DOWNLOAD_PRIORITY.columnIndex)))
                    .withMd5(cursor.getString(FILE_MD5.columnIndex))
                    .withLocalMd5(cursor.getString(EXTRA.columnIndex))
                    .withFileSize(cursor.getLong(FILE_SIZE.columnIndex))
                    .withCookie(cursor.getString(RETRY_URL.columnIndex))
                    .withNetworkPolicy(NetworkPolicy.fromValue(cursor.getInt(NETWORK_POLICY.columnIndex)))
                    .withDownloadMode(downloadMode)
                    .withDownloadStatus(DownloadStatus.fromValue(cursor.getInt(STATUS.columnIndex)))
                    .withDownloadedSize(cursor.getLong(DOWNLOAD_SIZE.columnIndex))
                    .withProgress(cursor.getInt(PROGRESS.columnIndex))
                    .withPauseReason(PauseReason.fromValue(cursor.getInt(PAUSE_REASON.columnIndex)));
            int errCode = cursor.getInt(ERROR_CODE.columnIndex);
            // An error code of 0 means no error, matching the 0 and empty message that
            // taskToValues writes when the task has no error detail.
            if (errCode != 0) {
                builder.withErrorDetail(new DownloadError(errCode, cursor.getString(ERROR_MSG.columnIndex)));
            }
            builder.withCreateTime(cursor.getLong(CREATE_TIME.columnIndex))
                    .withDoneTime(cursor.getLong(DONE_TIME.columnIndex))
                    .withRemoteFileSize(cursor.getLong(REMOTE_FILE_SIZE.columnIndex))
                    .withRemoteMd5(cursor.getString(REMOTE_MD5.columnIndex))
                    .withETag(cursor.getString(E_TAG.columnIndex))
                    .withTag(cursor.getString(UNIQUE_ID.columnIndex))
                    .withFileSuffix(cursor.getString(TEMP_FILE_NAME.columnIndex))
                    .withDetectResult(DetectResult.fromValue(cursor.getInt(DETECT_RESULT.columnIndex)))
                    .withRealPath(cursor.getString(REAL_PATH.columnIndex))
                    .withRunPath(cursor.getString(RUN_PATH.columnIndex))
                    .withStage(cursor.getInt(STAGE.columnIndex))
                    .withResumable(cursor.getInt(IS_POST.columnIndex) == 1)
                    .withExtraInfo(cursor.getString(POST_DATA.columnIndex))
                    .withExtraTag(cursor.getString(SUMMARY.columnIndex))
                    .withHost(cursor.getString(HOST.columnIndex))
                    .withHeaders(CommonUtils.jsonToMap(cursor.getString(EXT_MAP.columnIndex)));
            // The concrete task type is chosen from the stored download mode, as createTask does
            // with the download type.
            DownloadTask task = taskCreator.create(downloadMode, builder.build());
            return task;
        }
        return null;
    }

    private int deleteWhere(String table, String where) {
        return deleteRows(table, where, null);
    }

    /**
     * Returns the number of rows deleted, or 0 when the database cannot be opened or the delete
     * throws.
     */
    private int deleteRows(String table, String where, String[] args) {
        SQLiteDatabase database = openWritableDb();
        if (null == database) {
            return 0;
        }
        try {
            return database.delete(table, where, args);
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Null values return 0 before the database is opened. Errors are caught and also give 0, so
     * callers cannot tell "no matching row" from a failed update.
     */
    private long updateRows(String table, ContentValues values, String where) {
        if (values == null) {
            return 0L;
        }
        SQLiteDatabase database = openWritableDb();
        if (null == database) {
            return 0L;
        }
        try {
            return database.update(table, values, where, null);
        } catch (Exception e) {
            e.printStackTrace();
            return 0L;
        }
    }

    /**
     * All rows are inserted in one transaction. Null entries are skipped and not counted; an
     * exception stops the loop before the transaction is marked successful, so endTransaction
     * rolls back every row of the batch.
     */
    private long insertRows(String table, List<ContentValues> valuesList) {
        if (valuesList == null || valuesList.isEmpty()) {
            return 0L;
        }
        SQLiteDatabase database = openWritableDb();
        if (database == null) {
            return 0L;
        }
        beginTransaction(database);
        int count = 0;
        try {
            for (ContentValues values : valuesList) {
                if (values != null) {
                    database.insert(table, null, values);
                    count++;
                }
            }
            // Only marking success here makes endTransaction commit; without it, the inserts in
            // this batch would be discarded.
            database.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            endTransaction(database);
        }
        return count;
    }

    @Override
    public void deleteTask(int taskId) {
        String where = TaskColumn.TASK_ID.columnName + "=" + taskId;
        deleteWhere(TABLE_NAME, where);
    }

    @Override
    public void deleteSlices(int taskId) {
        String where = SliceTable.SliceColumn.TASK_ID.columnName + "=" + taskId;
        deleteWhere(SliceTable.TABLE_NAME, where);
    }

    @Override
    public List<Segment> getTaskSlices(int taskId) {
        String where = SliceTable.SliceColumn.TASK_ID.columnName + "=" + taskId;
        return query(new SliceQuery(where));
    }

    /**
     * The value's runtime type must match the type tag: INT needs an Integer and LONG needs a
     * Long, or the cast throws, and a null value for either throws on unboxing. Any other tag
     * leaves the set empty.
     */
    ContentValues buildValue(ValueType type, String key, Object value) {
        ContentValues values = new ContentValues(1);
        if (type == ValueType.INT) {
            values.put(key, (int) value);
        } else if (type == ValueType.LONG) {
            values.put(key, (long) value);
        } else if (type == ValueType.STRING) {
            values.put(key, (String) value);
        }
        return values;
    }

    /**
     * Converts a task into a full task row for insertion. Most strings pass through emptyIfNull so
     * those columns hold "" rather than NULL, while enums are stored as ordinals, except priority,
     * which uses getValue().
     */
    public ContentValues taskToValues(DownloadTask task) {
        ContentValues values = new ContentValues();
        values.put(TASK_ID.columnName, task.getTaskId());
        values.put(URL.columnName, task.getUrl());
        values.put(FILE_NAME.columnName, emptyIfNull(task.getFileName()));
        values.put(FOLDER_PATH.columnName, emptyIfNull(task.getFolderPath()));
        values.put(COOKIE.columnName, emptyIfNull(task.getCacheFolder()));
        values.put(REFERER.columnName, emptyIfNull(task.getCachePath()));
        values.put(PKG_NAME.columnName, emptyIfNull(task.getTaskTag()));
        values.put(BUSINESS_ID.columnName, emptyIfNull(task.getBusinessId()));
        values.put(DOWNLOAD_PRIORITY.columnName, task.getPriority().getValue());
        values.put(FILE_MD5.columnName, emptyIfNull(task.getMd5()));
        values.put(NETWORK_POLICY.columnName, task.getNetworkPolicy().ordinal());
        values.put(EXTRA.columnName, emptyIfNull(task.getLocalMd5()));
        values.put(FILE_SIZE.columnName, task.getFileSize());
        values.put(RETRY_URL.columnName, emptyIfNull(task.getCookie()));
        values.put(TYPE.columnName, task.getDownloadMode().ordinal());
        values.put(STATUS.columnName, task.getDownloadStatus().ordinal());
        values.put(DOWNLOAD_SIZE.columnName, task.getDownloadedSize());
        values.put(PROGRESS.columnName, task.getProgress());
        values.put(PAUSE_REASON.columnName, task.getPauseReason().ordinal());
        DownloadError downloadError = task.getErrorDetail();
        // Without an error detail the row still gets explicit values, code 0 and an empty message,
        // which cursorToTask reads as "no error".
        if (null != downloadError) {
            values.put(ERROR_CODE.columnName, downloadError.errCode);
            values.put(ERROR_MSG.columnName, emptyIfNull(downloadError.detail));
        } else {
            values.put(ERROR_CODE.columnName, 0);
            values.put(ERROR_MSG.columnName, "");
        }
        values.put(CREATE_TIME.columnName, task.getCreateTime());
        values.put(DONE_TIME.columnName, task.getDoneTime());
        values.put(REMOTE_FILE_SIZE.columnName, task.getRemoteFileSize());
        values.put(REMOTE_MD5.columnName, emptyIfNull(task.getRemoteMd5()));
        values.put(E_TAG.columnName, emptyIfNull(task.getETag()));
        values.put(UNIQUE_ID.columnName, emptyIfNull(task.getTag()));
        values.put(TEMP_FILE_NAME.columnName, emptyIfNull(task.getFileSuffix()));
        values.put(DETECT_RESULT.columnName, task.getDetectResult().ordinal());
        values.put(REAL_PATH.columnName, emptyIfNull(task.getRealPath()));
        values.put(RUN_PATH.columnName, emptyIfNull(task.getRunPath()));
        values.put(STAGE.columnName, task.getStage());
        values.put(IS_POST.columnName, task.isResumable() ? 1 : 0);
        values.put(POST_DATA.columnName, emptyIfNull(task.getExtraInfo()));
        values.put(SUMMARY.columnName, emptyIfNull(task.getExtraTag()));
        values.put(HOST.columnName, emptyIfNull(task.getHost()));
        values.put(EXT_MAP.columnName, mapToJson(task.getHeaders()));
        return values;
    }
}
