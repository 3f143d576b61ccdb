/*
 * Maps DalsaTorBuyInfo entities to rows of the DALSATOR_BUY_INFO SQLite table for greenDAO.
 * Properties fixes eight columns by ordinal. createTable lays the columns out in that order,
 * bindValues writes an entity at bind index ordinal + 1, and readNewEntity and readEntity read a
 * row back at cursor index offset + ordinal. The nullable Long _id is the row key: left unbound,
 * SQLite assigns a rowid, which updateKeyAfterInsert copies back into the entity. Because the
 * class extends the raw AbstractDao, the Object-typed overrides at the end cast and forward to the
 * typed methods.
 */
package com.dalsator.entity;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.jaltelio.QDReader.comic.entity.DalsaTorBuyInfo;
import com.tencent.matrix.trace.core.AppMethodBeat;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "DALSATOR_BUY_INFO".
*/
public class DalsaTorBuyInfoDao extends AbstractDao {

    public static final String TABLENAME = "DALSATOR_BUY_INFO";

    /**
     * Properties of entity DalsaTorBuyInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property _id;
        public final static Property Uid;
        public final static Property Balance;
        public final static Property ComicId;
        /**
         * IsAutoBuy and BuyTheBook are kept as plain int columns, so the DAO applies no boolean
         * mapping to them.
         */
        public final static Property IsAutoBuy;
        public final static Property BuyTheBook;
        public final static Property BuyJson;
        public final static Property FullBookPrice;

