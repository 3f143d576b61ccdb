package com.jaltelio.QDReader.core.db;

import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.jaltelio.QDReader.core.ApplicationContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;

/** The reader's database as an app update finds it: an older file is brought to the current schema. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class QDReaderDatabaseTest {

    @Test
    public void bookGetsItsAdidColumnWhenUpgradedFromVersion139() {
        Application app = RuntimeEnvironment.getApplication();
        ApplicationContext.setApplicationContext(app);
        QDReaderDatabase.getInstance().close();
        File file = app.getDatabasePath("QDReader");
        SQLiteDatabase.deleteDatabase(file);
        // a version 139 file: browser_history_book already has Type, Cover and Adid (made so since
        // version 131), book has no Adid yet
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(file, null);
        old.execSQL("create table book (BookId integer primary key autoincrement, QDBookId integer, BookName text)");
        old.execSQL("create table browser_history_book (BookId integer primary key autoincrement, QDBookId integer, "
                + "BookName text, Author text, LastReadTime integer, Type text, Cover text, Adid integer)");
        old.setVersion(139);
        old.close();

        Cursor cursor = QDReaderDatabase.getInstance().rawQuery("SELECT Adid FROM book", null);
        assertNotNull("book has no Adid column after the upgrade", cursor);
        cursor.close();
    }
}
