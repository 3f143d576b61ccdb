/*
 * Keeps one process-wide DaoSession over the "main_db" database and hands out its entity DAOs.
 * getInstance lazily builds the single instance. The constructor opens a writable database through
 * MainDbOpenHelper, turns on write-ahead logging and creates the session. If that throws
 * SQLiteException, it only logs. Each DAO getter repeats the open with the global application
 * context when the session is still null.
 */
package com.jaltelio.QDReader.dao.proxy;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import com.jaltelio.QDReader.core.ApplicationContext;
import com.jaltelio.QDReader.repository.dal.store.DaoMaster;
import com.jaltelio.QDReader.repository.dal.store.DaoSession;
import com.jaltelio.QDReader.repository.dal.store.ParagraphListEntityDao;
import com.jaltelio.QDReader.repository.dal.store.ReaderThemeEntityDao;
import com.tencent.matrix.trace.core.AppMethodBeat;

public class MainDaoProxy {
    /**
     * Set only inside synchronized getInstance, and stays null until a call with a non-null
     * context constructs it.
     */
    private static volatile MainDaoProxy instance;
    /**
     * Null when opening the database threw SQLiteException in the constructor.
     */
    private DaoSession session;

    @SuppressLint("NewApi")
    private MainDaoProxy(Context context) {
        AppMethodBeat.i(142390);
        try {
            initSession(context);
        } catch (SQLiteException r) {
            Log.e("QDMainDaoProxy", "SQLiteException");
        }
        AppMethodBeat.o(142390);
    }

    public static synchronized MainDaoProxy getInstance(Context context) {
        AppMethodBeat.i(142392);
        if (instance == null) {
            if (context != null) {
                // Uses the application context so the singleton does not hold a shorter-lived
                // context such as an Activity.
                context = context.getApplicationContext();
                instance = new MainDaoProxy(context);
            } else {
                Log.e("QDMainDaoProxy", "getInstance(): context = NULL!");
            }
        }
        // Still null if no instance existed and the context passed was null, so callers must
        // check.
        MainDaoProxy mainDaoProxy = instance;
        AppMethodBeat.o(142392);
        return mainDaoProxy;
    }

    private void initSession(Context context) {
        AppMethodBeat.i(142391);
        MainDbOpenHelper mainDbOpenHelper = new MainDbOpenHelper(context);
        SQLiteDatabase writableDatabase = mainDbOpenHelper.getWritableDatabase();
        // Write-ahead logging lets readers proceed while a write is in progress.
        writableDatabase.enableWriteAheadLogging();
        session = new DaoMaster(writableDatabase).newDaoSession();
        AppMethodBeat.o(142391);
    }

    public ParagraphListEntityDao getParagraphListEntityDao() {
        AppMethodBeat.i(142394);
        // The session is missing if opening the database failed in the constructor.
        if (session == null) {
            // A second SQLiteException from this retry is not caught here and reaches the caller.
            initSession(ApplicationContext.getInstance());
            ParagraphListEntityDao paragraphListEntityDao = session.getParagraphListEntityDao();
            AppMethodBeat.o(142394);
            return paragraphListEntityDao;
        }
        ParagraphListEntityDao paragraphListEntityDao2 = session.getParagraphListEntityDao();
        AppMethodBeat.o(142394);
        return paragraphListEntityDao2;
    }

    public ReaderThemeEntityDao getReaderThemeEntityDao() {
        AppMethodBeat.i(142393);
        if (session == null) {
            // Same lazy retry as the paragraph getter.
            initSession(ApplicationContext.getInstance());
            ReaderThemeEntityDao readerThemeEntityDao = session.getReaderThemeEntityDao();
            AppMethodBeat.o(142393);
            return readerThemeEntityDao;
        }
        ReaderThemeEntityDao readerThemeEntityDao2 = session.getReaderThemeEntityDao();
        AppMethodBeat.o(142393);
        return readerThemeEntityDao2;
    }
}
