package com.tencent.klevin.download.db;

import android.database.sqlite.SQLiteDatabase;

/**
 * The table of a task's byte-range slices (one row per slice: task id, slice index, start and end
 * offset). Rows are read with all columns, so each column's index is its place in the table.
 */
public final class SliceTable {
    public static final String TABLE_NAME = "download_slice";

    private SliceTable() {
    }

    /**
     * The slice table's columns: name, SQL type and index in a row.
     */
    public enum SliceColumn {
        TASK_ID("task_id", "INTEGER", 0),
        SLICE_INDEX("slice_index", "INTEGER", 1),
        RANGE_LEFT("range_left", "INTEGER", 2),
        RANGE_RIGHT("range_right", "INTEGER", 3);

        public final String columnName;
        public final String columnType;
        public final int columnIndex;

        SliceColumn(String columnName, String columnType, int columnIndex) {
            this.columnName = columnName;
            this.columnType = columnType;
            this.columnIndex = columnIndex;
        }
    }

    public static void createTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
                + SliceColumn.TASK_ID.columnName + " " + SliceColumn.TASK_ID.columnType + ", "
                + SliceColumn.SLICE_INDEX.columnName + " " + SliceColumn.SLICE_INDEX.columnType + ", "
                + SliceColumn.RANGE_LEFT.columnName + " " + SliceColumn.RANGE_LEFT.columnType + ", "
                + SliceColumn.RANGE_RIGHT.columnName + " " + SliceColumn.RANGE_RIGHT.columnType + ", "
                + "PRIMARY KEY (" + SliceColumn.TASK_ID.columnName + ", "
                + SliceColumn.SLICE_INDEX.columnName + "))");
    }
}
