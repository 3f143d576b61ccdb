/*
 * Maps ComicSection objects to rows of the SQLite table COMIC_SECTION through greenDAO's
 * AbstractDao, with the nullable Long _id as the key. The Properties descriptors, the CREATE TABLE
 * text, both bindValues overloads and both readEntity methods all share one column order, ordinals
 * 0 to 18, so a column added or moved must be changed in every one of them together. On write,
 * bindValues fills a reused prepared statement, and after an insert updateKeyAfterInsert copies
 * the new row id back into the object. On read, readEntity builds a new object, or refills an
 * existing one, from a cursor row whose columns begin at a given offset. Most method bodies are
 * wrapped in AppMethodBeat.i and AppMethodBeat.o calls that carry the same number.
 */
package com.dalsator.entity;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.jaltelio.QDReader.comic.entity.ComicSection;
import com.tencent.matrix.trace.core.AppMethodBeat;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "COMIC_SECTION".
*/
public class ComicSectionDao extends AbstractDao<ComicSection, Long> {

    /**
     * Must match the quoted table name used in createTable and dropTable.
     */
    public static final String TABLENAME = "COMIC_SECTION";

    /**
     * Properties of entity ComicSection.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Only _id is marked as the primary key, by the fourth constructor argument being true;
         * its ordinal 0 is also its cursor offset.
         */
        public final static Property _id;
        public final static Property ComicId;
        public final static Property SectionId;
        public final static Property CpBid;
        public final static Property CpHId;
        public final static Property CpId;
        public final static Property Name;
        public final static Property Size;
        public final static Property PageCount;
        public final static Property SectionIndex;
        public final static Property CoverUrl;
        public final static Property UpdateTime;
        public final static Property PageUrls;
        public final static Property ShareStatus;
        public final static Property Definition;
        public final static Property PayType;
        public final static Property SpecialFree;
        public final static Property SpecialFreeStart;
        public final static Property SpecialFreeEnd;

