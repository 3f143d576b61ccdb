package com.jaltelio.QDReader.comic.entity;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * greenDAO mapper between ComicHistory and the table COMIC_HISTORY, keyed by the nullable Long _id.
 * sectionInfos is not stored; sectionInfo holds its serialized bytes.
 */
public class ComicHistoryDao extends AbstractDao<ComicHistory, Long> {

    public static final String TABLENAME = "COMIC_HISTORY";

    /**
     * The columns, in table order.
     */
    public static class Properties {
        public final static Property _id = new Property(0, Long.class, "_id", true, "_id");
        public final static Property _key = new Property(1, String.class, "_key", false, "_KEY");
        public final static Property ComicId = new Property(2, String.class, "comicId", false, "COMIC_ID");
        public final static Property ComicName = new Property(3, String.class, "comicName", false, "COMIC_NAME");
        public final static Property SectionInfo = new Property(4, byte[].class, "sectionInfo", false, "SECTION_INFO");
    }

    public ComicHistoryDao(DaoConfig config) {
        super(config);
    }

    public ComicHistoryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"COMIC_HISTORY\" (" + "\"_id\" INTEGER PRIMARY KEY, \"_KEY\" TEXT, \"COMIC_ID\" TEXT, \"COMIC_NAME\" TEXT, \"SECTION_INFO\" BLOB" + ");");
    }

    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"COMIC_HISTORY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ComicHistory entity) {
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
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ComicHistory entity) {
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
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public ComicHistory readEntity(Cursor cursor, int offset) {
        ComicHistory entity = new ComicHistory();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ComicHistory entity, int offset) {
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.set_key(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setComicId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setComicName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setSectionInfo(cursor.isNull(offset + 4) ? null : cursor.getBlob(offset + 4));
    }

    @Override
    protected final Long updateKeyAfterInsert(ComicHistory entity, long rowId) {
        entity.set_id(rowId);
        return rowId;
    }

    @Override
    public Long getKey(ComicHistory entity) {
        if (entity != null) {
            return entity.get_id();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ComicHistory entity) {
        return entity.get_id() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
