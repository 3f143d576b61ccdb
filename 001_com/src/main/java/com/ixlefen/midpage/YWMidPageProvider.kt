/*
 * Bootstraps the mid-page library from a content provider: onCreate hands the provider's context
 * to the ParamManager singleton, while query, getType, insert, delete and update serve no data and
 * return null or zero. Every method brackets its body with AppMethodBeat.i and AppMethodBeat.o
 * using the same id.
 */
package com.ixlefen.midpage

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.net.Uri

import com.tencent.matrix.trace.core.AppMethodBeat

import com.ixlefen.midpage.image.ParamManager

internal class YWMidPageProvider : ContentProvider() {
    override fun onCreate(): Boolean {
        AppMethodBeat.i(45968)
        ParamManager.getInstance().init(context)
        AppMethodBeat.o(45968)
        // Returns false even though initialization has run; none of the data methods serve
        // anything, so only this callback does work.
        return false
    }

    override fun query(uri: Uri, projection: Array<String>?, selection: String?, selectionArgs: Array<String>?, sortOrder: String?): Cursor? {
        AppMethodBeat.i(45970)
        AppMethodBeat.o(45970)
        return null
    }

    override fun getType(uri: Uri): String? {
        AppMethodBeat.i(45973)
        AppMethodBeat.o(45973)
        return null
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        AppMethodBeat.i(45975)
        AppMethodBeat.o(45975)
        return null
    }

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?): Int {
        AppMethodBeat.i(45977)
        AppMethodBeat.o(45977)
        return 0
    }

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<String>?): Int {
        AppMethodBeat.i(45978)
        AppMethodBeat.o(45978)
        return 0
    }
}
