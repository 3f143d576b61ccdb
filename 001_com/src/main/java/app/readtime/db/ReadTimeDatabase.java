/*
 * Keeps a single instance over the read-time SQLite file that BaseDatabase opens. The constructor
 * resolves the file path from the Application held by AppHolder, creates the folder and opens the
 * file. onCreate creates the user_book_read_time table with every current column and sets
 * user_version to 5. onOpen reruns it on each open, and onUpgrade adds any columns that older
 * files lack. getInstance builds a new instance whenever the database is null or closed.
 */
package app.readtime.db;

import android.content.Context;

import com.tencent.matrix.trace.core.AppMethodBeat;

import app.readtime.AppHolder;
import app.log.DebugLog2;

import java.io.File;

public class ReadTimeDatabase extends BaseDatabase {

    private static ReadTimeDatabase instance;

    /**
     * database is always null in a new object, so the open always runs. Failures, including a null
     * Application, are caught and leave database null.
     */
    private ReadTimeDatabase() {
        AppMethodBeat.i(83553);
        try {
            // 打开默认数据库
            if (null == this.database || !this.database.isOpen()) {
                // AppHolder.setApplication must have been called before the first getInstance.
                Context context = AppHolder.getApplication();
                String dbName = "QD_READ_TIME_NEW";
                // The databases folder may not exist yet, and createNewFile in openDatabase fails
                // without the parent directory, so it is created first.
                File file = context.getDatabasePath(dbName);
                String path = file.getParent();
                File dir = new File(path);
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                openDatabase(file);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        AppMethodBeat.o(83553);
    }

    /**
     * 获取单例，数据库未打开时重新创建
     */
    public synchronized static ReadTimeDatabase getInstance() {
        AppMethodBeat.i(83540);
        // A closed or never-opened database leads to a new instance, so a handle closed elsewhere
        // is reopened on the next call; synchronized stops two threads from building instances at
        // once.
        if (null == instance || null == instance.database || !instance.database.isOpen()) {
            instance = new ReadTimeDatabase();
        }
        ReadTimeDatabase returnInstance = instance;
        AppMethodBeat.o(83540);
        return returnInstance;
    }

    @Override
    protected void onOpen() {
        AppMethodBeat.i(83599);
        // The create statement uses if not exists, so on an existing file this only sets the
        // version to 5 again.
        onCreate();
        AppMethodBeat.o(83599);
    }

    @Override
    protected void onCreate() {
        AppMethodBeat.i(83567);
        if (null == database) {
            // The trace exit is recorded before this early return so that entry and exit stay
            // paired.
            AppMethodBeat.o(83567);
            return;
        }
        try {
            // Creating the table and setting the version share one transaction, so if either
            // throws, nothing is committed.
            database.beginTransaction();
            // 用户各本书的阅读时长
            database.execSQL("create table if not exists user_book_read_time(Id integer primary key autoincrement"
                    + ",User_id integer"
                    + ",Book_id integer"
                    + ",Book_name text"
                    + ",Book_type integer"
                    + ",Date_start text"
                    + ",Starttime integer"
                    + ",Endtime integer"
                    + ",Start_chapterid integer"
                    + ",End_chapterid integer"
                    + ",Read_time text"
                    + ",Is_report integer" // 是否已上报
                    + ",Chapter_VIP integer"
                    + ",Scroll_mode integer"
                    + ",Encode_Read_time text" // 编码Readtime
                    + ",Unlock_Status integer"
                    + ",Unlock_Reason integer"
                    + ",sp text"
                    + ",extraJson text"
                    + ");");
            // 5 is the value onUpgrade checks for, so a newly created file skips every ALTER.
            database.setVersion(5);
            database.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }
        AppMethodBeat.o(83567);
    }

    @Override
    protected void onUpgrade() {
        AppMethodBeat.i(83593);
        if (null == database) {
            AppMethodBeat.o(83593);
            return;
        }
        // getVersion reads SQLite's user_version, which is 0 for a file where it was never set.
        int oldVersion = database.getVersion();
        // 如果已是最新版本，则不再需要更新了
        DebugLog2.debug("xys", "upgradeDB: " + oldVersion);
        if (5 == oldVersion) {
            AppMethodBeat.o(83593);
            return;
        }
        try {
            // Each step has its own try, so a failing ALTER, such as one for a column that already
            // exists, does not stop the later steps. For example, a file at version 3 only gains
            // sp and extraJson.
            if (oldVersion < 1) {
                database.execSQL("ALTER TABLE user_book_read_time ADD COLUMN Chapter_VIP integer");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (oldVersion < 3) {
                database.execSQL("ALTER TABLE user_book_read_time ADD COLUMN Scroll_mode integer");
                database.execSQL("ALTER TABLE user_book_read_time ADD COLUMN Encode_Read_time text");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (oldVersion < 3) {
                database.execSQL("ALTER TABLE user_book_read_time ADD COLUMN Unlock_Status integer");
                database.execSQL("ALTER TABLE user_book_read_time ADD COLUMN Unlock_Reason integer");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (oldVersion < 4) {
                database.execSQL("ALTER TABLE user_book_read_time ADD COLUMN sp text");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (oldVersion < 5) {
                database.execSQL("ALTER TABLE user_book_read_time ADD COLUMN extraJson text");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Version 5 is written even if an ALTER failed, so failed steps are not attempted
            // again on later opens.
            database.setVersion(5);
        } catch (Exception e) {
            e.printStackTrace();
        }
        AppMethodBeat.o(83593);
    }
}
