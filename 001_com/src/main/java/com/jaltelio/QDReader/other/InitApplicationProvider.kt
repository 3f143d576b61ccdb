/*
 * Runs startup work from a ContentProvider's onCreate, which Android calls during app launch
 * before Application.onCreate, so no explicit call is needed. It sets up logging, the MMKV root
 * directory and cookie syncing. It starts the crash handler only when privacy consent is recorded.
 */
package com.jaltelio.QDReader.other

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.net.Uri
import app.storage.MmkvStore
import com.jaltelio.QDReader.QDApplication
import com.jaltelio.QDReader.core.ApplicationContext
import com.jaltelio.QDReader.core.util.Logger
import com.jaltelio.QDReader.util.PrivacyManager
import com.tencent.matrix.trace.core.AppMethodBeat
import com.tencent.smtt.sdk.CookieSyncManager

/**
 * 使用 ContentProvider 可以在App启动时初始化 Application，无需手动调用
 */
class InitApplicationProvider : ContentProvider() {

    override fun onCreate(): Boolean {
        AppMethodBeat.i(26702)
        // The cast throws ClassCastException if the application instance is not a QDApplication.
        val application = ApplicationContext.getInstance() as QDApplication

        Logger.init(false, "QDReader")
        MmkvStore.getRootDir(application)

        if (PrivacyManager.isPrivacyAgreed(application)) {
            application.initCrashHandler(false)
        }
        // Uses the provider's own context rather than the application reference above.
        CookieSyncManager.createInstance(context)
        AppMethodBeat.o(26702)
        // Returning true tells the system the provider loaded.
        return true
    }


    /**
     * No data is served here: insert, query and getType return null, and update and delete report
     * 0 rows.
     */
    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        AppMethodBeat.i(26708)
        AppMethodBeat.o(26708)
        return null
    }

    override fun query(uri: Uri, projection: Array<String>?, selection: String?, selectionArgs: Array<String>?, sortOrder: String?): Cursor? {
        AppMethodBeat.i(26722)
        AppMethodBeat.o(26722)
        return null
    }

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<String>?): Int {
        AppMethodBeat.i(26731)
        AppMethodBeat.o(26731)
        return 0
    }

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?): Int {
        AppMethodBeat.i(26741)
        AppMethodBeat.o(26741)
        return 0
    }

    override fun getType(uri: Uri): String? {
        AppMethodBeat.i(26748)
        AppMethodBeat.o(26748)
        return null
    }
}
