/*
 * Records reading sessions and keeps running reading-time totals in database tables reached
 * through CacheTableDao.getInstance(id). insertReadDuration stores the raw session row, then
 * queues recordReadDuration on the IO pool. That method splits a session crossing midnight into
 * two day portions and adds each portion into book_read_time (one row per book and day) and
 * total_read_time (one row per day, with a separate bookshelf column). Every running total is kept
 * twice, as a plain number and as an encrypted string that is decrypted, added to and
 * re-encrypted; getTotalReadTime reads one form or the other depending on
 * CacheTableDao.getDurationEncodeMode(). Failures are caught and printed, and callers see false,
 * an empty list, zero or null instead of an exception.
 */
package com.jaltelio.QDReader.database.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import androidx.annotation.NonNull;

import com.jaltelio.QDReader.core.db.BaseDatabase;
import com.jaltelio.QDReader.core.db.CacheTableDao;
import com.jaltelio.QDReader.core.crypto.ByteEncoder;
import com.jaltelio.QDReader.core.crypto.CipherUtil;
import com.jaltelio.QDReader.core.thread.ThreadPools;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.repository.entity.readduration.ReadDurationItem;
import com.jaltelio.QDReader.repository.util.DateUtil;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.ArrayList;

public class ReadDurationDao {

    /**
     * The return value reflects only the raw insert, judged by a positive result; the per-day
     * totals are updated later on another thread, and their outcome is never reported back.
     */
    public static boolean insertReadDuration(long id, final ReadDurationItem item, final boolean isInBookShelf){
        AppMethodBeat.i(124945);
        boolean success = false;
        try{
            final CacheTableDao db = CacheTableDao.getInstance(id);
            long i = db.insert(CacheTableDao.getTableName(), null, item.getContentValues());

            // The task is submitted whether or not the insert succeeded, but only if the insert
            // did not throw; the method returns before the totals change.
            ThreadPools.getIoPool().submit(new Runnable() {
                @Override
                public void run() {
                    AppMethodBeat.i(139278);
                    recordReadDuration(db,item,isInBookShelf);
                    AppMethodBeat.o(139278);
                }
            });
            success = i > 0;
        }catch (Exception e){
            e.printStackTrace();
            AppMethodBeat.o(124945);
            return false ;
        }
        AppMethodBeat.o(124945);
        return success;
    }

    /**
     * A null where clause removes every row of the raw session table, so an already empty table
     * yields false.
     */
    public static boolean deleteAll(long id){
        AppMethodBeat.i(125216);
        boolean success = false;
        try {
            long i = CacheTableDao.getInstance(id).delete(CacheTableDao.getTableName(), null, null);
            success = i > 0;
        }catch (Exception e){
            e.printStackTrace();
            AppMethodBeat.o(125216);
            return false;
        }
        AppMethodBeat.o(125216);
        return success;
    }

    /**
     * Never returns null: a null cursor or an exception gives the items read so far, and the
     * finally block closes the cursor on every path, including the early return.
     */
    public static ArrayList<ReadDurationItem> getAllReadDurations(long id){
        AppMethodBeat.i(125223);
        ArrayList<ReadDurationItem> durationItems = new ArrayList<>();
        Cursor cursor = null;
        try {
            CacheTableDao db = CacheTableDao.getInstance(id);
            cursor = db.query(CacheTableDao.getTableName(), null, null, null, null,null,null);
            if (cursor ==null){
                AppMethodBeat.o(125223);
                return durationItems;
            }

            while (cursor.moveToNext()){
                // Each row is converted by the cursor-based ReadDurationItem constructor, which
                // reads the cursor's current position.
                durationItems.add(new ReadDurationItem(cursor));
            }
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            if (cursor !=null)cursor.close();
        }
        AppMethodBeat.o(125223);
        return durationItems;
    }

