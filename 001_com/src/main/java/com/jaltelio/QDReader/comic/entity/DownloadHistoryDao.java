package com.jaltelio.QDReader.comic.entity;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * greenDAO mapper between DownloadHistory and the table DOWNLOAD_HISTORY, keyed by the nullable Long _id.
 */
public class DownloadHistoryDao extends AbstractDao<DownloadHistory, Long> {

    public static final String TABLENAME = "DOWNLOAD_HISTORY";

    /**
     * The columns, in table order.
     */
    public static class Properties {
        public final static Property _id = new Property(0, Long.class, "_id", true, "_id");
        public final static Property Uin = new Property(1, String.class, "uin", false, "UIN");
        public final static Property HistoryComicId = new Property(2, String.class, "historyComicId", false, "HISTORY_COMIC_ID");
        public final static Property HistorySectionId = new Property(3, String.class, "historySectionId", false, "HISTORY_SECTION_ID");
        public final static Property Status = new Property(4, int.class, "status", false, "STATUS");
        public final static Property ErrorMsg = new Property(5, String.class, "errorMsg", false, "ERROR_MSG");
        public final static Property ErrorCode = new Property(6, int.class, "errorCode", false, "ERROR_CODE");
        public final static Property DownloadSize = new Property(7, long.class, "downloadSize", false, "DOWNLOAD_SIZE");
        public final static Property SuccessNum = new Property(8, int.class, "successNum", false, "SUCCESS_NUM");
        public final static Property Percentage = new Property(9, int.class, "percentage", false, "PERCENTAGE");
        public final static Property HistoryUpdatetime = new Property(10, long.class, "historyUpdatetime", false, "HISTORY_UPDATETIME");
        public final static Property Size = new Property(11, long.class, "size", false, "SIZE");
        public final static Property SectionIndex = new Property(12, int.class, "sectionIndex", false, "SECTION_INDEX");
        public final static Property VideoType = new Property(13, String.class, "videoType", false, "VIDEO_TYPE");
    }

    public DownloadHistoryDao(DaoConfig config) {
        super(config);
    }

    public DownloadHistoryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"DOWNLOAD_HISTORY\" (" + "\"_id\" INTEGER PRIMARY KEY, \"UIN\" TEXT, \"HISTORY_COMIC_ID\" TEXT, \"HISTORY_SECTION_ID\" TEXT, \"STATUS\" INTEGER NOT NULL, \"ERROR_MSG\" TEXT, \"ERROR_CODE\" INTEGER NOT NULL, \"DOWNLOAD_SIZE\" INTEGER NOT NULL, \"SUCCESS_NUM\" INTEGER NOT NULL, \"PERCENTAGE\" INTEGER NOT NULL, \"HISTORY_UPDATETIME\" INTEGER NOT NULL, \"SIZE\" INTEGER NOT NULL, \"SECTION_INDEX\" INTEGER NOT NULL, \"VIDEO_TYPE\" TEXT" + ");");
    }

    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DOWNLOAD_HISTORY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DownloadHistory entity) {
        stmt.clearBindings();
        Long _id = entity.get_id();
        if (_id != null) {
            stmt.bindLong(1, _id);
        }
        String uin = entity.getUin();
        if (uin != null) {
            stmt.bindString(2, uin);
        }
        String historyComicId = entity.getHistoryComicId();
        if (historyComicId != null) {
            stmt.bindString(3, historyComicId);
        }
        String historySectionId = entity.getHistorySectionId();
        if (historySectionId != null) {
            stmt.bindString(4, historySectionId);
        }
        stmt.bindLong(5, entity.getStatus());
        String errorMsg = entity.getErrorMsg();
        if (errorMsg != null) {
            stmt.bindString(6, errorMsg);
        }
        stmt.bindLong(7, entity.getErrorCode());
        stmt.bindLong(8, entity.getDownloadSize());
        stmt.bindLong(9, entity.getSuccessNum());
        stmt.bindLong(10, entity.getPercentage());
        stmt.bindLong(11, entity.getHistoryUpdatetime());
        stmt.bindLong(12, entity.getSize());
        stmt.bindLong(13, entity.getSectionIndex());
        String videoType = entity.getVideoType();
        if (videoType != null) {
            stmt.bindString(14, videoType);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DownloadHistory entity) {
        stmt.clearBindings();
        Long _id = entity.get_id();
        if (_id != null) {
            stmt.bindLong(1, _id);
        }
        String uin = entity.getUin();
        if (uin != null) {
            stmt.bindString(2, uin);
        }
        String historyComicId = entity.getHistoryComicId();
        if (historyComicId != null) {
            stmt.bindString(3, historyComicId);
        }
        String historySectionId = entity.getHistorySectionId();
        if (historySectionId != null) {
            stmt.bindString(4, historySectionId);
        }
        stmt.bindLong(5, entity.getStatus());
        String errorMsg = entity.getErrorMsg();
        if (errorMsg != null) {
            stmt.bindString(6, errorMsg);
        }
        stmt.bindLong(7, entity.getErrorCode());
        stmt.bindLong(8, entity.getDownloadSize());
        stmt.bindLong(9, entity.getSuccessNum());
        stmt.bindLong(10, entity.getPercentage());
        stmt.bindLong(11, entity.getHistoryUpdatetime());
        stmt.bindLong(12, entity.getSize());
        stmt.bindLong(13, entity.getSectionIndex());
        String videoType = entity.getVideoType();
        if (videoType != null) {
            stmt.bindString(14, videoType);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public DownloadHistory readEntity(Cursor cursor, int offset) {
        DownloadHistory entity = new DownloadHistory();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, DownloadHistory entity, int offset) {
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUin(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setHistoryComicId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setHistorySectionId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setStatus(cursor.getInt(offset + 4));
        entity.setErrorMsg(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setErrorCode(cursor.getInt(offset + 6));
        entity.setDownloadSize(cursor.getLong(offset + 7));
        entity.setSuccessNum(cursor.getInt(offset + 8));
        entity.setPercentage(cursor.getInt(offset + 9));
        entity.setHistoryUpdatetime(cursor.getLong(offset + 10));
        entity.setSize(cursor.getLong(offset + 11));
        entity.setSectionIndex(cursor.getInt(offset + 12));
        entity.setVideoType(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
    }

    @Override
    protected final Long updateKeyAfterInsert(DownloadHistory entity, long rowId) {
        entity.set_id(rowId);
        return rowId;
    }

    @Override
    public Long getKey(DownloadHistory entity) {
        if (entity != null) {
            return entity.get_id();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(DownloadHistory entity) {
        return entity.get_id() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
