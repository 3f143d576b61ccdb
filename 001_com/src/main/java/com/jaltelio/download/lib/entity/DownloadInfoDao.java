/*
 * Maps DownloadInfo objects to rows of the DOWNLOAD_INFO table for greenDAO. Properties gives
 * column metadata with ordinals 0 to 9, createTable and dropTable manage the schema, and
 * bindValues writes entity fields into statement positions 1 to 10. readKey and both readEntity
 * methods read the same columns back from a cursor starting at a given offset. The key methods
 * treat _id as the primary key, which updateKeyAfterInsert writes back into the entity after an
 * insert. The column order in the CREATE statement, the Property ordinals, the bind positions and
 * the cursor offsets must all stay in step.
 */
package com.jaltelio.download.lib.entity;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.tencent.matrix.trace.core.AppMethodBeat;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "DOWNLOAD_INFO".
*/
public class DownloadInfoDao extends AbstractDao<DownloadInfo, Long> {

    public static final String TABLENAME = "DOWNLOAD_INFO";

    /**
     * Properties of entity DownloadInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Query builders use these Property objects to name columns and compare values.
         */
        public final static Property _id;
        public final static Property DownUrl;
        public final static Property DownName;
        public final static Property DownType;
        public final static Property SavePath;
        public final static Property TotalLength;
        public final static Property DownLength;
        public final static Property DownState;
        public final static Property StartTime;
        public final static Property FinishTime;

