package com.tencent.klevin.download.db;

/**
 * The type of a task column's value: how DownloadDatabase puts it into the row's ContentValues.
 */
public enum ValueType {
    INT,
    LONG,
    STRING
}
