/*
 * Defines the greenDAO schema for seven comic-related entity tables and opens sessions on it. The
 * constructor registers each DAO class, which puts one DaoConfig per DAO into daoConfigMap, and
 * every session is built from that map. OpenHelper creates all tables when the database file is
 * first made. DevOpenHelper handles any version change by dropping every table and creating them
 * again, so stored rows are lost. newDevSession chains these steps: open a writable database, wrap
 * it in a DaoMaster, and start a session with the default identity scope.
 */
package com.jaltelio.QDReader.comic.entity;

import com.dalsator.entity.ComicSectionDao;
import com.dalsator.entity.DalsaTorBuyInfoDao;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.android.internal.util.Predicate;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/** Master of DAO (schema version 1): knows all DAOs. */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed to the open helper; opening an existing database built with a different number calls
     * onUpgrade, which under DevOpenHelper wipes all tables.
     */
    public static final int SCHEMA_VERSION = 1;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // With ifNotExists true an existing table is skipped rather than raising an SQL error;
        // onCreate passes false because the database is new.
        ComicSectionDao.createTable(db, ifNotExists);
        ComicHistoryDao.createTable(db, ifNotExists);
        DownloadHistoryDao.createTable(db, ifNotExists);
        DalsaTorUpdateReadProgressFailDao.createTable(db, ifNotExists);
        DalsaTorBuyInfoDao.createTable(db, ifNotExists);
        ComicDao.createTable(db, ifNotExists);
        ComicReadProgressDao.createTable(db, ifNotExists);
    }
    
    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        // With ifExists true a missing table is skipped, so dropping works even when the schema is
        // only partly present.
        ComicSectionDao.dropTable(db, ifExists);
        ComicHistoryDao.dropTable(db, ifExists);
        DownloadHistoryDao.dropTable(db, ifExists);
        DalsaTorUpdateReadProgressFailDao.dropTable(db, ifExists);
        DalsaTorBuyInfoDao.dropTable(db, ifExists);
        ComicDao.dropTable(db, ifExists);
        ComicReadProgressDao.dropTable(db, ifExists);
    }

    /** Opens a writable database through a {@link DevOpenHelper} and starts a new session on it. */
    public static DaoSession newDevSession(Context context, String name) {
        // getWritableDb runs onCreate or onUpgrade as needed before the DaoMaster sees the
        // database.
        Database db = new DevOpenHelper(context, name).getWritableDb();
        DaoMaster daoMaster = new DaoMaster(db);
        return daoMaster.newSession();
    }
    
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
            if (Boolean.FALSE) {
                System.out.println(Predicate.class);
            }
        }

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
            if (Boolean.FALSE) {
                System.out.println(Predicate.class);
            }
        }

        @Override
        public void onCreate(Database db) {
            // Passing false is enough because onCreate only runs when the database has no tables
            // yet.
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            createAllTables(db, false);
        }
    }
    
    /** WARNING: Drops all table on Upgrade! Use only during development. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
            if (Boolean.FALSE) {
                System.out.println(Predicate.class);
            }
        }

        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
            if (Boolean.FALSE) {
                System.out.println(Predicate.class);
            }
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // Drop and then recreate, so after an upgrade every table is empty and matches the
            // current schema.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

    /**
     * Wraps the platform database in greenDAO's Database interface and hands it to the main
     * constructor.
     */
    public DaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        // Each registration stores a DaoConfig keyed by the DAO class, and DaoSession looks these
        // up by the same key. A DAO left out here makes DaoSession's lookup return null, and the
        // clone call on that null then throws.
        registerDaoClass(ComicSectionDao.class);
        registerDaoClass(ComicHistoryDao.class);
        registerDaoClass(DownloadHistoryDao.class);
        registerDaoClass(DalsaTorUpdateReadProgressFailDao.class);
        // The double cast lets this class be passed as the required parameter type; no check is
        // made at run time.
        registerDaoClass((Class<? extends AbstractDao<?, ?>>) (Class<?>) DalsaTorBuyInfoDao.class);
        registerDaoClass(ComicDao.class);
        registerDaoClass(ComicReadProgressDao.class);
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }
    
    @Override
    public DaoSession newSession() {
        // Session scope caches loaded entities by key, so within one session repeated loads of the
        // same row return the same object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }
    
    @Override
    public DaoSession newSession(IdentityScopeType type) {
        // The given type, for example IdentityScopeType.None, decides whether this session caches
        // entities at all.
        return new DaoSession(db, type, daoConfigMap);
    }
    
}