        static {
            AppMethodBeat.i(63379);
            // Only _id is flagged as the primary key, and it keeps the lowercase column name "_id"
            // while the others use uppercase names; each ordinal equals the column's cursor offset
            // from the row start.
            _id = new Property(0, Long.class, "_id", true, "_id");
            DownUrl = new Property(1, String.class, "downUrl", false, "DOWN_URL");
            DownName = new Property(2, String.class, "downName", false, "DOWN_NAME");
            DownType = new Property(3, String.class, "downType", false, "DOWN_TYPE");
            SavePath = new Property(4, String.class, "savePath", false, "SAVE_PATH");
            // Primitive types here match the NOT NULL columns, which are read without a null
            // check.
            TotalLength = new Property(5, long.class, "totalLength", false, "TOTAL_LENGTH");
            DownLength = new Property(6, long.class, "downLength", false, "DOWN_LENGTH");
            DownState = new Property(7, int.class, "downState", false, "DOWN_STATE");
            StartTime = new Property(8, long.class, "startTime", false, "START_TIME");
            FinishTime = new Property(9, long.class, "finishTime", false, "FINISH_TIME");
            AppMethodBeat.o(63379);
        }
    }


    public DownloadInfoDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * DaoSession2 calls this constructor so the DAO is attached to its session and identity scope.
     */
    public DownloadInfoDao(DaoConfig config, DaoSession2 daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        AppMethodBeat.i(63389);
        // With ifNotExists true, creating an existing table does nothing; otherwise it raises an
        // SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT makes SQLite never reuse the id of a deleted row. UNIQUE on DOWN_URL makes
        // a second row with the same URL fail its constraint, while SQLite still allows several
        // NULL URLs.
        db.execSQL("CREATE TABLE " + constraint + "\"DOWNLOAD_INFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: _id
                "\"DOWN_URL\" TEXT UNIQUE ," + // 1: downUrl
                "\"DOWN_NAME\" TEXT," + // 2: downName
                "\"DOWN_TYPE\" TEXT," + // 3: downType
                "\"SAVE_PATH\" TEXT," + // 4: savePath
                "\"TOTAL_LENGTH\" INTEGER NOT NULL ," + // 5: totalLength
                "\"DOWN_LENGTH\" INTEGER NOT NULL ," + // 6: downLength
                "\"DOWN_STATE\" INTEGER NOT NULL ," + // 7: downState
                "\"START_TIME\" INTEGER NOT NULL ," + // 8: startTime
                "\"FINISH_TIME\" INTEGER NOT NULL );"); // 9: finishTime
        AppMethodBeat.o(63389);
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        AppMethodBeat.i(63390);
        // With ifExists false, dropping a missing table raises an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DOWNLOAD_INFO\"";
        db.execSQL(sql);
        AppMethodBeat.o(63390);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DownloadInfo entity) {
        AppMethodBeat.i(63391);
        // Clearing first matters because the compiled statement is reused: a null field is skipped
        // below, so without this it would keep the previous entity's value instead of NULL.
        stmt.clearBindings();
 
        Long _id = entity.get_id();
        // A null _id stays unbound, and therefore NULL, so SQLite picks the next id on insert.
        if (_id != null) {
            stmt.bindLong(1, _id);
        }
 
        String downUrl = entity.getDownUrl();
        if (downUrl != null) {
            stmt.bindString(2, downUrl);
        }
 
        String downName = entity.getDownName();
        if (downName != null) {
            stmt.bindString(3, downName);
        }
 
        String downType = entity.getDownType();
        if (downType != null) {
            stmt.bindString(4, downType);
        }
 
        String savePath = entity.getSavePath();
        if (savePath != null) {
            stmt.bindString(5, savePath);
        }
        // Positions 6 to 10 are always bound because they come from primitive fields; the int
        // state is widened to long.
        stmt.bindLong(6, entity.getTotalLength());
        stmt.bindLong(7, entity.getDownLength());
        stmt.bindLong(8, entity.getDownState());
        stmt.bindLong(9, entity.getStartTime());
        stmt.bindLong(10, entity.getFinishTime());
        AppMethodBeat.o(63391);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DownloadInfo entity) {
        AppMethodBeat.i(63392);
        stmt.clearBindings();
 
        Long _id = entity.get_id();
        if (_id != null) {
            stmt.bindLong(1, _id);
        }
 
        String downUrl = entity.getDownUrl();
        if (downUrl != null) {
            stmt.bindString(2, downUrl);
        }
 
        String downName = entity.getDownName();
        if (downName != null) {
            stmt.bindString(3, downName);
        }
 
        String downType = entity.getDownType();
        if (downType != null) {
            stmt.bindString(4, downType);
        }
 
        String savePath = entity.getSavePath();
        if (savePath != null) {
            stmt.bindString(5, savePath);
        }
        stmt.bindLong(6, entity.getTotalLength());
        stmt.bindLong(7, entity.getDownLength());
        stmt.bindLong(8, entity.getDownState());
        stmt.bindLong(9, entity.getStartTime());
        stmt.bindLong(10, entity.getFinishTime());
        AppMethodBeat.o(63392);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        AppMethodBeat.i(63393);
        // Reads only the id column at the given offset, returning null when that column holds SQL
        // NULL.
        Long key = cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
        AppMethodBeat.o(63393);
        return key;
    }    

    /** @inheritdoc */
    @Override
    public DownloadInfo readEntity(Cursor cursor, int offset) {
        AppMethodBeat.i(63394);
        // The offset lets the row start mid-cursor: with offset 3, _id is read from column 3 and
        // finishTime from column 12.
        DownloadInfo entity = new DownloadInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // _id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // downUrl
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // downName
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // downType
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // savePath
            cursor.getLong(offset + 5), // totalLength
            cursor.getLong(offset + 6), // downLength
            cursor.getInt(offset + 7), // downState
            cursor.getLong(offset + 8), // startTime
            cursor.getLong(offset + 9) // finishTime
        );
        AppMethodBeat.o(63394);
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, DownloadInfo entity, int offset) {
        AppMethodBeat.i(63396);
        // Overwrites every field of the given object, id included, so an existing instance can be
        // refreshed from its row.
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDownUrl(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDownName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDownType(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setSavePath(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setTotalLength(cursor.getLong(offset + 5));
        entity.setDownLength(cursor.getLong(offset + 6));
        entity.setDownState(cursor.getInt(offset + 7));
        entity.setStartTime(cursor.getLong(offset + 8));
        entity.setFinishTime(cursor.getLong(offset + 9));
        AppMethodBeat.o(63396);
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(DownloadInfo entity, long rowId) {
        AppMethodBeat.i(63397);
        // Writing the row id back makes hasKey true, so later update or delete calls target this
        // row; inserting into an empty table, for example, gives rowId 1 and _id 1.
        entity.set_id(rowId);
        AppMethodBeat.o(63397);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(DownloadInfo entity) {
        AppMethodBeat.i(63398);
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            Long key = entity.get_id();
            AppMethodBeat.o(63398);
            return key;
        } else {
            AppMethodBeat.o(63398);
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(DownloadInfo entity) {
        AppMethodBeat.i(63399);
        // True once an id exists, whether from a row read, set_id or updateKeyAfterInsert.
        boolean hasKey = entity.get_id() != null;
        AppMethodBeat.o(63399);
        return hasKey;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