        static {
            // The static block is bracketed by AppMethodBeat.i and o with one shared number, a
            // pairing most methods here keep on every return path.
            AppMethodBeat.i(116155);
            // Each Property gives ordinal, Java type, property name, primary-key flag and column
            // name. The ordinal must equal the column's position in createTable, because reads use
            // offset + ordinal.
            _id = new Property(0, Long.class, "_id", true, "_id");
            Uid = new Property(1, String.class, "uid", false, "UID");
            Balance = new Property(2, int.class, "Balance", false, "BALANCE");
            ComicId = new Property(3, String.class, "comicId", false, "COMIC_ID");
            IsAutoBuy = new Property(4, int.class, "isAutoBuy", false, "IS_AUTO_BUY");
            BuyTheBook = new Property(5, int.class, "buyTheBook", false, "BUY_THE_BOOK");
            BuyJson = new Property(6, String.class, "buyJson", false, "BUY_JSON");
            FullBookPrice = new Property(7, int.class, "fullBookPrice", false, "FULL_BOOK_PRICE");
            AppMethodBeat.o(116155);
        }
    }


    public DalsaTorBuyInfoDao(DaoConfig config) {
        super(config);
    }
    
    public DalsaTorBuyInfoDao(DaoConfig config, DaoSession2 daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        AppMethodBeat.i(107518);
        // With false, the CREATE TABLE and CREATE INDEX statements fail if their object already
        // exists; with true, an existing one is skipped.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Columns backed by Java int are NOT NULL because the reads call getInt with no null
        // check; the String columns and the Long key may hold NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"DALSATOR_BUY_INFO\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: _id
                "\"UID\" TEXT," + // 1: uid
                "\"BALANCE\" INTEGER NOT NULL ," + // 2: Balance
                "\"COMIC_ID\" TEXT," + // 3: comicId
                "\"IS_AUTO_BUY\" INTEGER NOT NULL ," + // 4: isAutoBuy
                "\"BUY_THE_BOOK\" INTEGER NOT NULL ," + // 5: buyTheBook
                "\"BUY_JSON\" TEXT," + // 6: buyJson
                "\"FULL_BOOK_PRICE\" INTEGER NOT NULL );"); // 7: fullBookPrice
        // Add Indexes
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_DALSATOR_BUY_INFO__id" +
                " ON \"DALSATOR_BUY_INFO\"" +
                " (\"_id\" ASC);");
        AppMethodBeat.o(107518);
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        AppMethodBeat.i(107523);
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DALSATOR_BUY_INFO\"";
        db.execSQL(sql);
        AppMethodBeat.o(107523);
    }

    /**
     * Fills an insert or update statement; the DatabaseStatement overload below must keep
     * identical bindings, so change both together.
     */
    protected final void bindValues(SQLiteStatement stmt, DalsaTorBuyInfo entity) {
        AppMethodBeat.i(107541);
        // Clearing first makes a null field leave its parameter NULL rather than keep the value
        // bound for the previous entity when the statement is reused.
        stmt.clearBindings();
 
        Long _id = entity.get_id();
        // A null _id leaves parameter 1 NULL, so on insert SQLite picks the INTEGER PRIMARY KEY
        // value itself.
        if (_id != null) {
            stmt.bindLong(1, _id);
        }
 
        String uid = entity.getUid();
        if (uid != null) {
            stmt.bindString(2, uid);
        }
        // int fields are bound unconditionally with bindLong; for example, a Balance of 300 binds
        // as 300L at index 3 (ordinal 2 + 1).
        stmt.bindLong(3, entity.getBalance());
 
        String comicId = entity.getComicId();
        if (comicId != null) {
            stmt.bindString(4, comicId);
        }
        stmt.bindLong(5, entity.getIsAutoBuy());
        stmt.bindLong(6, entity.getBuyTheBook());
 
        String buyJson = entity.getBuyJson();
        if (buyJson != null) {
            stmt.bindString(7, buyJson);
        }
        stmt.bindLong(8, entity.getFullBookPrice());
        AppMethodBeat.o(107541);
    }

    protected final void bindValues(DatabaseStatement stmt, DalsaTorBuyInfo entity) {
        AppMethodBeat.i(107533);
        stmt.clearBindings();
 
        Long _id = entity.get_id();
        if (_id != null) {
            stmt.bindLong(1, _id);
        }
 
        String uid = entity.getUid();
        if (uid != null) {
            stmt.bindString(2, uid);
        }
        stmt.bindLong(3, entity.getBalance());
 
        String comicId = entity.getComicId();
        if (comicId != null) {
            stmt.bindString(4, comicId);
        }
        stmt.bindLong(5, entity.getIsAutoBuy());
        stmt.bindLong(6, entity.getBuyTheBook());
 
        String buyJson = entity.getBuyJson();
        if (buyJson != null) {
            stmt.bindString(7, buyJson);
        }
        stmt.bindLong(8, entity.getFullBookPrice());
        AppMethodBeat.o(107533);
    }

    /**
     * The key sits at column offset + 0; a NULL there gives null rather than 0, so the row reads
     * as keyless.
     */
    public Long readLongKey(Cursor cursor, int offset) {
        AppMethodBeat.i(107545);
        Long key = cursor.isNull(offset + 0) ? null : Long.valueOf(cursor.getLong(offset + 0));
        AppMethodBeat.o(107545);
        return key;
    }

    /**
     * Builds a new entity through its eight-argument constructor in ordinal order; for example,
     * with offset 3 the buyJson column is read at cursor index 9 (3 + 6).
     */
    public DalsaTorBuyInfo readNewEntity(Cursor cursor, int offset) {
        AppMethodBeat.i(107552);
        DalsaTorBuyInfo entity = new DalsaTorBuyInfo(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // _id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // uid
            cursor.getInt(offset + 2), // Balance
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // comicId
            cursor.getInt(offset + 4), // isAutoBuy
            cursor.getInt(offset + 5), // buyTheBook
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // buyJson
            cursor.getInt(offset + 7) // fullBookPrice
        );
        AppMethodBeat.o(107552);
        return entity;
    }
     
    /**
     * Overwrites all eight fields of an existing entity, using the same reads as readNewEntity.
     */
    public void readEntity(Cursor cursor, DalsaTorBuyInfo entity, int offset) {
        AppMethodBeat.i(107567);
        entity.set_id(cursor.isNull(offset + 0) ? null : Long.valueOf(cursor.getLong(offset + 0)));
        entity.setUid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setBalance(cursor.getInt(offset + 2));
        entity.setComicId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setIsAutoBuy(cursor.getInt(offset + 4));
        entity.setBuyTheBook(cursor.getInt(offset + 5));
        entity.setBuyJson(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setFullBookPrice(cursor.getInt(offset + 7));
        AppMethodBeat.o(107567);
    }
    

    /**
     * Receives SQLite's rowid after an insert; for example, rowId 12 sets _id to 12 and returns
     * 12, so later getKey and hasKey see the stored row.
     */
    protected final Long updateKeyAfterInsert(DalsaTorBuyInfo entity, long rowId) {
        AppMethodBeat.i(107569);
        entity.set_id(rowId);
        AppMethodBeat.o(107569);
        return rowId;
    }
    
    public Long getKey(DalsaTorBuyInfo entity) {
        AppMethodBeat.i(107571);
        // A null entity gives a null key, and both branches close the AppMethodBeat pair before
        // returning.
        if(entity != null) {
            Long key = entity.get_id();
            AppMethodBeat.o(107571);
            return key;
        } else {
            AppMethodBeat.o(107571);
            return null;
        }
    }

    public boolean hasKey(DalsaTorBuyInfo entity) {
        AppMethodBeat.i(107579);
        // Unlike getKey, this dereferences the entity, so callers must pass a non-null one.
        boolean hasKey = entity.get_id() != null;
        AppMethodBeat.o(107579);
        return hasKey;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /**
     * These overrides serve the raw AbstractDao API: each casts to DalsaTorBuyInfo, which throws
     * ClassCastException for any other type, then forwards to the typed method.
     */
    @Override
    public Object readKey(Cursor cursor, int offset) {
        AppMethodBeat.i(107604);
        Long object = readLongKey(cursor, offset);
        AppMethodBeat.o(107604);
        return object;
    }

    @Override
    public Object readEntity(Cursor cursor, int offset) {
        AppMethodBeat.i(107607);
        DalsaTorBuyInfo object = readNewEntity(cursor, offset);
        AppMethodBeat.o(107607);
        return object;
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Object entity) {
        AppMethodBeat.i(107595);
        bindValues(stmt, (DalsaTorBuyInfo) entity);
        AppMethodBeat.o(107595);
    }

    @Override
    protected void bindValues(DatabaseStatement stmt, Object entity) {
        AppMethodBeat.i(107598);
        bindValues(stmt, (DalsaTorBuyInfo) entity);
        AppMethodBeat.o(107598);
    }

    @Override
    public void readEntity(Cursor cursor, Object entity, int offset) {
        AppMethodBeat.i(107601);
        readEntity(cursor, (DalsaTorBuyInfo) entity, offset);
        AppMethodBeat.o(107601);
    }

    @Override
    protected Object updateKeyAfterInsert(Object entity, long rowId) {
        AppMethodBeat.i(107592);
        Long object = updateKeyAfterInsert((DalsaTorBuyInfo) entity, rowId);
        AppMethodBeat.o(107592);
        return object;
    }

    @Override
    public Object getKey(Object entity) {
        AppMethodBeat.i(107590);
        Long object = getKey((DalsaTorBuyInfo) entity);
        AppMethodBeat.o(107590);
        return object;
    }

    @Override
    public boolean hasKey(Object entity) {
        AppMethodBeat.i(107585);
        boolean result = hasKey((DalsaTorBuyInfo) entity);
        AppMethodBeat.o(107585);
        return result;
    }

}