    /**
     * One compiled statement is rebound and executed once per item inside a single transaction, so
     * the batch is committed only if every insert runs; a null or empty list returns false before
     * the database is touched.
     */
    public static boolean saveReadDurationDetails(long id, ArrayList<ReadDurationItem> items){
        AppMethodBeat.i(124984);
        if (items ==null || items.size()<=0){
            AppMethodBeat.o(124984);
            return false;
        }

        BaseDatabase baseDatabase = CacheTableDao.getInstance(id);
        // Returns false when no database instance is available for this id.
        if (baseDatabase ==null){
            try {
                if (baseDatabase != null) baseDatabase.endTransaction();
            }catch (Exception e){
                e.printStackTrace();
            }
            AppMethodBeat.o(124984);
           return false;
        }
        // The five placeholders are filled by bind indexes 1 to 5 in this column order.
        String query = "insert into book_read_time_details(BookId,QDBookId,BookName,StartTime,TotalTime) values (?,?,?,?,?)";
        SQLiteStatement sqLiteStatement = null;
        try {
            sqLiteStatement = baseDatabase.compileStatement(query);

            baseDatabase.beginTransaction();

            for (int i = 0; i <items.size() ; i++) {
                ReadDurationItem readDurationItem = items.get(i);
                // Null entries are skipped without affecting the rest of the batch.
                if (readDurationItem ==null)continue;
                sqLiteStatement.bindLong(1, readDurationItem.BookId);
                sqLiteStatement.bindLong(2, readDurationItem.QDBookId);
                // SQLiteStatement.bindString rejects null, so an item with a null BookName throws;
                // the catch logs it and the transaction ends without being marked successful.
                sqLiteStatement.bindString(3, readDurationItem.BookName);
                sqLiteStatement.bindLong(4, readDurationItem.StartTime);
                sqLiteStatement.bindLong(5, readDurationItem.TotalTime);
                long rowId = sqLiteStatement.executeInsert();
                // Returning here still runs the finally block, which ends the transaction and
                // closes the statement before setTransactionSuccessful has been called.
                if (rowId <0){
                    AppMethodBeat.o(124984);
                    return false;
                }
            }
           baseDatabase.setTransactionSuccessful();
        }catch (Exception e){
            Logger.exception(e);
        }finally {
            try {
               if (baseDatabase !=null)baseDatabase.endTransaction();
            }catch (Exception e){
                e.printStackTrace();
            }
            if (sqLiteStatement !=null)sqLiteStatement.close();
        }
        AppMethodBeat.o(124984);
        return true;
    }

    /**
     * The comparison is strict, so a session ending exactly at the next day's start stays on one
     * day: start 23:50 with 10 minutes ends at 00:00 and gives false.
     */
    private static boolean crossesDay(long startTime, long totalTime, long nextDayStartTime){
       return startTime+totalTime>nextDayStartTime;
    }

