package com.jaltelio.QDReader.comic.entity;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * greenDAO mapper between Comic and the table COMIC, keyed by the comic id (CmId). Only the comic's
 * own scalar fields are stored; its sections have their own table (ComicSectionDao).
 */
public class ComicDao extends AbstractDao<Comic, String> {

    public static final String TABLENAME = "COMIC";

    /**
     * The columns, in table order.
     */
    public static class Properties {
        public final static Property CmId = new Property(0, String.class, "cmId", true, "CM_ID");
        public final static Property ComicName = new Property(1, String.class, "comicName", false, "COMIC_NAME");
        public final static Property Author = new Property(2, String.class, "author", false, "AUTHOR");
        public final static Property CoverUrl = new Property(3, String.class, "coverUrl", false, "COVER_URL");
        public final static Property CategoryName = new Property(4, String.class, "categoryName", false, "CATEGORY_NAME");
        public final static Property Intro = new Property(5, String.class, "intro", false, "INTRO");
        public final static Property IsVip = new Property(6, int.class, "isVip", false, "IS_VIP");
        public final static Property BuyType = new Property(7, int.class, "buyType", false, "BUY_TYPE");
        public final static Property SectionCount = new Property(8, int.class, "sectionCount", false, "SECTION_COUNT");
        public final static Property ComicStatus = new Property(9, int.class, "comicStatus", false, "COMIC_STATUS");
        public final static Property LastUpdateSectionId = new Property(10, long.class, "lastUpdateSectionId", false, "LAST_UPDATE_SECTION_ID");
        public final static Property LastUpdateSectionName = new Property(11, String.class, "lastUpdateSectionName", false, "LAST_UPDATE_SECTION_NAME");
        public final static Property LastUpdateSectionUpdateTime = new Property(12, long.class, "lastUpdateSectionUpdateTime", false, "LAST_UPDATE_SECTION_UPDATE_TIME");
    }

    public ComicDao(DaoConfig config) {
        super(config);
    }

    public ComicDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"COMIC\" (" + "\"CM_ID\" TEXT PRIMARY KEY NOT NULL, \"COMIC_NAME\" TEXT, \"AUTHOR\" TEXT, \"COVER_URL\" TEXT, \"CATEGORY_NAME\" TEXT, \"INTRO\" TEXT, \"IS_VIP\" INTEGER NOT NULL, \"BUY_TYPE\" INTEGER NOT NULL, \"SECTION_COUNT\" INTEGER NOT NULL, \"COMIC_STATUS\" INTEGER NOT NULL, \"LAST_UPDATE_SECTION_ID\" INTEGER NOT NULL, \"LAST_UPDATE_SECTION_NAME\" TEXT, \"LAST_UPDATE_SECTION_UPDATE_TIME\" INTEGER NOT NULL" + ");");
    }

    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"COMIC\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Comic entity) {
        stmt.clearBindings();
        String cmId = entity.getCmId();
        if (cmId != null) {
            stmt.bindString(1, cmId);
        }
        String comicName = entity.getComicName();
        if (comicName != null) {
            stmt.bindString(2, comicName);
        }
        String author = entity.getAuthor();
        if (author != null) {
            stmt.bindString(3, author);
        }
        String coverUrl = entity.getCoverUrl();
        if (coverUrl != null) {
            stmt.bindString(4, coverUrl);
        }
        String categoryName = entity.getCategoryName();
        if (categoryName != null) {
            stmt.bindString(5, categoryName);
        }
        String intro = entity.getIntro();
        if (intro != null) {
            stmt.bindString(6, intro);
        }
        stmt.bindLong(7, entity.getIsVip());
        stmt.bindLong(8, entity.getBuyType());
        stmt.bindLong(9, entity.getSectionCount());
        stmt.bindLong(10, entity.getComicStatus());
        stmt.bindLong(11, entity.getLastUpdateSectionId());
        String lastUpdateSectionName = entity.getLastUpdateSectionName();
        if (lastUpdateSectionName != null) {
            stmt.bindString(12, lastUpdateSectionName);
        }
        stmt.bindLong(13, entity.getLastUpdateSectionUpdateTime());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Comic entity) {
        stmt.clearBindings();
        String cmId = entity.getCmId();
        if (cmId != null) {
            stmt.bindString(1, cmId);
        }
        String comicName = entity.getComicName();
        if (comicName != null) {
            stmt.bindString(2, comicName);
        }
        String author = entity.getAuthor();
        if (author != null) {
            stmt.bindString(3, author);
        }
        String coverUrl = entity.getCoverUrl();
        if (coverUrl != null) {
            stmt.bindString(4, coverUrl);
        }
        String categoryName = entity.getCategoryName();
        if (categoryName != null) {
            stmt.bindString(5, categoryName);
        }
        String intro = entity.getIntro();
        if (intro != null) {
            stmt.bindString(6, intro);
        }
        stmt.bindLong(7, entity.getIsVip());
        stmt.bindLong(8, entity.getBuyType());
        stmt.bindLong(9, entity.getSectionCount());
        stmt.bindLong(10, entity.getComicStatus());
        stmt.bindLong(11, entity.getLastUpdateSectionId());
        String lastUpdateSectionName = entity.getLastUpdateSectionName();
        if (lastUpdateSectionName != null) {
            stmt.bindString(12, lastUpdateSectionName);
        }
        stmt.bindLong(13, entity.getLastUpdateSectionUpdateTime());
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public Comic readEntity(Cursor cursor, int offset) {
        Comic entity = new Comic();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Comic entity, int offset) {
        entity.setCmId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setComicName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setAuthor(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCoverUrl(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCategoryName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setIntro(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setIsVip(cursor.getInt(offset + 6));
        entity.setBuyType(cursor.getInt(offset + 7));
        entity.setSectionCount(cursor.getInt(offset + 8));
        entity.setComicStatus(cursor.getInt(offset + 9));
        entity.setLastUpdateSectionId(cursor.getLong(offset + 10));
        entity.setLastUpdateSectionName(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setLastUpdateSectionUpdateTime(cursor.getLong(offset + 12));
    }

    @Override
    protected final String updateKeyAfterInsert(Comic entity, long rowId) {
        return entity.getCmId();
    }

    @Override
    public String getKey(Comic entity) {
        if (entity != null) {
            return entity.getCmId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Comic entity) {
        return entity.getCmId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
