/*
 * Opens the app-wide SQLite database named QDReader and defines its schema. getInstance hands out
 * one shared object and builds a new one whenever the current connection is missing or closed. On
 * construction, if no database file exists yet, a file from an older location is copied in first,
 * and the result is then opened through BaseDatabase. createTables builds the full current schema
 * and stamps version 135; upgradeTables moves an existing file forward from its stored version.
 * backup also copies the live file to a path under the root directory.
 */
package com.jaltelio.QDReader.components.sqlite;

import android.content.Context;

import com.jaltelio.QDReader.core.ApplicationContext;
import com.jaltelio.QDReader.core.config.PathConfig;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.core.db.BaseDatabase;
import com.jaltelio.QDReader.core.util.FileUtil;
import com.jaltelio.QDReader.core.log.QDLog;

import java.io.File;

public class QDReaderDatabase extends BaseDatabase {
    /**
     * Shared instance; it is replaced rather than reopened when its connection is gone.
     */
    static QDReaderDatabase instance;

    /**
     * Synchronized so that concurrent first callers do not each build an instance. A null or
     * closed connection causes a whole new object to be built, so a reference held across calls
     * may point at a closed database; fetch the instance each time it is used.
     */
    public synchronized static QDReaderDatabase getInstance() {
        if (instance == null || instance.mDatabase == null || !instance.mDatabase.isOpen()) {
            instance = new QDReaderDatabase();
        }
        return instance;
    }

    private QDReaderDatabase() {
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
        if (mDatabase == null || !mDatabase.isOpen()) {
            Context context = ApplicationContext.getInstance();
            try {
                File oldFile = new File(PathConfig.getOldDatabasePath());
                // The target is the platform database directory entry for the name QDReader. Its
                // parent folder is created first because the copy below writes into it.
                File dbFile = context.getDatabasePath("QDReader");
                String dbPath = dbFile.getParent();
                File tmpFile = new File(dbPath);
                if (!tmpFile.exists()) {
                    tmpFile.mkdirs();
                }

                // 数据库不存在时，从旧位置复制过来
                if (!dbFile.exists() && oldFile.exists()) {
                    // The copy happens only when no current database file exists, so an existing
                    // database is never overwritten by the older file.
                    FileUtil.copyFile(oldFile, dbFile, true);
                }
                // Runs whether or not a copy was made. A failure here is only logged; if the
                // connection is then not open, the next getInstance call builds a new instance and
                // tries again.
                openDatabase(dbFile);
            } catch (Exception e) {
                QDLog.exception(e);
            }
        }
    }

