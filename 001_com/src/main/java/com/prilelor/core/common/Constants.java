package com.prilelor.core.common;

import android.os.Environment;

/**
 * The SDK's fixed values: the tables DatabaseHelper creates beside its config, task, id, user and
 * setting tables (each string may hold several statements split on ";"), and the external folder
 * whose task files (digit-only names) FileListUtils lists.
 */
final class Constants {

    /** The app store: code/value rows, as PRILELOR_CONFIG and PRILELOR_APPRUNTIME. */
    static final String APP_TABLES_SQL = "create table PRILELOR_APP"
            + "(code text,value text)";

    /** The pending uploads, as PRILELOR_UTASK keeps its task contents. */
    static final String UPLOAD_TABLES_SQL = "create table PRILELOR_UPLOAD"
            + "(_id INTEGER PRIMARY KEY autoincrement,"
            + "content text," + "uploadtime long" + ")";

    /** The event log rows waiting for an upload. */
    static final String LOG_TABLES_SQL = "create table PRILELOR_LOG"
            + "(_id INTEGER PRIMARY KEY autoincrement,"
            + "content text," + "logtime long" + ")";

    static final String DIR_PATH = Environment.getExternalStorageDirectory().getPath() + "/prilelor/";

    private Constants() {
    }
}
