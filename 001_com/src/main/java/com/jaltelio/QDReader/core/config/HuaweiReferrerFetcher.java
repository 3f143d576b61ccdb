/*
 * Queries a content provider for this app's install referrer and wraps the first column of the
 * first row in a ReferrerInfo. The package name is passed as the only selection argument, with no
 * selection string. It returns null when the context is null, when the query gives no cursor, or
 * when an exception is thrown before the instance is created. Any cursor that was opened is closed
 * in the finally block.
 */
package com.jaltelio.QDReader.core.config;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.core.util.StringUtils2;
import com.tencent.matrix.trace.core.AppMethodBeat;

class HuaweiReferrerFetcher {
    HuaweiReferrerFetcher() {
    }

    static ReferrerInfo fetchReferrer(Context context) {
        AppMethodBeat.i(64048);
        ReferrerInfo referrerInfo = null;
        if (context == null) {
            // Each early return closes the AppMethodBeat bracket with the same id, as the finally
            // block does on the main path.
            AppMethodBeat.o(64048);
            return null;
        }
        Uri parse = Uri.parse("content://com.huawei.appmarket.commondata/item/5");
        ContentResolver contentResolver = context.getContentResolver();
        String[] strArr = new String[]{context.getPackageName()};
        Cursor cursor = null;
        try {
            cursor = contentResolver.query(parse, null, null, strArr, null);
            if (cursor != null) {
                cursor.moveToFirst();
                // assigned before the fields are read, so a failed read still returns an instance
                referrerInfo = new ReferrerInfo();
                referrerInfo.referrer = StringUtils2.blankToEmpty(cursor.getString(0));
                StringUtils2.blankToEmpty(cursor.getString(1));
                StringUtils2.blankToEmpty(cursor.getString(2));
            } else {
                Logger.e("HuaweiReferrrerFetcher", "referrer is null");
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            AppMethodBeat.o(64048);
        }
        return referrerInfo;
    }
}
