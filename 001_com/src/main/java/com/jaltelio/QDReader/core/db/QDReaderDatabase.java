/*
 * Opens the app's single SQLite database file named QDReader, restores it from an outside copy
 * when the local file is missing, builds the full schema and moves older schemas up step by step
 * to version 155. getInstance hands out one shared object and builds a new one whenever the
 * previous object's database handle is null or closed. createTables writes the current schema in
 * one transaction and stamps version 155. upgradeDatabase reads the stored version once and runs
 * every migration gate that version falls under, each in its own try so one failure does not stop
 * the rest. backupDatabase copies the database file to the root directory on the IO thread pool.
 * The database handle and openDatabase come from BaseDatabase, and this class never calls init or
 * upgradeDatabase itself.
 */
package com.jaltelio.QDReader.core.db;

import android.content.Context;

import com.jaltelio.QDReader.core.ApplicationContext;
import com.jaltelio.QDReader.core.config.StoragePaths2;
import com.jaltelio.QDReader.core.thread.ThreadPools;
import com.jaltelio.QDReader.core.util.FileUtil;
import com.jaltelio.QDReader.core.util.Logger;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.io.File;

/**
 *
 * 数据库操作类
 *
 */
public class QDReaderDatabase extends BaseDatabase {
    /**
     * The one shared instance. It is read and replaced only inside the synchronized getInstance,
     * which swaps it out once its database handle is null or closed.
     */
    private static QDReaderDatabase instance;

    /**
     * Private, so callers must go through getInstance. Any exception from the folder setup, the
     * copy or openDatabase is logged and swallowed, so the finished object can hold no open
     * database; the next getInstance call then sees that and builds a fresh object.
     */
    private QDReaderDatabase() {
        super();
        // AppMethodBeat.i and AppMethodBeat.o are used as a pair with the same number, and every
        // exit path of each method here reaches the matching o call.
        AppMethodBeat.i(56140);
        // The check runs after super(). If the inherited handle is already open when the base
        // constructor returns, nothing is copied or reopened here.
        if(database == null || !database.isOpen())
        {
            Context context = ApplicationContext.getInstance();

            try
            {
                // The outside copy used as the restore source. It is only read, and only when the
                // local database file does not exist yet.
                File file = new File(StoragePaths2.getReaderRootPath());
                // getDatabasePath only builds the app-private path for a database named QDReader.
                // The file is opened further down, after its parent folder has been made.
                File dbFile = context.getDatabasePath("QDReader");

                // The parent of the database path is the folder that both the restore copy and
                // openDatabase write into.
                String path = dbFile.getParent();
                File file1 = new File(path);
                // The folder is made first so the copy and the open both have a directory to write
                // into, even when it is missing on a fresh install.
                if(!file1.exists())
                    file1.mkdirs();

                // 本地数据库不存在时，从备份文件恢复
                if(!dbFile.exists() && file.exists())
                    FileUtil.copyFile(file,dbFile,true);

                // Opens whatever is at dbFile by now: the existing local file, the copy just
                // restored, or, when neither file existed, the bare path handed to openDatabase.
                openDatabase(dbFile);
            }catch (Exception e)
            {
                // Failure is only logged. The constructor still returns normally, and
                // getInstance's null-or-closed check is what retries later.
                Logger.exception(e);
            }
        }
        AppMethodBeat.o(56140);
    }

    /**
     * Synchronized so two threads cannot build two instances at once. Example: after some caller
     * closes the handle, the next call sees isOpen false, builds a new object and replaces the
     * field, while callers still holding the old object keep its closed handle.
     */
    public static synchronized QDReaderDatabase getInstance(){
        AppMethodBeat.i(56127);
        if (instance == null || instance.database == null || !instance.database.isOpen()) {
            instance = new QDReaderDatabase();
        }
        // The chosen instance is held in a local so the exit trace marker can run before the
        // return.
        QDReaderDatabase qDReaderDatabase = instance;
        AppMethodBeat.o(56127);
        return qDReaderDatabase;
    }

    /**
     * 初始化时创建数据库表
     */
    @Override
    protected void init() {
        // Delegates entirely to createTables, whose create-if-not-exists statements leave existing
        // tables alone but which always stamps version 155. So an old database must have its
        // version read by upgradeDatabase before this stamp reaches it, or every migration gate
        // will be skipped.
        AppMethodBeat.i(56164);
        createTables();
        AppMethodBeat.o(56164);
    }

    /**
     * 把数据库备份到根目录下的QDReader文件
     * */
    @Override
    public void backupDatabase()
    {
        AppMethodBeat.i(56170);
        // The base class's backup step runs first, on the calling thread, before the file copy is
        // queued.
        super.backupDatabase();
        // The copy is queued on the IO pool, so backupDatabase returns before the file is written
        // and the copy's outcome is not passed back to the caller.
        ThreadPools.getIoPool().submit(new Runnable()
        {
            @Override
            public void run()
            {
                AppMethodBeat.i(55549);
                // The root directory string is joined straight to QDReader with no separator added
                // here, so this path depends on getRootDir already ending in one.
                File file = new File(StoragePaths2.getRootDir() + "QDReader");
                // The source is the same app-private QDReader path that the constructor opens and
                // restores into.
                FileUtil.copyFile(ApplicationContext.getInstance().getDatabasePath("QDReader"),file,true);
                AppMethodBeat.o(55549);
            }
        });
        AppMethodBeat.o(56170);
    }

