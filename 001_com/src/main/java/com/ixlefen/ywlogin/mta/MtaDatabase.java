/*
 * Keeps a local SQLite store for lists of log strings, reached through one shared instance.
 * Loading InstanceHolder runs the constructor, which opens a DatabaseHelper on the file
 * ywloginmta.db at schema version 1 and stores it in the static helper field. Storing and reading
 * the strings (insert, f) and the table setup in DatabaseHelper are native.
 */
package com.ixlefen.ywlogin.mta;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.ixlefen.ywlogin.AppContextHolder;

import java.util.List;

import shellsuperv.vmppro;

public class MtaDatabase {
    static {
        vmppro.init(1438);
        vmppro.init(1437);
        vmppro.init(1436);
        vmppro.init(1435);
        vmppro.init(1434);
        vmppro.init(1433);
        vmppro.init(1432);
    }

    public native static MtaDatabase e();

    public static class InstanceHolder {
        public static final MtaDatabase instance;

        static {
            vmppro.init(1431);
            AppMethodBeat.i(69889);
            // Built in the holder's static block, so the JVM creates it once, thread-safely, when
            // InstanceHolder is first initialized.
            instance = new MtaDatabase();
            AppMethodBeat.o(69889);
        }

        public native static MtaDatabase a();
    }

    private native void c(DatabaseHelper helper);

    /**
     * Static, so each construction of MtaDatabase replaces it; it stays null if no instance has
     * yet found a context.
     */
    public static DatabaseHelper helper;

    public MtaDatabase() {
        AppMethodBeat.i(69951);
        Context context = AppContextHolder.getAppContext();
        // Without an application context no helper can be built, so the constructor returns early
        // and leaves helper as it was. It still calls AppMethodBeat.o with the same id as i, which
        // keeps the trace's enter and exit calls paired.
        if (context == null) {
            AppMethodBeat.o(69951);
            return;
        }
        // SQLiteOpenHelper does not open the file here; it creates or opens it on the first
        // getWritableDatabase or getReadableDatabase call. With version 1, onCreate runs for a new
        // file, and onUpgrade runs only once this number is raised above the stored version.
        helper = new DatabaseHelper(AppContextHolder.getAppContext(), "ywloginmta.db", null, 1);
        AppMethodBeat.o(69951);
    }

    private native void d(SQLiteDatabase database);

    private native void b(Cursor cursor);

    public native void insert(List<String> logs);

    /**
     * A non-static inner class, so each helper keeps a reference to the MtaDatabase that built it.
     */
    public class DatabaseHelper extends SQLiteOpenHelper {
        static {
            vmppro.init(1428);
            vmppro.init(1427);
        }

        @Override
        public native void onCreate(SQLiteDatabase database);

        @Override
        public native void onUpgrade(SQLiteDatabase database, int from, int to);

        public DatabaseHelper(@Nullable Context context, @Nullable String name, SQLiteDatabase.CursorFactory factory, int version) {
            // A null factory makes SQLite use its default cursor.
            super(context, name, factory, version);
        }
    }

    public native static void a(MtaDatabase database, SQLiteDatabase sqLiteDatabase);

    @NonNull
    public native List<String> f();
}
