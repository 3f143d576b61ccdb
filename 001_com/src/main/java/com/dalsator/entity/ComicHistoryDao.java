/*
 * Maps ComicHistory objects to rows of the COMIC_HISTORY SQLite table through greenDAO's
 * AbstractDao, keyed by a nullable Long row id. The Properties column indexes 0 to 4, the CREATE
 * TABLE column order, the bind positions 1 to 5 and the cursor offsets 0 to 4 all describe the
 * same column sequence, so they must change together. On insert, the base class binds an entity's
 * values and runs the statement, then passes the new row id to updateKeyAfterInsert. Each method
 * opens and closes its body with AppMethodBeat calls that carry the same number.
 */
package com.dalsator.entity;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.jaltelio.QDReader.comic.entity.ComicHistory;
import com.tencent.matrix.trace.core.AppMethodBeat;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class ComicHistoryDao extends AbstractDao<ComicHistory, Long> {

    /**
     * Must match the quoted table name used in the createTable and dropTable SQL.
     */
    public static final String TABLENAME = "COMIC_HISTORY";

    /** Properties of entity ComicHistory.<br/>
        Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property _id;
        public final static Property _key;
        public final static Property ComicId;
        public final static Property ComicName;
        public final static Property SectionInfo;

        static {
            // The i and o calls wrap the static initialisation of the column descriptors with one
            // shared number.
            AppMethodBeat.i(91200);
            _id = new Property(0, Long.class, "_id", true, "_id");
            _key = new Property(1, String.class, "_key", false, "_KEY");
            ComicId = new Property(2, String.class, "comicId", false, "COMIC_ID");
            ComicName = new Property(3, String.class, "comicName", false, "COMIC_NAME");
            // The blob is kept as raw bytes; nothing here reads its contents.
            SectionInfo = new Property(4, byte[].class, "sectionInfo", false, "SECTION_INFO");
            AppMethodBeat.o(91200);
        }
    }


    public ComicHistoryDao(DaoConfig config) {
        super(config);
    }
    
    public ComicHistoryDao(DaoConfig config, DaoSession2 daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        AppMethodBeat.i(92169);
        // When ifNotExists is true, the same prefix is applied to both the table and the index
        // statements, so both are skipped on an existing database.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Declaring _id as INTEGER PRIMARY KEY makes it the SQLite rowid, so a NULL id lets SQLite
        // choose one. The unique index on _KEY makes a second row with the same non-null key fail,
        // while several NULL keys are allowed.
        db.execSQL("CREATE TABLE " + constraint + "\"COMIC_HISTORY\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: _id
                "\"_KEY\" TEXT," + // 1: _key
                "\"COMIC_ID\" TEXT," + // 2: comicId
                "\"COMIC_NAME\" TEXT," + // 3: comicName
                "\"SECTION_INFO\" BLOB);"); // 4: sectionInfo
        // Add Indexes
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_COMIC_HISTORY__KEY ON \"COMIC_HISTORY\"" +
                " (\"_KEY\" ASC);");
        AppMethodBeat.o(92169);
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        AppMethodBeat.i(92178);
        // With ifExists true this runs DROP TABLE IF EXISTS "COMIC_HISTORY", which does not fail
        // when the table is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"COMIC_HISTORY\"";
        db.execSQL(sql);
        AppMethodBeat.o(92178);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ComicHistory entity) {
        AppMethodBeat.i(92188);
        // The statement is reused across entities, so clearing first turns every skipped null
        // field into NULL instead of the previous entity's value.
        stmt.clearBindings();
 
        Long _id = entity.get_id();
        if (_id != null) {
            // A null id stays unbound and is stored as NULL, so SQLite assigns the next rowid.
            stmt.bindLong(1, _id);
        }
 
        String _key = entity.get_key();
        if (_key != null) {
            stmt.bindString(2, _key);
        }
 
        String comicId = entity.getComicId();
        if (comicId != null) {
            stmt.bindString(3, comicId);
        }
 
        String comicName = entity.getComicName();
        if (comicName != null) {
            stmt.bindString(4, comicName);
        }
 
        byte[] sectionInfo = entity.getSectionInfo();
        if (sectionInfo != null) {
            stmt.bindBlob(5, sectionInfo);
        }
        AppMethodBeat.o(92188);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ComicHistory entity) {
        AppMethodBeat.i(92195);
        stmt.clearBindings();
 
        Long _id = entity.get_id();
        if (_id != null) {
            stmt.bindLong(1, _id);
        }
 
        String _key = entity.get_key();
        if (_key != null) {
            stmt.bindString(2, _key);
        }
 
        String comicId = entity.getComicId();
        if (comicId != null) {
            stmt.bindString(3, comicId);
        }
 
        String comicName = entity.getComicName();
        if (comicName != null) {
            stmt.bindString(4, comicName);
        }
 
        byte[] sectionInfo = entity.getSectionInfo();
        if (sectionInfo != null) {
            stmt.bindBlob(5, sectionInfo);
        }
        AppMethodBeat.o(92195);
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true allows update calls on this table.
        return true;
    }
    
    @Override
    public Long readKey(Cursor cursor, int offset) {
        AppMethodBeat.i(92198);
        // The offset lets the entity's columns start anywhere in the cursor row; with offset 3,
        // the id is read from column 3.
        Long key = cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
        AppMethodBeat.o(92198);
        return key;
    }    
 
    /** @inheritdoc */
    @Override
    public ComicHistory readEntity(Cursor cursor, int offset) {
        AppMethodBeat.i(92208);
        ComicHistory entity = new ComicHistory(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // _id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // _key
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // comicId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // comicName
            cursor.isNull(offset + 4) ? null : cursor.getBlob(offset + 4) // sectionInfo
        );
        AppMethodBeat.o(92208);
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ComicHistory entity, int offset) {
        AppMethodBeat.i(92228);
        // Refills an existing instance in place, using the same offsets as the constructor-based
        // readEntity.
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.set_key(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setComicId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setComicName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setSectionInfo(cursor.isNull(offset + 4) ? null : cursor.getBlob(offset + 4));
        AppMethodBeat.o(92228);
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(ComicHistory entity, long rowId) {
        AppMethodBeat.i(92231);
        // Writes the rowid back so that later updates or deletes of the same object target the
        // inserted row.
        entity.set_id(rowId);
        AppMethodBeat.o(92231);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(ComicHistory entity) {
        AppMethodBeat.i(92238);
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            Long _id = entity.get_id();
            AppMethodBeat.o(92238);
            return _id;
        } else {
            AppMethodBeat.o(92238);
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(ComicHistory entity) {
        AppMethodBeat.i(92241);
        // Reports true once an id is present, for example after updateKeyAfterInsert has stored
        // the rowid.
        boolean hasKey = entity.get_id() != null;
        AppMethodBeat.o(92241);
        return hasKey;
    }

}