        static {
            // Entry and exit markers wrap the whole initializer; a new Property must be assigned
            // between them.
            AppMethodBeat.i(93214);
            // Arguments are ordinal, Java type, entity field name, primary key flag and column
            // name. The ordinal is the cursor offset, and the bind index is the ordinal plus one:
            // SIZE has ordinal 7, so it is read at offset + 7 and bound at index 8.
            _id = new Property(0, Long.class, "_id", true, "_id");
            ComicId = new Property(1, String.class, "comicId", false, "COMIC_ID");
            SectionId = new Property(2, String.class, "sectionId", false, "SECTION_ID");
            CpBid = new Property(3, String.class, "cpBid", false, "CP_BID");
            CpHId = new Property(4, String.class, "cpHId", false, "CP_HID");
            CpId = new Property(5, String.class, "cpId", false, "CP_ID");
            Name = new Property(6, String.class, "name", false, "NAME");
            Size = new Property(7, long.class, "size", false, "SIZE");
            PageCount = new Property(8, int.class, "pageCount", false, "PAGE_COUNT");
            SectionIndex = new Property(9, int.class, "sectionIndex", false, "SECTION_INDEX");
            CoverUrl = new Property(10, String.class, "coverUrl", false, "COVER_URL");
            UpdateTime = new Property(11, long.class, "updateTime", false, "UPDATE_TIME");
            // Held as raw bytes in a BLOB column; its internal format is not defined in this
            // class.
            PageUrls = new Property(12, byte[].class, "pageUrls", false, "PAGE_URLS");
            ShareStatus = new Property(13, int.class, "shareStatus", false, "SHARE_STATUS");
            Definition = new Property(14, String.class, "definition", false, "DEFINITION");
            PayType = new Property(15, int.class, "payType", false, "PAY_TYPE");
            SpecialFree = new Property(16, int.class, "specialFree", false, "SPECIAL_FREE");
            SpecialFreeStart = new Property(17, long.class, "specialFreeStart", false, "SPECIAL_FREE_START");
            SpecialFreeEnd = new Property(18, long.class, "specialFreeEnd", false, "SPECIAL_FREE_END");
            AppMethodBeat.o(93214);
        }
    }


    /**
     * Builds the DAO without a session; AbstractDao takes the table and column setup from the
     * config.
     */
    public ComicSectionDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Same as the config-only constructor, but also hands the session to AbstractDao.
     */
    public ComicSectionDao(DaoConfig config, DaoSession2 daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        AppMethodBeat.i(103876);
        // With true the statement becomes CREATE TABLE IF NOT EXISTS and does nothing when the
        // table is already there; with false SQLite raises an error in that case.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Columns backed by primitive long or int fields are INTEGER NOT NULL, and those backed by
        // String or byte[] may be NULL. Because _id is INTEGER PRIMARY KEY, SQLite treats it as
        // the rowid, so an insert with NULL there gets a new id.
        db.execSQL("CREATE TABLE " + constraint + "\"COMIC_SECTION\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: _id
                "\"COMIC_ID\" TEXT," + // 1: comicId
                "\"SECTION_ID\" TEXT," + // 2: sectionId
                "\"CP_BID\" TEXT," + // 3: cpBid
                "\"CP_HID\" TEXT," + // 4: cpHId
                "\"CP_ID\" TEXT," + // 5: cpId
                "\"NAME\" TEXT," + // 6: name
                "\"SIZE\" INTEGER NOT NULL ," + // 7: size
                "\"PAGE_COUNT\" INTEGER NOT NULL ," + // 8: pageCount
                "\"SECTION_INDEX\" INTEGER NOT NULL ," + // 9: sectionIndex
                "\"COVER_URL\" TEXT," + // 10: coverUrl
                "\"UPDATE_TIME\" INTEGER NOT NULL ," + // 11: updateTime
                "\"PAGE_URLS\" BLOB," + // 12: pageUrls
                "\"SHARE_STATUS\" INTEGER NOT NULL ," + // 13: shareStatus
                "\"DEFINITION\" TEXT," + // 14: definition
                "\"PAY_TYPE\" INTEGER NOT NULL ," + // 15: payType
                "\"SPECIAL_FREE\" INTEGER NOT NULL ," + // 16: specialFree
                "\"SPECIAL_FREE_START\" INTEGER NOT NULL ," + // 17: specialFreeStart
                "\"SPECIAL_FREE_END\" INTEGER NOT NULL );"); // 18: specialFreeEnd
        AppMethodBeat.o(103876);
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        AppMethodBeat.i(103881);
        // With ifExists false, dropping a missing table makes SQLite throw instead of doing
        // nothing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"COMIC_SECTION\"";
        db.execSQL(sql);
        AppMethodBeat.o(103881);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, ComicSection entity) {
        AppMethodBeat.i(103928);
        // Statements are reused across entities, and a null field below is simply left unbound.
        // Clearing first makes that column NULL instead of keeping the previous entity's value.
        stmt.clearBindings();
 
        Long _id = entity.get_id();
        // A null _id stays unbound, so it is inserted as NULL and SQLite assigns the rowid, which
        // updateKeyAfterInsert later copies back.
        if (_id != null) {
            stmt.bindLong(1, _id);
        }
 
        String comicId = entity.getComicId();
        if (comicId != null) {
            // Bind indexes are 1-based, one above the Properties ordinal: comicId has ordinal 1
            // and binds at 2.
            stmt.bindString(2, comicId);
        }
 
        String sectionId = entity.getSectionId();
        if (sectionId != null) {
            stmt.bindString(3, sectionId);
        }
 
        String cpBid = entity.getCpBid();
        if (cpBid != null) {
            stmt.bindString(4, cpBid);
        }
 
        String cpHId = entity.getCpHId();
        if (cpHId != null) {
            stmt.bindString(5, cpHId);
        }
 
        String cpId = entity.getCpId();
        if (cpId != null) {
            stmt.bindString(6, cpId);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(7, name);
        }
        // Primitive getters cannot return null, so these values are bound without a check,
        // matching the NOT NULL columns.
        stmt.bindLong(8, entity.getSize());
        stmt.bindLong(9, entity.getPageCount());
        stmt.bindLong(10, entity.getSectionIndex());
 
        String coverUrl = entity.getCoverUrl();
        if (coverUrl != null) {
            stmt.bindString(11, coverUrl);
        }
        stmt.bindLong(12, entity.getUpdateTime());
 
        byte[] pageUrls = entity.getPageUrls();
        if (pageUrls != null) {
            // A null array leaves PAGE_URLS as NULL, and readEntity maps that back to null.
            stmt.bindBlob(13, pageUrls);
        }
        stmt.bindLong(14, entity.getShareStatus());
 
        String definition = entity.getDefinition();
        if (definition != null) {
            stmt.bindString(15, definition);
        }
        stmt.bindLong(16, entity.getPayType());
        stmt.bindLong(17, entity.getSpecialFree());
        stmt.bindLong(18, entity.getSpecialFreeStart());
        stmt.bindLong(19, entity.getSpecialFreeEnd());
        AppMethodBeat.o(103928);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ComicSection entity) {
        // Same binding order as the DatabaseStatement overload, for the platform SQLiteStatement
        // type; the two must be edited in step or rows written by the two paths will differ.
        AppMethodBeat.i(103962);
        stmt.clearBindings();
 
        Long _id = entity.get_id();
        if (_id != null) {
            stmt.bindLong(1, _id);
        }
 
        String comicId = entity.getComicId();
        if (comicId != null) {
            stmt.bindString(2, comicId);
        }
 
        String sectionId = entity.getSectionId();
        if (sectionId != null) {
            stmt.bindString(3, sectionId);
        }
 
        String cpBid = entity.getCpBid();
        if (cpBid != null) {
            stmt.bindString(4, cpBid);
        }
 
        String cpHId = entity.getCpHId();
        if (cpHId != null) {
            stmt.bindString(5, cpHId);
        }
 
        String cpId = entity.getCpId();
        if (cpId != null) {
            stmt.bindString(6, cpId);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(7, name);
        }
        stmt.bindLong(8, entity.getSize());
        stmt.bindLong(9, entity.getPageCount());
        stmt.bindLong(10, entity.getSectionIndex());
 
        String coverUrl = entity.getCoverUrl();
        if (coverUrl != null) {
            stmt.bindString(11, coverUrl);
        }
        stmt.bindLong(12, entity.getUpdateTime());
 
        byte[] pageUrls = entity.getPageUrls();
        if (pageUrls != null) {
            stmt.bindBlob(13, pageUrls);
        }
        stmt.bindLong(14, entity.getShareStatus());
 
        String definition = entity.getDefinition();
        if (definition != null) {
            stmt.bindString(15, definition);
        }
        stmt.bindLong(16, entity.getPayType());
        stmt.bindLong(17, entity.getSpecialFree());
        stmt.bindLong(18, entity.getSpecialFreeStart());
        stmt.bindLong(19, entity.getSpecialFreeEnd());
        AppMethodBeat.o(103962);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        AppMethodBeat.i(103967);
        // The offset is where this entity's columns start in the cursor row, so the key is read at
        // offset + 0. A NULL value gives a null key, not 0.
        Long key = cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
        AppMethodBeat.o(103967);
        return key;
    }
    
    /** @inheritdoc */
    @Override
    public ComicSection readEntity(Cursor cursor, int offset) {
        AppMethodBeat.i(104011);
        // Arguments go to the ComicSection constructor by position, so their order must match its
        // parameter list. Nullable columns are checked with isNull first, while NOT NULL columns
        // are read straight into primitives. Example: with offset 0, the name comes from column 6
        // and pageCount from column 8.
        ComicSection entity = new ComicSection( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // _id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // comicId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // sectionId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // cpBid
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // cpHId
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // cpId
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // name
            cursor.getLong(offset + 7), // size
            cursor.getInt(offset + 8), // pageCount
            cursor.getInt(offset + 9), // sectionIndex
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // coverUrl
            cursor.getLong(offset + 11), // updateTime
            cursor.isNull(offset + 12) ? null : cursor.getBlob(offset + 12), // pageUrls
            cursor.getInt(offset + 13), // shareStatus
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // definition
            cursor.getInt(offset + 15), // payType
            cursor.getInt(offset + 16), // specialFree
            cursor.getLong(offset + 17), // specialFreeStart
            cursor.getLong(offset + 18) // specialFreeEnd
        );
        AppMethodBeat.o(104011);
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ComicSection entity, int offset) {
        AppMethodBeat.i(104061);
        // Overwrites every field of the given object, _id included, with the row's values, using
        // the same offsets and null checks as the constructing overload.
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setComicId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSectionId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCpBid(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCpHId(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setCpId(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setName(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setSize(cursor.getLong(offset + 7));
        entity.setPageCount(cursor.getInt(offset + 8));
        entity.setSectionIndex(cursor.getInt(offset + 9));
        entity.setCoverUrl(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setUpdateTime(cursor.getLong(offset + 11));
        entity.setPageUrls(cursor.isNull(offset + 12) ? null : cursor.getBlob(offset + 12));
        entity.setShareStatus(cursor.getInt(offset + 13));
        entity.setDefinition(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setPayType(cursor.getInt(offset + 15));
        entity.setSpecialFree(cursor.getInt(offset + 16));
        entity.setSpecialFreeStart(cursor.getLong(offset + 17));
        entity.setSpecialFreeEnd(cursor.getLong(offset + 18));
        AppMethodBeat.o(104061);
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(ComicSection entity, long rowId) {
        AppMethodBeat.i(104065);
        // Example: an insert with a null _id gets rowid 42 from SQLite; the entity's _id becomes
        // 42 and the boxed 42 is returned as the key, so later updates and deletes address that
        // row.
        entity.set_id(rowId);
        Long longRowId = rowId;
        AppMethodBeat.o(104065);
        return longRowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(ComicSection entity) {
        // A null entity gives a null key. Otherwise the result is _id as stored, which is still
        // null for an object that has not yet been inserted.
        AppMethodBeat.i(104070);
        if(entity != null) {
            Long longKey = entity.get_id();
            AppMethodBeat.o(104070);
            return longKey;
        } else {
            AppMethodBeat.o(104070);
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        // Always true, so AbstractDao may treat ComicSection objects as writable;
        // updateKeyAfterInsert and the refilling readEntity both depend on the entity's setters.
        return true;
    }
    
    @Override
    public boolean hasKey(ComicSection entity) {
        AppMethodBeat.i(104074);
        // True only when _id is non-null. An object that has not yet been inserted normally
        // reports false, and greenDAO's save uses this result to choose between update and insert.
        boolean hasKey = entity.get_id() != null;
        AppMethodBeat.o(104074);
        return hasKey;
    }

}