    @Override
    protected void upgradeTables() {
        if (mDatabase == null)
            return;

        int version = mDatabase.getVersion();

        if (version <= 110) {
            try {
                mDatabase.execSQL("ALTER TABLE MessageRecord ADD COLUMN ActionTitle text");
                mDatabase.execSQL("ALTER TABLE MessageRecord ADD COLUMN PushImage text");
            } catch (Exception e) {
                QDLog.exception(e);
            }
        }
        if (version <= 122) {
            try {
                mDatabase.execSQL("ALTER TABLE book ADD COLUMN From text");
            } catch (Exception e) {
                QDLog.exception(e);
            }
        }

        if (version <= 123) {
            try {
                mDatabase.execSQL("ALTER TABLE book ADD COLUMN AddSource integer");
            } catch (Exception e) {
                QDLog.exception(e);
            }
        }

        if (version <= 124) {
            try {
                mDatabase.execSQL("ALTER TABLE book ADD COLUMN SortTime integer");
            } catch (Exception e) {
                QDLog.exception(e);
            }
        }

        if (version <= 125) {
            try {
                mDatabase.execSQL("ALTER TABLE book ADD COLUMN LastChapterName text");
            } catch (Exception e) {
                QDLog.exception(e);
            }
        }

        if (version <= 126) {
            try {
                mDatabase.execSQL("ALTER TABLE book ADD COLUMN IsTop integer");
                mDatabase.execSQL("ALTER TABLE book ADD COLUMN OpTime integer");
            } catch (Exception e) {
                QDLog.exception(e);
            }
        }

        if (version <= 120) {
            try {
                mDatabase.execSQL("ALTER TABLE category ADD COLUMN QDCategoryId integer");
            } catch (Exception e) {
                QDLog.exception(e);
            }
        }

        if (version <= 121) {
            try {
                mDatabase.execSQL("ALTER TABLE category ADD COLUMN Status integer");
            } catch (Exception e) {
                QDLog.exception(e);
            }
        }
        if (version <= 130) {
            try {
                // For qd-type books, keeps one row per QDUserId and QDBookId pair, the one
                // carrying the largest LastReadTime, and deletes the other duplicates. This must
                // run before the unique index below is created, because creating it fails while
                // duplicate pairs remain.
                mDatabase.execSQL("delete from book where Type='qd' and bookid not in (select bookid from (select bookid,max(LastReadTime) from book where Type='qd' group by QDUserId,QDBookId));");
                mDatabase.execSQL("create unique index if not exists uk_bookuk1 on book (qdbookid,qduserid);");
            } catch (Exception e) {
                QDLog.exception(e);
            }
        }
        if (version <= 131) {
            try {
                // Same definition as in createTables, so new and upgraded files end up with the
                // same table.
                mDatabase.execSQL("create table if not exists browser_history_book (BookId  integer primary key autoincrement," +
                        "QDBookId integer, BookName text, Author text,LastReadTime integer);");
            } catch (Exception e) {
                QDLog.exception(e);
            }
        }

        if (version <= 132) {
            try {
                mDatabase.execSQL("ALTER TABLE book ADD COLUMN StartScrollY integer");
            } catch (Exception e) {
                QDLog.exception(e);
            }
        }

        if (version <= 133) {
            try {
                mDatabase.execSQL("ALTER TABLE interaction ADD COLUMN TJAvailable integer");
                mDatabase.execSQL("ALTER TABLE interaction ADD COLUMN YPAvailable integer");
            } catch (Exception e) {
                QDLog.exception(e);
            }
        }
        if (version <= 134) {
            try {
                mDatabase.execSQL("CREATE TABLE IF NOT EXISTS essence_chaptercomment (id INTEGER PRIMARY KEY AUTOINCREMENT,qdBookId INTEGER,chapterId INTEGER,jsonContent TEXT,createTime INTEGER);");
            } catch (Exception e) {
                QDLog.exception(e);
            }
        }
        if (version <= 135) {
            try {
                mDatabase.execSQL("CREATE TABLE IF NOT EXISTS authorcomment (id INTEGER PRIMARY KEY AUTOINCREMENT,qdBookId INTEGER,chapterId INTEGER,jsonContent TEXT,createTime INTEGER);");
            } catch (Exception e) {
                QDLog.exception(e);
            }
        }

        // Stamped after all steps regardless of their outcome, so a later open at 135 finds
        // nothing left to add.
        if (version != 135) {
            try {
                mDatabase.setVersion(135);
            } catch (Exception e) {
                QDLog.exception(e);
            }
        }
    }

    @Override
    protected void onCreate() {
        createTables();
    }

