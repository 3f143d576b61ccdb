/*
 * Defines the comic database schema at version 5 for greenDAO. createAllTables and dropAllTables
 * run the table statements of the same seven DAOs, OpenHelper creates every table on a fresh
 * database, and DevOpenHelper upgrades by dropping and recreating them. The constructor registers
 * those seven DAO classes into the inherited daoConfigMap, which each DaoSession2 copies its
 * configs from. A DAO added here must also be added to both table methods and to DaoSession2.
 */
package com.dalsator.entity;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.jaltelio.QDReader.comic.entity.ComicDao;
import com.jaltelio.QDReader.comic.entity.ComicReadProgressDao;
import com.jaltelio.QDReader.comic.entity.DalsaTorUpdateReadProgressFailDao;
import com.jaltelio.QDReader.comic.entity.DownloadHistoryDao;
import com.tencent.matrix.trace.core.AppMethodBeat;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

public class DaoMaster2 extends AbstractDaoMaster {
    /**
     * Raising this on an installed database makes the open helper call onUpgrade, which with
     * DevOpenHelper drops every table.
     */
    public static final int SCHEMA_VERSION = 5;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        AppMethodBeat.i(103794);
        ComicDao.createTable(db, ifNotExists);
        ComicHistoryDao.createTable(db, ifNotExists);
        ComicReadProgressDao.createTable(db, ifNotExists);
        ComicSectionDao.createTable(db, ifNotExists);
        DownloadHistoryDao.createTable(db, ifNotExists);
        DalsaTorBuyInfoDao.createTable(db, ifNotExists);
        DalsaTorUpdateReadProgressFailDao.createTable(db, ifNotExists);
        AppMethodBeat.o(103794);
    }

    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        AppMethodBeat.i(103797);
        ComicDao.dropTable(db, ifExists);
        ComicHistoryDao.dropTable(db, ifExists);
        ComicReadProgressDao.dropTable(db, ifExists);
        ComicSectionDao.dropTable(db, ifExists);
        DownloadHistoryDao.dropTable(db, ifExists);
        DalsaTorBuyInfoDao.dropTable(db, ifExists);
        DalsaTorUpdateReadProgressFailDao.dropTable(db, ifExists);
        AppMethodBeat.o(103797);
    }

    /**
     * Leaves onUpgrade to subclasses; onCreate runs only when the database has no schema yet, so
     * no table exists when createAllTables runs with false.
     */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            createAllTables(db, false);
        }
    }

    /** WARNING: Drops all tables on upgrade! */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        /**
         * Every row in the seven tables is lost: tables are dropped with IF EXISTS so missing ones
         * are skipped, then onCreate rebuilds them empty at the new version.
         */
        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            AppMethodBeat.i(122858);
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            dropAllTables(db, true);
            onCreate(db);
            AppMethodBeat.o(122858);
        }
    }

    /**
     * Each registerDaoClass adds a DaoConfig keyed by DAO class to daoConfigMap; DaoSession2 looks
     * up these same keys.
     */
    public DaoMaster2(Database db) {
        super(db, SCHEMA_VERSION);
        AppMethodBeat.i(103822);
        registerDaoClass(ComicDao.class);
        registerDaoClass(ComicHistoryDao.class);
        registerDaoClass(ComicReadProgressDao.class);
        registerDaoClass(ComicSectionDao.class);
        registerDaoClass(DownloadHistoryDao.class);
        // DalsaTorBuyInfoDao extends the raw AbstractDao, so it needs this double cast to fit the
        // Class<? extends AbstractDao<?, ?>> parameter.
        registerDaoClass((Class<? extends AbstractDao<?, ?>>) (Class<?>) DalsaTorBuyInfoDao.class);
        registerDaoClass(DalsaTorUpdateReadProgressFailDao.class);
        AppMethodBeat.o(103822);
    }

    @Override
    public AbstractDaoSession newSession() {
        // Defaults to IdentityScopeType.Session, giving the same result as
        // newSessionInSessionScope.
        AppMethodBeat.i(103843);
        DaoSession2 session = newSessionInSessionScope();
        AppMethodBeat.o(103843);
        return session;
    }

    @Override
    public AbstractDaoSession newSession(IdentityScopeType type) {
        AppMethodBeat.i(103840);
        DaoSession2 session = newSessionWithScope(type);
        AppMethodBeat.o(103840);
        return session;
    }

    public DaoSession2 newSessionInSessionScope(){
        AppMethodBeat.i(103827);
        // Each call builds a fresh session from the shared daoConfigMap; the session clones every
        // config and sets the identity scope on its own copy.
        DaoSession2 session = new DaoSession2(db, IdentityScopeType.Session, daoConfigMap);
        AppMethodBeat.o(103827);
        return session;
    }

    public DaoSession2 newSessionWithScope(IdentityScopeType type){
        AppMethodBeat.i(103835);
        DaoSession2 session = new DaoSession2(db, type, daoConfigMap);
        AppMethodBeat.o(103835);
        return session;
    }
}
