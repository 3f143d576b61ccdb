package com.tencent.klevin.download.db;

import android.database.sqlite.SQLiteDatabase;

/**
 * The download task table. Rows are read with all columns, so each column's index is its place in
 * the table, which createTable makes in the order of TaskColumn.
 */
public final class TaskDefinitions {
    public static final String TABLE_NAME = "download_task";

    private TaskDefinitions() {
    }

    /**
     * The task table's columns: name, SQL type and index in a row.
     */
    public enum TaskColumn {
        TASK_ID("task_id", "INTEGER PRIMARY KEY", 0),
        URL("url", "TEXT", 1),
        FILE_NAME("file_name", "TEXT", 2),
        FOLDER_PATH("folder_path", "TEXT", 3),
        COOKIE("cookie", "TEXT", 4),
        REFERER("referer", "TEXT", 5),
        PKG_NAME("pkg_name", "TEXT", 6),
        BUSINESS_ID("business_id", "TEXT", 7),
        DOWNLOAD_PRIORITY("download_priority", "INTEGER", 8),
        FILE_MD5("file_md5", "TEXT", 9),
        NETWORK_POLICY("network_policy", "INTEGER", 10),
        EXTRA("extra", "TEXT", 11),
        FILE_SIZE("file_size", "INTEGER", 12),
        RETRY_URL("retry_url", "TEXT", 13),
        TYPE("type", "INTEGER", 14),
        STATUS("status", "INTEGER", 15),
        DOWNLOAD_SIZE("download_size", "INTEGER", 16),
        PROGRESS("progress", "INTEGER", 17),
        PAUSE_REASON("pause_reason", "INTEGER", 18),
        ERROR_CODE("error_code", "INTEGER", 19),
        ERROR_MSG("error_msg", "TEXT", 20),
        CREATE_TIME("create_time", "INTEGER", 21),
        DONE_TIME("done_time", "INTEGER", 22),
        REMOTE_FILE_SIZE("remote_file_size", "INTEGER", 23),
        REMOTE_MD5("remote_md5", "TEXT", 24),
        E_TAG("e_tag", "TEXT", 25),
        UNIQUE_ID("unique_id", "TEXT", 26),
        TEMP_FILE_NAME("temp_file_name", "TEXT", 27),
        DETECT_RESULT("detect_result", "INTEGER", 28),
        REAL_PATH("real_path", "TEXT", 29),
        RUN_PATH("run_path", "TEXT", 30),
        STAGE("stage", "INTEGER", 31),
        IS_POST("is_post", "INTEGER", 32),
        POST_DATA("post_data", "TEXT", 33),
        SUMMARY("summary", "TEXT", 34),
        HOST("host", "TEXT", 35),
        EXT_MAP("ext_map", "TEXT", 36);

        public final String columnName;
        public final String columnType;
        public final int columnIndex;

        TaskColumn(String columnName, String columnType, int columnIndex) {
            this.columnName = columnName;
            this.columnType = columnType;
            this.columnIndex = columnIndex;
        }
    }

    public static void createTable(SQLiteDatabase db) {
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(TABLE_NAME).append(" (");
        TaskColumn[] columns = TaskColumn.values();
        for (int i = 0; i < columns.length; i++) {
            if (i > 0) {
                sql.append(", ");
            }
            sql.append(columns[i].columnName).append(' ').append(columns[i].columnType);
        }
        db.execSQL(sql.append(")").toString());
    }
}
