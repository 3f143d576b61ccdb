package com.jaltelio.QDReader.comic.entity;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * greenDAO mapper between ComicReadProgress and the table COMIC_READ_PROGRESS, keyed by the nullable Long _id.
 * sectionReadedList is not stored; sectionReadeds holds its serialized bytes.
 */
public class ComicReadProgressDao extends AbstractDao<ComicReadProgress, Long> {

    public static final String TABLENAME = "COMIC_READ_PROGRESS";

    /**
     * The columns, in table order.
     */
    public static class Properties {
        public final static Property _id = new Property(0, Long.class, "_id", true, "_id");
        public final static Property Uin = new Property(1, String.class, "uin", false, "UIN");
        public final static Property ComicId = new Property(2, String.class, "comicId", false, "COMIC_ID");
        public final static Property ComicName = new Property(3, String.class, "comicName", false, "COMIC_NAME");
        public final static Property SectionId = new Property(4, String.class, "sectionId", false, "SECTION_ID");
        public final static Property SectionName = new Property(5, String.class, "sectionName", false, "SECTION_NAME");
        public final static Property PicId = new Property(6, String.class, "picId", false, "PIC_ID");
        public final static Property PicSeq = new Property(7, int.class, "picSeq", false, "PIC_SEQ");
        public final static Property OffsetY = new Property(8, int.class, "offsetY", false, "OFFSET_Y");
        public final static Property ReadTs = new Property(9, long.class, "readTs", false, "READ_TS");
        public final static Property MSectionIndex = new Property(10, int.class, "mSectionIndex", false, "M_SECTION_INDEX");
        public final static Property IsSaveServer = new Property(11, boolean.class, "isSaveServer", false, "IS_SAVE_SERVER");
        public final static Property SectionReadeds = new Property(12, byte[].class, "sectionReadeds", false, "SECTION_READEDS");
        public final static Property Type = new Property(13, int.class, "type", false, "TYPE");
    }

    public ComicReadProgressDao(DaoConfig config) {
        super(config);
    }

    public ComicReadProgressDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"COMIC_READ_PROGRESS\" (" + "\"_id\" INTEGER PRIMARY KEY, \"UIN\" TEXT, \"COMIC_ID\" TEXT, \"COMIC_NAME\" TEXT, \"SECTION_ID\" TEXT, \"SECTION_NAME\" TEXT, \"PIC_ID\" TEXT, \"PIC_SEQ\" INTEGER NOT NULL, \"OFFSET_Y\" INTEGER NOT NULL, \"READ_TS\" INTEGER NOT NULL, \"M_SECTION_INDEX\" INTEGER NOT NULL, \"IS_SAVE_SERVER\" INTEGER NOT NULL, \"SECTION_READEDS\" BLOB, \"TYPE\" INTEGER NOT NULL" + ");");
    }

    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"COMIC_READ_PROGRESS\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ComicReadProgress entity) {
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
        String comicName = entity.getComicName();
        if (comicName != null) {
            stmt.bindString(4, comicName);
        }
        String sectionId = entity.getSectionId();
        if (sectionId != null) {
            stmt.bindString(5, sectionId);
        }
        String sectionName = entity.getSectionName();
        if (sectionName != null) {
            stmt.bindString(6, sectionName);
        }
        String picId = entity.getPicId();
        if (picId != null) {
            stmt.bindString(7, picId);
        }
        stmt.bindLong(8, entity.getPicSeq());
        stmt.bindLong(9, entity.getOffsetY());
        stmt.bindLong(10, entity.getReadTs());
        stmt.bindLong(11, entity.getMSectionIndex());
        stmt.bindLong(12, entity.getIsSaveServer() ? 1L : 0L);
        byte[] sectionReadeds = entity.getSectionReadeds();
        if (sectionReadeds != null) {
            stmt.bindBlob(13, sectionReadeds);
        }
        stmt.bindLong(14, entity.getType());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ComicReadProgress entity) {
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
        String comicName = entity.getComicName();
        if (comicName != null) {
            stmt.bindString(4, comicName);
        }
        String sectionId = entity.getSectionId();
        if (sectionId != null) {
            stmt.bindString(5, sectionId);
        }
        String sectionName = entity.getSectionName();
        if (sectionName != null) {
            stmt.bindString(6, sectionName);
        }
        String picId = entity.getPicId();
        if (picId != null) {
            stmt.bindString(7, picId);
        }
        stmt.bindLong(8, entity.getPicSeq());
        stmt.bindLong(9, entity.getOffsetY());
        stmt.bindLong(10, entity.getReadTs());
        stmt.bindLong(11, entity.getMSectionIndex());
        stmt.bindLong(12, entity.getIsSaveServer() ? 1L : 0L);
        byte[] sectionReadeds = entity.getSectionReadeds();
        if (sectionReadeds != null) {
            stmt.bindBlob(13, sectionReadeds);
        }
        stmt.bindLong(14, entity.getType());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public ComicReadProgress readEntity(Cursor cursor, int offset) {
        ComicReadProgress entity = new ComicReadProgress();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ComicReadProgress entity, int offset) {
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUin(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setComicId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setComicName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setSectionId(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setSectionName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setPicId(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setPicSeq(cursor.getInt(offset + 7));
        entity.setOffsetY(cursor.getInt(offset + 8));
        entity.setReadTs(cursor.getLong(offset + 9));
        entity.setMSectionIndex(cursor.getInt(offset + 10));
        entity.setIsSaveServer(cursor.getShort(offset + 11) != 0);
        entity.setSectionReadeds(cursor.isNull(offset + 12) ? null : cursor.getBlob(offset + 12));
        entity.setType(cursor.getInt(offset + 13));
    }

    @Override
    protected final Long updateKeyAfterInsert(ComicReadProgress entity, long rowId) {
        entity.set_id(rowId);
        return rowId;
    }

    @Override
    public Long getKey(ComicReadProgress entity) {
        if (entity != null) {
            return entity.get_id();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ComicReadProgress entity) {
        return entity.get_id() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
