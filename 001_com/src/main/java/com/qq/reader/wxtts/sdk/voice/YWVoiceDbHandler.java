/*
 * Keeps a local SQLite cache, per book id, of the voice list fetched for that book, with an expiry
 * time in milliseconds. One shared instance wraps a single helper. Each public method opens the
 * database through that helper and closes it in finally, so every call reopens it. saveVoices
 * writes the row, queryVoices and queryBookLangType read and parse its JSON text, and deleteVoices
 * removes rows whose expiry has passed. Exceptions are printed and swallowed, so callers get an
 * empty list, the Chinese language default or no effect instead of an error.
 */
package com.qq.reader.wxtts.sdk.voice;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import androidx.annotation.Nullable;

import com.qq.reader.wxtts.sdk.BookLangType;
import com.qq.reader.wxtts.sdk.YWVoiceType;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

public class YWVoiceDbHandler {

    private static final String TABLE_NAME = "chapterpay";
    private static final String ID = "_id";
    private static final String BOOK_ID = "bookid";
    private static final String VOICES = "voices";
    private static final String EXPIRED_TIME = "expired_time";
    /**
     * Static but assigned in the private constructor, so it is set once, when the single instance
     * is first built.
     */
    private static SDDatabaseHelper dbHelper;
    private static YWVoiceDbHandler instance;

    private static final int DATABASE_VERSION = 1;
    private static final int DATABASE_VERSION_1 = 1;

    private YWVoiceDbHandler(Context context){
        // The application context is used because the helper lives as long as the process-wide
        // instance; the database file is opened at schema version 1.
        dbHelper = new SDDatabaseHelper(context.getApplicationContext(), "txc_voice.db", null,DATABASE_VERSION_1);
    }

    /**
     * Synchronized so concurrent first calls build only one instance; the context is used only on
     * the first call and ignored afterwards.
     */
    public static synchronized YWVoiceDbHandler getInstance(Context context) {
        if(instance == null){
            instance = new YWVoiceDbHandler(context);
        }
        return instance;
    }

    public void deleteVoices() {
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            // Matches rows whose expiry is earlier than now in milliseconds; rows with a null
            // expiry never satisfy the comparison and are kept.
            String where = EXPIRED_TIME + "< ?";

            String [] whereValue = { String.valueOf(System.currentTimeMillis())};

            int ret = db.delete(TABLE_NAME, where, whereValue);
            Log.i("WXTTS", "delete voice count " + ret);
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            dbHelper.close();
        }
    }

    public  int queryBookLangType(String bookId){
        Cursor cursor = null;
        try{
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            String [] columns = {VOICES, EXPIRED_TIME};
            String selection = BOOK_ID + "= ?";
            String [] values = {bookId};

            cursor = db.query(TABLE_NAME, columns, selection, values, null, null, null);
            // Only the first matching row is read; with no row the method falls through to the
            // Chinese default.
            if (cursor.moveToFirst()) {

                String voices = cursor.getString(0);

                // The stored text may be a bare JSON array or an object; only the object form
                // carries a language, so text like {"lang":2} returns 2 while an array returns the
                // default.
                Object json = new JSONTokener(voices).nextValue();
                if (json instanceof JSONObject) {
                    int lang = ((JSONObject) json).optInt("lang", BookLangType.CN);
                    return lang;
                }
            }

        }catch (Exception e){
            e.printStackTrace();
        }
        finally {

            if(cursor != null){
                cursor.close();
            }
            dbHelper.close();
        }
        return BookLangType.CN;
    }

    public List<YWVoiceType> queryVoices(String bookId){

        List<YWVoiceType> voiceList = new ArrayList<>();
        Cursor cursor = null;
        try{
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            //参数依次是：表名，列名，where约束条件，where中占位符提供具体的值，指定group by的列，进一步约束,指定查询结果的排序方式
            String [] columns = {VOICES, EXPIRED_TIME};
            String selection = BOOK_ID + "= ?";
            String [] values = {bookId};

            cursor = db.query(TABLE_NAME, columns, selection, values, null, null, null);
            if (cursor.moveToFirst()) {

                String voices = cursor.getString(0);
                long expired = cursor.getLong(1);

                Object json = new JSONTokener(voices).nextValue();
                if (json instanceof JSONObject) {
                    // Object form keeps the list under voiceTypeList; it is re-serialized so both
                    // stored forms are parsed by the same array loop below; an object without that
                    // key throws, which is caught and leaves an empty list.
                    JSONArray voiceTypeList = ((JSONObject) json).optJSONArray("voiceTypeList");
                    voices = voiceTypeList.toString();
                }

                JSONArray array = new JSONArray(voices);
                for(int i = 0; i < array.length(); i++){
                    // A non-object element gives null here and the next line throws; the catch
                    // then returns only the entries added before it.
                    JSONObject jsonObject = array.optJSONObject(i);
                    YWVoiceType voiceType = new YWVoiceType();
                    voiceType.name = jsonObject.optString("name");
                    voiceType.type = jsonObject.optInt("type");
                    // Every entry shares the single expiry stored for the whole row.
                    voiceType.expiredTime = expired;

                    voiceList.add(voiceType);
                }

            }

        }catch (Exception e){
            e.printStackTrace();
        }
        finally {

            if(cursor != null){
                cursor.close();
            }
            dbHelper.close();
        }
        // Empty when the book has no row or parsing failed before any entry was added.
        return voiceList;
    }

    public void saveVoices(String bookId, String voices, long expired){
        try{
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put(BOOK_ID, bookId);
            values.put(VOICES, voices);
            values.put(EXPIRED_TIME, expired);

            String selection = BOOK_ID + "= ?";
            String [] selectionArgs = {bookId};


            // Updates any existing row for the book first and inserts only when none matched, so
            // repeated saves for one book keep a single row.
            int ret = db.update(TABLE_NAME, values, selection, selectionArgs);
            if(ret == 0){
                db.insert(TABLE_NAME, null, values);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        finally {
            dbHelper.close();
        }
    }
    /* 创建数据库辅助类 */
    private class SDDatabaseHelper extends SQLiteOpenHelper {

        /**
         * Plain pass-through constructor; the handler supplies the file name and version.
         */
        public SDDatabaseHelper(@Nullable Context context,
                                @Nullable String name,
                                SQLiteDatabase.CursorFactory factory,
                                int version) {
            super(context, name, factory, version);
        }

        private  void createTable(SQLiteDatabase db){
            // The "if not exists" guard lets the statement run harmlessly against an existing
            // table; expired_time holds the millisecond expiry compared in deleteVoices.
            String sql = "create table if not exists " + TABLE_NAME + " (" + ID + " integer primary key autoincrement," +
                            BOOK_ID + " text not null," +
                            VOICES + " text not null," +
                            EXPIRED_TIME + " long " + ");";
            db.execSQL(sql);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            createTable(db);
        }

        /**
         * The helper is only created at version 1, so no migration steps run here.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }

    }
}
