/*
 * Maps ParagraphListEntity objects to the PARAGRAPH_LIST_ENTITY table for greenDAO. createTable
 * and dropTable issue the DDL, bindValues writes an entity into an insert or update statement, and
 * readEntity and readKey rebuild entities from a cursor. All of these follow one column order:
 * _id, BOOK_ID, CHAPTER_ID, PARAGRAPH_ID, DATA_LIST, TOTAL_COUNT. Properties ordinals 0 to 5,
 * cursor offsets offset + 0 to offset + 5 and bind slots 1 to 6 each use it. Adding or moving a
 * column therefore means changing every one of them together with the schema version in DaoMaster.
 */
package com.jaltelio.QDReader.repository.dal.store;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.tencent.matrix.trace.core.AppMethodBeat;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class ParagraphListEntityDao extends AbstractDao<ParagraphListEntity, Long> {
    public static final String TABLENAME = "PARAGRAPH_LIST_ENTITY";

    /**
     * Each Property's ordinal matches its column position; the fourth argument marks _id as the
     * primary key and the last gives the column name.
     */
    public static class Properties {
        public static final Property DataList;
        public static final Property _id = new Property(0, Long.class, "_id", true, "_id");
        public static final Property BookId = new Property(1, Long.class, "bookId", false, "BOOK_ID");
        public static final Property ChapterId;
        public static final Property ParagraphId;
        public static final Property TotalCount;

        static {
            // Long.TYPE is the primitive long class, matching the non-null long fields; only _id
            // and BookId use the boxed Long.class.
            Class longType = Long.TYPE;
            AppMethodBeat.i(142413);
            ChapterId = new Property(2, longType, "chapterId", false, "CHAPTER_ID");
            ParagraphId = new Property(3, longType, "paragraphId", false, "PARAGRAPH_ID");
            DataList = new Property(4, byte[].class, "dataList", false, "DATA_LIST");
            TotalCount = new Property(5, longType, "totalCount", false, "TOTAL_COUNT");
            AppMethodBeat.o(142413);
        }
    }

    public static void createTable(Database database, boolean ifNotExists) {
        AppMethodBeat.i(135254);
        StringBuilder sb = new StringBuilder();
        sb.append("CREATE TABLE ");
        // When ifNotExists is true, creating a table that already exists does nothing instead of failing.
        sb.append(ifNotExists ? "IF NOT EXISTS " : "");
        // AUTOINCREMENT stops SQLite from reusing the id of a deleted row. CHAPTER_ID,
        // PARAGRAPH_ID and TOTAL_COUNT are NOT NULL to match primitive fields, while BOOK_ID and
        // DATA_LIST may be NULL.
        sb.append("\"PARAGRAPH_LIST_ENTITY\" (\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ,\"BOOK_ID\" INTEGER,\"CHAPTER_ID\" INTEGER NOT NULL ,\"PARAGRAPH_ID\" INTEGER NOT NULL ,\"DATA_LIST\" BLOB,\"TOTAL_COUNT\" INTEGER NOT NULL );");
        database.execSQL(sb.toString());
        AppMethodBeat.o(135254);
    }

    public static void dropTable(Database database, boolean ifExists) {
        AppMethodBeat.i(135257);
        StringBuilder sb = new StringBuilder();
        sb.append("DROP TABLE ");
        // When ifExists is true, dropping a missing table does nothing instead of failing.
        sb.append(ifExists ? "IF EXISTS " : "");
        sb.append("\"PARAGRAPH_LIST_ENTITY\"");
        database.execSQL(sb.toString());
        AppMethodBeat.o(135257);
    }

    public ParagraphListEntityDao(DaoConfig daoConfig) {
        super(daoConfig);
    }

    @Override
    protected final void bindValues(DatabaseStatement databaseStatement, ParagraphListEntity paragraphListEntity) {
        AppMethodBeat.i(135262);
        // Statements get reused, and a null _id, bookId or dataList skips its bind. Clearing first
        // leaves that slot NULL instead of holding the previous entity's value.
        databaseStatement.clearBindings();
        Long id = paragraphListEntity.get_id();
        if (id != null) {
            // A null _id leaves slot 1 NULL, so SQLite assigns the next row id on insert.
            databaseStatement.bindLong(1, id.longValue());
        }
        Long bookId = paragraphListEntity.getBookId();
        if (bookId != null) {
            databaseStatement.bindLong(2, bookId.longValue());
        }
        // Primitive fields are always bound. Slots are 1-based, one more than the Property
        // ordinal: ChapterId, ordinal 2, goes to slot 3.
        databaseStatement.bindLong(3, paragraphListEntity.getChapterId());
        databaseStatement.bindLong(4, paragraphListEntity.getParagraphId());
        byte[] dataList = paragraphListEntity.getDataList();
        if (dataList != null) {
            databaseStatement.bindBlob(5, dataList);
        }
        databaseStatement.bindLong(6, paragraphListEntity.getTotalCount());
        AppMethodBeat.o(135262);
    }

    @Override
    public Long getKey(ParagraphListEntity paragraphListEntity) {
        // Returns null for a null entity rather than throwing, whereas hasKey needs a non-null
        // argument.
        AppMethodBeat.i(135286);
        if (paragraphListEntity != null) {
            Long id = paragraphListEntity.get_id();
            AppMethodBeat.o(135286);
            return id;
        }
        AppMethodBeat.o(135286);
        return null;
    }

    @Override
    public boolean hasKey(ParagraphListEntity paragraphListEntity) {
        AppMethodBeat.i(135287);
        boolean hasKey = paragraphListEntity.get_id() != null;
        AppMethodBeat.o(135287);
        return hasKey;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        AppMethodBeat.i(135270);
        int idIndex = offset + 0;
        Long id = cursor.isNull(idIndex) ? null : Long.valueOf(cursor.getLong(idIndex));
        AppMethodBeat.o(135270);
        return id;
    }

    @Override
    protected final Long updateKeyAfterInsert(ParagraphListEntity paragraphListEntity, long rowId) {
        AppMethodBeat.i(135285);
        paragraphListEntity.set_id(rowId);
        Long id = Long.valueOf(rowId);
        AppMethodBeat.o(135285);
        return id;
    }

    @Override
    protected final void bindValues(SQLiteStatement sQLiteStatement, ParagraphListEntity paragraphListEntity) {
        AppMethodBeat.i(135267);
        sQLiteStatement.clearBindings();
        Long id = paragraphListEntity.get_id();
        if (id != null) {
            sQLiteStatement.bindLong(1, id.longValue());
        }
        Long bookId = paragraphListEntity.getBookId();
        if (bookId != null) {
            sQLiteStatement.bindLong(2, bookId.longValue());
        }
        sQLiteStatement.bindLong(3, paragraphListEntity.getChapterId());
        sQLiteStatement.bindLong(4, paragraphListEntity.getParagraphId());
        byte[] dataList = paragraphListEntity.getDataList();
        if (dataList != null) {
            sQLiteStatement.bindBlob(5, dataList);
        }
        sQLiteStatement.bindLong(6, paragraphListEntity.getTotalCount());
        AppMethodBeat.o(135267);
    }

    @Override
    public ParagraphListEntity readEntity(Cursor cursor, int offset) {
        AppMethodBeat.i(135278);
        int idIndex = offset + 0;
        Long id = cursor.isNull(idIndex) ? null : Long.valueOf(cursor.getLong(idIndex));
        int bookIdIndex = offset + 1;
        Long bookId = cursor.isNull(bookIdIndex) ? null : Long.valueOf(cursor.getLong(bookIdIndex));
        // These columns are NOT NULL, so they are read without an isNull check.
        long chapterId = cursor.getLong(offset + 2);
        long paragraphId = cursor.getLong(offset + 3);
        int dataListIndex = offset + 4;
        // The isNull check keeps a NULL column distinct from an empty array.
        byte[] dataList = cursor.isNull(dataListIndex) ? null : cursor.getBlob(dataListIndex);
        ParagraphListEntity paragraphListEntity = new ParagraphListEntity(id, bookId, chapterId, paragraphId, dataList, cursor.getLong(offset + 5));
        AppMethodBeat.o(135278);
        return paragraphListEntity;
    }

    @Override
    public void readEntity(Cursor cursor, ParagraphListEntity paragraphListEntity, int offset) {
        AppMethodBeat.i(135283);
        int idIndex = offset + 0;
        Long bookId = null;
        paragraphListEntity.set_id(cursor.isNull(idIndex) ? null : Long.valueOf(cursor.getLong(idIndex)));
        int bookIdIndex = offset + 1;
        if (!cursor.isNull(bookIdIndex)) {
            bookId = Long.valueOf(cursor.getLong(bookIdIndex));
        }
        paragraphListEntity.setBookId(bookId);
        paragraphListEntity.setChapterId(cursor.getLong(offset + 2));
        paragraphListEntity.setParagraphId(cursor.getLong(offset + 3));
        int dataListIndex = offset + 4;
        paragraphListEntity.setDataList(cursor.isNull(dataListIndex) ? null : cursor.getBlob(dataListIndex));
        paragraphListEntity.setTotalCount(cursor.getLong(offset + 5));
        AppMethodBeat.o(135283);
    }

    /**
     * The session-aware constructor that DaoSession uses.
     */
    public ParagraphListEntityDao(DaoConfig daoConfig, DaoSession daoSession) {
        super(daoConfig, daoSession);
    }
}