    /**
     * Runs two passes over the same split: the first always updates the per-book table, the second
     * updates the per-day table unless BookId equals QDBookId. Example: start 23:50, TotalTime 30
     * minutes, nextDayStart midnight, so 10 minutes go to the start date's key and 20 minutes to
     * that key plus one.
     */
    public static void recordReadDuration(CacheTableDao db, ReadDurationItem item, boolean isInBookShelf){
        AppMethodBeat.i(125137);
        if (db ==null || item ==null){
            AppMethodBeat.o(125137);
            return;
        }

        try {
            // One timestamp is taken so every row written by this call gets the same
            // LastWriteTime.
            long currentTimeMillis = System.currentTimeMillis();
            long nextDayStart = getNextDayStartMillis(item.StartTime);
            if (!crossesDay(item.StartTime,item.TotalTime,nextDayStart)){
                Logger.d("ReadDuration"," 阅读时长未发生跨天");
                saveDayDuration(item.BookId,item.QDBookId,item.BookName,currentTimeMillis,Integer.valueOf(DateUtil.formatCompactDate(item.StartTime)),db,item.TotalTime);
            }else {
                Logger.d("ReadDuration"," 阅读时长跨天了");
                // The first portion runs from the start time to the next day's start; the second
                // is whatever remains after it, so the two always add up to TotalTime.
                long firstDayTime = nextDayStart -item.StartTime;
                Logger.d("ReadDuration 第一天的阅读时长",Long.toString(firstDayTime));
                long secondDayTime = item.StartTime+item.TotalTime-nextDayStart;
                Logger.d("ReadDuration 第二天的阅读时长",Long.toString(secondDayTime));
                saveDayDuration(item.BookId,item.QDBookId,item.BookName,currentTimeMillis,Integer.valueOf(DateUtil.formatCompactDate(item.StartTime)),db,firstDayTime);
                // The second portion is credited to the start date's compact value read as an
                // integer plus one, the same key getNextDayStartMillis uses.
                saveDayDuration(item.BookId,item.QDBookId,item.BookName,currentTimeMillis,Integer.valueOf(DateUtil.formatCompactDate(item.StartTime))+1,db,secondDayTime);
            }

                // Sessions whose BookId equals QDBookId count only toward the per-book rows, never
                // toward the daily totals; getLatestReadBook skips the same rows.
                if (item.BookId == item.QDBookId) return;
                if (!crossesDay(item.StartTime, item.TotalTime, nextDayStart)) {
                    Logger.d("ReadDuration", " 阅读时长未发生跨天");
                    saveTotalReadTime(currentTimeMillis, Integer.valueOf(DateUtil.formatCompactDate(item.StartTime)),db,item.TotalTime,isInBookShelf);
                } else {
                    Logger.d("ReadDuration", " 阅读时长跨天了");
                    long firstDayTime = nextDayStart - item.StartTime;
                    Logger.d("ReadDuration 第一天的阅读时长", Long.toString(firstDayTime));
                    long secondDayTime = item.StartTime + item.TotalTime - nextDayStart;
                    Logger.d("ReadDuration 第二天的阅读时长", Long.toString(secondDayTime));
                    saveTotalReadTime(currentTimeMillis, Integer.valueOf(DateUtil.formatCompactDate(item.StartTime)),db, firstDayTime,isInBookShelf);
                    saveTotalReadTime(currentTimeMillis, Integer.valueOf(DateUtil.formatCompactDate(item.StartTime))+1,db,secondDayTime,isInBookShelf);
                }

        }catch (Exception e){
            // An exception here stops the remaining writes, while rows already written by earlier
            // calls stay in place.
            e.printStackTrace();
        }finally {
            AppMethodBeat.o(125137);
        }
    }