    /**
     * 创建数据库表
     */
    @Override
    protected void createTables() {
        AppMethodBeat.i(56168);
        // With no handle, no table is created and the version is not set. The exit marker is still
        // paired before the early return.
        if (database == null) {
            AppMethodBeat.o(56168);
            return;
        }

        try {
            // Every statement runs in one transaction. setTransactionSuccessful is reached only if
            // all of them succeed, so a single failing statement makes endTransaction roll back
            // every table, index and the version stamp together.
            database.beginTransaction();

            // 创建书籍
            database.execSQL("create table if not exists book " +
                    "(BookId " + " integer primary key autoincrement," +
                    "QDBookId" + " integer, " +
                    "BookName" + " text, " +
                    "Cover" + " text, " +
                    "FilePath" + " text, " +
                    "Position integer," +
                    "Position2 integer, " +
                    "Type" + " text," +
                    "FileSize" + " integer," +
                    "LastReadTime integer," +
                    "ReadPercent" + " float," +
                    "CategoryId integer," +
                    "Author text," +
                    "QDUserId integer," +
                    "BookStatus text," +
                    "Status integer," +
                    "LastChapterId integer," +
                    "LastChapterName text," +
                    "LastChapterTime integer," +
                    "Position3 integer," +
                    "IsGeneratedChapter integer," +
                    "UnReadChapter integer," +
                    "HasNew integer," +
                    "StartScrollY integer," +
                    "SortTime integer," +
                    "AddSource integer," +
                    "IsTop integer," +
                    "OpTime integer," +
                    "Adid integer," +
                    "BookCategoryId integer," +
                    "BookCategoryName text," +
                    "BookSubCategoryId integer," +
                    "BookSubCategoryName text," +
                    "IsPublication integer," +
                    "IsJingPai integer," +
                    "WholeSale integer," +
                    "FreeType integer DEFAULT -1," +
                    "BookLevel integer," +
                    "BookMode integer," +
                    "ScrollToExtra integer," +
                    "LastChapterHasMidPage integer," +
                    "Position4 integer," +
                    "LastReadUpdateChapterId integer," +
                    "Sp text," +
                    "CheckLevelStatus integer" +
                    ");");

            // SQLite names are case-insensitive, so this unique index covers the book table's
            // QDBookId and QDUserId columns. It rejects a second row for the same book and user,
            // but rows where either value is NULL do not count as equal and are not blocked.
            database.execSQL("create unique index if not exists uk_bookuk1 on book (qdbookid,qduserid);");

            // 创建书签
            database.execSQL("create table if not exists bookmark " +
                    "(Id integer primary key autoincrement," +
                    "BookId integer," +
                    "Description text," +
                    "Position integer," +
                    "Position2 integer," +
                    "CreateTime integer," +
                    "ReadPercent float" +
                    ");");

            // 创建类别表
            database.execSQL("create table if not exists category " +
                    "(Id integer primary key autoincrement," +
                    "Name text," +
                    "CreateTime integer," +
                    "ShowOrder integer," +
                    "QDUserId integer," +
                    "QDCategoryId integer," +
                    "Status integer" +
                    ");");

            // 创建章节表
            database.execSQL("create table if not exists txtchapter" +
                    " (ChapterId integer primary key autoincrement,BookId integer,Position integer,ChapterName text)");

            // 创建用户表
            database.execSQL("create table if not exists user" +
                    " (QDUserId integer primary key,UserToken text,CmfuToken text,SinaToken text,TencentToken text,SinaOverdueTime integer,TencentOverdueTime integer,CategoryName text)");

            //用户额外信息表
            database.execSQL("create table if not exists userextra(" +
                    "QDUserId integer , " +
                    "Key text ," +
                    "Value text" +
                    ");");

            // This index leads with QDUserId then QDBookId, so it serves lookups by user alone or
            // by user and book. The unique index above leads with QDBookId instead.
            database.execSQL("CREATE INDEX if not exists book_qduserid_idx ON book(QDUserId ASC,QDBookId ASC);");

            // Fresh installs get MessageRecord from this statement and databases below version 141
            // get it from the rebuild in upgradeDatabase, so the two column lists must stay
            // identical.
            database.execSQL("create table if not exists MessageRecord" +
                    "(Id integer primary key autoincrement," +
                    "MsgId integer," +
                    "Time integer," +
                    "SenderID integer," +
                    "FromUserId integer," +
                    "ToUserId integer," +
                    "SenderFrom integer," +
                    "Userid integer," +
                    "MsgBody text," +
                    "ActionUrl text," +
                    "State integer," +
                    "Title text," +
                    "ActionTitle text," +
                    "PushImage text," +
                    "MessageType integer," +
                    "FormatType integer," +
                    "TypeId integer," +
                    "Report integer," +
                    "Position integer," +
                    "RichContent text," +
                    "ExpireTime integer," +
                    "RefId text," +
                    "RefText text," +
                    "RefUrl text," +
                    "PloyMericIds text," +
                    "Extra text," +
                    "ADId integer," +
                    "ADName text," +
                    "ADText text," +
                    "ADUrl text," +
                    "ADBeginTime integer," +
                    "ADEndTime integer," +
                    "isNeedReceipt integer," +
                    "isDelete integer DEFAULT 0)");

            // TitleInfoList defaults to an empty string here, matching the column the version-153
            // gate adds to older MessageSender tables.
            database.execSQL("create table if not exists MessageSender" +
                    "(Id integer primary key autoincrement," +
                    "SenderID integer," +
                    "Userid integer," +
                    "Name text," +
                    "MsgId integer," +
                    "ImageUrl text," +
                    "ToolBars text," +
                    "CanReply integer," +
                    "UnReadCount integer," +
                    "MessageType integer," +
                    "isDelete integer DEFAULT 0," +
                    "TitleInfoList text DEFAULT ''" +
                    ")");

            //书籍额外信息表
            database.execSQL("create table if not exists bookextra(" +
                    "BookId integer, " +
                    "Key text," +
                    "Value text," +
                    "constraint Id_BookId primary key (BookId,Key)" +
                    ");");

            // bookextra's primary key is the BookId and Key pair, so each book holds at most one
            // value per key. This index covers lookups by BookId alone.
            database.execSQL("CREATE INDEX if not exists book_extra_idx ON bookextra(BookId ASC);");

            //书籍互动数据
            database.execSQL("create table if not exists interaction(" +
                    "QDBookId integer," +
                    "PL integer," +
                    "PLEnable integer," +
                    "TJ integer," +
                    "TJEnable integer," +
                    "TJAvailable integer," +
                    "YP integer," +
                    "YPEnable integer," +
                    "YPType text," +
                    "YPAvailable integer," +
                    "DS integer," +
                    "DSEnable integer" +
                    ");");

            // Same column set that the version-131 gate creates. The version-139 gate adds Type,
            // Cover and Adid to tables that lack them.
            database.execSQL("create table if not exists browser_history_book " +
                    "(BookId  integer primary key autoincrement," +
                    "QDBookId integer, " +
                    "BookName text, " +
                    "Author text," +
                    "LastReadTime integer," +
                    "Type text," +
                    "Cover text," +
                    "Adid integer" +
                    ");");

            // This table and the three comment caches after it share one shape: an autoincrement
            // id, book and chapter ids, a JSON text payload and a creation time.
            // latest_para_comment_list adds position and paragraph fields plus allOwnSend.
            database.execSQL("CREATE TABLE IF NOT EXISTS essence_chaptercomment (" +
                    "id INTEGER PRIMARY KEY AUTOINCREMENT," +
                    "qdBookId INTEGER," +
                    "chapterId INTEGER," +
                    "jsonContent TEXT," +
                    "createTime INTEGER" +
                    ");");

            database.execSQL("CREATE TABLE IF NOT EXISTS authorcomment (" +
                    "id INTEGER PRIMARY KEY AUTOINCREMENT," +
                    "qdBookId INTEGER," +
                    "chapterId INTEGER," +
                    "jsonContent TEXT," +
                    "createTime INTEGER" +
                    ");");

            database.execSQL("CREATE TABLE IF NOT EXISTS para_comment_count (" +
                    "id INTEGER PRIMARY KEY AUTOINCREMENT," +
                    "qdBookId INTEGER," +
                    "chapterId INTEGER," +
                    "jsonContent TEXT," +
                    "createTime INTEGER" +
                    ");");

            database.execSQL("CREATE TABLE IF NOT EXISTS latest_para_comment_list (" +
                    "id INTEGER PRIMARY KEY AUTOINCREMENT," +
                    "qdBookId INTEGER," +
                    "chapterId INTEGER," +
                    "startPositionIndex INTEGER," +
                    "endPositionIndex INTEGER," +
                    "paragraphId INTEGER, " +
                    "jsonContent TEXT," +
                    "createTime INTEGER," +
                    "allOwnSend INTEGER" +
                    ");");

            // UNIQUE over sessionTime, qdBookId and sId makes a plain insert of a repeated triple
            // fail. As with any SQLite unique constraint, a NULL in any of the three does not
            // collide.
            database.execSQL("CREATE TABLE IF NOT EXISTS alarm_info (" +
                    "id INTEGER PRIMARY KEY AUTOINCREMENT," +
                    "sessionTime INTEGER," +
                    "qdBookId INTEGER," +
                    "type INTEGER," +
                    "status INTEGER," +
                    "jsonContent TEXT," +
                    "createTime INTEGER," +
                    "sId INTEGER," +
                    "UNIQUE(sessionTime,qdBookId,sId)" +
                    ");");

            // Older databases get this exact column list from the version-139 gate.
            database.execSQL("CREATE TABLE IF NOT EXISTS audiobook (" +
                    "id INTEGER PRIMARY KEY AUTOINCREMENT," +
                    "Adid INTEGER," +
                    "BookId INTEGER," +
                    "AudioName TEXT," +
                    "AnchorName TEXT," +
                    "AllAudioChapters INTEGER," +
                    "Intro TEXT," +
                    "ChargeType INTEGER," +
                    "Price INTEGER," +
                    "LastChapterId INTEGER," +
                    "LastChapterName TEXT," +
                    "ScheduleStatus INTEGER," +
                    "Creator TEXT," +
                    "Status INTEGER," +
                    "UpdateTime INTEGER," +
                    "LastUpdateTime INTEGER," +
                    "RecordText TEXT," +
                    "IsFreeLimit INTEGER," +
                    "IsFreeLimitMsg TEXT," +
                    "RemainingTime INTEGER," +
                    "EndTime INTEGER," +
                    "CreateTime INTEGER" +
                    ");");
            // Matches the table the version-140 gate creates, so highlight rows look the same on
            // fresh and upgraded databases.
            database.execSQL("create table if not exists sentence_markline " +
                    "(ID integer primary key autoincrement," +
                    "MarkID integer," +
                    "Description text, " +
                    "Position integer, " +
                    "Position2 integer, " +
                    "CreateTime integer, " +
                    "Area text, " +
                    "State integer," +
                    "Type integer," +
                    "ChapterName text," +
                    "ChapterId integer," +
                    "StartPos integer," +
                    "EndPos integer," +
                    "MarkLineColor text," +
                    "MarkSelectedContent text," +
                    "JsonContent text," +
                    "qdBookId integer," +
                    "qdUserId integer" +
                    ");");

            // This column list is kept text-for-text identical to the copy created in the
            // version-141 gate.
            database.execSQL("create table if not exists MessageRecordPloymeric" +
                    "(Id integer primary key autoincrement," +
                    "MsgId integer," +
                    "Time integer," +
                    "SenderID integer," +
                    "FromUserId integer," +
                    "ToUserId integer," +
                    "SenderFrom integer," +
                    "Userid integer," +
                    "MsgBody text," +
                    "ActionUrl text," +
                    "State integer," +
                    "Title text," +
                    "ActionTitle text," +
                    "PushImage text," +
                    "MessageType integer," +
                    "FormatType integer," +
                    "TypeId integer," +
                    "Report integer," +
                    "Position integer," +
                    "RichContent text," +
                    "ExpireTime integer," +
                    "RefId text," +
                    "RefText text," +
                    "RefUrl text," +
                    "PloyMericIds,text," +
                    "Extra text," +
                    "ADId integer," +
                    "ADName text," +
                    "ADText text," +
                    "ADUrl text," +
                    "ADBeginTime integer," +
                    "ADEndTime integer," +
                    "isNeedReceipt integer," +
                    "isDelete integer DEFAULT 0)");

            // Neither RecomBooklist nor ReadTimeReward has a primary key or unique constraint, so
            // the schema does not stop duplicate rows in them.
            database.execSQL("create table if not exists RecomBooklist(BookListId integer,BeCollectedCount integer,CommentCount integer);");
            database.execSQL("create table if not exists ReadTimeReward(StartTime integer,EndTime integer,LastSendTime integer,SendCount integer,Date text);");

            // Indexes MessageRecord on Time for lookups and ordering by time. The version-148 gate
            // adds the same index to older databases.
            database.execSQL("create index if not exists message_index on MessageRecord (Time);");

            // RoleId is the INTEGER PRIMARY KEY, so each role id appears at most once. ChapterId
            // and ChapterContentOffset take -1 when an insert leaves them out.
            database.execSQL("CREATE TABLE IF NOT EXISTS " +
                    "BookRoleTop(RoleId INTEGER PRIMARY KEY NOT NULL," +
                    "BookId INTEGER, " +
                    "UserId INTEGER, " +
                    "RoleName TEXT, " +
                    "ActionUrl TEXT, " +
                    "ChapterId INTEGER DEFAULT -1, " +
                    "ChapterContentOffset INTEGER DEFAULT -1, " +
                    "TimeStamp INTEGER)");

            // role_index leads with BookId then UserId, so it serves lookups of roles for a book,
            // or for a book and user together.
            database.execSQL("CREATE INDEX IF NOT EXISTS role_index on BookRoleTop(BookId, UserId)");

            // 设置新版本号
            database.setVersion(155);

            // Marks the transaction for commit. It is reached only when every statement above,
            // including the version stamp, ran without throwing.
            database.setTransactionSuccessful();
        } catch (Exception e) {
            // The failure is logged and not rethrown, so callers cannot tell whether the schema
            // was created.
            Logger.exception(e);
        } finally {
            // The finally block ends the transaction on both paths, committing after
            // setTransactionSuccessful and rolling back otherwise. It also keeps the exit trace
            // marker on every path.
            database.endTransaction();
            AppMethodBeat.o(56168);
        }
    }

