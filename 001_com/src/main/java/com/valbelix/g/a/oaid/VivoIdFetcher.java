/*
 * Reads an advertising ID from a content provider. queryOaid queries a fixed content URI and
 * returns the value column of the first row.
 */
package com.valbelix.g.a.oaid;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.tencent.matrix.trace.core.AppMethodBeat;

public final class VivoIdFetcher {
    private Context context;
    private boolean initialized = false;
    private String cachedId = null;

    public VivoIdFetcher(Context context) {
        this.context = context;
    }

    public final String queryOaid() {
        AppMethodBeat.i(110473);
        Uri uri = Uri
                .parse("content://com.vivo.vms.IdProvider/IdentifierId/OAID");
        // The query runs on the calling thread, with no projection, selection or sort order.
        Cursor cursor = context.getContentResolver().query(uri, (String[]) null,
                (String) null, (String[]) null, (String) null);
        String oaid = null;
        // The result is null when the provider is missing (null cursor) or returns no rows.
        if (cursor != null) {
            if (cursor.moveToNext()) {
                oaid = cursor.getString(cursor.getColumnIndex("value"));
            }
            // The cursor is closed whether or not a row was found, but only after the value has
            // been copied out.
            cursor.close();
        }
        AppMethodBeat.o(110473);
        return oaid;
    }
}
