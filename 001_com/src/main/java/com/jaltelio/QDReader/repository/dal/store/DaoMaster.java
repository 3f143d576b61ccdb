/*
 * Sets up the greenDAO database at schema version 11 with two tables, paragraph lists and reader
 * themes, and creates DaoSession objects over it. The constructor registers both DAO classes so
 * their configs land in daoConfigMap, which every new session clones. OpenHelper creates the
 * tables when the database is first opened. DevOpenHelper upgrades by dropping both tables and
 * recreating them, so each upgrade loses every stored row. newDevSession opens a writable database
 * through DevOpenHelper, wraps it in a DaoMaster and returns a session with Session identity
 * scope.
 */
package com.jaltelio.QDReader.repository.dal.store;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.tencent.matrix.trace.core.AppMethodBeat;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

public class DaoMaster extends AbstractDaoMaster {
    /**
     * The helpers and the constructor below repeat 11 as a literal, so a schema change has to
     * update each occurrence together.
     */
    public static final int SCHEMA_VERSION = 11;

    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        @Override
        public void onUpgrade(Database database, int oldVersion, int newVersion) {
            AppMethodBeat.i(142329);
            // Drops with ifExists true so a missing table does not fail, then recreates through
            // onCreate; upgrading from 10 to 11, for example, empties both tables.
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            DaoMaster.dropAllTables(database, true);
            onCreate(database);
            AppMethodBeat.o(142329);
        }

        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory cursorFactory) {
            super(context, name, cursorFactory);
        }
    }

    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, 11);
        }

        @Override
        public void onCreate(Database database) {
            Log.i("greenDAO", "Creating tables for schema version 11");
            // ifNotExists is false because onCreate only runs for a fresh database; a table that
            // already existed would make execSQL throw.
            DaoMaster.createAllTables(database, false);
        }

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory cursorFactory) {
            super(context, name, cursorFactory, 11);
        }
    }

    public DaoMaster(SQLiteDatabase sQLiteDatabase) {
        // Wraps the raw SQLiteDatabase in greenDAO's StandardDatabase and delegates to the
        // Database constructor, which does the DAO registration.
        this(new StandardDatabase(sQLiteDatabase));
        AppMethodBeat.i(125208);
        AppMethodBeat.o(125208);
    }

    public static void createAllTables(Database database, boolean ifNotExists) {
        AppMethodBeat.i(125197);
        ParagraphListEntityDao.createTable(database, ifNotExists);
        ReaderThemeEntityDao.createTable(database, ifNotExists);
        AppMethodBeat.o(125197);
    }

    public static void dropAllTables(Database database, boolean ifExists) {
        AppMethodBeat.i(125201);
        ParagraphListEntityDao.dropTable(database, ifExists);
        ReaderThemeEntityDao.dropTable(database, ifExists);
        AppMethodBeat.o(125201);
    }

    public static DaoSession newDevSession(Context context, String name) {
        AppMethodBeat.i(125205);
        // Each call builds a new DevOpenHelper and DaoMaster, so sessions from separate calls
        // share neither a master nor an identity cache.
        DaoMaster daoMaster = new DaoMaster(new DevOpenHelper(context, name).getWritableDb());
        DaoSession newDaoSession = daoMaster.newDaoSession();
        AppMethodBeat.o(125205);
        return newDaoSession;
    }

    @Override
    public AbstractDaoSession newSession(IdentityScopeType identityScopeType) {
        AppMethodBeat.i(125219);
        DaoSession newDaoSession = newDaoSession(identityScopeType);
        AppMethodBeat.o(125219);
        return newDaoSession;
    }

    public DaoMaster(Database database) {
        super(database, 11);
        AppMethodBeat.i(125212);
        // DaoSession looks up each config in daoConfigMap by DAO class. A DAO left unregistered
        // here makes map.get return null and the session constructor throw.
        registerDaoClass(ParagraphListEntityDao.class);
        registerDaoClass(ReaderThemeEntityDao.class);
        AppMethodBeat.o(125212);
    }

    public DaoSession newDaoSession() {
        AppMethodBeat.i(125214);
        // Session scope caches entities by key for the life of the session, so loading the same
        // row twice returns the same object.
        DaoSession daoSession = new DaoSession(this.db, IdentityScopeType.Session, this.daoConfigMap);
        AppMethodBeat.o(125214);
        return daoSession;
    }

    @Override
    public AbstractDaoSession newSession() {
        AppMethodBeat.i(125221);
        DaoSession newDaoSession = newDaoSession();
        AppMethodBeat.o(125221);
        return newDaoSession;
    }

    public DaoSession newDaoSession(IdentityScopeType identityScopeType) {
        AppMethodBeat.i(125217);
        DaoSession daoSession = new DaoSession(this.db, identityScopeType, this.daoConfigMap);
        AppMethodBeat.o(125217);
        return daoSession;
    }
}
