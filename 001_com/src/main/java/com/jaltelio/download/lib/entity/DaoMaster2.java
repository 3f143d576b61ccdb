/*
 * Defines schema version 1 of a greenDAO database whose only table is DOWNLOAD_INFO. The static
 * helpers create or drop that table. OpenHelper creates it the first time a database file is
 * opened, and DevOpenHelper drops and recreates it when the version changes. A DaoMaster2 instance
 * registers DownloadInfoDao, and each newSession call hands that registration and the shared
 * database to a fresh DaoSession2. The usual order is to open the database through a helper, wrap
 * it in DaoMaster2, then call newSession.
 */
package com.jaltelio.download.lib.entity;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.tencent.matrix.trace.core.AppMethodBeat;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

public class DaoMaster2 extends AbstractDaoMaster {

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // Each body is bracketed by AppMethodBeat.i and AppMethodBeat.o calls with the same
        // number, so new return paths need the matching o call.
        AppMethodBeat.i(63336);
        // With ifNotExists false, running this on a database that already has the table raises an
        // SQL error instead of doing nothing.
        DownloadInfoDao.createTable(db, ifNotExists);
        AppMethodBeat.o(63336);
    }
    
    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        AppMethodBeat.i(63337);
        DownloadInfoDao.dropTable(db, ifExists);
        AppMethodBeat.o(63337);
    }
    
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            // Version 1 here must equal the version given to AbstractDaoMaster below; raising it
            // makes the helper run onUpgrade on existing files.
            super(context, name, factory, 1);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version 1");
            // False is enough because onCreate only runs on a brand-new database, where the table
            // cannot exist yet.
            createAllTables(db, false);
        }
    }
    
    /** Drops all tables on upgrade. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            AppMethodBeat.i(63287);
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // Dropping with ifExists true lets the upgrade succeed even if the table is missing,
            // but every stored download record is lost before onCreate rebuilds the empty table.
            dropAllTables(db, true);
            onCreate(db);
            AppMethodBeat.o(63287);
        }
    }

    public DaoMaster2(SQLiteDatabase db) {
        // The AppMethodBeat pair can only follow this call, so it times nothing of the actual
        // setup done by the Database constructor.
        this(new StandardDatabase(db));
        AppMethodBeat.i(63341);
        AppMethodBeat.o(63341);
    }

    public DaoMaster2(Database db) {
        super(db, 1);
        AppMethodBeat.i(63344);
        // Registration builds the DaoConfig entry in daoConfigMap that DaoSession2 looks up and
        // clones; without it, session creation fails.
        registerDaoClass(DownloadInfoDao.class);
        AppMethodBeat.o(63344);
    }

    public DaoSession2 newSession() {
        AppMethodBeat.i(63346);
        // Session scope caches loaded entities per session, so reading the same row twice in one
        // session returns the same object.
        DaoSession2 session = new DaoSession2(db, IdentityScopeType.Session, daoConfigMap);
        AppMethodBeat.o(63346);
        return session;
    }
    
    public DaoSession2 newSession(IdentityScopeType type) {
        AppMethodBeat.i(63347);
        DaoSession2 session = new DaoSession2(db, type, daoConfigMap);
        AppMethodBeat.o(63347);
        return session;
    }
    
}
