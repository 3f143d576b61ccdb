/*
 * Opens one SQLite database through DownloadOpenHelper and keeps a single DaoSession2 for the
 * process, handing out its DownloadInfoDao. getInstance3 builds the manager once from the
 * application context, and the constructor opens the database. If that open fails with
 * SQLiteException, the session stays null, so getDao reopens the database with the
 * AppContextHolder context before returning the DAO.
 */
package com.jaltelio.download.lib.db;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import com.jaltelio.download.lib.entity.DaoMaster2;
import com.jaltelio.download.lib.entity.DaoSession2;
import com.jaltelio.download.lib.entity.DownloadInfoDao;
import com.jaltelio.download.lib.util.AppContextHolder;
import com.tencent.matrix.trace.core.AppMethodBeat;

/**
 * GreenDao database manager
 */
public class DownloadDaoManager {

    /**
     * Singleton instance
     */
    private static volatile DownloadDaoManager instance;

    /**
     * DownloadDaoManager holds the DaoSession.
     */
    private DaoSession2 daoSession;


    /**
     * Opens the database; a SQLiteException is only logged.
     */
    @SuppressLint("NewApi")
    private DownloadDaoManager(Context context) {
        AppMethodBeat.i(63230);
        try {
            initDatabase(context);
        } catch (SQLiteException e) {
            Log.e("Lin_Download", "SQLiteException");
        }
        AppMethodBeat.o(63230);
    }

    /**
     * Synchronized, so concurrent first calls build only one manager. If no instance exists yet
     * and context is null, it logs and returns null. Once the manager is built, later calls ignore
     * the context argument.
     */
    public static synchronized DownloadDaoManager getInstance3(Context context) {
        AppMethodBeat.i(63233);

        if (instance == null) {
            if (context != null) {
                // The application context is kept instead of the caller's, so the long-lived
                // singleton holds no Activity.
                Context globalContext = context.getApplicationContext();
                instance = new DownloadDaoManager(globalContext);
            } else {
                Log.e("Lin_Download", "getInstance(): context = NULL!");
            }

        }
        DownloadDaoManager manager = instance;
        AppMethodBeat.o(63233);
        return manager;
    }

    /**
     * Init the database
     */
    private void initDatabase(Context context) {
        AppMethodBeat.i(63232);
        SQLiteDatabase database = new DownloadOpenHelper(context).getWritableDatabase();
        // Write-ahead logging lets reads on one thread run while another thread writes.
        database.enableWriteAheadLogging();
        daoSession = new DaoMaster2(database).newSession();
        AppMethodBeat.o(63232);
    }

    /**
     * Return the instance of DownloadInfoDao
     */
    public DownloadInfoDao getDao() {
        AppMethodBeat.i(63235);
        if (daoSession == null) {
            // This reopen path handles a constructor failure. A second SQLiteException here is not
            // caught and reaches the caller.
            initDatabase(AppContextHolder.getInstance().getContext());
            DownloadInfoDao dao = daoSession.getDownloadInfoDao();
            AppMethodBeat.o(63235);
            return dao;
        }

        DownloadInfoDao dao = daoSession.getDownloadInfoDao();
        AppMethodBeat.o(63235);
        return dao;
    }
}