    /**
     * Adds totalTime to the book_read_time row matching this book id, QD id, name and read date,
     * or inserts a new row when none matches; only the first matching row is read.
     */
    public static void saveDayDuration(long id, long QDId, String bookName, long lastWriteTime, long readDate,CacheTableDao db, long totalTime){
        AppMethodBeat.i(125102);
        Cursor cursor = null;
        try {
            ContentValues contentValues = new ContentValues();
            contentValues.put("BookId", id);
            contentValues.put("QDBookId", QDId);
            contentValues.put("BookName", bookName);
            contentValues.put("LastWriteTime", lastWriteTime);
            // the book name is bound as an argument so quotes in it cannot break the query
            String whereClause = "BookId=" + id + " and QDBookId=" + QDId + " and BookName=? and ReadDate=" + readDate;
            String[] whereArgs = new String[]{String.valueOf(bookName)};
            cursor = db.query("book_read_time", new String[]{"ReadDate","TotalTime","EncodeDuration"}, whereClause, whereArgs, null, null, null);
            //已存在数据
            if (cursor.moveToNext()) {
                Logger.d("ReadDuration","book_read_time 找到的记录 TotalTime是"+ Long.toString(cursor.getLong(cursor.getColumnIndex("TotalTime"))));
               // Example: a stored TotalTime of 1200 plus a totalTime of 300 gives 1500 in the
               // plain column.
               long newTotalTime = cursor.getLong(cursor.getColumnIndex("TotalTime")) + totalTime;
               Logger.d("ReadDuration","计算后的总时长"+ Long.toString(newTotalTime));
                contentValues.put("ReadDate", readDate);
                contentValues.put("TotalTime", newTotalTime);
                String oldDuration = cursor.getString(cursor.getColumnIndex("EncodeDuration"));
                if (oldDuration ==null)oldDuration=CipherUtil.encrypt(String.valueOf(newTotalTime),"");
                // The encrypted total is advanced separately from the plain column: the stored
                // string is decrypted and parsed, and totalTime is added; if parsing fails,
                // sumParsedDuration falls back to newTotalTime.
                String newTotalDuration = String.valueOf(sumParsedDuration(totalTime, newTotalTime, decrypt(oldDuration)));
                contentValues.put("EncodeDuration", CipherUtil.encrypt(newTotalDuration,""));
                // The update reuses the query's where clause and bound name, so it targets the
                // same row or rows just read.
                int updateSize = db.update("book_read_time", contentValues, whereClause, whereArgs);
                if (updateSize>0){
                    Logger.d("ReadDuration",""+bookName+" "+lastWriteTime+" "+newTotalTime+" "+readDate);
                }else {
                    Logger.d("ReadDuration","book_read_time 更新失败 "+bookName+" "+lastWriteTime+" "+newTotalTime+" "+readDate);
                }

            } else {
                // A new row starts both the plain and the encrypted total at this portion's
                // totalTime.
                contentValues.put("ReadDate", readDate);
                contentValues.put("TotalTime", totalTime);
                contentValues.put("EncodeDuration", CipherUtil.encrypt(String.valueOf(totalTime),""));
                long i = db.insert("book_read_time", null, contentValues);
                if (i>0){
                    Logger.d("ReadDuration",""+bookName+" "+lastWriteTime+" "+totalTime+" "+readDate);
                }else {
                    Logger.d("ReadDuration","book_read_time 插入失败 "+bookName+" "+lastWriteTime+" "+totalTime+" "+readDate);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            if (cursor !=null)cursor.close();
        }
        AppMethodBeat.o(125102);
    }

    /**
     * Keeps one total_read_time row per read date: totalTime is always added to TotalTime, but to
     * ShelfBookTime only when isInBookShelf is true. A missing row is inserted and an existing one
     * is updated.
     */
    public static void saveTotalReadTime(long lastWriteTime, long readDate,CacheTableDao db, long totalTime,boolean isInBookShelf){
        AppMethodBeat.i(125046);
        Cursor cursor = null;
        try {
            ContentValues contentValues = new ContentValues();
            contentValues.put("LastWriteTime", lastWriteTime);
            String whereClause = ""+readDate;
           cursor = db.query("total_read_time", new String[]{"ReadDate","TotalTime","ShelfBookTime","EncodeDuration","ShelfEncodeDuration"}, whereClause, null, null, null, null);
           if (!cursor.moveToNext()){
               contentValues.put("ReadDate", readDate);
               contentValues.put("TotalTime", totalTime);
               // Example: a first portion of 600 for a book not on the shelf stores TotalTime 600
               // and ShelfBookTime 0.
               contentValues.put("ShelfBookTime", isInBookShelf?totalTime:0);
               contentValues.put("EncodeDuration", CipherUtil.encrypt(String.valueOf(totalTime),""));
               contentValues.put("ShelfEncodeDuration",CipherUtil.encrypt(String.valueOf(isInBookShelf?totalTime:0),""));
               Logger.d("ReadDuration",""+lastWriteTime+" "+totalTime+" "+readDate);
               db.insert("total_read_time",null,contentValues);
           }else {
               Logger.d("ReadDuration","total_read_time 找到的记录 TotalTime是"+ Long.toString(cursor.getLong(cursor.getColumnIndex("TotalTime"))));
               long newTotalTime = cursor.getLong(cursor.getColumnIndex("TotalTime")) +totalTime;
               Logger.d("ReadDuration","计算后的总时长"+ Long.toString(newTotalTime));
               Logger.d("ReadDuration","total_read_time 找到的记录 ShelfBookTime是"+ Long.toString(cursor.getLong(cursor.getColumnIndex("ShelfBookTime"))));
               // Example: stored TotalTime 1000 and ShelfBookTime 400, plus 300 while on the
               // shelf, become 1300 and 700.
               long shelfBookTime = cursor.getLong(cursor.getColumnIndex("ShelfBookTime")) +(isInBookShelf?totalTime:0);
               Logger.d("ReadDuration","计算后的书架书总时长"+ Long.toString(shelfBookTime));
               contentValues.put("ReadDate", readDate);
               contentValues.put("TotalTime", newTotalTime);
               contentValues.put("ShelfBookTime", shelfBookTime);
               String oldDuration = cursor.getString(cursor.getColumnIndex("EncodeDuration"));
               if (oldDuration ==null)oldDuration=CipherUtil.encrypt(String.valueOf(newTotalTime),"");
               String newTotalDuration = String.valueOf(sumParsedDuration(totalTime, newTotalTime, decrypt(oldDuration)));
               contentValues.put("EncodeDuration", CipherUtil.encrypt(newTotalDuration,""));

               String oldShelfDuration = cursor.getString(cursor.getColumnIndex("ShelfEncodeDuration"));
               if (oldShelfDuration ==null)oldShelfDuration=CipherUtil.encrypt(String.valueOf(shelfBookTime),"");
               // When the book is not on the shelf, zero is added, so the encrypted shelf total is
               // re-encrypted unchanged unless its text fails to parse.
               String newShelfBookTime = String.valueOf(sumParsedDuration(isInBookShelf?totalTime:0, shelfBookTime, decrypt(oldShelfDuration)));
               contentValues.put("ShelfEncodeDuration",CipherUtil.encrypt(newShelfBookTime,""));
                Logger.d("ReadDuration",""+lastWriteTime+" "+newTotalTime+" "+shelfBookTime+" "+readDate);
               db.update("total_read_time",contentValues,whereClause,null);
           }
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            if (cursor !=null)cursor.close();
        }
        AppMethodBeat.o(125046);
    }

    /**
     * A null input is treated as the encryption of "0", so an absent stored value decrypts to "0".
     * The input is decoded with ByteEncoder before CipherUtil.decrypt, and the result is read as
     * UTF-8 text.
     */
    @NonNull
    private static String decrypt(String str) throws Exception {
        AppMethodBeat.i(125260);
        if (str ==null)str = CipherUtil.encrypt("0","");
        byte[] decryptedBytes = CipherUtil.decrypt(ByteEncoder.decode(str), "");
        String decryptedString = new String(decryptedBytes, "UTF-8");
        AppMethodBeat.o(125260);
        return decryptedString;
    }

    /**
     * Returns the parsed newDuration plus shelfBookTime, or shelfBookTime2 unchanged if the text
     * is not a number. Example: (300, 1300, "1000") gives 1300, and (300, 1300, "x") also gives
     * 1300, but via the fallback.
     */
    private static long sumParsedDuration(long shelfBookTime, long shelfBookTime2, String newDuration) {
        AppMethodBeat.i(125265);
        try {
            shelfBookTime2 = Long.parseLong(newDuration)+shelfBookTime;
        }catch (NumberFormatException e){
            e.printStackTrace();
        }
        AppMethodBeat.o(125265);
        return shelfBookTime2;
    }

    private static long getNextDayStartMillis(long startMillis) {
        AppMethodBeat.i(125228);
        Logger.d("ReadDuration 阅读开始时间", Long.toString(startMillis));
        // The compact date string is treated as a number and incremented; parseDateTime turns the
        // result back into milliseconds for that day's start.
        int i_nextDay = Integer.valueOf(DateUtil.formatCompactDate(startMillis)) + 1;
        Logger.d("ReadDuration 阅读开始时间的后一天", Integer.toString(i_nextDay));
        long nextDayStart = DateUtil.parseDateTime(i_nextDay + "");
        Logger.d("ReadDuration 阅读开始时间的后一天0点的unix时间戳", Long.toString(nextDayStart));
        AppMethodBeat.o(125228);
        return nextDayStart;
    }

    /**
     * bookId only selects the database instance. Rows are summed over the day range after the
     * bounds are put in order, so (20, 10) behaves like (10, 20). The result is 0 when no rows
     * match or an error occurs before any row is summed.
     */
    public static long getTotalReadTime(long bookId, int startDay, int endDay, boolean isInBookShelf) {
        AppMethodBeat.i(125164);
        //交换，确保 startDay 是较小的
        if (startDay > endDay) {
            int temp = startDay;
            startDay = endDay;
            endDay = temp;
        }

        Cursor cursor = null;
        long totalReadTime = 0;
        try {
            BaseDatabase baseDatabase = CacheTableDao.getInstance(bookId);
            String whereClause = ""+startDay+" and ReadDate<=" + endDay;
            cursor = baseDatabase.query("total_read_time", new String[]{"ReadDate", "TotalTime","ShelfBookTime","ShelfEncodeDuration"
                    ,"EncodeDuration"}, whereClause, null, null, null, null);
            if (cursor !=null){
                while (cursor.moveToNext()) {
                    long readTime = 0;
                    // Mode 0 sums the plain columns and mode 1 the encrypted ones; any other mode
                    // adds 0 for every row.
                    if (CacheTableDao.getDurationEncodeMode()==0){
                        readTime =  cursor.getLong(cursor.getColumnIndex(isInBookShelf?"ShelfBookTime":"TotalTime"));
                    } else if (CacheTableDao.getDurationEncodeMode()==1){
                        String shelfEncodeDuration = cursor.getString(cursor.getColumnIndex(isInBookShelf?"ShelfEncodeDuration":"EncodeDuration"));
                        // Rows written before an encrypted value existed fall back to the plain
                        // column.
                        if (shelfEncodeDuration ==null){
                            readTime = cursor.getLong(cursor.getColumnIndex(isInBookShelf?"ShelfBookTime":"TotalTime"));

                        }else {
                            String s = decrypt(shelfEncodeDuration);
                            // A value that does not parse throws into the outer catch, which ends
                            // the loop and returns the total summed up to that row.
                            readTime = Long.parseLong(s);
                        }
                    }

                    Logger.d("",Long.toString(readTime));
                    Logger.d("ReadDuration 日期",Integer.toString(cursor.getInt(cursor.getColumnIndex("ReadDate"))));
                    totalReadTime += readTime;
                }
                Logger.d("ReadDuration getQDBookReadTotalTime",Long.toString(totalReadTime));

            }
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            if (cursor !=null)cursor.close();
        }

        AppMethodBeat.o(125164);
        return totalReadTime;
    }

    /**
     * Returns the most recently written book_read_time row whose BookId differs from QDBookId, or
     * null when there is none or the query fails; both branches on isInBookshelf build the same
     * item.
     */
    public static ReadDurationItem getLatestReadBook(long id, boolean isInBookshelf){
        AppMethodBeat.i(125211);
        ReadDurationItem readDurationItem = null;
        Cursor cursor =null;
        try {
            BaseDatabase baseDatabase = CacheTableDao.getInstance(id);
            // Sorting by LastWriteTime descending makes the first qualifying row the latest one.
            cursor = baseDatabase.query("book_read_time", null, null, null, null, null, "LastWriteTime desc");
            while (cursor.moveToNext()) {
                int readTime = cursor.getInt(cursor.getColumnIndex("ReadDate"));
                long lastWriteTime = cursor.getLong(cursor.getColumnIndex("LastWriteTime"));
                // BookId is read as an int here, while the other methods treat it as a long.
                int mBookId = cursor.getInt(cursor.getColumnIndex("BookId"));
                long mQDBookId = cursor.getLong(cursor.getColumnIndex(""));
                String mBookName = cursor.getString(cursor.getColumnIndex("BookName"));

                Logger.d("ReadDurationgetQDBookLatestReadBook","ReadTime = "+readTime+""+mBookId+""+mQDBookId+" mBookName "+mBookName+" ReadDate "+readTime+" LastWriteTime "+lastWriteTime);
                if (mBookId ==mQDBookId)continue;
                if (isInBookshelf){
                    readDurationItem = new ReadDurationItem(mBookId,mQDBookId,mBookName);
                    Logger.d("ReadDuration","getQDBookLatestReadBook ====== break isInBookshelf ======   mBookId = " +mBookId+""+mQDBookId+" mBookName "+mBookName);

                }else {
                    //找到最近通读的一本书
                    readDurationItem = new ReadDurationItem(mBookId,mQDBookId,mBookName);
                    Logger.d("ReadDuration","getQDBookLatestReadBook ====== break ======   mBookId = " +mBookId+""+mQDBookId+" mBookName "+mBookName);

                }
                // Only the first qualifying row is used, so later rows are never examined.
                break;
            }

        }catch (Exception e){
            e.printStackTrace();
        }finally {
            if (cursor !=null)cursor.close();
        }
        AppMethodBeat.o(125211);
        return readDurationItem;
    }
}