    @Override
    protected void createTables() {
        if (mDatabase == null)
            return;

        try {
            mDatabase.beginTransaction();
            mDatabase.execSQL("create table if not exists book (BookId  integer primary key autoincrement,QDBookId integer, BookName text, " +
                    "Cover text, FilePath text, Position integer," +
                    "Position2 integer, Type text,FileSize integer,LastReadTime integer,ReadPercent float,CategoryId integer,Author text" +
                    ",QDUserId integer,BookStatus text,Status integer,LastChapterId integer,LastChapterName text,LastChapterTime integer" +
                    ",Position3 integer,IsGeneratedChapter integer,UnReadChapter integer,HasNew integer,StartScrollY integer" +
                    ",SortTime integer,AddSource integer,IsTop integer,OpTime integer);");
            // Allows only one book row per (qdbookid, qduserid) pair; an insert that repeats a
            // pair fails.
            mDatabase.execSQL("create unique index if not exists uk_bookuk1 on book (qdbookid,qduserid);");
            mDatabase.execSQL("create table if not exists bookmark (Id integer primary key autoincrement,BookId integer,Description text," +
                    "Position integer,Position2 integer,CreateTime integer,ReadPercent float);");
            mDatabase.execSQL("create table if not exists category (Id integer primary key autoincrement,Name text,CreateTime integer,ShowOrder integer,QDUserId integer,QDCategoryId integer,Status integer);");
            mDatabase.execSQL("create table if not exists txtchapter (ChapterId integer primary key autoincrement,BookId integer,Position integer,ChapterName text)");
            mDatabase.execSQL("create table if not exists user (QDUserId integer primary key,UserToken text,CmfuToken text,SinaToken text,TencentToken text,SinaOverdueTime integer,TencentOverdueTime integer,CategoryName text)");
            // Declares no key, so the same Key may appear more than once for a user.
            mDatabase.execSQL("create table if not exists userextra(QDUserId integer , Key text ,Value text);");
            mDatabase.execSQL("CREATE INDEX if not exists book_qduserid_idx ON book(QDUserId ASC,QDBookId ASC);");

            mDatabase.execSQL("create table if not exists MessageRecord(Id integer primary key autoincrement,MsgId integer,Time integer,SenderID integer,FromUserId integer,ToUserId integer,SenderFrom integer,Userid integer,MsgBody text,ActionUrl text,State integer,NoticeType integer,FromType integer,Title text,ActionTitle text,PushImage text,FormatType integer)");
            mDatabase.execSQL("create table if not exists MessageSender(Id integer primary key autoincrement,SenderID integer,Userid integer,Name text,MsgId integer,ImageUrl text,FromType integer,ToolBars text,CanReply integer,UnReadCount integer)");
            // The composite primary key makes BookId plus Key unique, so each book holds at most
            // one value per key.
            mDatabase.execSQL("create table if not exists bookextra(BookId integer, Key text,Value text,constraint Id_BookId primary key (BookId,Key));");
            mDatabase.execSQL("CREATE INDEX if not exists book_extra_idx ON bookextra(BookId ASC);");
            mDatabase.execSQL("create table if not exists interaction(QDBookId integer,PL integer,PLEnable integer,TJ integer,TJEnable integer,TJAvailable integer,YP integer,YPEnable integer,YPType text,YPAvailable integer,DS integer,DSEnable integer);");
            mDatabase.execSQL("create table if not exists browser_history_book (BookId  integer primary key autoincrement," +
                    "QDBookId integer, BookName text, Author text,LastReadTime integer);");
            mDatabase.execSQL("CREATE TABLE IF NOT EXISTS essence_chaptercomment (id INTEGER PRIMARY KEY AUTOINCREMENT,qdBookId INTEGER,chapterId INTEGER,jsonContent TEXT,createTime INTEGER);");
            mDatabase.execSQL("CREATE TABLE IF NOT EXISTS authorcomment (id INTEGER PRIMARY KEY AUTOINCREMENT,qdBookId INTEGER,chapterId INTEGER,jsonContent TEXT,createTime INTEGER);");
            // Matches the final version stamp in upgradeTables.
            mDatabase.setVersion(135);
            mDatabase.setTransactionSuccessful();
        } catch (Exception e) {
            QDLog.exception(e);
        } finally {
            // Ends the transaction on every path; it counts as successful only when
            // setTransactionSuccessful above was reached.
            mDatabase.endTransaction();
        }

    }

    @Override
    public void backup() {
        // Runs the base backup first, then also copies the live database file to QDReader under
        // the root path.
        super.backup();
        String oldPath = PathConfig.getRootPath() + "QDReader";
        File oldFile = new File(oldPath);
        FileUtil.copyFile(ApplicationContext.getInstance().getDatabasePath("QDReader"), oldFile, true);
    }
}