    /**
     * 升级数据库
     */
    @Override
    protected void upgradeDatabase() {
        AppMethodBeat.i(56163);
        // Without a handle, no migration runs and the stored version is left unchanged.
        if (database == null) {
            AppMethodBeat.o(56163);
            return;
        }

        // The version is read once, before any step, so every gate compares against the starting
        // version rather than one updated along the way. Example: a stored 150 runs the gates for
        // <=150, <=151, <=152, <153, <154 and <155, then the stamp; a stored 155 runs none of
        // them.
        int versionCode = database.getVersion();
        // The gates are cumulative, not else-if, so an old database runs every block whose
        // threshold it is under, in the order written. Nothing here is in a transaction, so each
        // statement that succeeds stays applied even if a later one throws.
        if (versionCode <= 110) {
            // Each block has its own try, so a failure is logged and the next gate still runs.
            // Within one try, the first statement that throws skips the rest of that try.
            try {
                database.execSQL("ALTER TABLE MessageRecord ADD COLUMN ActionTitle text");
                database.execSQL("ALTER TABLE MessageRecord ADD COLUMN PushImage text");
            } catch (Exception e) {
                Logger.exception(e);
            }
        }

        if (versionCode <= 122) {
            try {
                // From is an SQL keyword, so it is quoted to be read as a column name.
                database.execSQL("ALTER TABLE book ADD COLUMN 'From' text");
            } catch (Exception e) {
                Logger.exception(e);
            }
        }

        if (versionCode <= 123) {
            try {
                // ALTER TABLE ADD COLUMN throws when the column is already there. That throw is
                // logged and the gate is then treated as done.
                database.execSQL("ALTER TABLE book ADD COLUMN AddSource integer");
            } catch (Exception e) {
                Logger.exception(e);
            }
        }

        if (versionCode <= 124) {
            try {
                database.execSQL("ALTER TABLE book ADD COLUMN SortTime integer");
            } catch (Exception e) {
                Logger.exception(e);
            }
        }

        if (versionCode <= 125) {
            try {
                database.execSQL("ALTER TABLE book ADD COLUMN LastChapterName text");
            } catch (Exception e) {
                Logger.exception(e);
            }
        }

        if (versionCode <= 126) {//置顶标记和操作时间
            try {
                // Both columns share one try, so if IsTop already exists, the throw also skips
                // adding OpTime.
                database.execSQL("ALTER TABLE book ADD COLUMN IsTop integer");
                database.execSQL("ALTER TABLE book ADD COLUMN OpTime integer");
            } catch (Exception e) {
                Logger.exception(e);
            }
        }

        // This gate and the next come after higher thresholds, but each block depends only on the
        // starting version, so where it sits does not change whether it runs.
        if (versionCode <= 120) {//qd分类
            try {
                database.execSQL("ALTER TABLE category ADD COLUMN QDCategoryId integer");
            } catch (Exception e) {
                Logger.exception(e);
            }
        }
        // Status is in its own try, separate from QDCategoryId, so one column already being
        // present does not block adding the other.
        if (versionCode <= 121) {
            try {
                database.execSQL("ALTER TABLE category ADD COLUMN Status integer");
            } catch (Exception e) {
                Logger.exception(e);
            }
        }

        if (versionCode <= 130) {
            // Among Type 'qd' rows, the delete keeps for each QDUserId and QDBookId pair the row
            // SQLite returns with max(LastReadTime) and removes the rest. Example: qd rows for
            // user 1 and book 7 with LastReadTime 100 and 200 leave only the 200 row. Rows of
            // other types are left untouched.
            try {
                //删除qdbook重复的书，删除不是最后阅读的
                database.execSQL("delete from book where Type='qd' and bookid not in (select bookid from (select bookid,max(LastReadTime) from book where Type='qd' group by QDUserId,QDBookId));");
                // The unique index can only be built after duplicates are gone, which is why it
                // follows the delete. If two non-qd rows still share a pair, creating the index
                // throws and the failure is logged.
                database.execSQL("create unique index if not exists uk_bookuk1 on book (qdbookid,qduserid);");
            } catch (Exception e) {
                Logger.exception(e);
            }
        }

        if (versionCode <= 131) {
            try {
                // Create-if-not-exists leaves an existing browser_history_book as it is. A table
                // made here already has Type, Cover and Adid.
                database.execSQL("create table if not exists browser_history_book " +
                        "(BookId  integer primary key autoincrement," +
                        "QDBookId integer, " +
                        "BookName text, " +
                        "Author text," +
                        "LastReadTime integer," +
                        "Type text," +
                        "Cover text," +
                        "Adid integer" +
                        ");");
            } catch (Exception e) {
                Logger.exception(e);
            }
        }

        if (versionCode <= 132) {
            try {
                // No default is given, so existing book rows get NULL for StartScrollY. Columns
                // added later with DEFAULT get that value instead.
                database.execSQL("ALTER TABLE book ADD COLUMN StartScrollY integer");
            } catch (Exception e) {
                Logger.exception(e);
            }
        }

        if (versionCode <= 133) {
            try {
                // Both interaction columns share one try, so an existing TJAvailable also skips
                // YPAvailable.
                database.execSQL("ALTER TABLE interaction ADD COLUMN TJAvailable integer");
                database.execSQL("ALTER TABLE interaction ADD COLUMN YPAvailable integer");
            } catch (Exception e) {
                Logger.exception(e);
            }
        }

        if (versionCode <= 134) {
            try {
                // Same definition as in createTables, so fresh and upgraded databases end up with
                // one shape for this table.
                database.execSQL("CREATE TABLE IF NOT EXISTS essence_chaptercomment (" +
                        "id INTEGER PRIMARY KEY AUTOINCREMENT," +
                        "qdBookId INTEGER," +
                        "chapterId INTEGER," +
                        "jsonContent TEXT," +
                        "createTime INTEGER" +
                        ");");
            } catch (Exception e) {
                Logger.exception(e);
            }
        }

        if (versionCode <= 135) {
            try {
                database.execSQL("CREATE TABLE IF NOT EXISTS authorcomment (" +
                        "id INTEGER PRIMARY KEY AUTOINCREMENT," +
                        "qdBookId INTEGER," +
                        "chapterId INTEGER," +
                        "jsonContent TEXT," +
                        "createTime INTEGER" +
                        ");");
            } catch (Exception e) {
                Logger.exception(e);
            }
        }

        if (versionCode <= 136) {
            try {
                database.execSQL("CREATE TABLE IF NOT EXISTS para_comment_count (" +
                        "id INTEGER PRIMARY KEY AUTOINCREMENT," +
                        "qdBookId INTEGER," +
                        "chapterId INTEGER," +
                        "jsonContent TEXT," +
                        "createTime INTEGER" +
                        ");");

                // This table is created with allOwnSend already, so on such databases the
                // version-140 gate's ALTER for that column throws and is only logged.
                database.execSQL("CREATE TABLE IF NOT EXISTS latest_para_comment_list (" +
                        "id INTEGER PRIMARY KEY AUTOINCREMENT," +
                        "qdBookId INTEGER," +
                        "chapterId INTEGER," +
                        "startPositionIndex INTEGER," +
                        "endPositionIndex INTEGER," +
                        "paragraphId INTEGER, " +
                        "jsonContent TEXT," +
                        "createTime INTEGER," +
                        "allOwnSend INTEGER" +
                        ");");
            } catch (Exception e) {
                Logger.exception(e);
            }
        }

        if (versionCode <= 137) {
            try {
                // MessageType and ReviewContent share a try, as do the three Extra columns below.
                // The first column already present in each group skips the rest of that group.
                database.execSQL("ALTER TABLE MessageRecord ADD COLUMN MessageType integer");
                database.execSQL("ALTER TABLE MessageRecord ADD COLUMN ReviewContent text");
            } catch (Exception e) {
                Logger.exception(e);
            }
            try {
                database.execSQL("ALTER TABLE MessageRecord ADD COLUMN BodyExtra text");
                database.execSQL("ALTER TABLE MessageRecord ADD COLUMN ActionUrlExtra text");
                database.execSQL("ALTER TABLE MessageRecord ADD COLUMN ActionTextExtra text");
            } catch (Exception e) {
                Logger.exception(e);
            }

            try {
                // The state update is queued on the IO pool and runs after this method has moved
                // on, against the shared database handle. The surrounding try covers only handing
                // the task to the pool; an exception thrown inside run is not caught here.
                ThreadPools.getIoPool().submit(new Runnable() {
                    @Override
                    public void run() {
                        AppMethodBeat.i(59792);
                        //FromType为-2且State为2的消息，State改为3
                        database.execSQL("update MessageRecord set State=3 where FromType=-2 and State=2");
                        AppMethodBeat.o(59792);
                    }
                });
            } catch (Exception e) {
                // A failed hand-off only prints the stack trace, and the migration goes on to the
                // next gate.
                e.printStackTrace();
            }
        }

        if (versionCode <= 138) {
            try {
                // Same table and UNIQUE triple as createTables' alarm_info, built only if missing.
                database.execSQL("CREATE TABLE IF NOT EXISTS alarm_info (" +
                        "id INTEGER PRIMARY KEY AUTOINCREMENT," +
                        "sessionTime INTEGER," +
                        "qdBookId INTEGER," +
                        "type INTEGER," +
                        "status INTEGER," +
                        "jsonContent TEXT," +
                        "createTime INTEGER," +
                        "sId INTEGER," +
                        "UNIQUE(sessionTime,qdBookId,sId)" +
                        ");");
            } catch (Exception e) {
                Logger.exception(e);
            }
        }

        if (versionCode <= 139) {
            try {
                database.execSQL("CREATE TABLE IF NOT EXISTS audiobook (" +
                        "id INTEGER PRIMARY KEY AUTOINCREMENT," +
                        "Adid INTEGER," +
                        "BookId INTEGER," +
                        "AudioName TEXT," +
                        "AnchorName TEXT," +
                        "AllAudioChapters INTEGER," +
                        "Intro TEXT," +
                        "ChargeType INTEGER," +
                        "Price INTEGER," +
                        "LastChapterId INTEGER," +
                        "LastChapterName TEXT," +
                        "ScheduleStatus INTEGER," +
                        "Creator TEXT," +
                        "Status INTEGER," +
                        "UpdateTime INTEGER," +
                        "LastUpdateTime INTEGER," +
                        "RecordText TEXT," +
                        "IsFreeLimit INTEGER," +
                        "IsFreeLimitMsg TEXT," +
                        "RemainingTime INTEGER," +
                        "EndTime INTEGER," +
                        "CreateTime INTEGER" +
                        ");");

                // These three ALTERs share a try with the audiobook creation. On a database that
                // went through the version-131 gate, browser_history_book already has Type, so the
                // first ALTER throws and the other two are skipped, those columns being present
                // already.
                database.execSQL("ALTER TABLE browser_history_book ADD COLUMN Type text");
                database.execSQL("ALTER TABLE browser_history_book ADD COLUMN Cover text");
                database.execSQL("ALTER TABLE browser_history_book ADD COLUMN Adid integer");
            } catch (Exception e) {
                Logger.exception(e);
            }
            try {
                // In its own try, so Adid on book is still attempted when the browser history
                // ALTERs fail.
                database.execSQL("ALTER TABLE book ADD COLUMN Adid integer");
            } catch (Exception e) {
                Logger.exception(e);
            }
        }

        if (versionCode <= 140) {
            try {
                database.execSQL("create table if not exists sentence_markline " +
                        "(ID integer primary key autoincrement," +
                        "MarkID integer," +
                        "Description text, " +
                        "Position integer, " +
                        "Position2 integer, " +
                        "CreateTime integer, " +
                        "Area text, " +
                        "State integer," +
                        "Type integer," +
                        "ChapterName text," +
                        "ChapterId integer," +
                        "StartPos integer," +
                        "EndPos integer," +
                        "MarkLineColor text," +
                        "MarkSelectedContent text," +
                        "JsonContent text," +
                        "qdBookId integer," +
                        "qdUserId integer" +
                        ");");
            } catch (Exception e) {
                Logger.exception(e);
            }
            try {
                database.execSQL("ALTER TABLE latest_para_comment_list ADD COLUMN allOwnSend INTEGER");
            } catch (Exception e) {
                Logger.exception(e);
            }
        }

        // Drops MessageRecord and MessageSender, discarding every stored message and sender row,
        // then recreates both with the current columns. The drop must come first, because
        // create-if-not-exists alone would keep the old shape. MessageRecordPloymeric is only
        // created if missing, never dropped.
        if (versionCode < 141) {
            try {
                database.execSQL("drop table if exists MessageRecord");
                database.execSQL("drop table if exists MessageSender");

                database.execSQL("create table if not exists MessageRecord" +
                        "(Id integer primary key autoincrement," +
                        "MsgId integer," +
                        "Time integer," +
                        "SenderID integer," +
                        "FromUserId integer," +
                        "ToUserId integer," +
                        "SenderFrom integer," +
                        "Userid integer," +
                        "MsgBody text," +
                        "ActionUrl text," +
                        "State integer," +
                        "Title text," +
                        "ActionTitle text," +
                        "PushImage text," +
                        "MessageType integer," +
                        "FormatType integer," +
                        "TypeId integer," +
                        "Report integer," +
                        "Position integer," +
                        "RichContent text," +
                        "ExpireTime integer," +
                        "RefId text," +
                        "RefText text," +
                        "RefUrl text," +
                        "PloyMericIds text," +
                        "Extra text," +
                        "ADId integer," +
                        "ADName text," +
                        "ADText text," +
                        "ADUrl text," +
                        "ADBeginTime integer," +
                        "ADEndTime integer," +
                        "isNeedReceipt integer," +
                        "isDelete integer DEFAULT 0)");

                database.execSQL("create table if not exists MessageSender" +
                        "(Id integer primary key autoincrement," +
                        "SenderID integer," +
                        "Userid integer," +
                        "Name text," +
                        "MsgId integer," +
                        "ImageUrl text," +
                        "ToolBars text," +
                        "CanReply integer," +
                        "UnReadCount integer," +
                        "MessageType integer," +
                        "isDelete integer DEFAULT 0," +
                        "TitleInfoList text DEFAULT ''" +
                        ")");

                database.execSQL("create table if not exists MessageRecordPloymeric" +
                        "(Id integer primary key autoincrement," +
                        "MsgId integer," +
                        "Time integer," +
                        "SenderID integer," +
                        "FromUserId integer," +
                        "ToUserId integer," +
                        "SenderFrom integer," +
                        "Userid integer," +
                        "MsgBody text," +
                        "ActionUrl text," +
                        "State integer," +
                        "Title text," +
                        "ActionTitle text," +
                        "PushImage text," +
                        "MessageType integer," +
                        "FormatType integer," +
                        "TypeId integer," +
                        "Report integer," +
                        "Position integer," +
                        "RichContent text," +
                        "ExpireTime integer," +
                        "RefId text," +
                        "RefText text," +
                        "RefUrl text," +
                        "PloyMericIds,text," +
                        "Extra text," +
                        "ADId integer," +
                        "ADName text," +
                        "ADText text," +
                        "ADUrl text," +
                        "ADBeginTime integer," +
                        "ADEndTime integer," +
                        "isNeedReceipt integer," +
                        "isDelete integer DEFAULT 0)");
            } catch (Exception e) {
                Logger.exception(e);
            }
        }

        if(versionCode < 142){
            try {

                // Both tables come with version 142. Create-if-not-exists makes this a no-op on
                // databases that already have them.
                database.execSQL("create table if not exists RecomBooklist(BookListId integer,BeCollectedCount integer,CommentCount integer);");
                database.execSQL("create table if not exists ReadTimeReward(StartTime integer,EndTime integer,LastSendTime integer,SendCount integer,Date text);");
            }catch (Exception e)
            {
                Logger.exception(e);
            }
        }

        if(versionCode < 143)
        {
            try {
                // Seven book columns share one try, so the first one that already exists skips
                // every column after it in this list.
                database.execSQL("ALTER TABLE book ADD COLUMN BookCategoryId integer");
                database.execSQL("ALTER TABLE book ADD COLUMN BookCategoryName text");
                database.execSQL("ALTER TABLE book ADD COLUMN BookSubCategoryId integer");
                database.execSQL("ALTER TABLE book ADD COLUMN BookSubCategoryName text");
                database.execSQL("ALTER TABLE book ADD COLUMN IsPublication integer");
                database.execSQL("ALTER TABLE book ADD COLUMN IsJingPai integer");
                database.execSQL("ALTER TABLE book ADD COLUMN WholeSale integer");
            } catch (Exception e) {
                Logger.exception(e);
            }
        }

        if(versionCode < 144)
        {
            try {
                // SQLite accepts the quoted names as column identifiers here. On tables rebuilt by
                // the version-141 gate, ADId already exists, so the first ALTER throws and the
                // block stops there, MessageRecordPloymeric ALTERs included.
                database.execSQL("ALTER TABLE MessageRecord ADD COLUMN 'ADId' integer");
                database.execSQL("ALTER TABLE MessageRecord ADD COLUMN 'ADName' text");
                database.execSQL("ALTER TABLE MessageRecord ADD COLUMN 'ADText' text");
                database.execSQL("ALTER TABLE MessageRecord ADD COLUMN 'ADUrl' text");
                database.execSQL("ALTER TABLE MessageRecord ADD COLUMN 'ADBeginTime' integer");
                database.execSQL("ALTER TABLE MessageRecord ADD COLUMN 'ADEndTime' integer");

                database.execSQL("ALTER TABLE MessageRecordPloymeric ADD COLUMN 'ADId' integer");
                database.execSQL("ALTER TABLE MessageRecordPloymeric ADD COLUMN 'ADName' text");
                database.execSQL("ALTER TABLE MessageRecordPloymeric ADD COLUMN 'ADText' text");
                database.execSQL("ALTER TABLE MessageRecordPloymeric ADD COLUMN 'ADUrl' text");
                database.execSQL("ALTER TABLE MessageRecordPloymeric ADD COLUMN 'ADBeginTime' integer");
                database.execSQL("ALTER TABLE MessageRecordPloymeric ADD COLUMN 'ADEndTime' integer");
            } catch (Exception e) {
                Logger.exception(e);
            }
        }

        if(versionCode<145)
        {
            try
            {
                // DEFAULT -1 fills existing book rows with -1, the same default that createTables
                // declares.
                database.execSQL("ALTER TABLE book ADD COLUMN FreeType integer DEFAULT -1");
            }catch (Exception e)
            {
                Logger.exception(e);
            }
        }

        if(versionCode <= 146)
        {
            try
            {
                // Each table's isNeedReceipt gets its own try, so the column already being present
                // in one does not block adding it to the other.
                database.execSQL("ALTER TABLE MessageRecordPloymeric ADD COLUMN isNeedReceipt integer DEFAULT 0");
            }catch (Exception e)
            {
                Logger.exception(e);
            }
            try {
                database.execSQL("ALTER TABLE MessageRecord ADD COLUMN isNeedReceipt integer DEFAULT 0");
            } catch (Exception e) {
                Logger.exception(e);
            }
        }

        if (versionCode <= 147) {
            try {
                // All three ALTERs share a try. If MessageRecordPloymeric already has isDelete,
                // the throw also skips MessageRecord and MessageSender.
                database.execSQL("ALTER TABLE MessageRecordPloymeric ADD COLUMN isDelete integer DEFAULT 0");
                database.execSQL("ALTER TABLE MessageRecord ADD COLUMN isDelete integer DEFAULT 0");
                database.execSQL("ALTER TABLE MessageSender ADD COLUMN isDelete integer DEFAULT 0");
            } catch (Exception e) {
                Logger.exception(e);
            }
        }

        if (versionCode <= 148) {
            try {
                // If-not-exists makes this harmless on a database that already has the index.
                database.execSQL("create index if not exists message_index on MessageRecord (Time);");
            } catch (Exception e) {
                Logger.exception(e);
            }
        }

        // No gate names 149, so a stored 149 first matches here, at the <=150 block.
        if (versionCode <= 150) {
            try {
                // BookLevel and BookMode each get their own try, and existing rows get 0 for both.
                database.execSQL("ALTER TABLE book ADD COLUMN BookLevel integer DEFAULT 0");
            } catch (Exception e) {
                Logger.exception(e);
            }
            try {
                database.execSQL("ALTER TABLE book ADD COLUMN BookMode integer DEFAULT 0");
            } catch (Exception e) {
                Logger.exception(e);
            }
        }

        if (versionCode <= 151) {
            try {
                database.execSQL("ALTER TABLE book ADD COLUMN ScrollToExtra integer DEFAULT 0");
            } catch (Exception e) {
                Logger.exception(e);
            }
        }

        if (versionCode <= 152) {
            try {
                // Both columns share one try, so an existing LastChapterHasMidPage skips
                // CheckLevelStatus.
                database.execSQL("ALTER TABLE book ADD COLUMN LastChapterHasMidPage integer DEFAULT 0");
                database.execSQL("ALTER TABLE book ADD COLUMN CheckLevelStatus integer DEFAULT 0");
            } catch (Exception e) {
                Logger.exception(e);
            }
        }

        // The mix of <= and < sets each gate's range: <153 runs for 152 and below, the same as
        // <=152 would.
        if (versionCode < 153) {
            try {
                // The empty-string default gives existing sender rows the same value that new
                // tables from createTables get.
                database.execSQL("ALTER TABLE MessageSender ADD COLUMN TitleInfoList text DEFAULT ''");
            } catch (Exception e) {
                Logger.exception(e);
            }
        }

        if(versionCode < 154){
            try {
                // Both columns share one try and give existing book rows 0.
                database.execSQL("ALTER TABLE book ADD COLUMN Position4 integer DEFAULT 0");
                database.execSQL("ALTER TABLE book ADD COLUMN LastReadUpdateChapterId integer DEFAULT 0");
            } catch (Exception e) {
                Logger.exception(e);
            }
        }

        if(versionCode < 155){
            try {
                // Sp gives existing book rows an empty string. It is the last column the current
                // schema adds to book.
                database.execSQL("ALTER TABLE book ADD COLUMN Sp text DEFAULT ''");
            } catch (Exception e) {
                Logger.exception(e);
            }
        }


        // The version is stamped to 155 whenever it differs, even when a step above failed or the
        // stored version was higher. So failed steps are not retried on a later upgrade, and a
        // higher version is set back to 155.
        if (versionCode != 155) {
            try {
                // setVersion writes the SQLite user_version that getVersion read at the start, so
                // the next open sees 155 and runs no gate.
                database.setVersion(155);
            } catch (Exception e) {
                Logger.exception(e);
            }
        }
        AppMethodBeat.o(56163);
    }
}
