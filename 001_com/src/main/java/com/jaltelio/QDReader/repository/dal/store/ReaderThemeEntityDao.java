/*
 * Maps ReaderThemeEntity objects to rows of one SQLite table for greenDAO's AbstractDao, keyed by
 * the nullable _id. Properties fixes each field's ordinal, and that ordinal is reused throughout:
 * it is the column's position in createTable, its cursor index past an offset in readKey and
 * readEntity, and, plus one, its placeholder in bindValues. On insert, a null _id is left unbound
 * so SQLite assigns a row id, which updateKeyAfterInsert copies back into the entity. Only the 17
 * stored fields take part; images, preViewTypeList, groupCount and viewType are never read or
 * written here.
 */
package com.jaltelio.QDReader.repository.dal.store;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "READER_THEME_ENTITY".
*/
public class ReaderThemeEntityDao extends AbstractDao<ReaderThemeEntity, Long> {

    /**
     * Must match the quoted table name written into the CREATE and DROP statements below.
     */
    public static final String TABLENAME = "READER_THEME_ENTITY";

    /**
     * Properties of entity ReaderThemeEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The arguments are ordinal, Java type, field name, primary-key flag and column name, and
         * only _id is the key. Ordinals must stay 0 to 16 in column order, because bindValues and
         * readEntity hard-code the same positions.
         */
        public final static Property _id = new Property(0, Long.class, "_id", true, "_id");
        public final static Property ThemeId = new Property(1, long.class, "themeId", false, "THEME_ID");
        public final static Property ThemeName = new Property(2, String.class, "themeName", false, "THEME_NAME");
        public final static Property ThemeDesc = new Property(3, String.class, "themeDesc", false, "THEME_DESC");
        public final static Property ImageUrl = new Property(4, String.class, "imageUrl", false, "IMAGE_URL");
        public final static Property FileUrl = new Property(5, String.class, "fileUrl", false, "FILE_URL");
        public final static Property ThemeType = new Property(6, long.class, "themeType", false, "THEME_TYPE");
        public final static Property ThemeBackGround = new Property(7, String.class, "themeBackGround", false, "THEME_BACK_GROUND");
        public final static Property Size = new Property(8, String.class, "size", false, "SIZE");
        public final static Property Md5 = new Property(9, String.class, "md5", false, "MD5");
        public final static Property PreviewImage = new Property(10, String.class, "previewImage", false, "PREVIEW_IMAGE");
        public final static Property UserId = new Property(11, long.class, "userId", false, "USER_ID");
        public final static Property HaveStatus = new Property(12, int.class, "haveStatus", false, "HAVE_STATUS");
        public final static Property IsNew = new Property(13, int.class, "isNew", false, "IS_NEW");
        public final static Property ThemeSubType = new Property(14, int.class, "themeSubType", false, "THEME_SUB_TYPE");
        public final static Property ThemeRange = new Property(15, int.class, "themeRange", false, "THEME_RANGE");
        public final static Property PreViewType = new Property(16, int.class, "preViewType", false, "PRE_VIEW_TYPE");
    }


    /**
     * Both constructors pass their arguments straight to AbstractDao; the second one also hands it
     * the DaoSession.
     */
    public ReaderThemeEntityDao(DaoConfig config) {
        super(config);
    }
    
    public ReaderThemeEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, the statement becomes CREATE TABLE IF NOT EXISTS, so running it
        // against an existing table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Primitive fields get NOT NULL columns because readEntity reads them with getLong or
        // getInt without a null check, while String fields may be NULL. AUTOINCREMENT stops SQLite
        // from reusing the ids of deleted rows.
        db.execSQL("CREATE TABLE " + constraint + "\"READER_THEME_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: _id
                "\"THEME_ID\" INTEGER NOT NULL ," + // 1: themeId
                "\"THEME_NAME\" TEXT," + // 2: themeName
                "\"THEME_DESC\" TEXT," + // 3: themeDesc
                "\"IMAGE_URL\" TEXT," + // 4: imageUrl
                "\"FILE_URL\" TEXT," + // 5: fileUrl
                "\"THEME_TYPE\" INTEGER NOT NULL ," + // 6: themeType
                "\"THEME_BACK_GROUND\" TEXT," + // 7: themeBackGround
                "\"SIZE\" TEXT," + // 8: size
                "\"MD5\" TEXT," + // 9: md5
                "\"PREVIEW_IMAGE\" TEXT," + // 10: previewImage
                "\"USER_ID\" INTEGER NOT NULL ," + // 11: userId
                "\"HAVE_STATUS\" INTEGER NOT NULL ," + // 12: haveStatus
                "\"IS_NEW\" INTEGER NOT NULL ," + // 13: isNew
                "\"THEME_SUB_TYPE\" INTEGER NOT NULL ," + // 14: themeSubType
                "\"THEME_RANGE\" INTEGER NOT NULL ," + // 15: themeRange
                "\"PRE_VIEW_TYPE\" INTEGER NOT NULL );"); // 16: preViewType
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true, dropping a table that does not exist is not an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"READER_THEME_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ReaderThemeEntity entity) {
        // Prepared statements are reused across rows, so bindings are cleared first. Any value
        // skipped below, such as a null string, then goes in as SQL NULL rather than the previous
        // row's value.
        stmt.clearBindings();
 
        // A null _id leaves placeholder 1 unbound, so the INTEGER PRIMARY KEY column receives a
        // new row id from SQLite.
        Long _id = entity.get_id();
        if (_id != null) {
            stmt.bindLong(1, _id);
        }
        // Placeholders are 1-based, so property ordinal n binds at n + 1. For example, themeId
        // (ordinal 1) binds at 2 and preViewType (ordinal 16) at 17.
        stmt.bindLong(2, entity.getThemeId());
 
        String themeName = entity.getThemeName();
        if (themeName != null) {
            stmt.bindString(3, themeName);
        }
 
        String themeDesc = entity.getThemeDesc();
        if (themeDesc != null) {
            stmt.bindString(4, themeDesc);
        }
 
        String imageUrl = entity.getImageUrl();
        if (imageUrl != null) {
            stmt.bindString(5, imageUrl);
        }
 
        String fileUrl = entity.getFileUrl();
        if (fileUrl != null) {
            stmt.bindString(6, fileUrl);
        }
        stmt.bindLong(7, entity.getThemeType());
 
        String themeBackGround = entity.getThemeBackGround();
        if (themeBackGround != null) {
            stmt.bindString(8, themeBackGround);
        }
 
        String size = entity.getSize();
        if (size != null) {
            stmt.bindString(9, size);
        }
 
        String md5 = entity.getMd5();
        if (md5 != null) {
            stmt.bindString(10, md5);
        }
 
        String previewImage = entity.getPreviewImage();
        if (previewImage != null) {
            stmt.bindString(11, previewImage);
        }
        stmt.bindLong(12, entity.getUserId());
        // int fields are widened to long because the statement has no int binder.
        stmt.bindLong(13, entity.getHaveStatus());
        stmt.bindLong(14, entity.getIsNew());
        stmt.bindLong(15, entity.getThemeSubType());
        stmt.bindLong(16, entity.getThemeRange());
        stmt.bindLong(17, entity.getPreViewType());
    }

    /**
     * Binds exactly like the DatabaseStatement overload, but on the platform SQLiteStatement.
     * greenDAO calls one or the other depending on the statement type, so the two must change
     * together.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ReaderThemeEntity entity) {
        stmt.clearBindings();
 
        Long _id = entity.get_id();
        if (_id != null) {
            stmt.bindLong(1, _id);
        }
        stmt.bindLong(2, entity.getThemeId());
 
        String themeName = entity.getThemeName();
        if (themeName != null) {
            stmt.bindString(3, themeName);
        }
 
        String themeDesc = entity.getThemeDesc();
        if (themeDesc != null) {
            stmt.bindString(4, themeDesc);
        }
 
        String imageUrl = entity.getImageUrl();
        if (imageUrl != null) {
            stmt.bindString(5, imageUrl);
        }
 
        String fileUrl = entity.getFileUrl();
        if (fileUrl != null) {
            stmt.bindString(6, fileUrl);
        }
        stmt.bindLong(7, entity.getThemeType());
 
        String themeBackGround = entity.getThemeBackGround();
        if (themeBackGround != null) {
            stmt.bindString(8, themeBackGround);
        }
 
        String size = entity.getSize();
        if (size != null) {
            stmt.bindString(9, size);
        }
 
        String md5 = entity.getMd5();
        if (md5 != null) {
            stmt.bindString(10, md5);
        }
 
        String previewImage = entity.getPreviewImage();
        if (previewImage != null) {
            stmt.bindString(11, previewImage);
        }
        stmt.bindLong(12, entity.getUserId());
        stmt.bindLong(13, entity.getHaveStatus());
        stmt.bindLong(14, entity.getIsNew());
        stmt.bindLong(15, entity.getThemeSubType());
        stmt.bindLong(16, entity.getThemeRange());
        stmt.bindLong(17, entity.getPreViewType());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first of this entity's columns in the cursor, at offset + 0, and a NULL
        // there gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public ReaderThemeEntity readEntity(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor, 0 for a plain query; with
        // offset 5, themeName would be read from column 7. String columns are checked with isNull
        // so SQL NULL becomes Java null, while the NOT NULL integer columns are read directly.
        ReaderThemeEntity entity = new ReaderThemeEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // _id
            cursor.getLong(offset + 1), // themeId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // themeName
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // themeDesc
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // imageUrl
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // fileUrl
            cursor.getLong(offset + 6), // themeType
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // themeBackGround
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // size
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // md5
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // previewImage
            cursor.getLong(offset + 11), // userId
            cursor.getInt(offset + 12), // haveStatus
            cursor.getInt(offset + 13), // isNew
            cursor.getInt(offset + 14), // themeSubType
            cursor.getInt(offset + 15), // themeRange
            cursor.getInt(offset + 16) // preViewType
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ReaderThemeEntity entity, int offset) {
        // Refreshes an existing object in place using the same column mapping. Fields without a
        // column, such as viewType or images, keep whatever they already held.
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setThemeId(cursor.getLong(offset + 1));
        entity.setThemeName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setThemeDesc(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setImageUrl(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setFileUrl(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setThemeType(cursor.getLong(offset + 6));
        entity.setThemeBackGround(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setSize(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setMd5(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setPreviewImage(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setUserId(cursor.getLong(offset + 11));
        entity.setHaveStatus(cursor.getInt(offset + 12));
        entity.setIsNew(cursor.getInt(offset + 13));
        entity.setThemeSubType(cursor.getInt(offset + 14));
        entity.setThemeRange(cursor.getInt(offset + 15));
        entity.setPreViewType(cursor.getInt(offset + 16));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(ReaderThemeEntity entity, long rowId) {
        // rowId is the id SQLite assigned. Storing it on the entity lets later updates and deletes
        // of the same object find the new row.
        entity.set_id(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(ReaderThemeEntity entity) {
        // Returns null both for a null entity and for one that has not been inserted yet.
        if(entity != null) {
            return entity.get_id();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(ReaderThemeEntity entity) {
        // Unlike getKey, this dereferences entity, so the argument must be non-null. A false
        // result means the entity has no row id yet.
        return entity.get_id() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returns true because the entity has setters, which updateKeyAfterInsert and the in-place
        // readEntity write through.
        return true;
    }
    
}
