/*
 * Maps each DalsaTorUpdateReadProgressFail to one row of a nine-column SQLite table through
 * greenDAO, keyed by the _id column. The bindValues methods write an entity's fields into
 * statement slots 1 to 9, and the readEntity methods read cursor columns offset+0 to offset+8 in
 * that same order. The Properties ordinals follow that order too, so the column list in
 * createTable, both binders, both readers and Properties must change together. A new row's id is
 * taken from SQLite's row id after insert and stored back on the entity.
 */
package com.jaltelio.QDReader.comic.entity;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * greenDAO mapper between DalsaTorUpdateReadProgressFail and its table, keyed by the nullable Long
 * _id.
 */
public class DalsaTorUpdateReadProgressFailDao extends AbstractDao<DalsaTorUpdateReadProgressFail, Long> {

    public static final String TABLENAME = "DALSATOR_UPDATE_READ_PROGRESS_FAIL";

    public DalsaTorUpdateReadProgressFailDao(DaoConfig config) {
        super(config);
    }

    public DalsaTorUpdateReadProgressFailDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // _id is declared INTEGER PRIMARY KEY, so SQLite makes it an alias of the row id. The NOT
        // NULL columns are exactly the ones backed by primitive fields, which are always bound.
        db.execSQL("CREATE TABLE " + constraint + "\"DALSATOR_UPDATE_READ_PROGRESS_FAIL\" (" + "\"_id\" INTEGER PRIMARY KEY ," + "\"UIN\" TEXT," + "\"COMIC_ID\" TEXT," + "\"SECTION_ID\" TEXT," + "\"PIC_ID\" TEXT," + "\"OFFSET_Y\" INTEGER NOT NULL ," + "\"READ_TS\" INTEGER NOT NULL ," + "\"ERROR_MSG\" TEXT," + "\"TYPE\" INTEGER NOT NULL );"); // 8: type
    }

    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DALSATOR_UPDATE_READ_PROGRESS_FAIL\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DalsaTorUpdateReadProgressFail entity) {
        // Null fields are skipped rather than bound, so clearing first makes each skipped slot
        // NULL instead of keeping a value bound for an earlier entity on a reused statement.
        stmt.clearBindings();

        Long _id = entity.get_id();
        // Leaving _id unbound inserts NULL into the INTEGER PRIMARY KEY column, which lets SQLite
        // assign the next row id.
        if (_id != null) {
            stmt.bindLong(1, _id);
        }

        String uin = entity.getUin();
        if (uin != null) {
            stmt.bindString(2, uin);
        }

        String comicId = entity.getComicId();
        if (comicId != null) {
            stmt.bindString(3, comicId);
        }

        String sectionId = entity.getSectionId();
        if (sectionId != null) {
            stmt.bindString(4, sectionId);
        }

        String picId = entity.getPicId();
        if (picId != null) {
            stmt.bindString(5, picId);
        }
        // OffsetY, readTs and type are primitives, so they are always bound and match the NOT NULL
        // columns.
        stmt.bindLong(6, entity.getOffsetY());
        stmt.bindLong(7, entity.getReadTs());

        String errorMsg = entity.getErrorMsg();
        if (errorMsg != null) {
            stmt.bindString(8, errorMsg);
        }
        stmt.bindLong(9, entity.getType());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DalsaTorUpdateReadProgressFail entity) {
        // Mirrors the DatabaseStatement overload slot for slot for the raw Android statement, so
        // any column change has to be made in both methods.
        stmt.clearBindings();

        Long _id = entity.get_id();
        if (_id != null) {
            stmt.bindLong(1, _id);
        }

        String uin = entity.getUin();
        if (uin != null) {
            stmt.bindString(2, uin);
        }

        String comicId = entity.getComicId();
        if (comicId != null) {
            stmt.bindString(3, comicId);
        }

        String sectionId = entity.getSectionId();
        if (sectionId != null) {
            stmt.bindString(4, sectionId);
        }

        String picId = entity.getPicId();
        if (picId != null) {
            stmt.bindString(5, picId);
        }
        stmt.bindLong(6, entity.getOffsetY());
        stmt.bindLong(7, entity.getReadTs());

        String errorMsg = entity.getErrorMsg();
        if (errorMsg != null) {
            stmt.bindString(8, errorMsg);
        }
        stmt.bindLong(9, entity.getType());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first of this entity's columns, read relative to offset, and a NULL
        // column gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public DalsaTorUpdateReadProgressFail readEntity(Cursor cursor, int offset) {
        // Argument order must match the entity constructor and the column order. offset shifts
        // every index, so with offset 3 the _id comes from column 3 and type from column 11.
        DalsaTorUpdateReadProgressFail entity = new DalsaTorUpdateReadProgressFail( cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), cursor.getInt(offset + 5), cursor.getLong(offset + 6), cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), cursor.getInt(offset + 8)
        ); return entity;
    }

    @Override
    public void readEntity(Cursor cursor, DalsaTorUpdateReadProgressFail entity, int offset) {
        // Fills an existing instance in place with the same column mapping as the constructing
        // reader.
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUin(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setComicId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setSectionId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setPicId(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setOffsetY(cursor.getInt(offset + 5));
        entity.setReadTs(cursor.getLong(offset + 6));
        entity.setErrorMsg(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setType(cursor.getInt(offset + 8));
    }

    @Override
    protected final Long updateKeyAfterInsert(DalsaTorUpdateReadProgressFail entity, long rowId) {
        // Because _id aliases the row id, the rowId returned by the insert is the new key, and it
        // is written back onto the entity.
        entity.set_id(rowId);
        return rowId;
    }

    @Override
    public Long getKey(DalsaTorUpdateReadProgressFail entity) {
        // A null entity gives a null key instead of an exception.
        if (entity != null) {
            return entity.get_id();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(DalsaTorUpdateReadProgressFail entity) {
        return entity.get_id() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /**
     * Each ordinal equals the cursor offset and is one less than the bind slot, for example Type
     * is ordinal 8, column offset+8 and bind slot 9.
     */
    public static class Properties {
        public final static Property _id = new Property(0, Long.class, "_id", true, "_id");
        public final static Property Uin = new Property(1, String.class, "uin", false, "UIN");
        public final static Property ComicId = new Property(2, String.class, "comicId", false, "COMIC_ID");
        public final static Property SectionId = new Property(3, String.class, "sectionId", false, "SECTION_ID");
        public final static Property PicId = new Property(4, String.class, "picId", false, "PIC_ID");
        public final static Property OffsetY = new Property(5, int.class, "offsetY", false, "OFFSET_Y");
        public final static Property ReadTs = new Property(6, long.class, "readTs", false, "READ_TS");
        public final static Property ErrorMsg = new Property(7, String.class, "errorMsg", false, "ERROR_MSG");
        public final static Property Type = new Property(8, int.class, "type", false, "TYPE");
    }

}
